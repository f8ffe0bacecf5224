/*
 * Robolectric tests of the text facts screens, run against a local database that setUp refills
 * before each test with three categories (two of type facts, one of pictures) and three stories,
 * one of them a favourite. Shared helpers advance the main looper, build activities through
 * setup(), read the clipboard and snackbar text, and click a list row or a view inside it after
 * forcing a layout. Tests pass conditions on loaded state to Pump.until or call idle, then check
 * public fields of the activities and MainActivity.storyList.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.*;
import com.galnonia.facts.models.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.time.Duration;

import app.consent.ResultCallback;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class TextFactsTest {
    /**
     * Rebuilt in setUp for every test; rowActions also queries it directly to see what a screen
     * wrote.
     */
    ResultCallback db;

    @Before
    public void setUp() throws Exception {
        // Static AppConfig values are set here so each test starts from them; downloadCount starts
        // at 0, so rowActions can expect exactly 1 after one save.
        AppConfig.showAds = false;
        AppConfig.downloadCount = 0;
        db = new ResultCallback(RuntimeEnvironment.getApplication());
        // org.json accepts the unquoted names and values; single-quoted values stay strings, so
        // favourite is the string '1' that rowActions' query matches, and the markup in
        // '<b>Z1</b>' survives as text.
        db.copyJson(new JSONArray("[{table:categories,rows:[{id:1,name:Zebras,type:facts},{id:2,name:apes,type:facts},"
                + "{id:3,name:Pics,type:pictures}]},{table:stories,rows:[{id:1,category_id:1,description:'<b>Z1</b>'},"
                + "{id:2,category_id:1,description:Z2,favourite:'1'},{id:3,category_id:2,description:A1}]}]"));
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks due by then; idle(0) runs
     * only the tasks already due.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Fails unless the activity's next started intent names type; if nothing was started, the
     * result is a NullPointerException rather than an assertion failure.
     */
    static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads the first item of the primary clip; throws if nothing has been copied.
     */
    static String clip(Activity a) {
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String snack(Activity a) {
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * A null intent is how emptyAndFailedLoads starts a screen with no extras.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The category id travels as a string extra, for example "1" for Zebras, or "" together with
     * the name Favourites.
     */
    static TextQuotesListActivity list(String name, String id) {
        return start(TextQuotesListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", name).putExtra("MAIN_CATEGORY_ID", id));
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured unbounded and
     * laid out into 1000 x 3000 first; without that, findViewHolderForAdapterPosition gives null.
     * An id of 0 clicks the row itself; any other id clicks that child of the row.
     */
    static void click(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /**
     * Only the two facts categories are listed. apes comes before Zebras, which plain String order
     * would reverse ('Z' is 90, 'a' is 97), so the expected order ignores case. Row 0 then opens
     * apes with its id 2 as a string.
     */
    @Test
    public void categoryGridSortsAndOpensFacts() throws Exception {
        CategoryListActivity a = start(CategoryListActivity.class, null);
        Pump.until(() -> a.categoryAdapter != null);
        assertEquals(2, a.categories.size());
        CategoryModel first = (CategoryModel) a.categories.get(0);
        assertEquals("apes", first.getCategoryName());
        assertEquals(R.drawable.test, first.getImageID());
        idle(2000);
        // After 2000 ms of looper time the progress dialog is expected to be closed.
        assertFalse(a.progressDialog.isShowing());
        click(a.recyclerView, 0, 0);
        Intent next = next(a, TextQuotesListActivity.class);
        assertEquals("apes", next.getStringExtra("MAIN_CATEGORY_NAME"));
        assertEquals("2", next.getStringExtra("MAIN_CATEGORY_ID"));
    }

    @Test
    public void rowActions() throws Exception {
        TextQuotesListActivity a = list("Zebras", "1");
        Pump.until(() -> a.adapter != null);
        assertEquals("Zebras", a.toolbar.getTitle());
        assertEquals(2, a.adapter.getItemCount());
        idle(2000);
        assertFalse(shadowOf(a.errorLayout).innerText().contains(a.getString(R.string.err_try_later)));
        // Every loaded story must get a background id strictly between 1 and 17, that is 2 to 16.
        MainActivity.storyList.forEach(q -> assertTrue(q.getBackgroundId() > 1 && q.getBackgroundId() < 17));
        click(a.recyclerView, 0, R.id.quote_favourite);
        click(a.recyclerView, 0, R.id.quote_copy);
        // The stored description is '<b>Z1</b>', so the copied text has lost its markup.
        assertEquals("Z1", clip(a));
        // Row 1 is Z2, whose story id 2 is passed on as the string "2".
        click(a.recyclerView, 1, R.id.quote_card);
        assertEquals("2", next(a, DetailActivity.class).getStringExtra("STORY_ID"));
        click(a.recyclerView, 0, R.id.quote_save);
        assertEquals(1, AppConfig.downloadCount);
        File pics = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Facts");
        // list() gives null while the Facts folder does not exist yet, so the check covers both
        // the folder and its single file.
        Pump.until(() -> pics.list() != null && pics.list().length == 1);
        // Z2 was already a favourite and row 0 (Z1) was just favourited, which makes 2.
        Pump.until(() -> db.query("SELECT * FROM stories WHERE favourite='1'", null).size() == 2);
    }

    @Test
    public void favouritesAndEmptyCategory() throws Exception {
        // The name Favourites with an empty id selects the favourite stories across categories,
        // which here is only Z2.
        TextQuotesListActivity a = list("Favourites", "");
        Pump.until(() -> a.adapter != null);
        assertEquals(1, a.adapter.getItemCount());
        assertEquals("Z2", MainActivity.storyList.get(0).getDescription());
        // Id 9 matches no category, so the no-results layout shows the no_items_category text.
        TextQuotesListActivity e = list("Empty", "9");
        Pump.until(() -> e.findViewById(R.id.no_results_layout).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_items_category), ((TextView) e.findViewById(R.id.no_results_text)).getText().toString());
    }

    @Test
    public void emptyAndFailedLoads() throws Exception {
        // With no extras, one idle(0) is enough for the error layout and the err_try_later
        // snackbar to appear.
        TextQuotesListActivity a = start(TextQuotesListActivity.class, null);
        idle(0);
        assertEquals(View.VISIBLE, a.errorLayout.getVisibility());
        assertEquals(a.getString(R.string.err_try_later), snack(a));
        // With the categories table emptied, the grid finishes loading without ever creating an
        // adapter.
        db.getDatabase().delete("categories", null, null);
        CategoryListActivity c = start(CategoryListActivity.class, null);
        Pump.until(() -> !c.progressDialog.isShowing());
        assertNull(c.categoryAdapter);
    }
}
