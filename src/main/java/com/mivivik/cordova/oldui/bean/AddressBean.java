/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.mivivik.cordova.oldui.bean;

public class AddressBean {
}
