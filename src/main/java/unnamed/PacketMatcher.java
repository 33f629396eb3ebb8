package unnamed;

/**
 * Packet filter paired with a handler. The type is fixed at construction, and subclasses decide in
 * matches which packets apply.
 */
public abstract class PacketMatcher
{
  protected int type;

  public PacketMatcher(int type)
  {
    this.type = type;
  }

  public final int getType() {
    return this.type;
  }
  public abstract boolean matches(Packet packet);
}
