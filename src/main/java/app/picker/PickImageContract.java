/*
 * Maps a requested MIME type to an ACTION_GET_CONTENT intent for openable content. It then turns
 * the picker's answer into one of three PickResult outcomes: a uri, an error, or neither, which
 * means the pick was cancelled.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Opens the system picker for one image and turns its answer into a PickResult. A cancelled pick
 * gives a result with neither uri nor error.
 */
public final class PickImageContract extends ActivityResultContract<String, PickResult> {

    @Override
    public final Intent createIntent(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType != null ? mimeType : "image/*");
        return intent;
    }

    @Override
    public final PickResult parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, such as a cancel, gives an empty result rather than an
        // error.
        if (resultCode != Activity.RESULT_OK) {
            return new PickResult(null, null);
        }
        // RESULT_OK with no data uri is treated as an error, kept apart from a plain cancel.
        if (intent == null || intent.getData() == null) {
            return new PickResult(null, new IllegalStateException("no image picked"));
        }
        return new PickResult(intent.getData(), null);
    }
}
