/*
 * Sets up the start screen. It first makes sure the "SNATHAIDRAMA" preferences hold an api_url,
 * then inflates the layout and binds a ViewPager to three tab fragments, with the TabLayout
 * labelled from their TITLE constants. Submitting a query in the search action adds a
 * SearchFragment over the tabs in R.id.container, with the query under "TEXT_SEARCH". It also
 * pushes a back-stack entry, so Back returns to the tabs.
 */
package com.seltarel.thaimovies.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltarel.thaimovies.R;
import com.seltarel.thaimovies.api.Constant;
import com.seltarel.thaimovies.view.fragment.SearchFragment;
import com.seltarel.thaimovies.view.fragment.tab.CompleteTabFragment;
import com.seltarel.thaimovies.view.fragment.tab.LatestTabFragment;
import com.seltarel.thaimovies.view.fragment.tab.PopularTabFragment;

/**
 * The launcher: the Latest, Popular and Completed tabs, and a search action that shows
 * SearchFragment over them.
 */
public class MainActivity extends AppCompatActivity implements SearchFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen builds its requests from "api_url"; an address stored earlier wins.
        SharedPreferences sharedPre = getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so fragments created right after can already read the key.
        if (!sharedPre.contains("api_url")) {
            sharedPre.edit().putString("api_url", Constant.API_URL).apply();
        }
        setContentView(R.layout.activity_main);

        // tabs and titles are parallel arrays: index i of each must describe the same tab, and
        // getCount uses tabs.length. After the activity is recreated, FragmentPagerAdapter finds
        // the fragments it made earlier in the FragmentManager and does not call getItem for them,
        // so these new instances may go unused.
        final Fragment[] tabs = {LatestTabFragment.newInstance(), PopularTabFragment.newInstance(), CompleteTabFragment.newInstance()};
        final String[] titles = {LatestTabFragment.TITLE, PopularTabFragment.TITLE, CompleteTabFragment.TITLE};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // getArguments() must return a Bundle here, so this relies on newInstance to set
                // one.
                SearchFragment fragment = SearchFragment.newInstance("", "");
                fragment.getArguments().putString("TEXT_SEARCH", query);
                // The fragment is added, not replaced, so the tabs stay underneath. Every submit
                // stacks another SearchFragment, and each Back press pops one.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
                // Returning true marks the submit as handled, so SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not start a search; only a submit does.
                return false;
            }
        });
        return true;
    }

    /**
     * This is empty: the activity implements the interface only to serve as SearchFragment's host.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
