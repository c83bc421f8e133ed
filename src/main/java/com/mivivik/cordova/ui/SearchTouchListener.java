/*
 * A single-method callback that hands a typeId string to its implementer.
 */
package com.mivivik.cordova.ui;

public interface SearchTouchListener {
    void searchTouchListener(String typeId);
}
