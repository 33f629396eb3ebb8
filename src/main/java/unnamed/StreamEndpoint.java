/*
 * Base for attachment sources. It holds optional input and output streams and the byte length that
 * Packet.getAttachmentLength reports. The base getters return whatever a subclass stored, possibly
 * null.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamEndpoint {
    protected InputStream input;
    protected long length;
    protected OutputStream output;

    public InputStream getInput() throws FileNotFoundException {
        return this.input;
    }

    public OutputStream getOutput() throws FileNotFoundException {
        return this.output;
    }

    public final void setLength(long length) {
        this.length = length;
    }
}
