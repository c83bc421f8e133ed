/*
 * Connects a ShopDetail screen's layout to that object's view fields and its single click handler.
 * The constructor searches a source view for each required id, casts the match to the field's
 * declared type and assigns it to the target. For eight of those views it also installs a
 * debouncing listener that forwards clicks to target.onClick. unbind reverses all of this in a
 * fixed order: it nulls the target's fields, detaches the eight listeners and finally drops its
 * own target reference. It can succeed only once per construction.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.view.CollectionImageView;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.NoScrollGridView;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.ui.view.VitualKeyLayout;

/**
 * Generic over T so a subclass of ShopDetail can reuse the same binding. The target's fields must
 * stay reachable from this package because they are assigned directly.
 */
public class ShopDetail_ViewBinding<T extends ShopDetail> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * These eight fields keep the clickable views separately from the target. This lets unbind still
   * reach them to remove listeners after it has nulled the target's own fields.
   */
  private View backllView;
  private View sharellView;
  private View cartView;
  private View likeView;
  private View addCartView;
  private View buyNowView;
  private View sizetableRlView;
  private View buyprogramRlView;

  /**
   * Runs on the UI thread, because it touches views. Each lookup throws as soon as an id is absent
   * from source or the view has the wrong type. The thrown message carries the quoted description,
   * so a layout mismatch fails here rather than later as a NullPointerException.
   */
  @UiThread
  public ShopDetail_ViewBinding(final T target, View source) {
    this.target = target;

    target.sdgilCoverPagerView = Utils.findRequiredViewAsType(source, R.id.sdgil_cover_pager_view, "field 'sdgilCoverPagerView'", RollPagerView.class);
    target.sdgilTvGoodsName = Utils.findRequiredViewAsType(source, R.id.sdgil_tv_goods_name, "field 'sdgilTvGoodsName'", TextView.class);
    target.sdgilTvGoodsDes = Utils.findRequiredViewAsType(source, R.id.sdgil_tv_goods_des, "field 'sdgilTvGoodsDes'", TextView.class);
    target.sdgilTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.sdgil_tv_goods_price, "field 'sdgilTvGoodsPrice'", TextView.class);
    target.sdgilTvGoodsType = Utils.findRequiredViewAsType(source, R.id.sdgil_tv_goods_type, "field 'sdgilTvGoodsType'", TextView.class);
    target.asdGoodsInfoBtnSize = Utils.findRequiredViewAsType(source, R.id.asd_goods_info_btn_size, "field 'asdGoodsInfoBtnSize'", TextView.class);
    target.asdGoodsInfoBtnShopProcess = Utils.findRequiredViewAsType(source, R.id.asd_goods_info_btn_shop_process, "field 'asdGoodsInfoBtnShopProcess'", TextView.class);
    target.asdGridPutDownTa = Utils.findRequiredViewAsType(source, R.id.asd_grid_put_down_ta, "field 'asdGridPutDownTa'", NoScrollGridView.class);
    target.asdTitleLayoutBtnBack = Utils.findRequiredViewAsType(source, R.id.asd_title_layout_btn_back, "field 'asdTitleLayoutBtnBack'", ImageView.class);
    // Clickable views are fetched as a plain View and cast in a separate step. The same instance
    // is then both stored in the target field and given the listener. The description names the
    // field and 'onClick' so a failure message points at both bindings.
    View view = Utils.findRequiredView(source, R.id.asd_title_layout_btn_backll, "field 'asd_title_layout_btn_backll' and method 'onClick'");
    target.asd_title_layout_btn_backll = Utils.castView(view, R.id.asd_title_layout_btn_backll, "field 'asd_title_layout_btn_backll'", LinearLayout.class);
    // Kept in a binding field as well as the target field. unbind needs the exact view that owns
    // this listener.
    backllView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its re-enable post
    // has run after a previous click. For example, a fast double tap on back is delivered to
    // doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same target.onClick with the clicked view. The target must
        // therefore tell them apart itself, presumably by the view's id.
        target.onClick(v);
      }
    });
    target.asdTitleLayoutBtnShare = Utils.findRequiredViewAsType(source, R.id.asd_title_layout_btn_share, "field 'asdTitleLayoutBtnShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.asd_title_layout_btn_sharell, "field 'asd_title_layout_btn_sharell' and method 'onClick'");
    target.asd_title_layout_btn_sharell = Utils.castView(view, R.id.asd_title_layout_btn_sharell, "field 'asd_title_layout_btn_sharell'", LinearLayout.class);
    sharellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no listener, unlike the back and share containers around it.
    target.shouqing_ll = Utils.findRequiredViewAsType(source, R.id.shouqing_ll, "field 'shouqing_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sdbl_btn_cart, "field 'sdblBtnCart' and method 'onClick'");
    target.sdblBtnCart = Utils.castView(view, R.id.sdbl_btn_cart, "field 'sdblBtnCart'", FrameLayout.class);
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdbl_btn_like, "field 'sdblBtnLike' and method 'onClick'");
    target.sdblBtnLike = Utils.castView(view, R.id.sdbl_btn_like, "field 'sdblBtnLike'", LinearLayout.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdbl_btn_add_cart, "field 'sdblBtnAddCart' and method 'onClick'");
    target.sdblBtnAddCart = Utils.castView(view, R.id.sdbl_btn_add_cart, "field 'sdblBtnAddCart'", TextView.class);
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdbl_btn_buy_now, "field 'sdblBtnBuyNow' and method 'onClick'");
    target.sdblBtnBuyNow = Utils.castView(view, R.id.sdbl_btn_buy_now, "field 'sdblBtnBuyNow'", TextView.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, most views are plain field bindings whose types must match the layout exactly.
    // A custom class such as SquareScrollView or VitualKeyLayout must be the actual class used in
    // the XML, or castView throws.
    target.asdTitleLayout = Utils.findRequiredViewAsType(source, R.id.asd_title_layout, "field 'asdTitleLayout'", FrameLayout.class);
    target.asdScrollView = Utils.findRequiredViewAsType(source, R.id.asd_scroll_view, "field 'asdScrollView'", SquareScrollView.class);
    target.asdRootLayout = Utils.findRequiredViewAsType(source, R.id.asd_root_layout, "field 'asdRootLayout'", VitualKeyLayout.class);
    target.collectionImageView = Utils.findRequiredViewAsType(source, R.id.collectionImageView, "field 'collectionImageView'", CollectionImageView.class);
    target.circleNumberView = Utils.findRequiredViewAsType(source, R.id.circleNumberView, "field 'circleNumberView'", TextView.class);
    target.yue_tv = Utils.findRequiredViewAsType(source, R.id.yue_tv, "field 'yue_tv'", TextView.class);
    target.shopdetail_refresh = Utils.findRequiredViewAsType(source, R.id.shopdetail_refresh, "field 'shopdetail_refresh'", MySwipeRefreshLayout.class);
    target.brand_image = Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'brand_image'", SimpleDraweeView.class);
    target.brand_name = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brand_name'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.logo_url = Utils.findRequiredViewAsType(source, R.id.logo_url, "field 'logo_url'", SimpleDraweeView.class);
    target.sdgilTvGoodsMoreInfo = Utils.findRequiredViewAsType(source, R.id.sdgil_tv_goods_more_info, "field 'sdgilTvGoodsMoreInfo'", TextView.class);
    target.price_value_tv = Utils.findRequiredViewAsType(source, R.id.price_value_tv, "field 'price_value_tv'", TextView.class);
    target.prod_reason_tv = Utils.findRequiredViewAsType(source, R.id.prod_reason_tv, "field 'prod_reason_tv'", TextView.class);
    target.prod_desc_tv = Utils.findRequiredViewAsType(source, R.id.prod_desc_tv, "field 'prod_desc_tv'", TextView.class);
    target.cart_iamge = Utils.findRequiredViewAsType(source, R.id.cart_iamge, "field 'cart_iamge'", ImageView.class);
    target.brand_fragmelayout = Utils.findRequiredViewAsType(source, R.id.brand_fragmelayout, "field 'brand_fragmelayout'", FrameLayout.class);
    // Both rows bound here with listeners are RelativeLayouts. Clicks on them reach the same
    // onClick as the buttons above.
    view = Utils.findRequiredView(source, R.id.sizetable_rl, "field 'sizetable_rl' and method 'onClick'");
    target.sizetable_rl = Utils.castView(view, R.id.sizetable_rl, "field 'sizetable_rl'", RelativeLayout.class);
    sizetableRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyprogram_rl, "field 'buyprogram_rl' and method 'onClick'");
    target.buyprogram_rl = Utils.castView(view, R.id.buyprogram_rl, "field 'buyprogram_rl'", RelativeLayout.class);
    buyprogramRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // view_line and view_view use findRequiredView without a type. The fields receive a plain View
    // and no cast can fail for them.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.paguang_ll = Utils.findRequiredViewAsType(source, R.id.paguang_ll, "field 'paguang_ll'", LinearLayout.class);
    target.view_invisible = Utils.findRequiredViewAsType(source, R.id.view_invisible, "field 'view_invisible'", TextView.class);
    target.view_view = Utils.findRequiredView(source, R.id.view_view, "field 'view_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be cleared last without losing access to the
    // fields.
    T target = this.target;
    // Calling unbind a second time lands here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every assigned field stops the target from keeping the view hierarchy reachable
    // after the view is torn down.
    target.sdgilCoverPagerView = null;
    target.sdgilTvGoodsName = null;
    target.sdgilTvGoodsDes = null;
    target.sdgilTvGoodsPrice = null;
    target.sdgilTvGoodsType = null;
    target.asdGoodsInfoBtnSize = null;
    target.asdGoodsInfoBtnShopProcess = null;
    target.asdGridPutDownTa = null;
    target.asdTitleLayoutBtnBack = null;
    target.asd_title_layout_btn_backll = null;
    target.asdTitleLayoutBtnShare = null;
    target.asd_title_layout_btn_sharell = null;
    target.shouqing_ll = null;
    target.sdblBtnCart = null;
    target.sdblBtnLike = null;
    target.sdblBtnAddCart = null;
    target.sdblBtnBuyNow = null;
    target.asdTitleLayout = null;
    target.asdScrollView = null;
    target.asdRootLayout = null;
    target.collectionImageView = null;
    target.circleNumberView = null;
    target.yue_tv = null;
    target.shopdetail_refresh = null;
    target.brand_image = null;
    target.brand_name = null;
    target.introduce = null;
    target.logo_url = null;
    target.sdgilTvGoodsMoreInfo = null;
    target.price_value_tv = null;
    target.prod_reason_tv = null;
    target.prod_desc_tv = null;
    target.cart_iamge = null;
    target.brand_fragmelayout = null;
    target.sizetable_rl = null;
    target.buyprogram_rl = null;
    target.view_line = null;
    target.paguang_ll = null;
    target.view_invisible = null;
    target.view_view = null;

    // Each listener is an anonymous class that captures target. Clearing it, and then the stored
    // view, breaks the reference path from the views back to the target.
    backllView.setOnClickListener(null);
    backllView = null;
    sharellView.setOnClickListener(null);
    sharellView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
    sizetableRlView.setOnClickListener(null);
    sizetableRlView = null;
    buyprogramRlView.setOnClickListener(null);
    buyprogramRlView = null;

    // Done last so that a failure in any earlier step leaves target set. A subclass's unbind can
    // rely on target still being available before it calls super.
    this.target = null;
  }
}
