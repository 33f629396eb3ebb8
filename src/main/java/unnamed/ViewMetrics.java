package unnamed;

/**
 * Plain data holder with no behavior. Fields start at null or zero.
 */
public final class ViewMetrics {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int padding;
}
