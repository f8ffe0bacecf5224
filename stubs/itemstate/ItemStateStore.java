// Stands in for the list state implementation that ItemStateHolder wraps: the items
// in order, and the listeners told after each change.
package itemstate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.Payload;
import holders.ItemHolder;
import state.StateListener;

public final class ItemStateStore implements ItemStateSource {
    private final List<Payload> items = new ArrayList<>();
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onItemChanged(int index, Payload item) {
        synchronized (items) {
            items.set(index, item);
        }
        for (StateListener listener : listeners) {
            listener.onItemChanged(index, item);
        }
    }

    // Null when no item is at the position.
    @Override
    public ItemHolder getItemHolder(int position) {
        synchronized (items) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return new ItemHolder(position, items.get(position));
        }
    }

    @Override
    public void onItemRemoved(int index) {
        synchronized (items) {
            items.remove(index);
        }
        for (StateListener listener : listeners) {
            listener.onItemRemoved(index);
        }
    }

    @Override
    public void onItemInserted(int index, Payload item) {
        synchronized (items) {
            items.add(index, item);
        }
        for (StateListener listener : listeners) {
            listener.onItemInserted(index, item);
        }
    }
}
