/*
 * Delivers a loaded list to one of two consumers, chosen by mode. In mode 0 the target is a
 * CategoryListActivity: the list is stored and sorted, a drawable is resolved for each category,
 * the grid adapter is built and a follow-up CategoryListTask is scheduled. In any other mode the
 * target is a DailyLocalReminderWorker: the first quote becomes today's quote and is posted as a
 * local notification, and the worker's callback is cancelled. onResult casts the data to ArrayList
 * for every mode.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import com.galnonia.facts.activities.CategoryListActivity;
import com.galnonia.facts.models.CategoryModel;
import com.galnonia.facts.models.QuoteModel;
import com.galnonia.facts.scheduling.DailyLocalReminderWorker;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ImageGridAdapter;
import handlers.TaggedCallback;
import loading.ResultHandler;
import notifications.NotificationHelper;
import sorting.TaggedComparator;
import utils.AppUtils;

public final class ResultCallback extends ResultHandler {
    public final int mode;
    public final Object target;
    public ResultCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void onResult(Object data) {
        switch (mode) {
            case 0: applyResult((ArrayList) data); break;
            default: applyResult((ArrayList) data); break;
        }
    }
    public final void applyResult(ArrayList models) {
        switch (mode) {
            case 0: {
                CategoryListActivity categoryListActivity = (CategoryListActivity) target;
                // A null or empty result only closes the progress dialog, and the previous
                // categories stay in place.
                if (models != null && models.size() > 0) {
                    categoryListActivity.categories = models;
                    try {
                        if (categoryListActivity.categories.size() > 0) {
                            // The sort order comes from TaggedComparator tag 7. If sorting fails,
                            // the error is logged and the list stays unsorted.
                            Collections.sort(categoryListActivity.categories, new TaggedComparator(7, categoryListActivity));
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e);
                    }
                    // resolve each category's drawable, falling back to the default one
                    try {
                        if (categoryListActivity.categories != null && categoryListActivity.categories.size() > 0) {
                            int sz = categoryListActivity.categories.size();
                            for (int i = 0; i < sz; i++) {
                                // Entries that are null or have a category id of 0 or less keep
                                // whatever image id they already had.
                                if (categoryListActivity.categories.get(i) != null && ((CategoryModel) categoryListActivity.categories.get(i)).getCategoryId() > 0) {
                                    CategoryModel model = (CategoryModel) categoryListActivity.categories.get(i);
                                    CategoryListActivity context = categoryListActivity.context;
                                    int categoryId = model.getCategoryId();
                                    // The drawable is named after the id, so category 12 looks up
                                    // "drawable/category_12". getIdentifier returns 0 when no such
                                    // resource exists, and that triggers the fallback.
                                    int id = context.getResources().getIdentifier("drawable/category_" + categoryId, null, context.getPackageName());
                                    if (id == 0) {
                                        // If the fallback resource is also missing, the id stays 0
                                        // and is still stored on the model.
                                        id = context.getResources().getIdentifier("drawable/test", null, context.getPackageName());
                                    }
                                    model.setImageID(id);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e);
                    }
                    try {
                        categoryListActivity.categoryAdapter = new ImageGridAdapter(categoryListActivity.context, categoryListActivity.categories, 0);
                        categoryListActivity.recyclerView.setAdapter(categoryListActivity.categoryAdapter);
                        // Item clicks go to a TaggedCallback with tag 18 on the category screen.
                        categoryListActivity.categoryAdapter.clickListener = new TaggedCallback(18, categoryListActivity);
                        // The follow-up runs after AppUtils.networkDelay.
                        new Handler().postDelayed(new categories.CategoryListTask(categoryListActivity, 1), AppUtils.networkDelay);
                    } catch (Exception e) {
                        // If building or attaching the adapter throws, the follow-up task is not
                        // scheduled. The empty layout is shown instead and the dialog is closed
                        // here.
                        categoryListActivity.emptyLayout.setVisibility(View.VISIBLE);
                        AppUtils.dismissDialog(categoryListActivity.progressDialog);
                        AppUtils.logError(e);
                    }
                    break;
                } else {
                    AppUtils.dismissDialog(categoryListActivity.progressDialog);
                }
                break;
            }
            default: {
                DailyLocalReminderWorker worker = (DailyLocalReminderWorker) target;
                // quoteList is overwritten even when the new list is null or empty, so the
                // worker's previous list is discarded.
                worker.quoteList = models;
                if (models != null && models.size() > 0) {
                    worker.todayQuote = (QuoteModel) worker.quoteList.get(0);
                    if (worker.todayQuote != null && worker.todayQuote.getDescription() != null) {
                        // A notification is posted only when the first quote has a description. It
                        // is tagged "LOCAL" with an empty extra string.
                        NotificationHelper.showNotification(worker.context, worker.todayQuote, "LOCAL", "");
                    }
                }
                // The callback is cancelled and cleared on every path, including empty results.
                if (worker.callback != null) {
                    worker.callback.cancel();
                    worker.callback = null;
                }
                break;
            }
        }
    }
}
