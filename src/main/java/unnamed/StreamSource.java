/*
 * Base for connection sources. It keeps an address and makes subclasses supply opened input and
 * output streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamSource {
    protected String address;

    public abstract InputStream openInput() throws IOException;

    public abstract OutputStream openOutput() throws IOException;

    public StreamSource(String address) {
        this.address = address;
    }
}
