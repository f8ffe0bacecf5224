/*
 * A one-method interface, so a lambda or method reference can serve as the listener.
 */
package menu;

import android.view.MenuItem;

/**
 * A click on a toolbar or popup menu item; true when the click was consumed.
 */
public interface MenuItemClickListener {
    boolean onMenuItemClick(MenuItem item);
}
