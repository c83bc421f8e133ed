/*
 * Collects the server endpoints and a few fixed keys the app uses, all as string constants with no
 * methods or runtime state. IS_RELEASE picks one of two base addresses into PLATFORM_CONFIG_URL,
 * and the endpoint fields in URLConnection are that base with a path appended, so flipping the
 * flag moves them between hosts together; SHOPPING_WARNING names its host directly and does not
 * follow the flag. Every field here is a constant expression, so the compiler copies its value
 * into each class that reads it, and a change reaches only classes that are recompiled.
 */
package com.mivivik.cordova;

/**
 * All Constant !!!!! Url  ...
 *
 */
public class IConstant {
	//测试环境
    public static final String TESTING_ENVIRONMENT_HOST = "test.shopapp.example/";
    public static final String TESTING_ENVIRONMENT_CONFIG_URL = "http://" + TESTING_ENVIRONMENT_HOST;
    //正式环境
    public static final String PRODUCTION_ENVIRONMENT_HOST = "api.shopapp.example/";
    public static final String PRODUCTION_ENVIRONMENT_CONFIG_URL = "http://" + PRODUCTION_ENVIRONMENT_HOST;
    
    //打码包是是否请求正式环境（模拟正式环境）
    public static final boolean IS_RELEASE = true;

    //是否请求正式环境
    public static final String PLATFORM_CONFIG_URL = !IS_RELEASE ? TESTING_ENVIRONMENT_CONFIG_URL : PRODUCTION_ENVIRONMENT_CONFIG_URL;

    /**
     * All Url!
     */
    public class URLConnection {
    	
        /**
         * 程序更新配置 URL
         */
        public static final String CHECK_APP_VERSION = PLATFORM_CONFIG_URL + "appversion/getappversion";
        /**
         * 登录验证码请求
         */
        public static final String LOGIN_SEND_SMS = PLATFORM_CONFIG_URL + "user/auth/v1/sendAuthSMS";
        /**
         * 短信登录
         */
        public static final String LOGIN_BY_SMS = PLATFORM_CONFIG_URL + "user/auth/v1/mobileLogin";
        
