/*
 * Carries one search string; the setter returns this, so an event can be created and filled in one
 * chained expression.
 */
package com.mivivik.cordova.common.event;

public class SearchEvent {

    private String searchStr;

    public String getSearchStr() {
        return searchStr;
    }

    public SearchEvent setSearchStr(String searchStr) {
        this.searchStr = searchStr;
        return this;
    }
}
