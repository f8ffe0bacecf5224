/*
 * Success handler for a Firestore query run from MainActivity: the first document of a non-empty
 * result is mapped to an ArticleModel, stored in the static MainActivity.selectedArticle, and
 * DetailArticleActivity is started. A null or empty result, or any failure, sets readyForIntent
 * back to true, and the loading dialog is closed in every case.
 */
package results;

import android.content.Intent;

import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.ArticleModel;

import remote.QuerySnapshotResult;
import tasks.SuccessListener;
import utils.AppUtils;

/**
 * The article a notification named, read once from Firestore: it becomes the selected article
 * and its detail screen opens. No match lets later notifications through again.
 */
public final class ArticleFetchListener implements SuccessListener {

    public final MainActivity activity;

    public ArticleFetchListener(int mode, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            QuerySnapshotResult snapshot = (QuerySnapshotResult) result;
            if (snapshot != null && !snapshot.isEmpty()) {
                // Only the first document is used; any further matches are ignored.
                MainActivity.selectedArticle = snapshot.getDocuments().get(0).toObject(ArticleModel.class);
                activity.startActivity(new Intent(activity, DetailArticleActivity.class));
            } else {
                activity.readyForIntent = true;
            }
        } catch (Exception e) {
            activity.readyForIntent = true;
            AppUtils.logException(e);
        }
        // Outside the try, so the loading dialog closes after success, no match or failure alike.
        AppUtils.dismissDialog(activity.loadingDialog);
    }
}
