/*
 * Gson fills the private fields by reflection. The classes only read them, and no field is ever
 * set in code. A key missing from the JSON leaves its field at the default: code stays 0, and msg,
 * showapiResBody, the strings or the data list stay null. Callers therefore check each level
 * before they use it.
 */
package com.mivivik.cordova.oldui.activity.shop.logistics.bean;

import java.util.List;

/**
 * Logistics of one order, parsed with Gson from order/v1/getOrderExpress:
 * {"code":200,"msg":{"showapiResBody":{"mailno":"..","exptextname":"..",
 * "data":[{"context":"..","time":".."}]}}}. Field names are the JSON keys.
 */
public class SentData {
    /**
     * The server's status, for example 200.
     */
    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private ShowapiResBodyBean showapiResBody;

        public ShowapiResBodyBean getShowapiResBody() {
            return showapiResBody;
        }

        public static class ShowapiResBodyBean {
            private String mailno;
            private String exptextname;
            /**
             * The tracking steps in the order the JSON lists them.
             */
            private List<DataBean> data;

            public String getMailno() {
                return mailno;
            }

            public String getExptextname() {
                return exptextname;
            }

            public List<DataBean> getData() {
                return data;
            }

            /**
             * One tracking step: what happened (context) and when (time).
             */
            public static class DataBean {
                private String context;
                private String time;

                public String getContext() {
                    return context;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
