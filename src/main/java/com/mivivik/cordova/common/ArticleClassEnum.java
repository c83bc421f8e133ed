/*
 * Maps the article class codes 1 to 7 to display names. Both parse methods scan all constants
 * linearly and return null when nothing matches.
 */
package com.mivivik.cordova.common;

public enum ArticleClassEnum {

    CLASS_1(1, "Ping² it"),
    CLASS_2(2, "同款"),
    CLASS_3(3, "尖儿货"),
    CLASS_4(4, "场景"),
    CLASS_5(5, "BRAND"),
    CLASS_6(6, "态度"),
    CLASS_7(7, "MESSAGE");

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    ArticleClassEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static ArticleClassEnum parse(int code) {
        for (ArticleClassEnum ace : values()) {
            if (ace.getCode() == code) {
                return ace;
            }
        }
        return null;
    }
    public static ArticleClassEnum parse(String name) {
        for (ArticleClassEnum ace : values()) {
            // The match is exact and case-sensitive, e.g. "brand" finds nothing while "BRAND"
            // gives CLASS_5; a null name throws NullPointerException.
            if (name.equals(ace.getName())) {
                return ace;
            }
        }
        return null;
    }

}
