/*
 * Checks the article screens end to end under Robolectric. The list loads Facts articles from a
 * local JSON store and caches them in MainActivity's static lists. The detail screen shows the
 * selected article with a shuffled related list and a source page, and text-to-speech, sharing and
 * the promo tile respond to taps. MainActivity's static fields carry data between screens, so
 * setUp rewrites the store and clears those statics before each test, and helpers fake
 * connectivity and advance the main looper.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.*;
import android.os.*;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.facts.activities.*;
import com.galnonia.facts.models.ArticleModel;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import app.callbacks.ImageLoadTarget;
import app.fragments.SettingsFragment;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The store file holds ids 2 and 1 of type Facts and id 3 of type News, giving every test
        // the same source.
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        Pump.write(folder.getRoot(), "firestore/articles.json",
                "[{\"id\":2,\"type\":\"Facts\"},{\"id\":1,\"type\":\"Facts\"},{\"id\":3,\"type\":\"News\"}]");
        MainActivity.cachedItems = null;
        MainActivity.articles = new ArrayList<>();
        AppConfig.showAds = false;
        AppConfig.dashboardBanners = null;
    }

    private static ArrayList<ArticleModel> models(int from, int to) {
        ArrayList<ArticleModel> list = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            ArticleModel m = new ArticleModel();
            m.id = id;
            m.title = "T" + id;
            m.src = "http://s/" + id;
            list.add(m);
        }
        return list;
    }

    private static <T extends android.app.Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static void idle() {
        // Advances queued main-thread work by two seconds so delayed loads complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void online(boolean on) {
        // Flips the active network's state, which the screens read to choose between loading and
        // the no-internet layout.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo())
                .setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void firstLoadListsFactsArticlesAndRowTapOpensDetail() throws Exception {
        ArticlesListActivity a = start(ArticlesListActivity.class);
        idle();
        // Only the two Facts entries are listed; the News entry is left out.
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        // The row at position 1 is article 2, so the list does not keep the file's order.
        a.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DetailArticleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MainActivity.selectedArticle.getId());
    }

    @Test
    public void syncReplacesCacheAndOfflineLoadRetries() throws Exception {
        // A cache holding only id 9 is replaced by the synced list, whose first entry is id 1.
        MainActivity.cachedItems = models(9, 9);
        Robolectric.setupActivity(ArticlesListActivity.class);
        idle();
        assertEquals(1, ((ArticleModel) MainActivity.cachedItems.get(0)).getId());

        // Clears the cache, so the offline start has nothing to show.
        MainActivity.cachedItems.clear();
        online(false);
        ArticlesListActivity a = start(ArticlesListActivity.class);
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());
        online(true);
        // Retrying after reconnecting loads the two Facts articles into the cache.
        a.findViewById(R.id.articles_retry_button).performClick();
        idle();
        assertEquals(2, MainActivity.cachedItems.size());
        ((android.view.ViewGroup) a.findViewById(R.id.articles_toolbar)).getChildAt(0).performClick();
        // The toolbar's first child acts as back and finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailShowsArticleRelatedAndSource() throws Exception {
        // The cache holds 1 to 3, the global list holds 4 to 40, and the selected article is 2,
        // the cache's middle entry.
        MainActivity.cachedItems = models(1, 3);
        MainActivity.articles = models(4, 40);
        MainActivity.selectedArticle = (ArticleModel) MainActivity.cachedItems.get(1);
        DetailArticleActivity d = start(DetailArticleActivity.class);
        assertEquals("T2", ((TextView) d.findViewById(R.id.detail_article_title)).getText().toString());
        idle();
        List<Integer> ids = new ArrayList<>();
        d.relatedArticles.forEach(m -> ids.add(m.getId()));
        List<Integer> sorted = new ArrayList<>(new TreeSet<>(ids));
        // Related ids come back out of sorted order and leave out the selected 2. They draw from
        // both lists, so the smallest are 1, 3 and then 4, and they stop at 30 of the 39
        // candidates.
        assertNotEquals(sorted, ids);
        assertEquals("[1, 3, 4]", sorted.subList(0, 3) + "");
        assertEquals(30, ids.size());

        d.findViewById(R.id.detail_article_source).performClick();
        // The source opens a dialog whose credit link starts the source screen with the title and
        // a show-source flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.credit_link).performClick();
        Intent source = shadowOf(d).getNextStartedActivity();
        assertEquals("T2", source.getStringExtra("SOURCE_TITLE"));
        assertTrue(source.getBooleanExtra("SHOW_SOURCE", false));
        ArticleSourceActivity s = Robolectric.buildActivity(ArticleSourceActivity.class, source).setup().get();
        // The source screen loads the article's src into its WebView.
        assertEquals("http://s/2", shadowOf(s.webView).getLastLoadedUrl());
    }

    @Test
    public void speechTakesRateAndPitchSetInSettings() {
        SettingsActivity s = start(SettingsActivity.class);
        SettingsFragment f = (SettingsFragment) s.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // Settings values of 150 and 80 are read when speech starts.
        f.ratePreference.setValue(150);
        f.pitchPreference.setValue(80);
        MainActivity.selectedArticle = models(5, 5).get(0);
        DetailArticleActivity d = start(DetailArticleActivity.class);
        // Registers US English as available and fires the init callback by hand, so the activity
        // applies its settings.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(d.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Rate and pitch are read back from the TextToSpeech object's private mParams bundle.
        Bundle engine = ReflectionHelpers.getField(d.textToSpeech, "mParams");
        assertEquals(150, engine.getInt("rate"));
        assertEquals(80, engine.getInt("pitch"));
    }

    @Test
    public void speechShareTileAndOfflineDetail() throws Exception {
        // The launch config lists one promo banner for package a.b; the bitmap is delivered below
        // by calling ImageLoadTarget directly.
        Pump.launch(folder.getRoot(), "{dashboardBanners:[{package:'a.b',bannerUrl:'http://127.0.0.1:1/b'}]}");
        MainActivity.selectedArticle = models(5, 5).get(0);
        DetailArticleActivity d = start(DetailArticleActivity.class);
        View voice = d.findViewById(R.id.detail_article_voice);
        // The voice button toggles: the first tap speaks text starting with the title, and the
        // second stops speech.
        voice.performClick();
        assertTrue(shadowOf(d.textToSpeech).getLastSpokenText().startsWith("T5"));
        voice.performClick();
        assertTrue(shadowOf(d.textToSpeech).isStopped());

        d.findViewById(R.id.detail_article_share).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        // Share wraps the article's src as EXTRA_TEXT inside a chooser intent.
        assertEquals("http://s/5", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        AppCompatImageView tile = d.findViewById(R.id.detail_more_apps_image);
        new ImageLoadTarget(d, tile, "b", 0)
                .onBitmapLoaded(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, d.moreAppsLayout.getVisibility());
        tile.performClick();
        assertTrue(shadowOf(d).getNextStartedActivity().getDataString().endsWith("details?id=a.b"));

        // Offline, the detail screen still shows its content but hides the related section.
        online(false);
        DetailArticleActivity e = start(DetailArticleActivity.class);
        idle();
        assertEquals(View.GONE, e.relatedSection.getVisibility());
        assertEquals(View.VISIBLE, e.contentLayout.getVisibility());
    }
}
