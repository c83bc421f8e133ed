package com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One store of the cart with its goods, filled by hand from the cart JSON (shop/cart/v2/getShopCart,
 * whose msg.productList maps a store name to its goods). It travels to order confirmation in the
 * Parcelable list extra "shopCartDatas"; writeToParcel and the Parcel constructor keep the same
 * field order.
 */
public class ShopCartData implements Parcelable {
    private String storeId;
    private String shopName;
    private String shopLogo;
    private List<ProductData> productDataList;

    public ShopCartData() {
    }

    protected ShopCartData(Parcel in) {
        storeId = in.readString();
        shopName = in.readString();
        shopLogo = in.readString();
        productDataList = in.createTypedArrayList(ProductData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(shopName);
        dest.writeString(shopLogo);
        dest.writeTypedList(productDataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopCartData> CREATOR = new Creator<ShopCartData>() {
        @Override
        public ShopCartData createFromParcel(Parcel in) {
            return new ShopCartData(in);
        }

        @Override
        public ShopCartData[] newArray(int size) {
            return new ShopCartData[size];
        }
    };

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public List<ProductData> getProductDataList() {
        return productDataList;
    }

    public void setProductDataList(List<ProductData> productDataList) {
        this.productDataList = productDataList;
    }
}
