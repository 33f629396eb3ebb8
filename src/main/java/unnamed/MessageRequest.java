/*
 * Filter passed with a handler to addMessageListener. Subclasses define matches.
 */
package unnamed;

public abstract class MessageRequest
{
  protected int type;

  public MessageRequest(int type)
  {
    this.type = type;
  }

  public final int getType() {
    return this.type;
  }
  public abstract boolean matches(Packet packet);
}
