/**
 * Stand-in for Fresco's BaseControllerListener: the callers pass it without overriding a callback, so it has none.
 */
package com.facebook.drawee.controller;

public class BaseControllerListener<INFO> {
}
