/*
 * Gson builds BuyNowData from the response, and Parcelable then carries it between screens.
 * writeToParcel sends code and then msg. The Parcel constructor reads them back in that same
 * order, and MsgBean does the same for its fourteen fields. Each CREATOR is how Android rebuilds
 * the object from a Parcel. Any new field must be written and read at the same position in both
 * methods, or every value after it is read into the wrong field.
 */
package com.mivivik.cordova.oldui.activity.shop.shop_detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The "buy now" entry, parsed with Gson from shop/cart/v2/buyNow:
 * {"code":200,"msg":{"id":"..","productId":"..","productDetailId":"..","brandName":"..",
 * "productName":"..","productModel":"..","productImgUrl":"..","sourceName":"..","sourceIconUrl":"..",
 * "buyCount":1,"price":"99.00","priceLabel":"129.00","totalPrice":"99.00","promoIds":[1]}}.
 * Field names are the JSON keys. It travels to order confirmation as the Parcelable extra
 * "buyNowData"; writeToParcel and the Parcel constructors keep the same field order.
 */
public class BuyNowData implements Parcelable {
    /**
     * The server's status, or 0 when the key is absent.
     */
    private int code;
    private MsgBean msg;

    protected BuyNowData(Parcel in) {
        code = in.readInt();
        // MsgBean's class loader lets the nested Parcelable be found again. A null msg written by
        // writeParcelable reads back as null.
        msg = in.readParcelable(MsgBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // Writes the class name of msg and then calls MsgBean.writeToParcel.
        dest.writeParcelable(msg, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no flags are set.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds the object.
     */
    public static final Creator<BuyNowData> CREATOR = new Creator<BuyNowData>() {
        @Override
        public BuyNowData createFromParcel(Parcel in) {
            return new BuyNowData(in);
        }

        @Override
        public BuyNowData[] newArray(int size) {
            return new BuyNowData[size];
        }
    };

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * The cart entry made for the purchase: id is its cart id, sent as the order's shopCartIds.
     */
    public static class MsgBean implements Parcelable {
        /**
         * The id is kept as text, as the JSON sends it.
         */
        private String id;
        private String productId;
        private String productDetailId;
        private String brandName;
        private String productName;
        private String productModel;
        private String productImgUrl;
        private String sourceName;
        private String sourceIconUrl;
        /**
         * The only number among the fields. The prices are strings such as "99.00" and are kept
         * without any parsing.
         */
        private int buyCount;
        private String price;
        private String priceLabel;
        private String totalPrice;
        private List<Integer> promoIds;

        /**
         * Reads in exactly the order of writeToParcel: nine strings, buyCount, three price
         * strings, then the list.
         */
        protected MsgBean(Parcel in) {
            id = in.readString();
            productId = in.readString();
            productDetailId = in.readString();
            brandName = in.readString();
            productName = in.readString();
            productModel = in.readString();
            productImgUrl = in.readString();
            sourceName = in.readString();
            sourceIconUrl = in.readString();
            // If this readInt were moved, the next string would be read from the integer's bytes.
            buyCount = in.readInt();
            price = in.readString();
            priceLabel = in.readString();
            totalPrice = in.readString();
            // A null list was written as -1 and reads back as null.
            promoIds = in.readArrayList(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(productId);
            dest.writeString(productDetailId);
            dest.writeString(brandName);
            dest.writeString(productName);
            dest.writeString(productModel);
            dest.writeString(productImgUrl);
            dest.writeString(sourceName);
            dest.writeString(sourceIconUrl);
            dest.writeInt(buyCount);
            dest.writeString(price);
            dest.writeString(priceLabel);
            dest.writeString(totalPrice);
            // Writes each Integer of the list, or -1 when the list is null.
            dest.writeList(promoIds);
        }

        @Override
        public int describeContents() {
            return 0;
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

        public String getId() {
            return id;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductDetailId() {
            return productDetailId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductModel() {
            return productModel;
        }

        public String getProductImgUrl() {
            return productImgUrl;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSourceIconUrl() {
            return sourceIconUrl;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceLabel() {
            return priceLabel;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public List<Integer> getPromoIds() {
            // Returns the list itself, or null when the JSON had no promoIds.
            return promoIds;
        }
    }
}