        //-----------------------------------注册模块----------------------------------------
        /**
         * 注册
         */
        public static final String REGIST_ENTER = PLATFORM_CONFIG_URL + "user/register/v1/mobileReg";
        /**
         * 注册 上传图片
         */
        public static final String REGIST_AVATAR = PLATFORM_CONFIG_URL + "upload/v1/uploadImg";
        /**
         * 修改头像
         */
        public static final String AVATAR_PICTURE = PLATFORM_CONFIG_URL + "user/userInfo/v1/editAvatar";
        /**
         * 验证昵称是否可用
         */
        public static final String CHECK_NICK = PLATFORM_CONFIG_URL + "user/register/v1/verifyUserName";
        /**
         * 第三方登录
         */
        public static final String THIRD_LOGIN = PLATFORM_CONFIG_URL + "user/auth/v1/thirdLogin";
        /**
         * 第三方注册
         */
        public static final String THIRD_REGIST = PLATFORM_CONFIG_URL + "user/register/v1/thirdPartyReg";
        /**
         * 用户协议
         */
        public static final String USER_PROTOCOL = PLATFORM_CONFIG_URL + "user/agreement/v1/getAgreement";
        /**
         * 商城用户协议
         */
        public static final String ShopAgreement = PLATFORM_CONFIG_URL + "/user/agreement/v1/getshopAgreement";
        /**
         * 用户编辑资料 接口
         */
        public static final String USER_INFO_UPDATE = PLATFORM_CONFIG_URL + "user/userInfo/v1/updateUserInfo";
        //-----------------------------------首页频道,栏目文章----------------------------------------
        /**
         * 首页频道
         */
        public static final String ARTICLE_MENU = PLATFORM_CONFIG_URL + "/article/v1/getMenus";
        /**
         * 文章栏目所有文章
         */
        public static final String GET_ALL_ART = PLATFORM_CONFIG_URL + "article/v2/articleList";
        //-----------------------------------发布的专题----------------------------------------
        /**
         * 专题列表
         */
        public static final String SPECIAL_HISTORY = PLATFORM_CONFIG_URL + "special/v1/specialList";
        /**
         * 获取文章原文
         */
        public static final String ART_DETAIL = PLATFORM_CONFIG_URL + "article/v3/getArticleDetail";
        /**
         * 专题详情
         */
        public static final String SPECIAL_DETAIL = PLATFORM_CONFIG_URL + "special/v2/getSpecialDetail";
        //-----------------------------------发布的时间线----------------------------------------
        /**
         * 首页时间线
         */
        public static final String GET_ALL_TIMELINE = PLATFORM_CONFIG_URL + "timeline/v1/getTimeLineList";
        /**
         * 时间线详情
         */
        public static final String TIME_DETAIL = PLATFORM_CONFIG_URL + "timeline/v2/getTimeLineDetail";
        /**
         * 首页时间线 v2
         */
        public static final String GET_ALL_TIMELINEINDEX = PLATFORM_CONFIG_URL + "timeline/v2/getTimeLineList";
        //-----------------------------------见世面----------------------------------------
        /**
         * 获取动态刷新列表
         */
        public static final String SEE_HOMELIST = PLATFORM_CONFIG_URL + "home/v4/getHomeContent";
        /**
         * 获取动态刷新列表
         */
        public static final String SEE_GET_HOMELIST = PLATFORM_CONFIG_URL + "home/v3/getHomeContent";
        /**
         * 获取轮播Pager
         */
        public static final String SEE_GET_PAGER = PLATFORM_CONFIG_URL + "home/v1/getSlider";
        //-----------------------------------情爱驿站----------------------------------------
        /**
         * 情爱驿站列表
         */
        public static final String LOVE_GET_LIST = PLATFORM_CONFIG_URL + "disser/v1/disserList";
        /**
         * 获取故事头图
         */
        public static final String LOVE_GET_HEAD = PLATFORM_CONFIG_URL + "disser/v1/getSlider";
        /**
         * 美丑故事详情
         */
        public static final String LOVE_GET_DETA = PLATFORM_CONFIG_URL + "disser/v2/getDisserDetail";
        //-----------------------------------情爱驿站KOl----------------------------------------
        /**
         * 情爱驿站 KOL 列表
         */
        public static final String LOVE_GET_KOL = PLATFORM_CONFIG_URL + "kol/v1/getKolUser";
        /**
         * 情爱驿站 KOL 列表
         */
        public static final String LOVE_GET_ALLKOL = PLATFORM_CONFIG_URL + "kol/v1/getKolUserPage";
        /**
         * 情爱驿站 KOL 详情
         */
        public static final String GET_KOL = PLATFORM_CONFIG_URL + "kol/v1/getKolContentByUserId";
        //-----------------------------------发现 9图----------------------------------------
        /**
         * 场景详情
         */
        public static final String SCENE_DETAILS = PLATFORM_CONFIG_URL + "shop/v2/scene/scenedetails";
        //-----------------------------------话题----------------------------------------
        /**
         * 获取话题列表
         */
        public static final String GET_TOPIC = PLATFORM_CONFIG_URL + "apptopic/v1/getalltopic";
        //-----------------------------------其他----------------------------------------
        /**
         * 数据收集
         */
        public static final String CHECK_OFO_TIME = PLATFORM_CONFIG_URL + "openscreen/v1/advertising";
        /**
         * 开屏图片
         */
        public static final String SPLASH_GET_IMG = PLATFORM_CONFIG_URL + "openscreen/v1/list";
        /**
         * 热门搜索词
         */
        public static final String HOT_SEARCH = PLATFORM_CONFIG_URL + "search/v1/getTopWords";
        //社交广告激活上报
        public static final String UPLOAD_GDT = PLATFORM_CONFIG_URL + "socialads/v1/activite";
        //-----------------------------------评论模块----------------------------------------
        /**
         * 评论模块 发布评论
         */
        public static final String ADD_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/addDiscuss";
        /**
         * 获取评论列表
         */
        public static final String GET_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/getDiscuss";
        /**
         * 获取评论列表 V2
         */
        public static final String GET_DISCUSS_V2 = PLATFORM_CONFIG_URL + "discuss/v2/getDiscuss";
        /**
         * 获取评论详情
         */
        public static final String GET_DETAIL_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/getDiscussDetail";
        /**
         * 取消点赞
         */
        public static final String CANCEL_COLLECT = PLATFORM_CONFIG_URL + "discuss/v1/cancelLike";
        /**
         * 点赞
         */
        public static final String ADD_COLLECT = PLATFORM_CONFIG_URL + "discuss/v1/addLike";
        /**
         * 未读评论
         */
        public static final String CHECK_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/getUnReadDiscuss";
        /**
         * 收到的评论
         */
        public static final String RECEIVED_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/getToMeDiscuss";
        /**
         * 收到的点赞
         */
        public static final String RECEIVED_DISCUSS_LIKE = PLATFORM_CONFIG_URL + "discuss/v1/getToMeDiscussLike";
        /**
         * 我的评论
         */
        public static final String MY_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/getDiscussByUserId";
        /**
         * 举报评论
         */
        public static final String REPORT_DISCUSS = PLATFORM_CONFIG_URL + "discuss/v1/reportDiscuss";

