/*
 * Backs a packet attachment with a file. The length is read from the file at construction, and the
 * input and output streams are opened on first request and then reused.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStreamEndpoint extends StreamEndpoint {
    String path;

    public FileStreamEndpoint(String filePath) {
        this.path = filePath;
        // File.length returns 0 for a missing file, so such an endpoint announces an empty
        // attachment.
        setLength(new File(filePath).length());
    }

    @Override
    public final InputStream getInput() throws FileNotFoundException {
        // Later calls return the same stream object, even after it has been read to the end or
        // closed.
        if (this.input == null) {
            this.input = new FileInputStream(this.path);
        }
        return this.input;
    }

    @Override
    public final OutputStream getOutput() throws FileNotFoundException {
        if (this.output == null) {
            // Opening a FileOutputStream truncates the file, but length keeps the value read at
            // construction.
            this.output = new FileOutputStream(this.path);
        }
        return this.output;
    }
}
