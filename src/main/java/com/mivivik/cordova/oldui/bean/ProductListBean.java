package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：产品bean
 */

public class ProductListBean {

    public boolean saleStatus;//是否在售
    public String id;//产品ID
    public String imgUrl;//产品主图
    public int stockSize;//产品库存
    public String statusFav;//是否收藏0否1是
    public String prodStyleStatus;//产品风格
    public String prodClassId;//产品类别
    public String prodName;//产品名称
    public String buyUrl;//购买地址
    public String prodSource;//产品来源
    public String priceType;//0=在售，其他时显示指定文字
    public String prodAddDate;//添加时间
    public String prodLastDate;//修改时间
    public String prodKeyword;//产品关键词
    public String prodReason;//款式原因
    public String prodDesc;//产品描述
    public String movieName;//仅部分产品有此信息
    public String brandName;//品牌ID，为所关联品牌
    public String priceValue;//商品价格0=在售，其他时显示指定文字

}
