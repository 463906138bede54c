/*
 * Shows the results of a text search as a list of videos. onCreateView reads the search text from
 * the fragment arguments and calls syncData, which gets the request address from getServerUrl,
 * sends it with AsyncHttpClient and, on success, parses the JSON reply with Gson into a
 * LatestVideo. Each playlist entry becomes a Video appended to albumList, the list the
 * VideoAdapter was built with, and one notifyDataSetChanged redraws the RecyclerView. The host
 * must be an AppCompatActivity that implements OnFragmentInteractionListener, or onAttach or
 * onCreateView throws.
 */
package com.seltarel.thaimovies.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.seltarel.thaimovies.R;
import com.seltarel.thaimovies.adapter.VideoAdapter;
import com.seltarel.thaimovies.api.Constant;
import com.seltarel.thaimovies.model.LatestVideo;
import com.seltarel.thaimovies.model.Video;
import com.seltarel.thaimovies.util.FacebookAdsUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    // API Connections
    private AsyncHttpClient asyncHttpClient;

    //Init JSON to list object
    private Gson gson = new Gson();
    private OnFragmentInteractionListener mListener;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Puts the two strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2; onCreateView
     * reads only the "TEXT_SEARCH" key from the arguments.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FacebookAdsUtil facebookAdsUtil;

    private RecyclerView recyclerViewAuto;
    private List<Video> albumList;
    private VideoAdapter adapter;
    private Video video;
    private ProgressWheel progressWheel;
    private String searchText = "";

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // Needs a host with a support action bar: the cast or the setTitle call throws otherwise.
        act.getSupportActionBar().setTitle(getString(R.string.nav_menu_home));
        progressWheel = view.findViewById(R.id.progress_wheel);

        recyclerViewAuto = view.findViewById(R.id.tab_fragment_complete_recycleview);
        recyclerViewAuto.setHasFixedSize(true);

        asyncHttpClient = new AsyncHttpClient();

        albumList = new ArrayList<>();
        // albumList is handed to the adapter here; syncData later appends to albumList and then
        // calls notifyDataSetChanged on this adapter.
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        // Requires an arguments bundle: getArguments returns null when none was set, and this line
        // then throws.
        searchText = getArguments().getString("TEXT_SEARCH");
        syncData(searchText);
        return view;
    }

    /**
     * Forwards the URI only while attached; after onDetach mListener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host context that does not implement the listener makes attachment fail with a
        // RuntimeException naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * The address is the stored server base followed by "search=" and the text: a search for
     * "love" formats "search=%s" into "search=love" after the base. The reply arrives later
     * through the handler callbacks, and this method returns at once.
     */
    private void syncData(String search) {

        String requestUrl = getServerUrl(Constant.API_URL_SEARCH, "search=%s");
        requestUrl = String.format(requestUrl, search);

        asyncHttpClient.get(getContext(), requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                progressWheel.stopSpinning();
                String response = new String(bytes);
                LatestVideo latestVideo = gson.fromJson(response, LatestVideo.class);
                for (int i = 0; i < latestVideo.getYOUTUBE_PLAYLIST().size(); i++) {
                    String pid = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPid();
                    // An entry with no pid ends the loop: the no-data toast shows and the method
                    // returns before notifyDataSetChanged, so entries added before it sit in
                    // albumList but the adapter is not told. A reply whose first entry lacks a pid
                    // shows the toast and leaves the list empty.
                    if (pid == null) {

                        // The view's context, which stays usable once the user has left the search.
                        Toast.makeText(progressWheel.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String cat_id = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCat_id();
                    String playlist_name = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_name();
                    String playlist_unique_id = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_unique_id();
                    String playlist_image = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_image();
                    String playlist_image_thumb = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_image_thumb();
                    String playlist_type = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_type();
                    String playlist_status = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_status();

                    String cid = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCid();
                    String category_name = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_name();
                    String category_image = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_image();
                    String category_image_thumb = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_image_thumb();

                    video = new Video(pid, cat_id, playlist_name, playlist_unique_id, playlist_image,
                            playlist_image_thumb, playlist_type, playlist_status, cid, category_name,
                            category_image, category_image_thumb);

                    albumList.add(video);

                }
                // A single notification after the loop redraws the list once instead of once per
                // added item.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Reached for network errors and for non-success status codes alike; the body is
                // not read, and the user only sees the no-data toast.
                progressWheel.stopSpinning();
                Toast.makeText(progressWheel.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads the base from the private "SNATHAIDRAMA" preferences under "api_url" and appends path,
     * replacing the url argument with the result. With no stored base the result starts with the
     * default, for example "No name definedsearch=%s".
     */
    private String getServerUrl(String url, String path) {
        String nameServer = getContext().getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE)
                .getString("api_url", "No name defined");

        url = nameServer.concat(path);
        if (url.equals(Constant.API_URL_LATEST)) {
            url = Constant.API_URL_LATEST;
        }
        return url;
    }

}
