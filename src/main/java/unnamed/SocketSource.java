/*
 * Opens a TCP connection to the given host on port 7055, with a 30-second connect timeout, and
 * exposes its streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketSource extends StreamSource {
    /**
     * Static, so each new SocketSource replaces the socket that every instance reads from.
     */
    public static Socket socket = null;

    public SocketSource(String host) {
        super(host);
        try {
            // A failed connect is swallowed, leaving an unconnected socket whose getInputStream
            // and getOutputStream then throw IOException.
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, 7055), 30000);
        } catch (Exception e) {
        }
    }

    @Override
    public final InputStream openInput() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public final OutputStream openOutput() throws IOException {
        return socket.getOutputStream();
    }
}
