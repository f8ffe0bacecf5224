/*
 * Shows a vertical list of videos built from a JSON array. If MainActivity.currentTitle holds
 * text, onCreate parses it and shows the list at once. Otherwise, when online, it reads
 * "data/videos_info.json" on a background thread and passes a CallbackDispatcher with code 25.
 * parseVideos appends one VideoModel per JSON object to the shared videos list and stores the
 * count. showVideos attaches the adapter and schedules the follow-up VideoListTask runs. Offline
 * and with no JSON already held, the list stays empty.
 */
package com.galnonia.facts.activities;

import app.dispatch.CallbackDispatcher;
import app.adapters.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;
import com.galnonia.facts.models.VideoModel;

import ads.AdManager;

import app.callbacks.VideoListTask;

import app.adapters.VideosAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;
import utils.JsonFileLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {


    public RecyclerView recyclerView = null;
    public VideosAdapter adapter = null;
    public ArrayList<VideoModel> videos = null;
    public AppPreferences preferences = null;
    /**
     * Checked once in onCreate; showVideos reuses this stored value rather than checking again.
     */
    public boolean hasInternet = false;
    public final String tag = getClass().getSimpleName();
    public AdManager adHelper;
    public FrameLayout adContainer;
    public FirebaseAnalytics analytics;
    public Dialog progressDialog;
    public final Context context = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        try {
            progressDialog = AppUtils.createDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            try {
                adContainer = findViewById(R.id.adContainerVideos);
                if (AppConfig.showAds) {
                    adHelper = new AdManager(this);
                    // Queued on the UI thread with task code 2, only when ads are enabled.
                    adContainer.post(new VideoListTask(this, 2));
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            videos = new ArrayList<>();
            preferences = AppPreferences.getInstance(this);
            hasInternet = AppUtils.isInternetAvailable(this);
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
        try {
            Toolbar toolbar = findViewById(R.id.video_toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_popular_videos));
            setSupportActionBar(toolbar);
            // Handle Close button press
            toolbar.setNavigationOnClickListener(view -> onReturn());

            recyclerView = findViewById(R.id.sub_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.LayoutManager verticalMng = new LinearLayoutManager(this);
            ((LinearLayoutManager) verticalMng).setOrientation(RecyclerView.VERTICAL);
            // This vertical manager is the one in effect; it replaces the manager set just above.
            recyclerView.setLayoutManager(verticalMng);
            if (MainActivity.currentTitle != null && !MainActivity.currentTitle.isEmpty()) {
                // A non-empty MainActivity.currentTitle is parsed directly as the videos JSON,
                // which skips the file read.
                parseVideos(MainActivity.currentTitle);
                showVideos();
            } else {
                if (hasInternet) {
                    CallbackDispatcher callback = new CallbackDispatcher(25, this);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new JsonFileLoader("data/videos_info.json", callback, 0));
                    // shutdown lets the already queued loader run to the end while refusing new
                    // tasks, so the thread ends after it.
                    executor.shutdown();
                } else {
                    // Offline with nothing to parse, only the dialog is hidden and no adapter is
                    // set.
                    AppUtils.hideDialog(progressDialog);
                }
            }
        } catch (Exception e) {
            AppUtils.hideDialog(progressDialog);
        }
    }

    /**
     * Each object must carry all seven keys. getString throws JSONException on a missing key,
     * which ends the loop but keeps the entries already added, and malformed JSON adds nothing.
     * Only JSONException is caught, so onCreate must have set videos and preferences first.
     */
    public final void parseVideos(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                //getting the values from json
                String name = jsonObject.getString("NAME");
                String title = jsonObject.getString("TITLE");
                String image_url = jsonObject.getString("THUMBNAIL");
                String date_time = jsonObject.getString("UPLOADED_ON");
                String duration = jsonObject.getString("DURATION");
                String media_url = jsonObject.getString("URL");
                String subscribe_url = jsonObject.getString("SUB_URL");
                //creating video object
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoName(name);
                videoModel.setTitle(title);
                videoModel.setUrl(media_url);
                videoModel.setThumbnail(image_url);
                videoModel.setSubscribeUrl(subscribe_url);
                videoModel.setUploadDateTime(date_time);
                videoModel.setDurationTime(duration);
                videos.add(videoModel);
            }


            // Stores the size of the whole list. When nothing was parsed, the preference keeps its
            // old value.
            if (videos != null && videos.size() > 0) {
                preferences.putInt("KEY_VIDEO_COUNT", videos.size());
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
    }

    public final void showVideos() {
        try {
            videos.size();
            adapter = new VideosAdapter(this, videos);
            recyclerView.setAdapter(adapter);
            // Item clicks go to a ResultCallback with code 23 and this screen.
            adapter.onItemClickListener = new ResultCallback(23, this);
            // Task code 0 runs after 250 ms every time. Task code 1 follows after 1500 ms only if
            // hasInternet was true in onCreate.
            new Handler().postDelayed(new VideoListTask(this, 0), 250);
            if (hasInternet) {
                new Handler().postDelayed(new VideoListTask(this, 1), 1500);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            // Without ads the screen closes at once. With ads it shows the interstitial and calls
            // setupAds with true instead of finishing here. Any exception falls back to closing.
            if (!AppConfig.showAds) {
                onReturn();
            } else {
                AppConfig.showInterstitialAd();
                AppConfig.setupAds(VideoListActivity.this, true);
            }
        } catch (Exception e) {
            onReturn();
            AppUtils.logException(e);
        }
    }


    public void onReturn() {
        this.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
    }


}
