/*
 * Callback for taps in dashboard sections, giving the tapped view, the row position and the
 * section name.
 */
package ui;

import android.view.View;

/**
 * A tap on a dashboard section row; type names the section ("ARTICLE", "IMAGE_SET1",
 * "IMAGE_SET2", "HEADLINE").
 */
public interface SectionItemClickListener {
    void onSectionItemClick(View view, int position, String type);
}
