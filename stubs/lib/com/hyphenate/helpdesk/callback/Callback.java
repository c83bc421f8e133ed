/** Stand-in for the Hyphenate customer-service chat SDK (not served): how a login, sign-up or logout reports back. */
package com.hyphenate.helpdesk.callback;

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
