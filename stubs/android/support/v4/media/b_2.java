// Stands in for an obfuscated support-media holder class (b_2) whose e() returns the list state
// implementation it wraps; not part of any served library.
package android.support.v4.media;

import itemstate.ItemStateSource;
import itemstate.ItemStateStore;

public final class b_2 {
    private final ItemStateSource impl = new ItemStateStore();

    public final ItemStateSource e() {
        return impl;
    }
}
