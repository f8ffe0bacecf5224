// Stands in for the item payload a library list state hands to its listeners: the value of one
// item.
package common;

import java.util.Objects;

public final class Payload {
    public final Object value;

    public Payload(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Payload && Objects.equals(((Payload) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "Payload(" + value + ")";
    }
}
