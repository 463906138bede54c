/*
 * The nested classes follow the answer's JSON path: items[].snippet holds title,
 * resourceId.videoId and thumbnails.high.url. A video id is therefore read as
 * item.getSnippet().getResourceId().getVideoId(). nextPageToken fills the pageToken slot of
 * API_YOUTUBE_PLAYLIST to request the next page.
 */
package com.seltarel.thaimovies.model;

import java.util.List;

/**
 * A page of the YouTube Data API v3 playlistItems answer (part=snippet).
 */
public class Youtube {
    /**
     * The YouTube Data API leaves this out on the last page, so it is null there and there is no
     * further page to ask for.
     */
    private String nextPageToken;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private ResourceId resourceId;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Thumbnails {
        /**
         * Only the "high" size is mapped; the other thumbnail sizes in the answer are dropped.
         */
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
