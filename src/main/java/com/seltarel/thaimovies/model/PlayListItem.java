package com.seltarel.thaimovies.model;

/**
 * One row of the playlist screen. url is the YouTube video id for a Youtube playlist and the page
 * to open in the WebView otherwise.
 */
public class PlayListItem {
    private String name;
    private String url;
    private String image;
    private String imageThumb;

    public PlayListItem(String name, String url, String image, String imageThumb) {
        this.name = name;
        this.url = url;
        this.image = image;
        this.imageThumb = imageThumb;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
