package com.seltarel.thaimovies.api;

public class Constant {

    /**
     * The app's API server. This setting points at this machine, where stubs/server/ApiServer
     * stands in for it; MainActivity stores it as "api_url" when none is stored.
     */
    public static final String API_URL = "http://localhost:8080/api.php?";
    public static final String API_URL_LATEST = API_URL + "latest";
    public static final String API_URL_POPULAR = API_URL + "popular";
    public static final String API_URL_COMPLETED = API_URL + "completed";
    public static final String API_URL_SEARCH = API_URL + "search=%s";
    public static final String API_URL_PLAYLIST = API_URL + "playlist_id=%s";

    // YOUR_API_KEY is a placeholder for a YouTube Data API key (see README).
    public static final String API_YOUTUBE_PLAYLIST = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId=%s&pageToken=%s&key=YOUR_API_KEY";
    public static final String API_YOUTUBE_EMBED = "https://www.youtube.com/embed/%s";
    public static final String API_DAILYMOTION_PLAYLIST = "https://api.dailymotion.com/playlist/%s/videos?page=%d";
    public static final String API_DAILYMOTION_VIDEO_URL = "https://www.dailymotion.com/embed/video/%s";
    public static final String API_DAILYMOTION_VIDEO_IMAGE = "https://www.dailymotion.com/thumbnail/video/%s";

    public static final String SHAREDPREFERENCES_FAVOURITE = "FAVOURITE";
    public static final String SHAREDPREFERENCES_HISTORY = "HISTORY";
}
