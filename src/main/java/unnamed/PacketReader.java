/*
 * Each frame is a type byte, a two-byte unsigned payload length, a four-byte attachment length,
 * the UTF-8 JSON payload, then the attachment bytes. The dispatcher's handler is consulted only
 * for frames with an attachment. Every finished Packet goes to worker.enqueue in arrival order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads the frames that ConnectionWorker.send writes and queues each packet for the dispatcher.
 * An attachment goes to the endpoint that the handler creates for it, or is skipped.
 */
public final class PacketReader {
    private final ConnectionWorker worker;

    public PacketReader(ConnectionWorker worker) {
        this.worker = worker;
    }

    /**
     * Announces the link to the handler first, which sends the login, then reads until the stream
     * ends.
     */
    public final void read(DataInputStream in) throws IOException {
        this.worker.dispatcher.notifyConnected();
        // One 512-byte buffer is reused for every attachment chunk.
        byte[] buffer = new byte[512];
        int type;
        // A clean end of stream only counts between frames. Ending mid-header or mid-payload makes
        // readUnsignedShort, readInt or readFully throw EOFException.
        while ((type = in.read()) != -1) {
            // The payload length is unsigned, so a payload can hold up to 65535 bytes.
            byte[] payload = new byte[in.readUnsignedShort()];
            int remaining = in.readInt();
            in.readFully(payload);
            Packet packet = new Packet();
            packet.type = type;
            packet.payload = new JsonObjectWrapper(new String(payload, "UTF-8"));
            // An attachment length of zero or less skips the attachment step entirely.
            if (remaining > 0) {
                PacketHandler handler = this.worker.dispatcher.handler;
                StreamEndpoint endpoint = handler == null ? null : handler.createAttachment(packet);
                OutputStream out = endpoint == null ? null : endpoint.getOutput();
                int length = remaining;
                // The attachment bytes are always consumed, even with no endpoint, so the next
                // read starts at a frame boundary. For example, 1200 bytes take at least three
                // reads: 512, 512 and 176.
                while (remaining > 0) {
                    int n = in.read(buffer, 0, Math.min(remaining, buffer.length));
                    if (n < 0) {
                        throw new IOException("Stream ended inside an attachment");
                    }
                    if (out != null) {
                        out.write(buffer, 0, n);
                    }
                    remaining -= n;
                }
                if (out != null) {
                    out.close();
                    // length keeps the original count, since remaining has reached 0 by now.
                    endpoint.setLength(length);
                    packet.attachment = endpoint;
                }
            }
            this.worker.enqueue(packet);
        }
    }
}
