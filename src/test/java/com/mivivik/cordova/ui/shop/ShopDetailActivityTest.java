/*
 * Drives ShopDetailActivity under Robolectric against the fake backend and its store. open waits
 * until the product title is filled, popup opens the spec popup from a bottom button and returns
 * its content, and choose clicks a tag in one spec group. The tests cover pictures, prices,
 * comments, the size chart, favourites, add-to-cart, buy-now, sold-out products and specs, a spec
 * choice kept when the popup reopens, and the quantity field. Results are checked through the
 * screen's texts, started intents, toasts and rows written to the backend's store, and screenshots
 * of the page and popup are saved along the way.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.oldui.activity.shop.bigpic.SizeTableActicity;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDetailActivityTest extends AppTest {

    private ShopDetailActivity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("productid", productId);
        final ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty title means the product detail has arrived and been bound, so
                // callers can read the page right away.
                return ((TextView) activity.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        return activity;
    }

    /** Opens the spec popup with the add-to-cart (or buy-now) button and returns its content. */
    private View popup(ShopDetailActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Idling the main looper runs the work posted by the click, so the popup is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting here makes a button that opened nothing fail at once instead of returning a
        // hidden window's view.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Clicks the value of spec group (0 colour, 1 size ...) in the popup. */
    private static void choose(View popup, int group, int value) {
        ViewGroup groups = (ViewGroup) popup.findViewById(R.id.selegridview);
        // Each spec group row has its own flow layout, so the lookup runs inside that row.
        TagFlowLayout tags = (TagFlowLayout) groups.getChildAt(group).findViewById(R.id.id_flowlayout);
        tags.getChildAt(value).performClick();
    }

    @Test
    public void showsPicturesPriceSpecsAndComments() throws Exception {
        // Logging in first lets the page fetch the cart count and show favourite state.
        login();
        final ShopDetailActivity activity = open("1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment area becomes visible only after the comments have loaded, so this
                // wait covers the last of the page's requests.
                return activity.findViewById(R.id.discuss_layout).getVisibility() == View.VISIBLE;
            }
        });
        // Texts are read from the whole scroll view, so the title, brand, both prices, the series
        // tag and the comments are checked together.
        List<String> texts = texts(activity.findViewById(R.id.scroll_view));
        assertTrue(texts.toString(), texts.contains("格纹棉麻围裙"));
        assertTrue(texts.contains("木子家居"));
        assertTrue(texts.contains("¥89"));
        assertTrue(texts.contains("¥129"));
        assertTrue(texts.contains("《晨光咖啡馆》同款"));
        assertTrue(texts.contains("商品评论 (2)"));
        assertTrue(texts.contains("面料很厚实，版型也正"));
        assertTrue(texts.contains("165/50 穿 S 码正好"));
        // The comments and cart-count requests must carry no token parameter.
        for (String line : backend.log) if (line.contains("/getDiscuss") || line.contains("/getBuyCartCount")) assertFalse(line, line.contains("token="));
        // Three pictures (three dots), the first one loaded into the banner.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.banner);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < banner.getChildCount(); i++) {
                    Drawable d = ((ImageView) banner.getChildAt(i)).getDrawable();
                    // Glide shows the picture fading in over the placeholder.
                    if (d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideBitmapDrawable) return true;
                }
                return false;
            }
        });
        // The request log confirms the first picture was fetched from the fake server.
        assertTrue(backend.log.contains("GET /img/prod-1.png"));
        // The fade-in runs from its first drawing: draw once, let it end, then take the picture.
        shot(activity, "shop-detail");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The second shot uses the same name, so the saved image is the one taken after the fade
        // has ended.
        shot(activity, "shop-detail");
        View scroll = activity.findViewById(R.id.scroll_view);
        int y = 0;
        // Adds up getTop from the comment block through each parent up to the scroll view, giving
        // its offset in the scroll content; for example a block 40 below its parent's top, which
        // sits 1200 down, gives 1240.
        for (View v = activity.findViewById(R.id.discuss_layout); v != scroll; v = (View) v.getParent()) y += v.getTop();
        scroll.scrollTo(0, y);
        // Idling lets the scroll take effect before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        shot(activity, "shop-detail-comments");

        View popup = popup(activity, R.id.sdbl_btn_add_cart);
        List<String> spec = texts(popup);
        assertTrue(spec.toString(), spec.containsAll(Arrays.asList("颜色", "红格", "蓝格", "尺码", "常规", "加长")));
        shotView(popup, "shop-detail-spec");

        // A colour's pictures open from the popup's cover.
        choose(popup, 0, 0);
        // With colour 0 chosen, the cover opens that colour's pictures.
        popup.findViewById(R.id.pwSdIvCover).performClick();
        Intent pics = started(activity);
        assertEquals(ShopSpecPicActivity.class.getName(), pics.getComponent().getClassName());
        // The chosen colour has two pictures, passed as a string list extra.
        assertEquals(2, pics.getStringArrayListExtra("specPics").size());
        ShopSpecPicActivity viewer = Robolectric.buildActivity(ShopSpecPicActivity.class, pics).setup().get();
        // The viewer starts on the first picture, shown as "1/2".
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.picturn_index)).getText().toString());
        shot(viewer, "shop-spec-pics");
    }

    @Test
    public void sizeChartOpensWithItsSize() throws Exception {
        ShopDetailActivity activity = open("1");
        // The size row opens the chart screen with the chart's url and dimensions.
        activity.findViewById(R.id.shop_size_layout).performClick();
        Intent size = started(activity);
        assertEquals(SizeTableActicity.class.getName(), size.getComponent().getClassName());
        // The url is built from the fake server's address plus the chart path, so it points at the
        // backend used here.
        assertEquals(backend.url() + "/img/size-chart-1.png", size.getStringExtra("url"));
        assertEquals(1000, size.getIntExtra("chart_height", -1));
        assertEquals(750, size.getIntExtra("chart_width", -1));
        // The chart screen is started from the same intent to check that it fetches the image.
        SizeTableActicity chart = Robolectric.buildActivity(SizeTableActicity.class, size).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.log.contains("GET /img/size-chart-1.png");
            }
        });
        shot(chart, "shop-size-chart");
        // A product without a chart hides the row.
        assertEquals(View.GONE, open("2").findViewById(R.id.shop_size_layout).getVisibility());
    }

    @Test
    public void pricesWithCentsShowTheListPrice() throws Exception {
        // Setting prices with cents on the stored detail row before opening the page makes the
        // page show the list price.
        backend.store.find("prodDetails", "id", "1").put("price_value", "89.5").put("priceLabel", "129.9");
        TextView linePrice = (TextView) open("1").findViewById(R.id.price_line);
        assertEquals(View.VISIBLE, linePrice.getVisibility());
        // The list price keeps its cents, shown as "¥129.9".
        assertEquals("¥129.9", linePrice.getText().toString());
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        login();
        ShopDetailActivity activity = open("2");
        ((HeadViewNormal) activity.findViewById(R.id.head_view)).getRightThreeView().performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The favourite row is keyed by the product id, "2".
                return backend.store.find("collects", "collectId", "2") != null;
            }
        });
        JSONObject row = backend.store.find("collects", "collectId", "2");
        // The favourite belongs to the logged-in user 1 and has collectType 4.
        assertEquals(1, row.getInt("userId"));
        assertEquals(4, row.getInt("collectType"));
        // Opened again, the page knows it is a favourite; a click takes it out.
        ShopDetailActivity again = open("2");
        ((HeadViewNormal) again.findViewById(R.id.head_view)).getRightThreeView().performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store.find("collects", "collectId", "2") == null;
            }
        });
    }

    @Test
    public void addToCartNeedsASpecAndRaisesTheCount() throws Exception {
        login();
        final ShopDetailActivity activity = open("1");
        final TextView count = (TextView) activity.findViewById(R.id.circleNumberView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getVisibility() == View.VISIBLE;
            }
        });
        // The logged-in user starts with 5 items in the cart.
        assertEquals("5", count.getText().toString());
        View popup = popup(activity, R.id.sdbl_btn_add_cart);

        // Nothing chosen: the button does nothing.
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's confirm button sends no cart request until specs are chosen.
        assertFalse(backend.log.toString().contains("addProductToCart"));

        choose(popup, 0, 0);
        choose(popup, 1, 1);
        // Colour 0 with size 1 costs ¥99, against ¥89 for size 0.
        assertEquals("¥99", ((TextView) popup.findViewById(R.id.sdgil_tv_goods_price)).getText().toString());
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        // Two clicks raise the quantity from 1 to 3.
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        shotView(popup, "shop-detail-spec-chosen");
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 5 in the cart plus 3 added gives 8.
                return "8".equals(count.getText().toString());
            }
        });
        assertEquals("添加成功,在购物车等你~", ShadowToast.getTextOfLatestToast());
        // The chosen colour and size map to detail id 102, and the cart row records 3 units for
        // user 1.
        JSONObject line = backend.store.find("cart", "productDetailId", 102);
        assertEquals(3, line.getInt("buyCount"));
        assertEquals(1, line.getInt("userId"));
        shot(activity, "shop-detail-added");
        // The cart opens from the page.
        activity.findViewById(R.id.sdbl_btn_cart).performClick();
        Intent cart = started(activity);
        assertEquals(ShopCarActivity2.class.getName(), cart.getComponent().getClassName());
        // The cart screen learns it was opened from the detail page through the "shopDetail" value
        // of actype.
        assertEquals("shopDetail", cart.getStringExtra("actype"));
    }

    @Test
    public void buyNowOpensTheOrderWithThatProduct() throws Exception {
        login();
        final ShopDetailActivity activity = open("6");
        View popup = popup(activity, R.id.sdbl_btn_buy_now);
        // In buy-now mode the confirm button reads "立即支付" instead of adding to the cart.
        assertEquals("立即支付", ((TextView) popup.findViewById(R.id.pw_sd_btn_ok)).getText().toString());
        choose(popup, 0, 1);
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        // A one-element array lets the anonymous Callable hand the started intent back, since it
        // can only capture effectively final locals.
        final Intent[] order = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                order[0] = started(activity);
                return order[0] != null;
            }
        });
        assertEquals(ConfirmorderActivity.class.getName(), order[0].getComponent().getClassName());
        // The order screen gets the bought line as a parcelable BuyNowData: size "M", detail 602
        // and 2 units after one plus click.
        BuyNowData.MsgBean msg = ((BuyNowData) order[0].getParcelableExtra("buyNowData")).getMsg();
        assertEquals("手织红色毛衣", msg.getProductName());
        assertEquals("M", msg.getProductModel());
        assertEquals("602", msg.getProductDetailId());
        assertEquals(2, msg.getBuyCount());
        // Buy-now also writes a cart row, marked with buyNow.
        assertTrue(backend.store.find("cart", "id", msg.getId()).getBoolean("buyNow"));
    }

    @Test
    public void soldOutProductAndSpecCannotBeBought() throws Exception {
        login();
        ShopDetailActivity soldOut = open("5");
        // A sold-out product shows its tag, and its add-to-cart button opens no popup.
        assertEquals("该商品已售罄", ((TextView) soldOut.findViewById(R.id.shouqing_tag)).getText().toString());
        soldOut.findViewById(R.id.sdbl_btn_add_cart).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shot(soldOut, "shop-detail-sold-out");

        View popup = popup(open("1"), R.id.sdbl_btn_add_cart);
        choose(popup, 0, 1);
        // Colour 1 with size 1 is a sold-out spec of product 1.
        choose(popup, 1, 1);
        TextView ok = (TextView) popup.findViewById(R.id.pw_sd_btn_ok);
        // A sold-out spec turns the confirm button into a "已售罄" label, and clicking it sends no
        // cart request.
        assertEquals("已售罄", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backend.log.toString().contains("addProductToCart"));
    }

    @Test
    public void reopenedSpecsKeepTheirChoiceWhenOneGroupChanges() throws Exception {
        login();
        ShopDetailActivity activity = open("1");
        final TextView count = (TextView) activity.findViewById(R.id.circleNumberView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(count.getText().toString());
            }
        });
        View popup = popup(activity, R.id.sdbl_btn_add_cart);
        choose(popup, 0, 0);
        choose(popup, 1, 1);
        // Closing the popup keeps the chosen spec for the next time it opens.
        popup.findViewById(R.id.close_tv).performClick();
        popup = popup(activity, R.id.sdbl_btn_add_cart);
        choose(popup, 1, 0);   // 红格 still shows chosen; only the size changes
        // With 红格 still chosen, size 0 gives ¥89.
        assertEquals("¥89", ((TextView) popup.findViewById(R.id.sdgil_tv_goods_price)).getText().toString());
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One unit added: 5 becomes 6.
                return "6".equals(count.getText().toString());
            }
        });
        assertEquals("添加成功,在购物车等你~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptiedQuantityCountsAsOne() throws Exception {
        login();
        View popup = popup(open("1"), R.id.sdbl_btn_add_cart);
        EditText quantity = (EditText) popup.findViewById(R.id.num_lns_et_num);
        quantity.setText("");
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        // An emptied quantity is treated as 1, so one plus click gives "2".
        assertEquals("2", quantity.getText().toString());
    }

    private static void shotView(View view, String name) throws Exception {
        // The bitmap takes the view's current size; a view not yet measured has zero size, and
        // createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Screenshots go to the screens.dir system property when it is set, otherwise to
        // target/screens, and mkdirs creates the folder on first use.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
