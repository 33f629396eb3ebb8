package unnamed;

/**
 * Receives packets. Both implementations here return true whether or not handling succeeded.
 */
public abstract interface MessageHandler
{
  public abstract boolean onResponse(Packet paramPacket);
}
