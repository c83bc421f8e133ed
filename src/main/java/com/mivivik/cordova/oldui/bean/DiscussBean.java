/*
 * Mutable holder for one comment in a comment list: its author, time, text, like count, like flag
 * and the p-prefixed fields. Each setter stores its argument unchanged, so any field that is not
 * set keeps 0, false or null.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One comment: the "discuss" object {id, discussType, comeId, userId, userName, avatarUrl,
 * createdTime, pId, pUserId, pUserName, pAvatarUrl, pContent, content, likes} plus the row's "like"
 * flag.
 */
public class DiscussBean {
    private int id;
    private int discussType;
    /**
     * comeId is text, while the other ids in this bean are ints.
     */
    private String comeId;
    private int userId;
    private String userName;
    private String avatarUrl;
    private long createdTime;
    /**
     * When the p-prefixed fields are never set, pId and pUserId stay 0 and pUserName, pAvatarUrl
     * and pContent stay null.
     */
    private int pId;
    private int pUserId;
    private String pUserName;
    private String pAvatarUrl;
    private String pContent;
    private String content;
    /**
     * likes is an int count kept apart from the like flag, so setting one does not update the
     * other.
     */
    private int likes;
    /**
     * like comes from the row's own flag outside the discuss object, so it is filled separately
     * from the other fields; it starts false.
     */
    private boolean like;
    /**
     * viewtype has no setter, so it keeps its default of 0 unless it is filled by reflective
     * reading such as Gson's.
     */
    private int viewtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiscussType() {
        return discussType;
    }

    public void setDiscussType(int discussType) {
        this.discussType = discussType;
    }

    public String getComeId() {
        return comeId;
    }

    public void setComeId(String comeId) {
        this.comeId = comeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public void setpUserId(int pUserId) {
        this.pUserId = pUserId;
    }

    public String getpUserName() {
        return pUserName;
    }

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

    public void setpAvatarUrl(String pAvatarUrl) {
        this.pAvatarUrl = pAvatarUrl;
    }

    public void setpContent(String pContent) {
        this.pContent = pContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getViewtype() {
        return viewtype;
    }
}
