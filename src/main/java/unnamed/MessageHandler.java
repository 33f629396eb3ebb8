/*
 * Receives packets delivered to listeners added with DatingApp.addMessageListener.
 */
package unnamed;

public interface MessageHandler
{
  boolean onResponse(Packet packet);
}
