/*
 * Fills a tab with the latest playlists. onCreateView inflates the latest-tab layout, attaches a
 * VideoAdapter over an empty albumList and starts syncData, which requests the stored server base
 * plus "latest". On success the JSON is read by Gson into a LatestVideo, each playlist entry is
 * copied into a Video and appended, and the adapter is notified once; on failure the wheel stops
 * and a no-data toast is shown. The host needs to supply no arguments or listener.
 */
package com.seltarel.thaimovies.view.fragment.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class LatestTabFragment extends Fragment {
    public static final String TITLE = "Latest";

    // API Connections
    private AsyncHttpClient asyncHttpClient;

    //Init JSON to list object
    private Gson gson = new Gson();

    public FacebookAdsUtil facebookAdsUtil;

    private RecyclerView recyclerViewAuto;
    private List<Video> albumList;
    private VideoAdapter adapter;
    private Video video;
    private ProgressWheel progressWheel;

    public LatestTabFragment() {
    }

    /**
     * Takes no parameters and sets no arguments; the endpoint is chosen inside syncData.
     */
    public static LatestTabFragment newInstance() {
        return new LatestTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_latest, container, false);
        progressWheel = view.findViewById(R.id.progress_wheel);

        // Uses this layout's own RecyclerView id, not the one the completed tab uses.
        recyclerViewAuto = view.findViewById(R.id.tab_fragment_latest_recycleview);
        recyclerViewAuto.setHasFixedSize(true);

        asyncHttpClient = new AsyncHttpClient();

        albumList = new ArrayList<>();
        // The adapter is built over the still-empty albumList that syncData fills later.
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        syncData();
        return view;
    }
    private void syncData() {

        // For a stored base B the request goes to B followed by "latest"; with no stored base it
        // goes to "No name definedlatest".
        String requestUrl = getServerUrl(Constant.API_URL_LATEST, "latest");
        asyncHttpClient.get(getContext(), requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Called first, so the wheel stops even if reading the reply then fails.
                progressWheel.stopSpinning();
                String response = new String(bytes);
                LatestVideo latestVideo = gson.fromJson(response, LatestVideo.class);
                // All entries are taken in reply order; a missing pid or other field is passed to
                // Video as null.
                for (int i = 0; i < latestVideo.getYOUTUBE_PLAYLIST().size(); i++) {

                    String pid = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPid();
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

                    // Overwrites the shared video field on each pass; after the loop it refers to
                    // the last entry.
                    video = new Video(pid, cat_id, playlist_name, playlist_unique_id, playlist_image,
                            playlist_image_thumb, playlist_type, playlist_status, cid, category_name,
                            category_image, category_image_thumb);

                    albumList.add(video);

                }
                // Redraws the list once after every entry is in albumList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Covers both network errors and non-success status codes; the body is ignored,
                // and the user only sees the no-data toast.
                progressWheel.stopSpinning();
                Toast.makeText(progressWheel.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the address from the "api_url" value in the private "SNATHAIDRAMA" preferences plus
     * path, with "No name defined" when nothing is stored; the value passed as url is replaced by
     * this string.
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
