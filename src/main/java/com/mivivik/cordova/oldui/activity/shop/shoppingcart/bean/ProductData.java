/*
 * Holds one cart goods entry, built with the no-argument constructor and filled through setters,
 * and passed between screens as a Parcelable inside ShopCartData. Nearly every value, counts and
 * prices included, is stored as a String, so arithmetic needs parsing first. Adding a field means
 * inserting it at the same spot in both writeToParcel and the Parcel constructor; otherwise every
 * later value is read from the wrong place.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One goods entry of the cart, filled by hand from the cart JSON (shop/cart/v2/getShopCart). The
 * values arrive as strings (buyCount and price are parsed where they are summed). It travels inside
 * ShopCartData; writeToParcel and the Parcel constructor keep the same field order.
 */
public class ProductData implements Parcelable {
    private String id;
    private String userId;
    private String productId;
    private String productDetailId;
    private String brandName;
    private String productName;
    private String productModel;
    private String productImgUrl;
    private String sourceName;
    private String sourceIconUrl;
    /**
     * Text such as "2"; with price "99.00" a line total works out to 2 × 99.00 = 198.00 once both
     * are parsed.
     */
    private String buyCount;
    private String price;
    private String priceLabel;
    private String totalPrice;
    private String postage;
    private String stock;
    private String createdTime;
    /**
     * An int that is 0 until set, and still 0 after a round trip if never set.
     */
    private int isAddonitem;
    /**
     * An ArrayList rather than a List because the setter and readArrayList both deal in ArrayList.
     */
    private ArrayList<Integer> promoIds;

    /**
     * Used when building an entry by hand; every field starts null and isAddonitem starts at 0.
     */
    public ProductData() {
    }

    /**
     * Reached through CREATOR; reads the strings first, then the int, then the list, matching
     * writeToParcel.
     */
    protected ProductData(Parcel in) {
        id = in.readString();
        userId = in.readString();
        productId = in.readString();
        productDetailId = in.readString();
        brandName = in.readString();
        productName = in.readString();
        productModel = in.readString();
        productImgUrl = in.readString();
        sourceName = in.readString();
        sourceIconUrl = in.readString();
        buyCount = in.readString();
        price = in.readString();
        priceLabel = in.readString();
        totalPrice = in.readString();
        postage = in.readString();
        stock = in.readString();
        createdTime = in.readString();
        // Must stay after createdTime and before the list, mirroring writeInt in writeToParcel.
        isAddonitem = in.readInt();
        // A null list was written as -1 and reads back as null.
        promoIds = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(productId);
        dest.writeString(productDetailId);
        dest.writeString(brandName);
        dest.writeString(productName);
        dest.writeString(productModel);
        dest.writeString(productImgUrl);
        dest.writeString(sourceName);
        dest.writeString(sourceIconUrl);
        dest.writeString(buyCount);
        dest.writeString(price);
        dest.writeString(priceLabel);
        dest.writeString(totalPrice);
        dest.writeString(postage);
        dest.writeString(stock);
        dest.writeString(createdTime);
        dest.writeInt(isAddonitem);
        // Writes each Integer with a type tag, which readArrayList resolves with the Integer class
        // loader.
        dest.writeList(promoIds);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; ShopCartData
     * passes it to createTypedArrayList to restore its goods list.
     */
    public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {
        @Override
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        @Override
        public ProductData[] newArray(int size) {
            // Used by the framework for typed arrays; it returns an array whose slots are all
            // null.
            return new ProductData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDetailId() {
        return productDetailId;
    }

    public void setProductDetailId(String productDetailId) {
        this.productDetailId = productDetailId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }

    /**
     * Returns the text as set, which is null if setBuyCount was never called.
     */
    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getIsAddonitem() {
        return isAddonitem;
    }

    public void setIsAddonitem(int isAddonitem) {
        this.isAddonitem = isAddonitem;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entry.
     */
    public ArrayList<Integer> getPromoIds() {
        return promoIds;
    }

    public void setPromoIds(ArrayList<Integer> promoIds) {
        this.promoIds = promoIds;
    }
}
