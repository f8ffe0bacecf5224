/*
 * Sends a finished task result back to the articles list: modes 0 and 1 pass it to onFirstLoad,
 * and mode 2 or any other value passes it to onSyncLoad.
 */
package app.callbacks;

import com.galnonia.facts.activities.ArticlesListActivity;

import tasks.CompletionListener;
import tasks.TaskResult;

public final class ArticlesCallback implements CompletionListener {
    public final int mode;
    public final ArticlesListActivity activity;
    public ArticlesCallback(ArticlesListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void onComplete(TaskResult docSnapshot) {
        switch (mode) {
            case 0: activity.onFirstLoad(docSnapshot); break;
            case 1: activity.onFirstLoad(docSnapshot); break;
            case 2: activity.onSyncLoad(docSnapshot); break;
            default: activity.onSyncLoad(docSnapshot); break;
        }
    }
}
