/*
 * Stands for null: it equals null or itself, prints as "null", and clone returns the same
 * instance.
 */
package unnamed;

final class NullObject {
    @Override
    protected final Object clone() { return this; }
    @Override
    public final boolean equals(Object o) { return o == null || o == this; }
    @Override
    public final String toString() { return "null"; }
    private NullObject() {}

    NullObject(byte unused) { this(); }
}
