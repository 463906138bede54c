/*
 * Robolectric tests run MainActivity against the test server through the inherited launch, waitFor
 * and prefs helpers. They check the tab titles, the row order in each tab and that a row tap
 * starts PlayVideoActivity with the row's pid. They also cover search, including leaving a search
 * before it answers, and how failed requests and the default api_url setting are handled. The
 * static helpers read what a user would see: row texts, spinner state and the search view.
 */
package com.seltarel.thaimovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.seltarel.thaimovies.api.Constant;
import com.seltarel.thaimovies.view.MainActivity;
import com.seltarel.thaimovies.view.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    /**
     * Only rows laid out as child views are counted, not every adapter item. A list that does not
     * exist yet gives an empty result, so waitFor keeps polling. Each child is cast to TextView,
     * so rows must be bare TextViews, as in simple_list_item_1.
     */
    static List<String> rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Whether the list's progress wheel spins; true while the list is not there yet. */
    static boolean loading(Activity activity, int id) {
        View list = activity.findViewById(id);
        // The wheel is found through the list's parent, so the layout must keep progress_wheel as
        // a sibling of the list.
        return list == null || ((ProgressWheel) ((View) list.getParent()).findViewById(R.id.progress_wheel)).isSpinning();
    }

    static SearchView searchView(MainActivity activity) {
        // This builds a separate menu and runs the activity's own onCreateOptionsMenu on it, so
        // the returned SearchView has the real query listener.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    @Test
    public void tabsListTheServersPlaylistsAndATapOpensOne() throws Exception {
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Popular", tabs.getTabAt(1).getText());
        assertEquals("Completed", tabs.getTabAt(2).getText());

        // Loads answer asynchronously, so the test waits for the row count before comparing. Each
        // tab expects a different order, which shows that each tab asks its own endpoint.
        waitFor(() -> rows(activity, R.id.tab_fragment_latest_recycleview).size() == 3);
        assertEquals(List.of("Love Story", "Love Song", "Dark Night"), rows(activity, R.id.tab_fragment_latest_recycleview));
        waitFor(() -> rows(activity, R.id.tab_fragment_popular_recycleview).size() == 3);
        assertEquals(List.of("Dark Night", "Love Story", "Love Song"), rows(activity, R.id.tab_fragment_popular_recycleview));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // A ViewPager keeps only one page on each side of the current one by default, so the third
        // tab has no view until the pager moves to it.
        waitFor(() -> rows(activity, R.id.tab_fragment_complete_recycleview).size() == 2);
        assertEquals(List.of("Love Story", "Love Song"), rows(activity, R.id.tab_fragment_complete_recycleview));

        ((RecyclerView) activity.findViewById(R.id.tab_fragment_complete_recycleview)).getChildAt(1).performClick();
        // The shadow records the started Intent instead of launching the activity. The clicked row
        // is index 1, "Love Song".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        // On the test server "Love Song" has pid "3", and the extra arrives as a String.
        assertEquals("3", started.getStringExtra("PLAYLIST_ID"));
    }

    @Test
    public void searchListsMatchingPlaylistsOrSaysNoData() throws Exception {
        MainActivity activity = (MainActivity) launch();
        SearchView search = searchView(activity);
        // Submitting adds a SearchFragment. With the pager still on the first tab, no Completed
        // tab view exists yet, so the rows read under tab_fragment_complete_recycleview come from
        // the search. "LOVE" matches both titles despite the different case.
        search.setQuery("LOVE", true);
        waitFor(() -> rows(activity, R.id.tab_fragment_complete_recycleview).size() == 2);
        assertEquals(List.of("Love Story", "Love Song"), rows(activity, R.id.tab_fragment_complete_recycleview));
        assertEquals(activity.getString(R.string.nav_menu_home), activity.getSupportActionBar().getTitle());

        // The user leaves the search before its answer comes.
        search.setQuery("nothing like it", true);
        // The add runs at once, so the following Back pops the second SearchFragment while its
        // request is still open.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // The empty answer arrives after its fragment has left, and it must still end in the
        // no_data toast.
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Two submits followed by two Back presses leave zero entries, which shows that each
        // submit pushes exactly one entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void failedRequestsStopTheSpinnerAndSayNoData() throws Exception {
        // The server answers 404 to a request it does not know.
        prefs().edit().putString("api_url", prefs().getString("api_url", null) + "x").commit();
        // The launch happens after "x" is appended to the stored api_url, so every request goes to
        // a path the server does not know.
        MainActivity activity = (MainActivity) launch();
        // A failed request must stop the wheel, not only show the toast.
        waitFor(() -> !loading(activity, R.id.tab_fragment_latest_recycleview) && !loading(activity, R.id.tab_fragment_popular_recycleview));
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the next check sees only the search's toast.
        ShadowToast.reset();
        searchView(activity).setQuery("love", true);
        waitFor(() -> !loading(activity, R.id.tab_fragment_complete_recycleview));
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // Back pops the search, and then the real Completed tab must also stop spinning after its
        // own failure.
        activity.onBackPressed();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> !loading(activity, R.id.tab_fragment_complete_recycleview));
    }

    @Test
    public void startStoresTheDefaultServerOnlyWhenNoneIsStored() throws Exception {
        String stored = prefs().getString("api_url", null);
        // A stored address must survive a launch unchanged.
        launch();
        assertEquals(stored, prefs().getString("api_url", null));
        // After every preference is cleared, a launch must store Constant.API_URL.
        prefs().edit().clear().commit();
        launch();
        assertEquals(Constant.API_URL, prefs().getString("api_url", null));
    }
}
