/*
 * Robolectric tests open PlayVideoActivity with PLAYLIST_ID values that the test server answers as
 * a Youtube playlist ("1"), a Dailymotion playlist ("2"), an inline playlist ("3") and an unknown
 * id ("99"). They check what is played, tapping, paging, history and favourite entries, the layout
 * in each orientation, and ads. The helpers set up the activity and wait for the expected item
 * count, read the WebView's last loaded URL, parse stored JSON entries and check the ad containers
 * and fab together.
 */
package com.seltarel.thaimovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubePlayerView;
import com.seltarel.thaimovies.api.Constant;
import com.seltarel.thaimovies.view.MainActivity;
import com.seltarel.thaimovies.view.PlayVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest extends ServerTestBase {

    /**
     * The test waits on the adapter's item count, not on child views, so items scrolled off screen
     * also count. The controller is returned so that tests can apply configuration changes.
     */
    static ActivityController<PlayVideoActivity> open(String pid, int videos) throws Exception {
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("PLAYLIST_ID", pid)).setup();
        waitFor(() -> list(controller.get()).getAdapter().getItemCount() == videos);
        return controller;
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.fra_property_recycleview);
    }

    static String webPage(Activity activity) {
        // The shadow records the last URL given to the WebView; no page is really fetched.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Entries are stored under the pid as JSON text. null means there is no entry, so assertNull
     * can confirm that an entry was removed.
     */
    static JSONObject stored(String preferences, String pid) throws Exception {
        String entry = RuntimeEnvironment.getApplication().getSharedPreferences(preferences, Context.MODE_PRIVATE).getString(pid, null);
        return entry == null ? null : new JSONObject(entry);
    }

    /**
     * These three views are expected to be shown or hidden together.
     */
    static void assertShown(Activity activity, int visibility) {
        assertEquals(visibility, activity.findViewById(R.id.adContainer1).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.adContainer2).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void youtubePlaylistCuesTheFirstVideoPlaysATappedOneAndPages() throws Exception {
        // Playlist "1" starts with a page of 10. The player view reports its current video through
        // getText, and video "yt0" is cued first.
        PlayVideoActivity activity = open("1", 10).get();
        YouTubePlayerView player = (YouTubePlayerView) activity.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("yt0", player.getText().toString());
        // Tapping row 1 switches the player to that row's video id.
        tap(list(activity), 1);
        assertEquals("yt1", player.getText().toString());

        // Scrolling far down reaches the end of the list and requests the next page. 10 + 2 = 12
        // shows that the second page holds 2 items. The player still shows yt1, so paging does not
        // change what is playing.
        list(activity).scrollBy(0, 10000);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 12);
        assertEquals("yt1", player.getText().toString());
        // The history entry is stored as JSON under the pid and holds the playlist's fields.
        JSONObject history = stored(Constant.SHAREDPREFERENCES_HISTORY, "1");
        assertEquals("1", history.getString("pid"));
        assertEquals("Episode 11", history.getString("playlist_name"));
        assertEquals("Youtube", history.getString("playlist_type"));

        // The last page gave no token: the next request fails, and the list stays.
        list(activity).scrollBy(0, 10000);
        // The failed page request ends in the no_data toast.
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        // No activity is started, so a failed page keeps the user on this screen, unlike an
        // unknown playlist.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dailymotionPlaylistLoadsTheFirstEmbedLoadsATappedOneAndPages() throws Exception {
        PlayVideoActivity activity = open("2", 10).get();
        // The first Dailymotion id is loaded through API_DAILYMOTION_VIDEO_URL.
        assertEquals("https://www.dailymotion.com/embed/video/dm0", webPage(activity));
        tap(list(activity), 2);
        assertEquals("https://www.dailymotion.com/embed/video/dm2", webPage(activity));

        list(activity).scrollBy(0, 10000);
        // Dailymotion pages by page number, and here the second page adds 2 items to the 10.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 12);
        assertEquals("Dailymotion", stored(Constant.SHAREDPREFERENCES_HISTORY, "2").getString("playlist_type"));
    }

    @Test
    public void inlinePlaylistLoadsItsFirstVideoAndATappedOne() throws Exception {
        PlayVideoActivity activity = open("3", 2).get();
        // An inline playlist loads its first video's url as it is, with no template.
        assertEquals("https://embed.test/a", webPage(activity));
        tap(list(activity), 1);
        assertEquals("https://embed.test/b", webPage(activity));
        JSONObject history = stored(Constant.SHAREDPREFERENCES_HISTORY, "3");
        assertEquals("Love Song", history.getString("playlist_name"));
        // History also stores the playlist's image from the playlist answer.
        assertEquals("https://i.test/p3.jpg", history.getString("playlist_image"));
    }

    @Test
    public void unknownPlaylistSaysNoDataAndGoesBackToMain() throws Exception {
        PlayVideoActivity activity = open("99", 0).get();
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown playlist sends the user back to MainActivity after the toast.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteButtonSavesThenRemovesAndASavedPlaylistOpensFilled() throws Exception {
        PlayVideoActivity activity = open("3", 2).get();
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        // The first click saves a JSON entry under the pid and switches to the filled heart.
        fab.performClick();
        assertEquals("3", stored(Constant.SHAREDPREFERENCES_FAVOURITE, "3").getString("pid"));
        // getCreatedFromResId shows which drawable resource the fab was given.
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        waitFor(() -> "Save to favorite".equals(snackbar(activity)));

        // A second click removes the entry and switches back to the border icon.
        fab.performClick();
        assertNull(stored(Constant.SHAREDPREFERENCES_FAVOURITE, "3"));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        waitFor(() -> "remove from favorite".equals(snackbar(activity)));

        fab.performClick();
        // A third click saves the entry again, and a new activity for pid "3" must start with the
        // filled icon because the entry exists.
        FloatingActionButton reopened = (FloatingActionButton) open("3", 2).get().findViewById(R.id.fab);
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(reopened.getDrawable()).getCreatedFromResId());
    }

    static String snackbar(Activity activity) {
        // The Snackbar's text view exists only while a Snackbar is shown, so this returns null
        // until then.
        TextView text = (TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void landscapeHidesAdsAndButtonAndFillsTheScreenWithTheVideo() throws Exception {
        ActivityController<PlayVideoActivity> controller = open("3", 2);
        // A Youtube activity is opened next to the inline one because the Youtube player's
        // fullscreen state is checked separately from the WebView's height.
        ActivityController<PlayVideoActivity> youtube = open("1", 10);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        youtube.configurationChange();
        assertShown(controller.get(), View.GONE);
        // -1 is MATCH_PARENT, so the WebView takes the full height in landscape.
        assertEquals(-1, controller.get().findViewById(R.id.webView).getLayoutParams().height);
        assertTrue(((YouTubePlayerView) youtube.get().findViewById(R.id.youtube_player_view)).fullscreen);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        youtube.configurationChange();
        assertShown(controller.get(), View.VISIBLE);
        // In portrait the WebView goes back to the video_height dimension.
        assertEquals((int) controller.get().getResources().getDimension(R.dimen.video_height),
                controller.get().findViewById(R.id.webView).getLayoutParams().height);
        assertFalse(((YouTubePlayerView) youtube.get().findViewById(R.id.youtube_player_view)).fullscreen);
    }

    @Test
    @Config(qualifiers = "land")
    public void openedInLandscapeStartsWithoutAdsAndButton() throws Exception {
        // An activity created in landscape must hide the ads and the button from the start, not
        // only after a change.
        assertShown(open("3", 2).get(), View.GONE);
    }

    @Test
    public void bannerGoesInTheSecondContainerAndInterstitialsStopAtTheLimit() throws Exception {
        // facebook_banner holds comma-separated ids, and fbinit is a counter that starts at 22
        // here.
        prefs().edit().putString("facebook_banner", "111_222,333_444").putInt("fbinit", 22).commit();
        PlayVideoActivity activity = open("3", 2).get();
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.adContainer2);
        assertEquals(1, container.getChildCount());
        // Only the first id is used for the banner, and it goes into adContainer2.
        assertEquals("111_222", ((AdView) container.getChildAt(0)).getPlacementId());
        assertEquals(23, prefs().getInt("fbinit", 0));
        open("3", 2);
        assertEquals(24, prefs().getInt("fbinit", 0));
        open("3", 2);
        // Each open raises fbinit by one, from 22 to 23 to 24. After that it stays at 24, so the
        // count stops at 24.
        assertEquals(24, prefs().getInt("fbinit", 0));
    }
}
