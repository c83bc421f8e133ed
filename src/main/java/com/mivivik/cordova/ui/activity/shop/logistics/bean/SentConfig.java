/*
 * Holds a fixed sample tracking response as a JSON string. Its nesting runs from msg to
 * showapiResBody to a data array of objects with context and time keys. That chain lines up with
 * SentData.MsgBean.ShowapiResBodyBean.DataBean, whose getContext and getTime SentInfoAdapter
 * displays. The data array lists eleven events newest first, so the adapter's dark-text first row
 * is the latest event and its last row is the pickup scan. Carrier name, waybill number, status
 * and update fields sit beside the array inside showapiResBody.
 */
package com.mivivik.cordova.ui.activity.shop.logistics.bean;

/**
 * The class has no instance state, and its only member is the static string below.
 */
public class SentConfig {
    /**
     * The field is public, static and not final, so any caller can read it or assign a different
     * response. The newlines and indentation are for readability only, since JSON ignores
     * whitespace between tokens. Nothing here parses or checks the text; turning it into SentData
     * is up to whoever reads it.
     */
    public static String json = "{\n" +
            "    \"code\": 200,\n" +
            "    \"msg\": {\n" +
            "        \"showapiResBody\": {\n" +
            "            \"data\": [\n" +
            "                {\n" +
            "                    \"context\": \"[北京昌平新西苑公司]快件已被 已签收 签收\",\n" +
            "                    \"time\": \"2017-04-16 16:17:11\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[北京昌平新西苑公司]进行派件扫描；派送业务员：王明；联系电话：13800000000\",\n" +
            "                    \"time\": \"2017-04-16 07:44:39\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[北京昌平新西苑公司]到达目的地网点，快件将很快进行派送\",\n" +
            "                    \"time\": \"2017-04-16 07:06:47\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[北京分拨中心]从站点发出，本次转运目的地：北京昌平新西苑公司\",\n" +
            "                    \"time\": \"2017-04-16 01:16:02\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[北京分拨中心]在分拨中心进行卸车扫描\",\n" +
            "                    \"time\": \"2017-04-15 21:44:26\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏南京分拨中心]进行装车扫描，即将发往：北京分拨中心\",\n" +
            "                    \"time\": \"2017-04-15 01:18:07\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏南京分拨中心]在分拨中心进行卸车扫描\",\n" +
            "                    \"time\": \"2017-04-15 01:16:00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏泰州分拨中心]进行装车扫描，即将发往：江苏南京分拨中心\",\n" +
            "                    \"time\": \"2017-04-14 19:38:00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏泰州分拨中心]进行中转集包扫描，将发往：北京网点包\",\n" +
            "                    \"time\": \"2017-04-14 18:39:09\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏泰州分拨中心]在分拨中心进行称重扫描\",\n" +
            "                    \"time\": \"2017-04-14 18:37:30\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"context\": \"[江苏泰州市海陵区海陵工业园区公司]进行揽件扫描\",\n" +
            "                    \"time\": \"2017-04-14 18:11:42\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"expspellname\": \"yunda\",\n" +
            "            \"exptextname\": \"韵达快运\",\n" +
            "            \"flag\": true,\n" +
            "            \"mailno\": \"3969570155308\",\n" +
            "            \"retCode\": 0,\n" +
            "            \"status\": 4,\n" +
            "            \"tel\": \"400-821-6789\",\n" +
            "            \"update\": 1492499411085,\n" +
            "            \"updatestr\": \"2017-04-18 15:10:11\"\n" +
            "        },\n" +
            "        \"showapiResCode\": 0,\n" +
            "        \"showapiResError\": \"\"\n" +
            "    }\n" +
            "}";
}