        //-----------------------------------验证模块----------------------------------------
        /**
         * 验证 Token 是否受信任
         */
        public static final String CHECK_TOKEN = PLATFORM_CONFIG_URL + "user/auth/v1/verifyToken";
        //-----------------------------------意见反馈----------------------------------------
        /**
         * 意见反馈
         */
        public static final String FEED_BACK = PLATFORM_CONFIG_URL + "user/userInfo/v1/feedBack";
        
        //-----------------------------------我的--收藏列表----------------------------------------
        /**
         * 收藏列表
         */
        public static final String GET_MY_COLLECT = PLATFORM_CONFIG_URL + "user/userCollect/v1/getCollectList";
        /**
         * 点击收藏,取消收藏
         */
        public static final String CHANGE_COLLECT = PLATFORM_CONFIG_URL + "user/userCollect/v1/saveCollect";
        /**
         * 添加话题收藏
         */
        public static final String ADD_TOPIC = PLATFORM_CONFIG_URL + "user/userCollect/v1/addTopicConcern";
        //-----------------------------------系统信息----------------------------------------
        /**
         * 系统信息
         */
        public static final String SYSTEM_INFO = PLATFORM_CONFIG_URL + "user/userInfo/v1/getfeedbackreply";
        //-----------------------------------搜索----------------------------------------
        /**
         * 搜索全站
         */
        public static final String SEARCH_ALL = PLATFORM_CONFIG_URL + "search/v4/searchAll";
        /**
         * 搜索首页 不分页
         */
        public static final String RECOMMEND_SEARCH = PLATFORM_CONFIG_URL + "search/v2/searchAllNoPageV2";
        //-----------------------------------商城----------------------------------------
        /**
         * 每周精选商品
         */
        public static final String HORIZONTAL_DOUBLE = PLATFORM_CONFIG_URL + "shop/v1/getselectionprodofweek";
        /**
         * 成对上市品
         */
        public static final String SINGLE_DOUBLE = PLATFORM_CONFIG_URL + "shop/v1/getsameprodofweek";
        /**
         * 新品列表
         */
        public static final String NEW_PRODUCT_MORE = PLATFORM_CONFIG_URL + "shop/newprod/v1/getallprod";
        /**
         * 限时抢购
         */
        public static final String SEE_TIME = PLATFORM_CONFIG_URL + "shop/promo/v1/promocountdown";
        /**
         * 商城分类
         */
        public static final String SHOP_CATEGORY = PLATFORM_CONFIG_URL + "shop/prod/v2/productsclass";
        /**
         * 商城Home 首页
         */
        public static final String SHOP_HOME = PLATFORM_CONFIG_URL + "shop/v4/firstshow";
        /**
         * 商品详情 v4
         */
        public static final String SHOP_DETAIL = PLATFORM_CONFIG_URL + "shop/prod/v4/proddetails";
        /**
         * 商品销量排行
         */
        public static final String GET_Search = PLATFORM_CONFIG_URL + "shop/prod/v1/getprodsalesrank";
        /**
         * 时间线商品
         */
        public static final String TIMELINE_PRODUCT = PLATFORM_CONFIG_URL + "/timeline/v1/gettimelineprod";
        /**
         * 获取时间线音频浏览记录
         */
        public static final String CHECK_TIMELINE_HISTORY = PLATFORM_CONFIG_URL + "/timeline/v1/gettimelineaudioscan";
        /**
         * 商品详情
         */
        public static final String Proddetails = PLATFORM_CONFIG_URL + "/shop/prod/v3/proddetails";
        /**
         * 商品概述--  详情
         */
        public static final String ProductAbstract = PLATFORM_CONFIG_URL + "/shop/prod/v2/getProductAbstract";
        /**
         * 推送促销优惠券
         */
        public static final String PROMO_COUPON = PLATFORM_CONFIG_URL + "/shop/promo/v1/pushpromocoupon";
        /**
         * 检查库存数量
         */
        public static final String CHECK_STORE = PLATFORM_CONFIG_URL + "/shop/prod/v1/getcontraststock";
        /**
         * 删除评论
         */
        public static final String DeleteComment = PLATFORM_CONFIG_URL + "/discuss/v1/delDiscussStatus";
        /**
         * 编辑时间线音频浏览记录
         */
        public static final String PUT_TIMELINE_HISTORY = PLATFORM_CONFIG_URL + "/timeline/v1/edittimelineaudioscan";
        /**
         * 视频详情
         */
        public static final String VIDEO_DETAIL = PLATFORM_CONFIG_URL + "video/v1/getVideoDetail";
        /**
         * 视频列表
         */
        public static final String VIDEO_LIST = PLATFORM_CONFIG_URL + "video/v1/getVideoList";
        /**
         * 增加视频计数
         */
        public static final String VIDEO_AMOUNT = PLATFORM_CONFIG_URL + "video/v1/addAmount";

