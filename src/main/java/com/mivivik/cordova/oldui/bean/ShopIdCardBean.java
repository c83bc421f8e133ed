/*
 * Holds a user's saved ID cards as Gson fills them, and lets one card be passed between screens as
 * a Parcelable. MsgBean writes its six fields to a Parcel in writeToParcel and reads them back in
 * the Parcel constructor, which CREATOR calls. The two methods must list the fields in the same
 * order with the same types, because the Parcel holds no names.
 */
package com.mivivik.cordova.oldui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user's saved ID cards, read with Gson: {"msg": [MsgBean]}. MsgBean travels to the edit screen
 * as an Intent extra, so it is Parcelable.
 */
public class ShopIdCardBean {
    /**
     * Stays null if the response has no msg key.
     */
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean implements Parcelable {
        private int id;
        private int userId;
        private String idCardNo;
        private String idCardFront;
        private String idCardBack;
        private boolean isDefault;

        /**
         * Reads in the order writeToParcel writes.
         */
        protected MsgBean(Parcel in) {
            // Same order as writeToParcel: two ints, three strings, then the default flag as a
            // byte. A mismatch in order or type shifts every value after it.
            id = in.readInt();
            userId = in.readInt();
            idCardNo = in.readString();
            idCardFront = in.readString();
            idCardBack = in.readString();
            isDefault = in.readByte() != 0;
        }

        public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
            @Override
            public MsgBean createFromParcel(Parcel in) {
                return new MsgBean(in);
            }

            @Override
            public MsgBean[] newArray(int size) {
                return new MsgBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(userId);
            dest.writeString(idCardNo);
            dest.writeString(idCardFront);
            dest.writeString(idCardBack);
            // Written last as 1 or 0; the constructor reads any nonzero byte as true.
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        public String getIdCardBack() {
            return idCardBack;
        }

        public boolean isIsDefault() {
            return isDefault;
        }
    }
}
