/*
 * Unlike adapters.ItemClickListener, it passes a String label instead of the item object.
 */
package app.adapters;

import android.view.View;

/**
 * A tap on a labelled list entry (a font name, a tag, an online photo action).
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, String label);
}
