// Stands in for a library list state's item holder: one item with its position.
package holders;

import common.Payload;

public final class ItemHolder {
    public final int position;
    public final Payload payload;

    public ItemHolder(int position, Payload payload) {
        this.position = position;
        this.payload = payload;
    }
}
