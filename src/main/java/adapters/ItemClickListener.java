/*
 * One callback for a tapped row. The item arrives as Object, so receivers cast it to their own
 * model.
 */
package adapters;

import android.view.View;

/**
 * A tap on a list row, with the row's item. The dashboard grids, the category grid and the fact
 * rows report through it.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, Object item);
}
