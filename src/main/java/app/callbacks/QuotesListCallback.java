/*
 * Receives a loaded quote list for TextQuotesListActivity, publishes it through the static
 * MainActivity.storyList and then asks the activity to refresh with updateList.
 */
package app.callbacks;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.TextQuotesListActivity;

import java.util.ArrayList;

import app.results.ResultCallback;

/**
 * Every mode does the same thing: it stores the list in MainActivity.storyList, then calls
 * showQuotes.
 */
public final class QuotesListCallback extends ResultCallback {

    public final int mode;
    public final TextQuotesListActivity activity;

    public QuotesListCallback(TextQuotesListActivity activity, int i) {
        super();
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        TextQuotesListActivity listActivity = this.activity;
        int mode = this.mode;
        // The result is cast without a check, so obj must be an ArrayList or null; a null is
        // stored as it is.
        ArrayList arrayList = (ArrayList) obj;
        // The nested switches on the same mode lead to one outcome for every value, and the list
        // is always stored before updateList runs.
        switch (mode) {
            case 0:
                switch (mode) {
                    case 0:
                        MainActivity.storyList = arrayList;
                        listActivity.updateList();
                        break;
                    default:
                        MainActivity.storyList = arrayList;
                        listActivity.updateList();
                        break;
                }
                break;
            default:
                switch (mode) {
                    case 0:
                        MainActivity.storyList = arrayList;
                        listActivity.updateList();
                        break;
                    default:
                        MainActivity.storyList = arrayList;
                        listActivity.updateList();
                        break;
                }
                break;
        }
    }
}
