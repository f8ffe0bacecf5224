/*
 * Passes the label with the position, so receivers need no adapter data.
 */
package adapters;

import android.view.View;

/**
 * A pick among fixed options (text colours, backgrounds), with the option's label.
 */
public interface OptionClickListener {
    void onOptionPicked(View view, int position, String label);
}
