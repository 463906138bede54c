/*
 * Binds each PlayListItem to a row inflated from row_playlist and shows its name in the row's name
 * TextView. The holder finds that view once when the row is created, and each bind reuses it.
 */
package com.seltarel.thaimovies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.thaimovies.R;
import com.seltarel.thaimovies.model.PlayListItem;

import java.util.List;

/**
 * A row per video. The name view carries the item's url as its tag, which PlayVideoActivity reads
 * when the row is tapped.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private Context mContext;
    private List<PlayListItem> playList;

    public PlayListAdapter(Context mContext, List<PlayListItem> playList) {
        this.mContext = mContext;
        this.playList = playList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayListItem item = playList.get(position);
        holder.name.setText(item.getName());
        // The tag is set again on every bind because rows are recycled; a reused row would
        // otherwise keep the url of the item it showed before.
        holder.name.setTag(item.getUrl());
    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list itself, so changes to it appear only after the
        // caller notifies the adapter.
        return playList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
