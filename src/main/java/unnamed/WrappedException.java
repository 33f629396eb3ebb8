/*
 * Unchecked exception that holds a message, or wraps another throwable whose message it copies and
 * whose cause getCause returns.
 */
package unnamed;

public final class WrappedException extends RuntimeException {
    private Throwable cause;

    @Override
    public Throwable getCause() { return cause; }

    public WrappedException(String message) { super(message); }

    public WrappedException(Throwable source) {
        super(source.getMessage());
        cause = source;
    }
}
