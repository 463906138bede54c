/*
 * Holds the server's playlist answer as private fields that are read through getters only. The
 * field names match the answer's underscored keys. The playlist is wrapped in a list under
 * YOUTUBE_PLAYLIST, the same key the list answers use.
 */
package com.seltarel.thaimovies.model;

import java.util.List;

/**
 * The API server's answer to playlist_id: the playlist with its type and, for types other than
 * Youtube and Dailymotion, its videos inline.
 */
public class PlayList {
    private List<Item> YOUTUBE_PLAYLIST;

    public List<Item> getYOUTUBE_PLAYLIST() {
        return YOUTUBE_PLAYLIST;
    }

    public static class Item {
        private String playlist_name;
        private String playlist_image;
        private String playlist_type;
        private String playlist_unique_id;
        /**
         * Read this only after playlist_type shows a type other than Youtube or Dailymotion.
         */
        private List<FembedVideo> fembed_videos;

        public String getPlaylist_name() {
            return playlist_name;
        }

        public String getPlaylist_image() {
            return playlist_image;
        }

        public String getPlaylist_type() {
            return playlist_type;
        }

        public String getPlaylist_unique_id() {
            return playlist_unique_id;
        }

        public List<FembedVideo> getFembed_videos() {
            return fembed_videos;
        }
    }

    /**
     * The four fields of an inline video line up with PlayListItem's constructor arguments: name,
     * url, image, imageThumb.
     */
    public static class FembedVideo {
        private String video_name;
        private String video_url;
        private String video_image;
        private String video_image_thumb;

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_image() {
            return video_image;
        }

        public String getVideo_image_thumb() {
            return video_image_thumb;
        }
    }
}
