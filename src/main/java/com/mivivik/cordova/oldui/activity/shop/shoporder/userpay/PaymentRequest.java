package com.mivivik.cordova.oldui.activity.shop.shoporder.userpay;

import java.util.List;

/**
 * Gson serializes this into the order/v3/generateOrder JSON, so the field names are the keys sent.
 * couponId and idCardId stay null unless set, and Gson leaves null fields out.
 */
public class PaymentRequest {
    private int addressId;
    private int userId;
    private int buyType;
    private String note;
    private String giftNote;
    private Long idCardId;
    private Integer couponId;
    private List<String> shopCartIds;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setGiftNote(String giftNote) {
        this.giftNote = giftNote;
    }

    public void setIdCardId(Long idCardId) {
        this.idCardId = idCardId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setShopCartIds(List<String> shopCartIds) {
        this.shopCartIds = shopCartIds;
    }
}
