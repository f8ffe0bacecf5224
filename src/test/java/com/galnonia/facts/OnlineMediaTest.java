/*
 * Robolectric tests for the online photo list in Unsplash and Pixabay modes and for the video
 * list. A MockWebServer rule starts a fresh server per test, facts.photos.base points photo
 * requests at it, and facts.data.dir points file reads at a temporary folder. Each photo test
 * queues the first response before the activity starts, waits until loading ends with photos
 * present, then queues each follow-up response just before the action that requests it, so
 * requests and responses line up in order.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.*;
import com.google.android.material.chip.ChipGroup;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import app.callbacks.OnlinePhotosScrollListener;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        System.setProperty("facts.photos.base", server.url("/").toString());
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        // Cleared because the video test reads the loaded JSON back out of this static.
        MainActivity.currentTitle = "";
    }

    private static View row(RecyclerView list, int id) {
        // Idling one second lets the list lay out its first row, which the caller needs to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /**
     * The response is queued before the activity is built, because its first page request fires
     * during setup.
     */
    private OnlinePhotosListActivity open(String type, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        OnlinePhotosListActivity a = Robolectric.buildActivity(OnlinePhotosListActivity.class, new Intent().putExtra("TYPE", type)).setup().get();
        Pump.until(() -> !a.isLoading && MainActivity.onlinePhotos.size() > 0);
        return a;
    }

    @Test
    public void unsplashPageTagAndDownloadReturnsUrl() throws Exception {
        String img = server.url("/img").toString();
        String photo = "{\"urls\":{\"small\":\"\",\"regular\":\"" + img + "\"}}";
        OnlinePhotosListActivity a = open("unsplash", "[" + photo + "]");
        // A plain array with no page count marks the first page as the last one.
        assertEquals("/photos?page=1&per_page=30", server.takeRequest().getPath());
        assertTrue(a.isLastPage);

        server.enqueue(new MockResponse().setBody("{\"total_pages\":1,\"results\":[" + photo + "," + photo + "]}"));
        ((ChipGroup) a.findViewById(R.id.photos_tag_group)).getChildAt(2).performClick();
        Pump.until(() -> MainActivity.onlinePhotos.size() == 2);
        assertEquals("/search/photos?query=space&page=1&per_page=30", server.takeRequest().getPath());

        // Body served for the download of the regular URL; the activity then finishes and returns
        // that URL rather than the empty small URL.
        server.enqueue(new MockResponse().setBody("jpeg"));
        row(a.recyclerView, R.id.photo_download_button).performClick();
        Pump.until(a::isFinishing);
        assertEquals(img, shadowOf(a).getResultIntent().getStringExtra("ONLINE_IMAGE_URL"));
    }

    @Test
    public void pixabayRateLimitErrorScrollCreditAndFailure() throws Exception {
        String hit = "{\"user\":\"Bob\",\"user_id\":7}";
        // 60 total hits with two returned leaves more pages, so isLastPage stays false, and the
        // starting download limit is 200.
        OnlinePhotosListActivity a = open("pixabay", "{\"totalHits\":60,\"hits\":[" + hit + "," + hit + "]}");
        assertEquals(200, a.downloadLimit);
        assertFalse(a.isLastPage);

        // A 500 error with zero remaining rate limit must set the limit to 0, end paging and show
        // the no-connection toast.
        server.enqueue(new MockResponse().setResponseCode(500).addHeader("x-RateLimit-Remaining", "0").setBody("{\"totalHits\":90}"));
        new OnlinePhotosScrollListener(a, a.layoutManager).onScrolled(a.recyclerView, 0, 5);
        Pump.until(() -> !a.isLoading);
        // Discards the first page's request so the next request read is the page-2 request.
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().contains("page=2"));
        assertEquals(0, a.downloadLimit);
        assertTrue(a.isLastPage);
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        row(a.recyclerView, R.id.photo_credit_button).performClick();
        TextView credit = ShadowDialog.getLatestDialog().findViewById(R.id.credit_author);
        assertTrue(credit.getText().toString().contains("Bob"));
        credit.performClick();
        // The author link is built from user and user_id, e.g. "Bob" and 7 give /users/Bob-7.
        assertEquals("https://pixabay.com/users/Bob-7", shadowOf(a).getNextStartedActivity().getDataString());

        // With the server down, a tag search must finish with an empty list.
        server.shutdown();
        a.searchByTag("sky");
        Pump.until(() -> !a.isLoading);
        assertTrue(MainActivity.onlinePhotos.isEmpty());
    }

    @Test
    public void videosFromStorageOpenSubscribeShareOrShowNetworkError() throws Exception {
        String json = "[{\"NAME\":\"C\",\"TITLE\":\"V\",\"THUMBNAIL\":\"\",\"UPLOADED_ON\":\"d\",\"DURATION\":\"1\",\"URL\":\"http://v\",\"SUB_URL\":\"http://c\"}]";
        // With no videos_info.json written yet, the list reports no connection.
        VideoListActivity none = Robolectric.setupActivity(VideoListActivity.class);
        Pump.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(none.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        Pump.write(folder.getRoot(), "storage/data/videos_info.json", json);
        VideoListActivity v = Robolectric.setupActivity(VideoListActivity.class);
        Pump.until(() -> v.adapter != null);
        // The raw file contents are stored in currentTitle.
        assertEquals(json, MainActivity.currentTitle);
        row(v.recyclerView, 0).performClick();
        assertEquals("http://v", shadowOf(v).getNextStartedActivity().getDataString());

        row(v.recyclerView, R.id.video_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.video_menu_subscribe));
        assertEquals("http://c", shadowOf(v).getNextStartedActivity().getDataString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.video_menu_share));
        Intent share = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://v", share.getStringExtra(Intent.EXTRA_TEXT));
        ((ViewGroup) v.findViewById(R.id.video_toolbar)).getChildAt(0).performClick();
        assertTrue(v.isFinishing());
    }
}
