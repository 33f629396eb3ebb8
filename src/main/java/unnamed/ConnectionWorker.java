/*
 * Ties a stream source to a packet dispatcher. run passes a DataInputStream over input to
 * PacketReader on the calling thread, and send writes one packet's frame straight to output. The
 * dispatcher thread is started as soon as the worker is constructed, and enqueue hands packets to
 * it for the handler. input and output are public and are not assigned here, so they must be set
 * before run or send is used.
 */
package unnamed;

import com.rentavik.dating.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ConnectionWorker implements Runnable {
    public OutputStream output;
    public InputStream input;
    private ToastUtils toast = new ToastUtils();
    public PacketDispatcher dispatcher = new PacketDispatcher();
    public StreamSource source;

    public ConnectionWorker(StreamSource streamSource, PacketHandler handler) {
        // With a null handler the dispatcher keeps none, and its loop discards every packet it
        // dequeues.
        if (handler != null) {
            this.dispatcher.setHandler(handler);
        }
        this.source = streamSource;
    }

    @Override
    public final void run() {
        // Any read failure stops the dispatcher. onConnected is not called on this path.
        try {
            DataInputStream stream = new DataInputStream(this.input);
            new PacketReader(this).read(stream);
        } catch (Exception e) {
            e.printStackTrace();
            this.dispatcher.stopWithHandler();
        }
    }

    // Frame: type byte, payload length, attachment length, payload, then the attachment in 512-byte chunks.
    public final void send(Packet packet) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // write(int) emits only the low 8 bits, so type 300 goes out as 44.
            out.write(packet.type);
            byte[] payloadBytes = packet.payload.toString().getBytes();
            // writeShort keeps the low 16 bits, so a 70000-byte payload is announced as 4464.
            out.writeShort(payloadBytes.length);
            out.writeInt(packet.getAttachmentLength());
            out.write(payloadBytes);
            out.flush();
            // The header and payload go out in a single write, ahead of any attachment bytes.
            this.output.write(bytes.toByteArray());
            if (packet.attachment != null) {
                long remaining = packet.getAttachmentLength();
                byte[] buffer = new byte[512];
                InputStream attachmentStream = packet.attachment.getInput();
                while (remaining > 0) {
                    // Example: a 1300-byte attachment is sent as 512, 512 and 276 bytes. After the
                    // third chunk remaining is -236, and the loop ends.
                    int bytesToRead = (int) (remaining < 512 ? remaining : 512);
                    new DataInputStream(attachmentStream).readFully(buffer, 0, bytesToRead);
                    this.output.write(buffer, 0, bytesToRead);
                    remaining -= 512;
                }
                // Any exception is swallowed, so a failure can leave a partly written frame on
                // output and the caller gets no sign of it.
                attachmentStream.close();
            }
            this.output.flush();
        } catch (Exception e) {
        }
    }

    public final void enqueue(Packet packet) {
        this.dispatcher.enqueue(packet);
    }
}
