/*
 * Declares an empty holder type with no fields or methods.
 */
package com.mivivik.cordova.ui.adapter.holder;

public class ShopProdHolder {
}
