package com.mivivik.cordova.oldui.activity.xingqu;

import java.util.List;

/**
 * The interest topics: {code, msg:[{id, tagName, imgUrl}]}. "is" is the user's choice, set on
 * the screen; null until chosen.
 */
public class XingquModel {

    private List<msgBean> msg;

    public List<msgBean> getMsg() {
        return msg;
    }

    public static class msgBean {
        private int id;
        private String tagName;
        private String imgUrl;
        private Boolean is;

        public int getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public Boolean getIs() {
            return is;
        }

        public void setIs(Boolean is) {
            this.is = is;
        }
    }
}
