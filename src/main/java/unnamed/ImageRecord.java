package unnamed;

/**
 * Plain data holder with no behavior. Fields start at null or zero.
 */
public final class ImageRecord {
    public String label;
    public String link;
    public String tag;
    public int width;
    public int height;
    public int sizeValue;
}
