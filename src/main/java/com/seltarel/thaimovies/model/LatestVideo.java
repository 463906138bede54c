package com.seltarel.thaimovies.model;

import java.util.List;

/**
 * A list answer of the API server: {"YOUTUBE_PLAYLIST":[...]}, one Video per playlist.
 */
public class LatestVideo {
    private List<Video> YOUTUBE_PLAYLIST;

    public List<Video> getYOUTUBE_PLAYLIST() {
        return YOUTUBE_PLAYLIST;
    }
}
