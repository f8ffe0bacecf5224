/*
 * Keeps MainActivity's shared static article list in step with the document changes of a remote
 * query, and posts BackgroundTask code 2 to the main looper whenever the list ends up non-empty.
 * The last document of each non-empty snapshot is also stored in MainActivity.remoteConfigHolder.
 * The result is cast to QuerySnapshotResult, a null result does nothing, and the error argument is
 * not read.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import callbacks.BackgroundTask;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.ArticleModel;

import remote.DocumentChangeEntry;
import remote.QuerySnapshotResult;
import remote.SnapshotError;
import remote.SnapshotListener;
import utils.AppUtils;

import java.util.ArrayList;

/**
 * Snapshot listener that merges changed article documents into the static article list, then posts
 * a UI step to the main looper.
 */
public final class ListLoadCallback implements SnapshotListener {

    public final MainActivity activity;

    public ListLoadCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(final Object result, final SnapshotError error) {
        final QuerySnapshotResult newResult = (QuerySnapshotResult) result;
        if (newResult != null) {
            try {
                if (!newResult.snapshot.documents.entries.isEmpty()) {
                    MainActivity.remoteConfigHolder = newResult.getDocuments().get(newResult.size() - 1);
                    if (MainActivity.articles == null) {
                        MainActivity.articles = new ArrayList<>();
                    }
                    // A changed article already in the list is replaced where it stands, or dropped
                    // when it was removed; others are appended. A null list is created on the first
                    // non-empty snapshot.
                    for (final DocumentChangeEntry change : newResult.getChanges()) {
                        // Each changed document is mapped to an ArticleModel, and its id is the
                        // key used to find it in the list.
                        final ArticleModel article = change.document.toObject(ArticleModel.class);
                        final int id = article.getId();
                        int index = -1;
                        // The scan has no break, so if an id occurs more than once, the last match
                        // is the one replaced. Example: with ids [3, 7, 9], a MODIFIED change for
                        // 7 gives index 1, so 7 is removed and the new copy is inserted at 1,
                        // keeping [3, 7, 9]. A new id 12 gets index -1 and is appended at position
                        // 3. A REMOVED change for 3 deletes it and does not put it back.
                        for (int i = 0; i < MainActivity.articles.size(); i++) {
                            if (((ArticleModel) MainActivity.articles.get(i)).getId() == id) {
                                index = i;
                            }
                        }
                        if (index >= 0) {
                            MainActivity.articles.remove(index);
                        }
                        if (change.type != DocumentChangeEntry.Type.REMOVED) {
                            MainActivity.articles.add(index >= 0 ? index : MainActivity.articles.size(), article);
                        }
                    }
                }

                // This check also runs when the snapshot was empty, so a list loaded earlier still
                // triggers the UI step.
                final ArrayList<ArticleModel> articles = MainActivity.articles;
                if (articles != null && articles.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new BackgroundTask(this.activity, 2));
                }
            } catch (final Exception e) {
                AppUtils.logException(e);
                AppUtils.dismissDialog(this.activity.loadingDialog);
            }
        }
    }
}
