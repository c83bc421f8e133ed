package com.mivivik.cordova.common.entity;

/**
 * A home banner. imgType tells what contentId opens: 1 article, 2 timeline, 3 scene, 4 web
 * page (contentId is the url), 5 product, 6 love post, 7 shop special.
 */
public class SeeBannerEntity {

    public static class MsgBean {
        private int imgType;
        private String contentId;

        public int getImgType() {
            return imgType;
        }

        public String getContentId() {
            return contentId;
        }
    }
}
