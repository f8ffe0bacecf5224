// Stands in for a library holder whose getState() returns the list state implementation it wraps;
// not part of any served library.
package itemstate;

public final class ItemStateHolder {
    private final ItemStateSource impl = new ItemStateStore();

    public final ItemStateSource getState() {
        return impl;
    }
}
