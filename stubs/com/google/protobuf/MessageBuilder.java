// Stands in for protobuf-lite's GeneratedMessageLite.Builder: instance is the message being built;
// copyOnWrite() copies it before a change once build() has handed it out.
package com.google.protobuf;

public class MessageBuilder<M extends AbstractMessageLite> {
    public M instance;
    private boolean built;

    public MessageBuilder(M instance) {
        this.instance = instance;
    }

    @SuppressWarnings("unchecked")
    public final void copyOnWrite() {
        if (built) {
            instance = (M) instance.copy();
            built = false;
        }
    }

    public final M build() {
        // Skips the library's isInitialized check before returning the message.
        built = true;
        return instance;
    }
}
