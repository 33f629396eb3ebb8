package unnamed;

/**
 * onPacket is called on the dispatcher thread for each dequeued packet, and onConnected on the
 * thread calling notifyConnected.
 */
public interface PacketHandler {
    StreamEndpoint createAttachment(Packet packet);

    void onConnected();

    boolean onPacket(Packet packet);
}
