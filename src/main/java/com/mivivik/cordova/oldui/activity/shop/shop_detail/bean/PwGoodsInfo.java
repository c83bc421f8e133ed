/*
 * Carries a goods item's name, two integer amounts, a cover, and lists of colour and size options,
 * each flagged by haveGoods, between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The nested ColorsBean and SizeBean lists
 * travel through their own CREATORs, and getters and setters give plain field access.
 */
package com.mivivik.cordova.oldui.activity.shop.shop_detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PwGoodsInfo implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods);
        dest.writeInt(this.price);
        dest.writeInt(this.dollar);
        dest.writeString(this.cover);
        // writeTypedList records a null list as a marker, so createTypedArrayList reads it back as
        // null rather than as an empty list.
        dest.writeTypedList(this.colors);
        dest.writeTypedList(this.size);
    }

    /**
     * goods : 毛呢半短连衣裙
     * price : 580
     * dollar : 11
     * cover : 封面图片地址
     * colors : [{"color":"黑色","haveGoods":true},{"color":"白色","haveGoods":true},{"color":"粉色","haveGoods":true},{"color":"黄色","haveGoods":false},{"color":"绿色","haveGoods":false},{"color":"紫色","haveGoods":false},{"color":"大红","haveGoods":false},{"color":"银色","haveGoods":false}]
     * size : [{"size":"M","haveGoods":true},{"size":"S","haveGoods":true},{"size":"L","haveGoods":true},{"size":"XL","haveGoods":false},{"size":"XXL","haveGoods":false},{"size":"XXXL","haveGoods":false}]
     */
    private String goods;
    private int price;
    private int dollar;
    private String cover;
    private List<ColorsBean> colors;
    private List<SizeBean> size;

    /**
     * This is the only constructor and it takes a Parcel, so outside this package and its
     * subclasses, instances come from CREATOR.
     */
    protected PwGoodsInfo(Parcel in) {
        this.goods = in.readString();
        this.price = in.readInt();
        this.dollar = in.readInt();
        this.cover = in.readString();
        // Each element is rebuilt by ColorsBean.CREATOR from the bytes its own writeToParcel
        // produced.
        colors = in.createTypedArrayList(ColorsBean.CREATOR);
        size = in.createTypedArrayList(SizeBean.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR when unmarshalling, so renaming it
     * breaks reading.
     */
    public static final Creator<PwGoodsInfo> CREATOR = new Creator<PwGoodsInfo>() {
        @Override
        public PwGoodsInfo createFromParcel(Parcel in) {
            return new PwGoodsInfo(in);
        }

        @Override
        public PwGoodsInfo[] newArray(int size) {
            // Returns an array of nulls, sized for the framework to fill.
            return new PwGoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are inside.
        return 0;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDollar() {
        return dollar;
    }

    public void setDollar(int dollar) {
        this.dollar = dollar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<ColorsBean> getColors() {
        return colors;
    }

    public void setColors(List<ColorsBean> colors) {
        this.colors = colors;
    }

    public List<SizeBean> getSize() {
        return size;
    }

    public void setSize(List<SizeBean> size) {
        this.size = size;
    }

    /**
     * One colour option, made of a string and a flag, parcelled as the string followed by a single
     * byte.
     */
    public static class ColorsBean implements Parcelable {
        /**
         * color : 黑色
         * haveGoods : true
         */

        private String color;
        private boolean haveGoods;

        protected ColorsBean(Parcel in) {
            color = in.readString();
            // Any nonzero byte reads as true, and the writer produces only 1 or 0.
            haveGoods = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(color);
            dest.writeByte((byte) (haveGoods ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ColorsBean> CREATOR = new Creator<ColorsBean>() {
            @Override
            public ColorsBean createFromParcel(Parcel in) {
                return new ColorsBean(in);
            }

            @Override
            public ColorsBean[] newArray(int size) {
                return new ColorsBean[size];
            }
        };

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isHaveGoods() {
            return haveGoods;
        }

        public void setHaveGoods(boolean haveGoods) {
            this.haveGoods = haveGoods;
        }
    }

    /**
     * Uses the same string-then-byte layout as ColorsBean, with size as the string.
     */
    public static class SizeBean implements Parcelable {
        /**
         * size : M
         * haveGoods : true
         */

        private String size;
        private boolean haveGoods;

        protected SizeBean(Parcel in) {
            size = in.readString();
            haveGoods = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(size);
            dest.writeByte((byte) (haveGoods ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SizeBean> CREATOR = new Creator<SizeBean>() {
            @Override
            public SizeBean createFromParcel(Parcel in) {
                return new SizeBean(in);
            }

            @Override
            public SizeBean[] newArray(int size) {
                return new SizeBean[size];
            }
        };

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public boolean isHaveGoods() {
            return haveGoods;
        }

        public void setHaveGoods(boolean haveGoods) {
            this.haveGoods = haveGoods;
        }
    }
}
