/*
 * Mutable set of alert settings that DialogBuilder fills field by field and reads once in create.
 */
package compat;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What an alert dialog builder has been given so far; create() builds the dialog from it.
 */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * True unless changed; DialogBuilder has no setter for it, so only a direct field write makes
     * a dialog non-cancelable.
     */
    public boolean cancelable = true;

    public DialogParams(Context context) {
        this.context = context;
    }
}
