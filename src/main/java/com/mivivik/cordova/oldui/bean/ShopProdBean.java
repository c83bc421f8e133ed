package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：商城产品bean
 */

public class ShopProdBean {

    public String id;//	string	产品ID
    public String imgurl;//	string	产品主图
    public boolean sale_status;//	boolean	是否在售
    public int stock_size;//	int	产品库存
    public String price_value;//	string	商品价格
    public String price_type;//	string	0=在售，其他时显示指定文字
    public String movie_name;//	string	产品名称
    public String brand_name;//    string	品牌名称
    public String prod_name;//    string   产品名称
}
