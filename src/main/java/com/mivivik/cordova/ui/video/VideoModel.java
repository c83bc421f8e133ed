/*
 * Gson target for the video list reply: only msg is mapped at the top level, and each element
 * becomes a VideoList with a nested AuthorinfoBean. Nothing has a setter except setLike, so apart
 * from that flag the data stays as parsed.
 */
package com.mivivik.cordova.ui.video;

import java.util.List;

/**
 * The video list: {code, msg:[{id, title, description, videoUrl, coverImgUrl, createdTime,
 * amount, discussCount, isLike, header_advertising_picture, header_advertising_links,
 * authorinfo:{author, authorIcon}}]}.
 */
public class VideoModel {

    /**
     * Gson leaves this null when the reply has no msg key, which is why VideoFragment checks for
     * null as well as empty.
     */
    private List<VideoList> msg;

    public List<VideoList> getMsg() {
        return msg;
    }

    /**
     * One video. isLike is whether the user has it among the favourites; the screen flips it
     * after a favourite call succeeds.
     */
    public static class VideoList {
        private int id;
        private String title;
        private String description;
        private String videoUrl;
        private String coverImgUrl;
        private String createdTime;
        private int amount;
        private int discussCount;
        /**
         * Gson maps by field name, so this reads the JSON key isLike, while the accessors are
         * named getLike and setLike.
         */
        private boolean isLike;
        /**
         * The snake-case names mirror the JSON keys, as no renaming annotations are used.
         */
        private String header_advertising_picture;
        private String header_advertising_links;
        private AuthorinfoBean authorinfo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getAmount() {
            return amount;
        }

        public int getDiscussCount() {
            return discussCount;
        }

        public boolean getLike() {
            return isLike;
        }

        /**
         * VideoFragment copies the favourite result from VideoActivity in here, then rebinds the
         * row.
         */
        public void setLike(boolean like) {
            this.isLike = like;
        }

        public String getHeader_advertising_picture() {
            return header_advertising_picture;
        }

        public String getHeader_advertising_links() {
            return header_advertising_links;
        }

        public AuthorinfoBean getAuthorinfo() {
            return authorinfo;
        }

        public static class AuthorinfoBean {
            private String author;
            private String authorIcon;

            public String getAuthor() {
                return author;
            }

            public String getAuthorIcon() {
                return authorIcon;
            }
        }
    }
}
