/*
 * Reports disk usage as text: getSize adds up bytes, walking directories recursively, and
 * formatSize chooses B, KB, MB or GB.
 */
package com.mivivik.cordova.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The size of the file, or of everything in the directory, e.g. "1.25MB".
     */
    public static String getAutoFileOrFilesSize(String path) {
        return formatSize(getSize(new File(path)));
    }

    static long getSize(File file) {
        if (file == null || !file.exists()) {
            // A missing path counts as 0 and shows as "0B".
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // 1536 bytes gives 1.5, shown as "1.50KB"; 1023 stays "1023B".
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
