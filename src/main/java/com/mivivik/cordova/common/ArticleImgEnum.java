/*
 * Maps the same article class codes 1 to 7 to drawable resource ids. Lookup works by code or by
 * the resource id's text, returning null on no match.
 */
package com.mivivik.cordova.common;

import com.mivivik.cordova.R;

public enum ArticleImgEnum {
    CLASS_1(1, R.drawable.articleclass_1),
    CLASS_2(2, R.drawable.articleclass_2),
    CLASS_3(3, R.drawable.articleclass_3),
    CLASS_4(4, R.drawable.articleclass_4),
    CLASS_5(5, R.drawable.articleclass_5),
    CLASS_6(6, R.drawable.articleclass_6),
    CLASS_7(7, R.drawable.articleclass_7);

    private int code;
    private int src;

    public int getCode() {
        return code;
    }

    public int getSrc() {
        return src;
    }

    ArticleImgEnum(int code, int src) {
        this.code = code;
        this.src = src;
    }

    public static ArticleImgEnum parse(int code) {
        for (ArticleImgEnum aie : values()) {
            if (aie.getCode() == code) {
                return aie;
            }
        }
        return null;
    }

    /**
     * Matches only the decimal text of a resource id, so a drawable name such as "articleclass_1"
     * never matches; resource ids are generated at build time, so stored strings may not match
     * later builds.
     */
    public static ArticleImgEnum parse(String src) {
        for (ArticleImgEnum aie : values()) {
            // A null src throws NullPointerException here.
            if (src.equals(String.valueOf(aie.getSrc()))) {
                return aie;
            }
        }
        return null;
    }

}