        //-----------------------------------优惠券----------------------------------------
        /**
         * 我的优惠券
         */
        public static final String My_Coupon = PLATFORM_CONFIG_URL + "/user/promo/v1/selectmycoupons";
        /**
         * 商品支持的优惠券
         */
        public static final String PRODUCT_COUPONS = PLATFORM_CONFIG_URL + "/user/promo/v1/getcouponsbyprodid";

        //-----------------------------------订单管理----------------------------------------
        /**
         * 地址新增
         */
        public static final String AddUserAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/addUserAddress";
        /**
         * 地址编辑
         */
        public static final String EditUserAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/editUserAddress";
        /**
         * 地址删除
         */
        public static final String DelUserAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/delUserAddress";
        /**
         * 地址列表
         */
        public static final String GetUserAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/getUserAddress";
        /**
         * 默认地址
         */
        public static final String DefaultAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/setDefaultAddress";

        /**
         * 读取默认地址
         */
        public static final String GetDefaultAddress = PLATFORM_CONFIG_URL + "/user/userInfo/v1/getDefaultAddress";
        /**
         * 读取默认身份证
         */
        public static final String GetDefaultIdCard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/getDefaultIdCard";

        //-----------------------------------身份证----------------------------------------
        /**
         * 身份证新增
         */
        public static final String AddUserIDcard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/addUserIdCard";
        /**
         * 身份证编辑
         */
        public static final String EditUserIDcard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/editUserIdCard";
        /**
         * 身份证删除
         */
        public static final String DelUserIdcard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/delUserIdCard";
        /**
         * 身份证列表
         */
        public static final String GetUserIdcard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/getUserIdCard";
        /**
         * 默认身份证
         */
        public static final String DefaultIdcard = PLATFORM_CONFIG_URL + "/user/userInfo/v1/setDefaultIdCard";

