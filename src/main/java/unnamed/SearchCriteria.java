/*
 * Holds one option id per search category in public int fields that callers set directly.
 */
package unnamed;

/**
 * Plain data holder with no behavior. Fields start at null or zero.
 */
public final class SearchCriteria {
    public int religionId;
    public int occupationId;
    public int hobbyId;
    public int reasonId;
    public int lookId;
    public int interestId;
    public int locationId;
}
