package sdk.pendo.io.util;

/**
 * A value holder where a null value means empty.
 */
public final class Optional<M> {
    /**
     * Get the value. May be null
     */
    private final M value;
    private final boolean empty;

    public Optional(M value) {
        this.value = value;
        this.empty = (value == null);
    }

    /**
     * Get the value or null if empty.
     *
     * @return the value or null if empty
     */
    public final M getValue() {
        return value;
    }

    public final boolean isEmpty() {
        return empty;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        Optional other = (Optional) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        M m = value;
        return m == null ? 0 : m.hashCode();
    }

    @Override
    public String toString() {
        return "Optional(value=" + value + ")";
    }
}