        //-----------------------------------购物车----------------------------------------
        /**
         * 购物车
         */
        public static final String AddProductToCart = PLATFORM_CONFIG_URL + "/shop/cart/v1/addProductToCart";
        /**
         * Removes a cart line under shop/cart with a v1 segment, like AddProductToCart, while the
         * cart listing uses v2; each operation carries its own version, so changing one path's
         * version leaves the others as they are.
         */
        public static final String DelProductByCartId = PLATFORM_CONFIG_URL + "/shop/cart/v1/delProductByCartId";
        /**
         * Edits a cart line through shop/cart/v1/editCartProduct; the field holds only the
         * address, and the request method and body are chosen by the code that uses it.
         */
        public static final String EditCartProduct = PLATFORM_CONFIG_URL + "/shop/cart/v1/editCartProduct";
        /**
         * Fetches the cart contents through the v2 path, while the add, delete and edit fields
         * beside it stay on v1.
         */
        public static final String GetShopCart = PLATFORM_CONFIG_URL + "/shop/cart/v2/getShopCart";
        /**
         * 推荐商品
         */
        public static final String RecommendProduct = PLATFORM_CONFIG_URL + "/search/v2/recommendProduct";
        /**
         * Buy-now goes through shop/cart/v2, the same version as GetShopCart, even though it is
         * declared after RecommendProduct, which sits under search/v2.
         */
        public static final String BuyNow = PLATFORM_CONFIG_URL + "/shop/cart/v2/buyNow";
        /**
         * Cart count endpoint under shop/cart/v1, a separate path from GetShopCart, so reading the
         * count and reading the cart are two different requests.
         */
        public static final String BuyCartCount = PLATFORM_CONFIG_URL + "/shop/cart/v1/getBuyCartCount";
        /**
         * 开屏广告
         */
        public static final String OPENSCREEN_ADV = PLATFORM_CONFIG_URL +"/openscreen/v1/promoadvertising";
    	
        //-----------------------------------订单----------------------------------------
        /**
         * 订单列表、详情、取消、数量
         */
        public static final String GetOrderList = PLATFORM_CONFIG_URL + "/order/v2/getOrderList";
        /**
         * Order detail shares the v2 version with GetOrderList, while the cancel, count and
         * express fields that follow are on v1.
         */
        public static final String GetOrderDetail = PLATFORM_CONFIG_URL + "/order/v2/getOrderDetail";
        /**
         * Despite its name, this points at the order/v1/updateOrderStatus path rather than at one
         * named for cancelling.
         */
        public static final String CancelOrder = PLATFORM_CONFIG_URL + "/order/v1/updateOrderStatus";
        /**
         * Order count endpoint on v1, a different path from the cart count in BuyCartCount.
         */
        public static final String GetOrderCount = PLATFORM_CONFIG_URL + "/order/v1/getOrderCount";
        /**
         * 订单物流
         */
        public static final String GetOrderExpress = PLATFORM_CONFIG_URL + "/order/v1/getOrderExpress";
        public static final String EditOrder = PLATFORM_CONFIG_URL + "order/v1/editOrderAddressIdcardInfo";
        /**
         * 订单消息
         */
        public static final String OrderMessage = PLATFORM_CONFIG_URL + "/user/push/v1/getordermsg";
        /**
         * Although named like a comment deletion, the path is user/push/v1/delordermsg, the delete
         * counterpart of OrderMessage's getordermsg, not the discuss/v1/delDiscussStatus path used
         * by DeleteComment.
         */
        public static final String DeleteCommentOrder = PLATFORM_CONFIG_URL + "/user/push/v1/delordermsg";

