/*
 * Runs a background thread that hands queued packets, oldest first, to a single handler. The
 * thread starts in the constructor. While the queue is empty it sleeps in one-second steps, and
 * clearing running ends the loop after the packet in hand.
 */
package unnamed;

import java.util.Vector;

public final class PacketDispatcher extends Thread {
    private volatile boolean running;
    public PacketHandler handler = null;
    /**
     * Vector methods are synchronized, so enqueue may be called from any thread. Only the
     * dispatcher thread removes elements.
     */
    private Vector queue = new Vector();

    public PacketDispatcher() {
        start();
    }

    public final void setHandler(PacketHandler handler) {
        this.handler = handler;
    }

    public final void enqueue(Packet packet) {
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        this.running = true;
        while (this.running) {
            while (this.running && this.queue.size() == 0) {
                try {
                    sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
            if (!this.running) {
                break;
            }
            Packet packet = (Packet) this.queue.elementAt(0);
            this.queue.removeElementAt(0);
            // With no handler the packet is still removed, and so dropped. The boolean from
            // onPacket is ignored.
            if (this.handler != null) {
                this.handler.onPacket(packet);
            }
        }
    }

    public final void shutdown() {
        // Packets still queued are abandoned. When idle, the loop notices within one sleep of up
        // to a second.
        this.running = false;
    }

    /**
     * Only clears running. Unlike notifyConnected, it never calls onConnected.
     */
    public final void stopWithHandler() {
        this.running = false;
    }

    public final void notifyConnected() {
        if (this.handler != null) {
            // Runs on the caller's thread, not the dispatcher thread.
            this.handler.onConnected();
        }
    }
}
