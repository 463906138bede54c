/*
 * Shows one playlist: it fetches the playlist record named by the PLAYLIST_ID extra, picks the
 * source from its type, fills a RecyclerView and plays the tapped row in a YouTube player or a
 * WebView. syncPlayList is the entry point and, for a YouTube or Dailymotion entry, hands off to
 * syncPlayListYoutube or syncPlayListDailyMotion, which page further through the scroll listener.
 * The fields pid, videoType, bodyText, nextPage, dailymotionPage and loading are shared between
 * these HTTP callbacks and the UI listeners. Favourites and history are kept in SharedPreferences
 * as bodyText JSON keyed by pid, and the layout is adjusted for portrait and landscape.
 */
package com.seltarel.thaimovies.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.seltarel.thaimovies.R;
import com.seltarel.thaimovies.adapter.PlayListAdapter;
import com.seltarel.thaimovies.api.Constant;
import com.seltarel.thaimovies.listener.RecyclerItemClickListener;
import com.seltarel.thaimovies.model.DailyMotion;
import com.seltarel.thaimovies.model.PlayList;
import com.seltarel.thaimovies.model.PlayListItem;
import com.seltarel.thaimovies.model.Youtube;
import com.seltarel.thaimovies.util.FacebookAdsUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    private PlayListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Page token sent with the next YouTube request; each successful response replaces it with
     * that response's next-page token.
     */
    private String nextPage = "";
    private AsyncHttpClient asyncHttpClient;
    private List<PlayListItem> playListItems;
    private PlayListItem playListItem;
    private WebView webView;
    YouTubePlayerView youTubePlayerView;
    /**
     * Guards paging: it starts true, so scrolling fetches nothing until a YouTube or Dailymotion
     * page has loaded and set it false. It is set true again before each further fetch, so one
     * scroll burst asks for one page only.
     */
    private boolean loading = true;
    /**
     * Filled only by the scroll listener on a downward scroll, so totalItemCount stays 0 until the
     * user first scrolls down; the first-item autoplay checks and the failure handlers rely on
     * that.
     */
    private int pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0;
    private YouTubePlayer mPlayer;
    private Gson gson = new Gson();
    private String youtubePlayListId = "";
    /**
     * One-based Dailymotion page number, incremented before each further page is fetched.
     */
    private int dailymotionPage = 1;
    private String dailymotionPlayListId = "";
    private FloatingActionButton fab;
    /**
     * Tracks whether pid is in the favourites store; it drives both the fab icon and which branch
     * a fab tap takes.
     */
    private boolean isFavourite = false;
    /**
     * Playlist id, set by syncPlayList. It is the key for both the favourites and the history
     * entries.
     */
    private String pid = "";
    /**
     * Full playlist_type of the chosen playlist entry. Row clicks, paging and the orientation
     * handlers compare it with "Youtube" and "Dailymotion".
     */
    private String videoType = "";
    /**
     * JSON text last built by a response handler. The fab stores it as the favourite entry, and
     * the handlers store it as the history entry.
     */
    private String bodyText = "";
    /**
     * Read back with JSONObject, which accepts the unquoted keys. The values are given quoted by
     * JSONObject.quote. For example, id "7", name "Ep 1", image "a.jpg" and type "Youtube" give
     * {pid: "7",playlist_name: "Ep 1",playlist_image: "a.jpg",playlist_type: "Youtube"}.
     */
    private String formatBodyText = "{pid: %s,playlist_name: %s,playlist_image: %s,playlist_type: %s}";

    //FacebookAds
    private LinearLayout adContainer1;
    private LinearLayout adContainer2;
    private AdView adView1;
    private AdView adView2;
    private InterstitialAd interstitialAd;
    private int TOTAL_LOAD_ADS = 1;
    private FacebookAdsUtil facebookAdsUtil;

    /**
     * Builds the window and views, then starts two asynchronous jobs: player initialization and
     * the playlist request. No list data exists when onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_playvideo);
        adContainer1 = findViewById(R.id.adContainer1);
        adContainer2 = findViewById(R.id.adContainer2);
        // Banner ids come as one comma-separated preference string, split by
        // getFacebookServerBannerId.
        String[] facebooks_banner=getFacebookServerBannerId();
        facebookAdsUtil.showFacebookBannerServer(this,adContainer2,adView2,facebooks_banner);
        // checkFbinitload also counts this call, so the interstitial is shown only while the
        // stored counter is below its limit.
        if (checkFbinitload()) {
            facebookAdsUtil.showFacebookInterstitial(this, interstitialAd);
        }
        recyclerView = findViewById(R.id.fra_property_recycleview);
        webView = findViewById(R.id.webView);
        asyncHttpClient = new AsyncHttpClient();
        playListItems = new ArrayList<>();
        mAdapter = new PlayListAdapter(this, playListItems);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // WebView settings for the pages opened by loadURL: JavaScript and DOM storage on, wide
        // viewport with overview mode, pinch zoom without on-screen controls, and pages allowed to
        // open windows.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUserAgentString("Android WebView");
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Initialization is asynchronous. mPlayer is assigned only in onInitializationSuccess, so
        // every mPlayer call first checks that this has happened.
        youTubePlayerView.initialize(getString(R.string.yt_key), this);

        // Vertical list with dividers, bound to playListItems through mAdapter. The response
        // handlers append to that same list and then call notifyDataSetChanged.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);


        fab = findViewById(R.id.fab);
        // Toggles the favourite state of the current playlist. Adding writes bodyText under the
        // field pid, and removing deletes that key, so each playlist has at most one favourite
        // entry.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores whatever bodyText the latest response handler built; for a YouTube or
                // Dailymotion playlist that describes the last item of the last loaded page.
                if (!isFavourite) {
                    Map<String, String> map = new HashMap<>();
                    map.put(pid, bodyText);
                    SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_FAVOURITE, Context.MODE_PRIVATE).edit();
                    for (String key : map.keySet()) {
                        editor.putString(key, map.get(key));
                    }
                    editor.commit();
                    fab.setImageResource(R.drawable.ic_favorite_white_24dp);
                    isFavourite = true;
                    Snackbar.make(view, "Save to favorite", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    // Deletes only the pid key; any history entry for the playlist is kept.
                    SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_FAVOURITE, Context.MODE_PRIVATE).edit();
                    editor.remove(pid).commit();
                    fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                    isFavourite = false;
                    Snackbar.make(view, "remove from favorite", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });

        // The local pid shadows the field, which syncPlayList sets later. The favourite scan below
        // therefore uses this intent value.
        Intent mData = getIntent();
        String pid = mData.getStringExtra("PLAYLIST_ID");

        // Marks the fab as filled if any stored favourite's JSON has a pid field equal to the
        // intent's id. Values that do not parse as JSON are logged and skipped.
        Map<String, ?> keys = getSharedPreferences(Constant.SHAREDPREFERENCES_FAVOURITE, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            try {
                JSONObject json = new JSONObject(entry.getValue().toString());
                if (json.get("pid").toString().equals(pid)) {
                    fab.setImageResource(R.drawable.ic_favorite_white_24dp);
                    isFavourite = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("TEST", pid);
        // Starts the playlist request; the list, videoType and bodyText are all filled in its
        // callback.
        syncPlayList(pid);
        // Each row carries its payload as the tag of its name view. For a YouTube playlist that
        // tag is used as a video id, and for every other type as a URL for the WebView.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PlayVideoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (videoType.equals("Youtube")) {
                    playYoutube(view.findViewById(R.id.name).getTag().toString());
                } else {
                    loadURL(view.findViewById(R.id.name).getTag().toString());
                }
            }
        }));

        // Endless scrolling: on a downward scroll it checks whether the last item is visible and,
        // if so, fetches the next page from the current source.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (!loading) {
                        // The last row is visible when first visible position plus visible count
                        // reaches the total. For example, 5 visible rows from position 15 in a
                        // list of 20 gives 5 + 15 = 20 >= 20, so the next page is fetched.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = true;
                            Log.v("...", "Last Item Wow !");

                            // reached the end of the list: fetch the next page
                            if (videoType.equals("Youtube")) {
                                syncPlayListYoutube(youtubePlayListId);
                            } else {
                                if (videoType.equals("Dailymotion")) {
                                    // The page number is incremented before the request, because
                                    // syncPlayListDailyMotion reads the field when it builds the
                                    // URL.
                                    dailymotionPage++;
                                    syncPlayListDailyMotion(dailymotionPlayListId);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Applies the layout for the orientation the activity starts in; onConfigurationChanged
        // handles later changes.
        checkScreenRotate();
    }

    /**
     * Switches the display to the YouTube player and hides the WebView.
     */
    public void playYoutube(String videoId) {
        Log.d("TEST", videoId);
        // Moves adContainer1 below the player by editing its existing layout params in place;
        // loadURL does the same for the WebView.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer1.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.youtube_player_view);
        webView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        // cueVideo loads the video without starting playback. Before the player is ready, or if it
        // failed, only the list shows; a tapped row cues once it is ready.
        if (mPlayer != null) mPlayer.cueVideo(videoId);
    }

    /**
     * Shows the ads and fab in portrait and hides them in landscape. The player is made fullscreen
     * for YouTube playlists, and the WebView otherwise gets a full-size height or the video_height
     * dimension. It is called from onCreate before any response has set videoType, so the WebView
     * branch runs there.
     */
    @SuppressLint("RestrictedApi")
    private void checkScreenRotate() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adContainer1.setVisibility(View.GONE);
            adContainer2.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // This branch calls mPlayer without a null check, so it needs videoType to be
            // "Youtube" only after the player is initialized.
            if (videoType.equals("Youtube")) {
                mPlayer.setFullscreen(true);
            } else {
                webView.setLayoutParams(params);
            }

        }

        // Uses two separate ifs rather than else, so any orientation other than landscape or
        // portrait changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adContainer1.setVisibility(View.VISIBLE);
            adContainer2.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.video_height));
            if (videoType.equals("Youtube")) {
                mPlayer.setFullscreen(false);
            } else {
                webView.setLayoutParams(params);
            }
        }

    }

    /**
     * Applies the same layout as checkScreenRotate, but reads the orientation from newConfig and
     * calls the player only when it exists.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                adContainer1.setVisibility(View.GONE);
                adContainer2.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (videoType.equals("Youtube")) {
                    if (mPlayer != null) mPlayer.setFullscreen(true);
                } else {
                    webView.setLayoutParams(params);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                adContainer1.setVisibility(View.VISIBLE);
                adContainer2.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.video_height));
                if (videoType.equals("Youtube")) {
                    if (mPlayer != null) mPlayer.setFullscreen(false);
                } else {
                    webView.setLayoutParams(params1);
                }
                break;
        }
    }

    /**
     * Shows the WebView, hides the player, places adContainer1 below the WebView and loads the
     * URL.
     */
    private void loadURL(String url) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer1.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.webView);
        webView.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        Log.i("testsss", url);
        webView.loadUrl(url);
    }

    /**
     * Keeps the player for later cueVideo and setFullscreen calls.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        if (youTubePlayer == null) return;

        mPlayer = youTubePlayer;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }


    /**
     * Fetches one page of a YouTube playlist, appends its videos to the list and records the
     * history entry. The first request uses the initial nextPage and each success stores the token
     * for the next call.
     */
    private void syncPlayListYoutube(final String playlistId) {
        youtubePlayListId = playlistId;
        // Builds the request from the API_YOUTUBE_PLAYLIST template, filling in the playlist id
        // and then the page token.
        final String url = String.format(Constant.API_YOUTUBE_PLAYLIST, youtubePlayListId, nextPage);
        System.out.println("url: " + url);
        asyncHttpClient.get(PlayVideoActivity.this, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = new String(response);
                Youtube youtuberes = gson.fromJson(content, Youtube.class);
                // Saves the token before the items are processed, so the scroll listener's next
                // call asks for the following page.
                nextPage = youtuberes.getNextPageToken();

                for (int i = 0; i < youtuberes.getItems().size(); i++) {
                    String videoName = youtuberes.getItems().get(i).getSnippet().getTitle();
                    final String videoId = youtuberes.getItems().get(i).getSnippet().getResourceId().getVideoId();
                    final String videoUrl = String.format(Constant.API_YOUTUBE_EMBED, youtuberes.getItems().get(i).getSnippet().getResourceId().getVideoId());
                    final String videoImage = youtuberes.getItems().get(i).getSnippet().getThumbnails().getHigh().getUrl();
                    final String videoImageThumb = youtuberes.getItems().get(i).getSnippet().getThumbnails().getHigh().getUrl();

                    playListItem = new PlayListItem(videoName, videoId, videoImage, videoImageThumb);
                    playListItems.add(playListItem);
                    // The condition is true only when totalItemCount == 0 and i == 0, so the first
                    // video is cued only for the first item, and only before the user has
                    // scrolled. For example, on the first page, i = 0 cues it and i = 1 does not;
                    // later pages arrive after a scroll, when totalItemCount is no longer 0.
                    if (!(totalItemCount != 0 || i != 0)) {
                        playYoutube(videoId);
                    }
                    // Rebuilt for every item, so after the loop it describes the last video of
                    // this page: its title and thumbnail, with the playlist's pid and type.
                    bodyText = String.format(formatBodyText, JSONObject.quote(pid), JSONObject.quote(videoName), JSONObject.quote(videoImage), JSONObject.quote(videoType));
                }
                mAdapter.notifyDataSetChanged();
                // Writes a single history entry keyed by pid, replacing any previous one for this
                // playlist.
                Map<String, String> map = new HashMap<>();
                map.put(pid, bodyText);
                SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_HISTORY, Context.MODE_PRIVATE).edit();
                for (String key : map.keySet()) {
                    editor.putString(key, map.get(key));
                }
                editor.commit();
                // Re-arms the scroll listener only after the items have been added, so the next
                // page can be requested.
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // totalItemCount is 0 only before the first downward scroll, so a failure at that
                // point sends the user back to MainActivity in a cleared task. After that point
                // the user stays and only sees the toast.
                if (totalItemCount == 0) {
                    Intent mainactivity = new Intent(PlayVideoActivity.this, MainActivity.class);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainactivity);
                }
                Toast.makeText(PlayVideoActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }


        });
    }


    /**
     * Dailymotion counterpart of syncPlayListYoutube. It pages by the numeric dailymotionPage
     * instead of a token and adds rows that carry playable URLs.
     */
    private void syncPlayListDailyMotion(final String playlistId) {
        dailymotionPlayListId = playlistId;
        // Builds the request from the API_DAILYMOTION_PLAYLIST template with the playlist id and
        // the current page number.
        final String url = String.format(Constant.API_DAILYMOTION_PLAYLIST, dailymotionPlayListId, dailymotionPage);
        asyncHttpClient.get(PlayVideoActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = new String(response);
                DailyMotion dailyMotionres = gson.fromJson(content, DailyMotion.class);

                for (int i = 0; i < dailyMotionres.getList().size(); i++) {
                    String videoName = dailyMotionres.getList().get(i).getTitle();
                    final String videoUrl = String.format(Constant.API_DAILYMOTION_VIDEO_URL, dailyMotionres.getList().get(i).getId());
                    final String videoImage = String.format(Constant.API_DAILYMOTION_VIDEO_IMAGE, dailyMotionres.getList().get(i).getId());
                    final String videoImageThumb = String.format(Constant.API_DAILYMOTION_VIDEO_IMAGE, dailyMotionres.getList().get(i).getId());
                    // The row holds the formatted video URL rather than an id, which matches the
                    // row-click path that calls loadURL for non-YouTube types.
                    playListItem = new PlayListItem(videoName, videoUrl, videoImage, videoImageThumb);
                    playListItems.add(playListItem);
                    // Same rule as for YouTube: only item 0 of the first page is loaded, and only
                    // while totalItemCount is still 0.
                    if (!(totalItemCount != 0 || i != 0)) {
                        loadURL(videoUrl);
                    }
                    bodyText = String.format(formatBodyText, JSONObject.quote(pid), JSONObject.quote(videoName), JSONObject.quote(videoImage), JSONObject.quote(videoType));
                }
                mAdapter.notifyDataSetChanged();
                Map<String, String> map = new HashMap<>();
                map.put(pid, bodyText);
                SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_HISTORY, Context.MODE_PRIVATE).edit();
                for (String key : map.keySet()) {
                    editor.putString(key, map.get(key));
                }
                editor.commit();
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (totalItemCount == 0) {
                    Intent mainactivity = new Intent(PlayVideoActivity.this, MainActivity.class);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainactivity);
                }
                Toast.makeText(PlayVideoActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();

            }


        });
    }

    /**
     * Loads the playlist record for playlistId and chooses the source. The first entry whose type
     * contains "Youtube" or "Dailymotion" hands off to that source's loader and ends the callback.
     * Entries of any other type have their embedded videos added directly.
     */
    private void syncPlayList(final String playlistId) {
        pid = playlistId;
        // The server base comes from preferences; the %s in the appended query is then filled with
        // pid.
        final String url = String.format(getServerUrl(Constant.API_URL_PLAYLIST,"playlist_id=%s"), pid);
        asyncHttpClient.get(PlayVideoActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = new String(response);
                PlayList playList = gson.fromJson(content, PlayList.class);
                // Entries are checked in order, so an earlier non-matching entry may already have
                // added rows before a later YouTube or Dailymotion entry hands off.
                for (int m = 0; m < playList.getYOUTUBE_PLAYLIST().size(); m++) {

                    // This is a substring match, but videoType keeps the full type string, so
                    // later equals("Youtube") checks require the exact value.
                    if (playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_type().indexOf("Youtube") != -1) {
                        videoType = playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_type();
                        syncPlayListYoutube(playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_unique_id());
                        // The return also skips the history write below; the delegated loader
                        // writes its own history entry.
                        return;
                    } else {
                        if (playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_type().indexOf("Dailymotion") != -1) {
                            videoType = playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_type();
                            syncPlayListDailyMotion(playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_unique_id());
                            return;
                        } else {
                            // Other types carry their videos inline: every video becomes a row
                            // holding its URL, and loading stays true, so scrolling fetches no
                            // more pages.
                            videoType = playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_type();
                            for (int i = 0; i < playList.getYOUTUBE_PLAYLIST().get(m).getFembed_videos().size(); i++) {
                                String videoName = playList.getYOUTUBE_PLAYLIST().get(m).getFembed_videos().get(i).getVideo_name();
                                final String videoUrl = playList.getYOUTUBE_PLAYLIST().get(m).getFembed_videos().get(i).getVideo_url();
                                final String videoImage = playList.getYOUTUBE_PLAYLIST().get(m).getFembed_videos().get(i).getVideo_image();
                                final String videoImageThumb = playList.getYOUTUBE_PLAYLIST().get(m).getFembed_videos().get(i).getVideo_image_thumb();

                                playListItem = new PlayListItem(videoName, videoUrl, videoImage, videoImageThumb);
                                playListItems.add(playListItem);
                                // Unlike the paged loaders, this does not check totalItemCount, so
                                // item 0 of each such entry is loaded into the WebView.
                                if (i == 0) {
                                    loadURL(videoUrl);
                                }
                                // Here the entry uses the playlist's own name and image rather
                                // than a video's, so it is the same for every item.
                                bodyText = String.format(formatBodyText, JSONObject.quote(pid), JSONObject.quote(playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_name()), JSONObject.quote(playList.getYOUTUBE_PLAYLIST().get(m).getPlaylist_image()), JSONObject.quote(videoType));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reached only when no entry was YouTube or Dailymotion. It stores the last
                // bodyText built under pid in history.
                Map<String, String> map = new HashMap<>();
                map.put(pid, bodyText);
                SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_HISTORY, Context.MODE_PRIVATE).edit();
                for (String key : map.keySet()) {
                    editor.putString(key, map.get(key));
                }
                editor.commit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any failure of the playlist request shows a toast and returns to MainActivity in
                // a new, cleared task.
                Toast.makeText(PlayVideoActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                Intent mainactivity = new Intent(PlayVideoActivity.this, MainActivity.class);
                mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainactivity);
            }


        });
    }

    /**
     * Loads every navigation in the same WebView by calling loadUrl itself and returning true.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Releases the interstitial and the second banner if they exist, before the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the request URL by appending Params to the api_url preference, or to the text "No
     * name defined" if that preference is missing. For example, a stored base B with
     * "playlist_id=%s" gives "Bplaylist_id=%s", and syncPlayList then formats it to
     * "Bplaylist_id=7" for pid 7.
     */
    private String getServerUrl(String apiUrl, String Params) {
        String apiUrl_ = getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE).getString("api_url", "No name defined");
        apiUrl_ = apiUrl_.concat(Params);
        if (apiUrl_.equals(Constant.API_URL_LATEST)) {
            apiUrl_ = Constant.API_URL_LATEST;
        }
        return apiUrl_;
    }

    /**
     * Splits the facebook_banner preference on commas; for example, "a,b" gives ["a", "b"]. A
     * missing preference gives a one-element array holding the default text.
     */
    public String[] getFacebookServerBannerId() {
        SharedPreferences sharePre = getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE);
        String fbServerBannerId = sharePre.getString("facebook_banner", "No name defined");
        return fbServerBannerId.split(",");
    }

    /**
     * Counts calls in the persistent fbinit preference and returns true while the count is below
     * totalfb_int, which defaults to 24. Nothing here resets the counter, so it caps the number of
     * true results across launches.
     */
    public boolean checkFbinitload() {
        SharedPreferences sharedPre = getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE);
        int fbInit = sharedPre.getInt("fbinit", 0);
        int totalFb = sharedPre.getInt("totalfb_int", 24);
        // For example, with the default limit: fbinit 23 is stored as 24 and returns true, and the
        // next call finds 24 < 24 false and returns false without writing.
        if (fbInit < totalFb) {
            int AddFbInit = fbInit + 1;
            Log.d("Test", AddFbInit + " times");
            SharedPreferences.Editor editor = getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE).edit();
            editor.putInt("fbinit", AddFbInit);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }


}