        //-----------------------------------生成订单 支付订单----------------------------------------
        /**
         * 订单生成
         */
        public static final String GenerateOrder = PLATFORM_CONFIG_URL + "/order/v3/generateOrder";
        /**
         * Pay-voucher request under order/v1; OrderPay ends in the same generatePayVoucher segment
         * but under aliwxpay/v1, so the two fields name different endpoints and cannot be swapped.
         */
        public static final String GeneratePayVoucher = PLATFORM_CONFIG_URL + "/order/v1/generatePayVoucher";
        /**
         * Pay-voucher endpoint under aliwxpay/v1; only this prefix tells it apart from
         * GeneratePayVoucher, so callers must choose by field, not by the last path segment.
         */
        public static final String OrderPay = PLATFORM_CONFIG_URL + "/aliwxpay/v1/generatePayVoucher";
        /**
         * Payment status lookup under order/v1; the lowercase p in getpayStatus is part of the
         * path and is sent exactly as written.
         */
        public static final String GetpayStatus = PLATFORM_CONFIG_URL + "/order/v1/getpayStatus";
        //支付获取开票信息
        public static final String INVOICE_ADD_TITLE = PLATFORM_CONFIG_URL + "/invoice/new";//新增发票抬头
        /**
         * Like the other invoice paths, this carries no version segment, so invoice/getall follows
         * the base address directly.
         */
        public static final String INVOICE_LIST= PLATFORM_CONFIG_URL + "/invoice/getall";//获取开票历史
        /**
         * Default invoice type lookup via invoice/getByUserId, again with no version segment,
         * unlike most endpoints in this class.
         */
        public static final String INVOICE_DEFAULT_TYPE = PLATFORM_CONFIG_URL + "/invoice/getByUserId";//获取默认开票类型
        /**
         * 上报推送 token
         */
        public static final String JPUSH_ALIAS_IOS = PLATFORM_CONFIG_URL + "user/push/savevoiptoken";

        //-----------------------------------设备信息上报----------------------------------------
        public static final String Devreport = PLATFORM_CONFIG_URL + "/devreport/v1/devinfo";       

        //-----------------------------------上传图片  V2新接口----------------------------------------
        public static final String PostImage = PLATFORM_CONFIG_URL + "/upload/v2/uploadImg";

        //-----------------------------------购物指引----------------------------------------
        public static final String SHOPPING_WARNING = "http://api.shopapp.example/shoppingGuide/shopguide.html";

    }
    /**
     * Non-static inner class used only as a namespace for key strings; Java accepts its static
     * final fields because each is a compile-time constant, and before Java 16 a static field that
     * is not a constant would not compile here. The same holds for URLConnection above, whose
     * simple name also matches java.net.URLConnection, so a file importing both must qualify one
     * of them.
     */
    public class SpContent{
        /**
         * The value equals the field name, as with isShowGuideUI and token below; code that reads
         * or writes under this key must use this exact string.
         */
        public static final String isShowMainGuideUI = "isShowMainGuideUI";
        /**
         * A separate key from isShowMainGuideUI; the two differ only by the word Main, so they
         * name two independent entries.
         */
        public static final String isShowGuideUI = "isShowGuideUI";
        /**
         * The value is the lowercase word token; this is only a key name and is unrelated to the
         * URLConnection.CHECK_TOKEN endpoint path.
         */
        public static final String token = "token";
        /**
         * Here the field name and the value differ: SearchHistory maps to the string
         * searchContent, so lookups through this field use searchContent, not SearchHistory.
         */
        public static final String SearchHistory = "searchContent";
    }
    /**
     * 微信分享
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
