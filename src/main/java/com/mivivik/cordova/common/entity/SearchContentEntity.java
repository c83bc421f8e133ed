/*
 * Holds a parsed article and timeline search result as nested beans, msg to data to docs, each
 * level read through a getter with no setter and no logic. A caller walks getMsg, then getData,
 * then getDocs, and since getData can return null, each level needs a null check before the next.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * Articles or timelines found by a search: {code, msg:[{data:{docs:[{id, title, preface,
 * coverUrl, keyword:[...], createdTime}]}}]}. data is null when nothing was found; id and
 * createdTime (milliseconds) are numbers in text form.
 */
public class SearchContentEntity {

    /**
     * A list, so each entry carries its own data; nothing in this class merges the entries.
     */
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<DocsBean> docs;

            public List<DocsBean> getDocs() {
                return docs;
            }

            public static class DocsBean {
                private String id;
                private String title;
                private String preface;
                private String coverUrl;
                private List<String> keyword;
                /**
                 * Kept as text, so using it as a time needs Long.parseLong first, which throws
                 * NumberFormatException on anything that isn't digits.
                 */
                private String createdTime;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getPreface() {
                    return preface;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public List<String> getKeyword() {
                    return keyword;
                }

                public String getCreatedTime() {
                    return createdTime;
                }
            }
        }
    }
}
