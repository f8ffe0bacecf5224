// Stands in for the item payload a library list state hands to its listeners: the value of one
// item.
package common;

public final class Payload {
    public final Object value;

    public Payload(Object value) {
        this.value = value;
    }
}
