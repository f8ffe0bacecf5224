// Stands in for an obfuscated merged Runnable that the code names under androidx.activity (no
// AndroidX type has this role). Mode 21 is the body of Firestore's "build overlays" transaction:
// target is the dispatcher whose target is the LocalPersistence.
package androidx.activity;

import app.dispatch.CallbackDispatcher;
import persistence.LocalPersistence;

public final class d_2 implements Runnable {
    public final int mode;
    public final Object target;

    public d_2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 21:
                ((LocalPersistence) ((CallbackDispatcher) target).target).buildOverlays();
                break;
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
