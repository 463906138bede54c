/*
 * Shows one Video per row in the platform's one-line list layout, with playlist_name as the text.
 * Each bind attaches a new click listener that captures that row's Video. A tap starts
 * PlayVideoActivity through the constructor's context and passes the video's pid as the
 * "PLAYLIST_ID" string extra.
 */
package com.seltarel.thaimovies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.thaimovies.model.Video;
import com.seltarel.thaimovies.view.PlayVideoActivity;

import java.util.List;

/**
 * A row per playlist; a tap opens it in PlayVideoActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context mContext;
    private List<Video> videoList;

    public VideoAdapter(Context mContext, List<Video> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, but taps start the activity through
        // mContext, so mContext must be able to start an activity, such as an Activity.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The Video is final so that the anonymous listener can capture it. Because the listener
        // is replaced on every bind, a recycled row opens the video it now shows.
        final Video video = videoList.get(position);
        holder.title.setText(video.getPlaylist_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("PLAYLIST_ID", video.getPid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            // text1 is the id of the single TextView in simple_list_item_1.
            title = view.findViewById(android.R.id.text1);
        }
    }
}
