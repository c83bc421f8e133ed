package com.mivivik.cordova.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The article menu: {code, msg:[{labelName, imgUrl, sortNum}]}.
 */
public class ArticleMenuEntity {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    /**
     * Parcelable, so the menu can be passed in a Bundle ("menuList").
     */
    public static class MsgBean implements Parcelable {
        private String labelName;
        private String imgUrl;
        private int sortNum;

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getSortNum() {
            return sortNum;
        }

        public MsgBean() {
        }

        protected MsgBean(Parcel in) {
            this.labelName = in.readString();
            this.imgUrl = in.readString();
            this.sortNum = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.labelName);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.sortNum);
        }

        public static final Parcelable.Creator<MsgBean> CREATOR = new Parcelable.Creator<MsgBean>() {
            @Override
            public MsgBean createFromParcel(Parcel source) {
                return new MsgBean(source);
            }

            @Override
            public MsgBean[] newArray(int size) {
                return new MsgBean[size];
            }
        };
    }
}
