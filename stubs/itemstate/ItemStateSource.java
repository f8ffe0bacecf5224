// Stands in for a library list state: items by position, changed, removed and inserted, with
// listeners told of each change.
package itemstate;

import common.Payload;
import holders.ItemHolder;
import state.StateListener;

public interface ItemStateSource {
    void addStateListener(StateListener listener);

    void removeStateListener(StateListener listener);

    void onItemChanged(int index, Payload item);

    ItemHolder getItemHolder(int position);

    void onItemRemoved(int index);

    void onItemInserted(int index, Payload item);
}
