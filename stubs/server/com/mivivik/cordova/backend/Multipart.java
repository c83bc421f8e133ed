package com.mivivik.cordova.backend;

import java.util.Map;

/** Reads a multipart/form-data body for the backend stand-in: text fields as parameters, a file part as its file name. */
class Multipart {

    static void parse(String contentType, byte[] body, Map<String, String> into) throws java.io.IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            into.put(name, file != null ? file : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
