/*
 * A Runnable that enqueues the activity's current request with a callback picked by option: option
 * 0 uses a CallbackDispatcher built for the activity, and any other option uses a
 * PictureQuotesActions.
 */
package app.callbacks;

import app.dispatch.CallbackDispatcher;
import com.galnonia.facts.activities.PictureQuotesListActivity;

public final class PictureQuotesTask implements Runnable {

    public final int option;
    public final PictureQuotesListActivity activity;

    public PictureQuotesTask(PictureQuotesListActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (option) {
            case 0:
                activity.currentRequest.enqueue(new CallbackDispatcher(23, activity));
                break;
            default:
                activity.currentRequest.enqueue(new PictureQuotesActions(activity));
                break;
        }
    }
}
