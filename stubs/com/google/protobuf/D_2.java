// Stands in for protobuf-lite's GeneratedMessageLite.Builder (obfuscated as D_2): u is the message
// being built, d() copies it before a change once it has been handed out by b() (build).
package com.google.protobuf;

public class D_2 {
    public b_2 u;
    private boolean built;

    public D_2(b_2 instance) {
        this.u = instance;
    }

    public final void d() {
        if (built) {
            u = u.copy();
            built = false;
        }
    }

    public final b_2 b() {
        built = true;
        return u;
    }
}
