// Stands in for a library list state's listener: told of every change, removal and insertion.
package state;

import common.Payload;

public interface StateListener {
    void onItemChanged(int index, Payload item);

    void onItemRemoved(int index);

    void onItemInserted(int index, Payload item);
}
