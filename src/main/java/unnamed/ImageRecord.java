package unnamed;

/**
 * Plain mutable record with no behaviour; all fields are public and set directly.
 */
public final class ImageRecord {
    public String displayName;
    public String avatar;
    public String lastMessage;
    public int destinationId;
    public int fromId;
    public int unreadCount;
}
