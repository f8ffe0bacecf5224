package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import compat.DialogParams;

/**
 * Collects an alert's title, message, buttons and cancelable flag in params (a DialogParams) and
 * builds the dialog from them in create().
 */
public class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        ((DialogParams) params).title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        ((DialogParams) params).message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ((DialogParams) params).positiveText = text;
        ((DialogParams) params).positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ((DialogParams) params).negativeText = text;
        ((DialogParams) params).negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        DialogParams p = (DialogParams) params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setCancelable(p.cancelable);
        if (p.positiveText != null) {
            builder.setPositiveButton(p.positiveText, p.positiveListener);
        }
        if (p.negativeText != null) {
            builder.setNegativeButton(p.negativeText, p.negativeListener);
        }
        return builder.create();
    }
}
