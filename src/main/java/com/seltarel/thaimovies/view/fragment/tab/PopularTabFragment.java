/*
 * Shows a list of popular playlists in a RecyclerView. Creating the view sets up the list, the
 * adapter and the HTTP client, then starts one GET request. The URL is the base stored under
 * "api_url" in the "SNATHAIDRAMA" shared preferences, with "popular" appended. On success the JSON
 * is parsed into a LatestVideo, each playlist entry becomes a Video added to the list the adapter
 * shares, and the adapter is refreshed. On failure a toast is shown, and in both cases the
 * progress wheel stops.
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

public class PopularTabFragment extends Fragment {

    public static final String TITLE = "Popular";
    private VideoAdapter adapter;
    private Video video;
    /**
     * The same list instance the adapter was built with, so items appended here appear once the
     * adapter is notified.
     */
    private List<Video> albumList;
    private ProgressWheel progressWheel;
    private AsyncHttpClient asyncHttpClient;
    private RecyclerView recyclerViewAuto;
    private Gson gson = new Gson();
    public FacebookAdsUtil facebookAdsUtil;

    public static PopularTabFragment newInstance() {
        return new PopularTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_popular, container, false);


        progressWheel = view.findViewById(R.id.progress_wheel);
        recyclerViewAuto = view.findViewById(R.id.tab_fragment_popular_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        // A new list is made on each view creation, so a recreated view starts empty and does not
        // repeat earlier results.
        albumList = new ArrayList<Video>();
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);
        // Must run after the adapter and client exist, since the response callbacks use both.
        syncData();

        return view;
    }

    private void syncData(){
        String url = getServerUrl(Constant.API_URL_POPULAR,"popular");
        // The callbacks touch views directly, which relies on the client delivering them on the
        // thread that issued the request.
        asyncHttpClient.get(getContext(),url,new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressWheel.stopSpinning();

                // Decodes the body with the platform default charset before Gson parses it.
                String json = new String(responseBody);
                LatestVideo latestVideo = gson.fromJson(json,LatestVideo.class);

                // Copies each playlist entry field by field into a new Video in response order;
                // for example, three entries add three items after any already present.
                for (int i=0; i<latestVideo.getYOUTUBE_PLAYLIST().size();i++){
                    String pid = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPid();
                    String cat_id = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCat_id();
                    String playlist_name = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_name();
                    String playlist_unique_id = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_unique_id();
                    String playlist_image = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_image();
                    String playlist_image_thumb = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_image_thumb();
                    String playlist_type = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_type();
                    String playlist_status = latestVideo.getYOUTUBE_PLAYLIST().get(i).getPlaylist_status();
                    String cid = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCid();
                    String category_name =  latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_name();
                    String category_image = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_image();
                    String category_image_thumb = latestVideo.getYOUTUBE_PLAYLIST().get(i).getCategory_image_thumb();

                    video = new Video(pid,cat_id,playlist_name,playlist_unique_id,playlist_image,playlist_image_thumb,playlist_type,playlist_status,cid,category_name,category_image,category_image_thumb);
                    albumList.add(video);

                }
                // Notified once after the loop rather than per item, so the list redraws a single
                // time.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressWheel.stopSpinning();
                // Takes the context from the wheel view; the list stays as it was.
                Toast.makeText(progressWheel.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the request url from the stored api base url and the given suffix.
     * @return new url
     */
    private String getServerUrl(String url,String path) {

        // If no "api_url" was ever stored, the fallback text itself becomes the base.
        String api_url = getContext().getSharedPreferences("SNATHAIDRAMA",Context.MODE_PRIVATE).getString("api_url", "No name defined");
        // Plain string append with no separator: a stored base "X/" with path "popular" gives
        // "X/popular".
        api_url = api_url.concat(path);
        if (api_url.equals(Constant.API_URL_LATEST)){
            api_url = Constant.API_URL_LATEST;
        }

        return api_url;
    }

}
