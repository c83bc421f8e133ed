/*
 * Mutable holder for one comment notice. The comment's own fields are set one by one, and the
 * content the comment is about goes into one of four holder fields. Of these, ArtDiscussBean
 * describes an article, LoveDiscussBean a special or video, and ProductDiscussBean a product. Each
 * setter stores its argument unchanged, so a holder whose setter is never called reads as null. A
 * reader should null-check the holder it picks before using it.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One comment notice, filled by hand from an item of "msg": the comment itself from "discussInfo"
 * {discussType, id, comeId, userId, userName, avatarUrl, createdTime, pId, pUserId, pUserName,
 * pAvatarUrl, pContent, content, likes, checkStatus, thirdUserName, isDel}, and the commented
 * content by discussType.
 */
public class NewsReceivedBean {
    /**
     * discussType is the value that selects which content holder applies; this class does not
     * define the numbers for each kind.
     */
    private int discussType;
    private int id;
    /**
     * comeId is text, while id, userId, pId and pUserId are ints.
     */
    private String comeId;
    private int userId;
    private String userName;
    private String avatarUrl;
    /**
     * createdTime is a long here, while MessageOrderBean keeps its createdTime as text.
     */
    private long createdTime;
    private int pId;
    private int pUserId;
    private String pUserName;
    private String pAvatarUrl;
    private String pContent;
    private String content;
    private int likes;
    /**
     * checkStatus and isDel are ints, not booleans, so whatever number the item sends is kept as
     * is; their meanings are not fixed here.
     */
    private int checkStatus;
    private String thirdUserName;
    /**
     * isDel belongs to the comment itself and is separate from the boolean del that
     * ArtDiscussBean, LoveDiscussBean and ProductDiscussBean each keep for their content.
     */
    private int isDel;
    private ArtDiscussBean artDiscuss;
    private TimeLineDiscussBean timeDiscuss;
    private LoveDiscussBean loveDiscuss;
    /**
     * Unlike the other three holders, this field and its accessors carry the Bean suffix, so its
     * getter is getProductDiscussBean.
     */
    private ProductDiscussBean productDiscussBean;

    public int getDiscussType() {
        return discussType;
    }

    public void setDiscussType(int discussType) {
        this.discussType = discussType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getpContent() {
        return pContent;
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

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public ArtDiscussBean getArtDiscuss() {
        return artDiscuss;
    }

    public void setArtDiscuss(ArtDiscussBean artDiscuss) {
        this.artDiscuss = artDiscuss;
    }

    public TimeLineDiscussBean getTimeDiscuss() {
        return timeDiscuss;
    }

    public void setTimeDiscuss(TimeLineDiscussBean timeDiscuss) {
        this.timeDiscuss = timeDiscuss;
    }

    public LoveDiscussBean getLoveDiscuss() {
        return loveDiscuss;
    }

    public void setLoveDiscuss(LoveDiscussBean loveDiscuss) {
        this.loveDiscuss = loveDiscuss;
    }

    public ProductDiscussBean getProductDiscussBean() {
        return productDiscussBean;
    }

    public void setProductDiscussBean(ProductDiscussBean productDiscussBean) {
        this.productDiscussBean = productDiscussBean;
    }
}
