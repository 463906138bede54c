package com.seltarel.thaimovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

    static List<String> rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void tabsListTheServersPlaylistsAndATapOpensOne() throws Exception {
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Popular", tabs.getTabAt(1).getText());
        assertEquals("Completed", tabs.getTabAt(2).getText());

        waitFor(() -> rows(activity, R.id.tab_fragment_latest_recycleview).size() == 3);
        assertEquals(List.of("Love Story", "Love Song", "Dark Night"), rows(activity, R.id.tab_fragment_latest_recycleview));
        waitFor(() -> rows(activity, R.id.tab_fragment_popular_recycleview).size() == 3);
        assertEquals(List.of("Dark Night", "Love Story", "Love Song"), rows(activity, R.id.tab_fragment_popular_recycleview));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> rows(activity, R.id.tab_fragment_complete_recycleview).size() == 2);
        assertEquals(List.of("Love Story", "Love Song"), rows(activity, R.id.tab_fragment_complete_recycleview));

        ((RecyclerView) activity.findViewById(R.id.tab_fragment_complete_recycleview)).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("PLAYLIST_ID"));
    }

    @Test
    public void searchListsMatchingPlaylistsOrSaysNoData() throws Exception {
        MainActivity activity = (MainActivity) launch();
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQuery("LOVE", true);
        waitFor(() -> rows(activity, R.id.tab_fragment_complete_recycleview).size() == 2);
        assertEquals(List.of("Love Story", "Love Song"), rows(activity, R.id.tab_fragment_complete_recycleview));
        assertEquals(activity.getString(R.string.nav_menu_home), activity.getSupportActionBar().getTitle());

        search.setQuery("nothing like it", true);
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void startStoresTheDefaultServerOnlyWhenNoneIsStored() throws Exception {
        String stored = prefs().getString("api_url", null);
        launch();
        assertEquals(stored, prefs().getString("api_url", null));
        prefs().edit().clear().commit();
        launch();
        assertEquals(Constant.API_URL, prefs().getString("api_url", null));
    }
}
