package com.mivivik.cordova.oldui.bean;

/**
 * One row of a comment list. viewtype picks the row layout (0 hot comment, 1 and 3 title rows, 2
 * comment). Rows made with the constructor carry an empty DiscussBean for the caller to fill. A
 * comment's detail is also read with Gson from its "msg": {discuss, like, replyCount}.
 */
public class DiscussModelBean {
    private int viewtype;
    private boolean like;
    private int replyCount;
    private DiscussBean discuss;

    public DiscussModelBean(int viewtype) {
        this.viewtype = viewtype;
        this.discuss = new DiscussBean();
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public DiscussBean getDiscuss() {
        return discuss;
    }
}
