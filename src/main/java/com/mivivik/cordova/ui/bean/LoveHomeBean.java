package com.mivivik.cordova.ui.bean;

//心动的消息
public class LoveHomeBean {

    public long id;
    public String coverUrl;//图片路径
    public String titleMain;//标题
    public String titleVice;//二级标题
    public String preface;//摘要
    public String disserClass;//类型
    public long createdTime;//创建的时间
    public String keyword;//关键词
    public String author;//作者
    public String status;//状态
    public String colorValue;//颜色值
    /**
     * Two separate counts are kept; nothing in this class combines realAmount and fakeAmount.
     */
    public int realAmount;
    public int fakeAmount;
}
