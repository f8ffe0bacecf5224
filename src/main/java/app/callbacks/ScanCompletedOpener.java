/*
 * After the media scanner finishes a file, opens the content URI it reports in a viewer through an
 * ACTION_VIEW intent started from QuotePreviewActivity; the path argument is not used.
 */
package app.callbacks;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galnonia.facts.activities.QuotePreviewActivity;

public final class ScanCompletedOpener implements MediaScannerConnection.OnScanCompletedListener {

    public final QuotePreviewActivity activity;

    public ScanCompletedOpener(QuotePreviewActivity quotePreviewActivity) {
        this.activity = quotePreviewActivity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
