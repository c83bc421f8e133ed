/*
 * Gson target for the invoice list response; InvoiceTitleListActivity only checks whether rows is
 * null or empty, and logs the toString output.
 */
package com.mivivik.cordova.ui.invoice;

import java.util.ArrayList;

public class InvoiceListBean {

    public String code;
    public String ret;
    public ArrayList rows;
    public String status;

    @Override
    public String toString() {
        return "InvoiceDefaultTypeBean{" +
                "code='" + code + '\'' +
                ", ret='" + ret + '\'' +
                ", rows='" + rows + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
