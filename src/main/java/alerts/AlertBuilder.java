/*
 * Adds no behavior: it passes the context to DialogBuilder, and every builder method comes from
 * there.
 */
package alerts;

import android.content.Context;

import dialogs.DialogBuilder;

/**
 * The alert builder under the name the dashboard uses.
 */
public final class AlertBuilder extends DialogBuilder {
    public AlertBuilder(Context context) {
        super(context);
    }
}
