package com.seltarel.thaimovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltarel.thaimovies.view.MainActivity;
import com.seltarel.thaimovies.view.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    static List<String> rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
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
        waitFor(() -> activity.findViewById(R.id.tab_fragment_complete_recycleview) != null
                && rows(activity, R.id.tab_fragment_complete_recycleview).size() == 2);
        assertEquals(List.of("Love Story", "Love Song"), rows(activity, R.id.tab_fragment_complete_recycleview));

        ((RecyclerView) activity.findViewById(R.id.tab_fragment_complete_recycleview)).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("PLAYLIST_ID"));
    }
}
