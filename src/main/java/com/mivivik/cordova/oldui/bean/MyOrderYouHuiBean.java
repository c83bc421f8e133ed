/*
 * Models a coupon response, shaped like the sample JSON in the class: a status code and a model
 * object that holds lists of valid and invalid coupons. Every level implements Serializable, so
 * the whole tree can be serialized together.
 */
package com.mivivik.cordova.oldui.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderYouHuiBean implements Serializable {
//    {"model":{"invalidCoupons":[],"validCoupons":[]},"code":200,"ver":"1"}

    private msg model;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public msg getModel() {
        return model;
    }

    public void setModel(msg model) {
        this.model = model;
    }

    /**
     * Inner class that is not static, so each instance is tied to an outer MyOrderYouHuiBean. Its
     * two coupon element classes declare no fields.
     */
    class msg implements Serializable {
        private List<validCouponsBean> validCoupons;
        private List<invalidCouponsBean> invalidCoupons;

        class invalidCouponsBean implements Serializable {

        }

        class validCouponsBean implements Serializable {

        }

        public List<invalidCouponsBean> getInvalidCoupons() {
            return invalidCoupons;
        }

        public void setInvalidCoupons(List<invalidCouponsBean> invalidCoupons) {
            this.invalidCoupons = invalidCoupons;
        }

        /**
         * These accessors are named ValidCouponsBean, but they read and write the validCoupons
         * field.
         */
        public List<validCouponsBean> getValidCouponsBean() {
            return validCoupons;
        }

        public void setValidCouponsBean(List<validCouponsBean> validCouponsBean) {
            this.validCoupons = validCouponsBean;
        }
    }

}
