/*
 * Finishes the main screen once its background load returns: the first four loaded categories go
 * to pendingTexts, then the toolbar, dashboard pager, home categories and four two-column grids
 * are set up. After handling the intent extras it reveals the four home sections, posts delayed
 * MainActivityTask steps and starts a MainBackgroundTask on a single worker thread. A failure
 * outside the per-grid blocks hides the loading dialog, shows the error message and is logged.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ImageGridAdapter;
import app.adapters.NotificationAdapter;
import app.tasks.TaskCallback;
import utils.AppUtils;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.CategoryModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainLoadCallback extends TaskCallback {
    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Object origin) {
        ArrayList result = (ArrayList) origin;
        MainActivity a = activity;

        // Categories are copied all or nothing: a list of three items adds none, and a list of ten
        // adds only the first four.
        if (result != null && result.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                CategoryModel cat = (CategoryModel) result.get(i);
                a.pendingTexts.add(cat);
            }
        }

        try {
            a.setSupportActionBar(a.findViewById(R.id.toolbar));
            a.setupDashboardPager();
            a.setupHomeCategories();

            // Each grid has its own try block, so a missing view or a failing adapter is logged
            // without stopping the other grids or the rest of the setup.
            try {
                RecyclerView rv = a.findViewById(R.id.categories_recycler_view);
                rv.setLayoutManager(new GridLayoutManager(a, 2));
                ImageGridAdapter adapter = new ImageGridAdapter(a, a.pendingQuotes, 1);
                adapter.clickListener = a;
                rv.setAdapter(adapter);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            try {
                RecyclerView rv = a.findViewById(R.id.categories_recycler_view_pictures);
                rv.setLayoutManager(new GridLayoutManager(a, 2));
                ImageGridAdapter adapter = new ImageGridAdapter(a, a.pendingPictures, 1);
                adapter.clickListener = a;
                rv.setAdapter(adapter);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            try {
                RecyclerView rv = a.findViewById(R.id.categories_recycler_view_articles);
                rv.setLayoutManager(new GridLayoutManager(a, 2));
                ImageGridAdapter adapter = new ImageGridAdapter(a, a.pendingArticles, 1);
                adapter.clickListener = a;
                rv.setAdapter(adapter);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            try {
                RecyclerView rv = a.findViewById(R.id.trivia_recycler_view);
                rv.setLayoutManager(new GridLayoutManager(a, 2));
                NotificationAdapter adapter = new NotificationAdapter(a, a.pendingTexts);
                adapter.clickListener = a;
                rv.setAdapter(adapter);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            a.handleIntentExtras();

            a.sectionCategory.setVisibility(View.VISIBLE);
            a.sectionPictures.setVisibility(View.VISIBLE);
            a.sectionRandom.setVisibility(View.VISIBLE);
            a.sectionArticles.setVisibility(View.VISIBLE);

            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new MainActivityTask(a, 6), AppUtils.networkDelay);

            if (MainActivity.isOnline) {
                // Step 8 is scheduled only when MainActivity.isOnline is set, and runs two seconds
                // later.
                new Handler().postDelayed(new MainActivityTask(a, 8), 2000);
            }

            new Handler().postDelayed(new MainActivityTask(a, 10), 1000);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new MainBackgroundTask(a, 1));
            // Shutting down right after execute lets the queued task finish while refusing new
            // work, so the worker thread ends once that task is done.
            executor.shutdown();

            AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_ENABLED", "" + a.dailyNotificationsOn);
        } catch (Exception e) {
            AppUtils.hideDialog(a.loadingDialog);
            AppUtils.showSnackbar(a.rootLayout, a.adContainer, a.getResources().getString(R.string.error_msg), -1);
            AppUtils.logException(e);
        }
    }
}
