/*
 * Carries a sort and an order string together; both setters return this, so an event can be built
 * as new ShopCategoryEvent().setSort(a).setOrder(b), and any field left unset stays null.
 */
package com.mivivik.cordova.common.event;

public class ShopCategoryEvent {

    private String sort;
    private String order;

    public String getSort() {
        return sort;
    }

    public ShopCategoryEvent setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public String getOrder() {
        return order;
    }

    public ShopCategoryEvent setOrder(String order) {
        this.order = order;
        return this;
    }
}
