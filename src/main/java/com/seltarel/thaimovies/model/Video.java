/*
 * Holds one playlist row from a list answer: the playlist's fields and the fields of the category
 * it belongs to. All twelve are Strings, set once by the constructor and read through getters.
 * VideoAdapter shows playlist_name as the row text and sends pid as PlayVideoActivity's
 * PLAYLIST_ID.
 */
package com.seltarel.thaimovies.model;

public class Video {
    /**
     * This is the id that other screens use to identify the playlist; the tests use values such as
     * "3".
     */
    private String pid;
    private String cat_id;
    private String playlist_name;
    private String playlist_unique_id;
    private String playlist_image;
    private String playlist_image_thumb;
    private String playlist_type;
    private String playlist_status;
    private String cid;
    private String category_name;
    private String category_image;
    private String category_image_thumb;

    /**
     * All twelve parameters are Strings, so arguments given in the wrong order still compile and
     * put values in the wrong fields. Callers must follow the field order exactly.
     */
    public Video(String pid, String cat_id, String playlist_name, String playlist_unique_id, String playlist_image,
                 String playlist_image_thumb, String playlist_type, String playlist_status, String cid,
                 String category_name, String category_image, String category_image_thumb) {
        this.pid = pid;
        this.cat_id = cat_id;
        this.playlist_name = playlist_name;
        this.playlist_unique_id = playlist_unique_id;
        this.playlist_image = playlist_image;
        this.playlist_image_thumb = playlist_image_thumb;
        this.playlist_type = playlist_type;
        this.playlist_status = playlist_status;
        this.cid = cid;
        this.category_name = category_name;
        this.category_image = category_image;
        this.category_image_thumb = category_image_thumb;
    }

    public String getPid() {
        return pid;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_unique_id() {
        return playlist_unique_id;
    }

    public String getPlaylist_image() {
        return playlist_image;
    }

    public String getPlaylist_image_thumb() {
        return playlist_image_thumb;
    }

    public String getPlaylist_type() {
        return playlist_type;
    }

    public String getPlaylist_status() {
        return playlist_status;
    }

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_image_thumb() {
        return category_image_thumb;
    }
}
