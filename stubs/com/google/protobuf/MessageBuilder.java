// Stands in for protobuf-lite's GeneratedMessageLite.Builder: instance is the message being built;
// copyOnWrite() copies it before a change once build() has handed it out.
package com.google.protobuf;

public class MessageBuilder {
    public AbstractMessageLite instance;
    private boolean built;

    public MessageBuilder(AbstractMessageLite instance) {
        this.instance = instance;
    }

    public final void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public final AbstractMessageLite build() {
        built = true;
        return instance;
    }
}
