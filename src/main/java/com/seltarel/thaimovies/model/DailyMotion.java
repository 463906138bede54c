package com.seltarel.thaimovies.model;

import java.util.List;

/**
 * A page of the Dailymotion API's playlist videos answer.
 */
public class DailyMotion {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
