/*
 * Shows the payment-success screen with a grid of products recommended for the paid order.
 * onCreate reads the stored user id and runs initView, which creates the dialog and adapter. Then,
 * only when an "orderid" extra is present, it shows the dialog and calls recommendProduct. The
 * parsed reply goes to showrecommendproduct, which fills the list and adapter or hides the title.
 * Tapping a product opens ShopDetailActivity. The two buttons either post "goshopping" on EventBus
 * or open OrderGrops, and both then close tracked activities.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.userpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.oldui.view.NoScrollGridView;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserpayResultActivity extends Activity implements View.OnClickListener {


    private NoScrollGridView asdGridPutDownTa;
    private QuickAdapter<RecomendProuctData.MsgBean.DataBean.DocsBean> putDownAdapter;
    /**
     * Backs the item-click lookup by position, so it has to receive the same items as the adapter.
     */
    private List<RecomendProuctData.MsgBean.DataBean.DocsBean> putDownList;
    private TextView texttitle_tv;
    private int userId;
    private String token;
    private String orderId;
    private SweetAlertDialog dialog;
    private LinearLayout goshopping_ll, checkOreder_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresults);
        // EventBus accepts registration only because the class has a @Subscribe method;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ActivityManager.getAcitivityManager().addActivity(this);
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        //initview
        initView();
        //recommend product
        orderId = getIntent().getStringExtra("orderid");
        // initView must run before this point, because it creates the dialog shown here.
        if (orderId != null) {
            dialog.show();
            recommendProduct(orderId);
        }

    }

    //view 初始化
    private void initView() {
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        // Lets a tap outside close the loading dialog before the request ends.
        dialog.setCanceledOnTouchOutside(true);
        asdGridPutDownTa = (NoScrollGridView) findViewById(R.id.asd_grid_put_down_ta);
        asdGridPutDownTa.setFocusable(false);
        texttitle_tv = (TextView) findViewById(R.id.texttitle_tv);
        goshopping_ll = (LinearLayout) findViewById(R.id.goshopping_ll);
        checkOreder_ll = (LinearLayout) findViewById(R.id.checkOreder_ll);
        goshopping_ll.setOnClickListener(this);
        checkOreder_ll.setOnClickListener(this);

        putDownList = new ArrayList<>();
        putDownAdapter = new QuickAdapter<RecomendProuctData.MsgBean.DataBean.DocsBean>(this,
                R.layout.item_shop_detail_put_down_grid, putDownList) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecomendProuctData.MsgBean.DataBean.DocsBean item) {

                LinearLayout shop_griditem_layout = helper.getView(R.id.shop_griditem_layout);
                // Each cell is half the screen width minus 15 px, and its height keeps a 266:175
                // ratio, e.g. a 1080 px screen gives 525 × 798.
                int itemWidth = CommonUtils.getScreenWidth(context) / 2 - 15;
                shop_griditem_layout.getLayoutParams().width = itemWidth;
                shop_griditem_layout.getLayoutParams().height = itemWidth * 266 / 175;
                // Price text is the price type joined directly to the price, with no separator.
                helper.setText(R.id.shop_prodgrid_item_price, item.getPriceType() + item.getPrice());
                helper.setText(R.id.shop_prodgrid_item_brand, item.getBrandName());
                helper.setText(R.id.shop_prodgrid_item_desc, item.getMovieName() + "-" + item.getPreface());
                SimpleDraweeView cover = helper.getView(R.id.shop_prodgrid_item_img);
                Uri uri = Uri.parse(item.getCoverUrl());
                ShowImaegUtils.showThumb(uri, cover,UserpayResultActivity.this);

                ImageView view = helper.getView(R.id.shop_sorry);
                // Both branches set the visibility, because item views can be reused for other
                // products.
                if (item.getStockSize() == 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
        asdGridPutDownTa.setAdapter(putDownAdapter);
        // 推荐商品点击
        asdGridPutDownTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserpayResultActivity.this, ShopDetailActivity.class);
                // Indexes putDownList, so a position beyond that list would fail here.
                intent.putExtra("productid", putDownList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 请求推荐商品
     */
    private void recommendProduct(String orderId) {
        // The user id and order id go in the query string; the token travels only as the
        // Access-Token header.
        String url = "https://api.shop.example//search/v2/recommendProduct?userId=" + userId + "&orderId=" + orderId;
        OkGo.get(url).execute(new AbsCallback<RecomendProuctData>() {
            @Override
            public RecomendProuctData convertSuccess(Response response) throws Exception {
                // Parses the whole body into RecomendProuctData before onSuccess receives it.
                String json = response.body().string();
                RecomendProuctData r = ConvertJson.fromJson(json, RecomendProuctData.class);
                return r;
            }
            @Override
            public void onSuccess(RecomendProuctData recomendProuctData, Call call, Response response) {
                dialog.dismiss();
                int code = recomendProuctData.getCode();
                // A non-200 code or null msg leaves the grid empty and the title visible.
                if (code == 200) {
                    RecomendProuctData.MsgBean msg = recomendProuctData.getMsg();
                    if (msg != null) {
                        showrecommendproduct(msg);
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });

    }

    //outCome data
    private void showrecommendproduct(RecomendProuctData.MsgBean msg) {
        // A missing data or docs level hides the title instead of showing an empty section.
        RecomendProuctData.MsgBean.DataBean data = msg.getData();
        if (data != null) {
            List<RecomendProuctData.MsgBean.DataBean.DocsBean> docs = data.getDocs();
            //缺少数据判断，怕后台改路径直接报错
            if (docs != null) {
                putDownList.addAll(docs);
                // The adapter keeps its own copy of the list it was built with.
                putDownAdapter.addAll(docs);
            } else {
                texttitle_tv.setVisibility(View.GONE);
            }
        } else {
            texttitle_tv.setVisibility(View.GONE);
        }
        // Dismisses again after onSuccess has already done so.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goshopping_ll:
                // Posts the string before the tracked activities are closed, then also finishes
                // this one.
                EventBus.getDefault().post("goshopping");
                ActivityManager.getAcitivityManager().finishAllActivity();
                finish();
                break;
            case R.id.checkOreder_ll:
                // Opens the order list before closing tracked activities; unlike goshopping, this
                // branch does not call finish() itself.
                Intent intentOrderGrops = new Intent(UserpayResultActivity.this, OrderGrops.class);
                startActivity(intentOrderGrops);
                ActivityManager.getAcitivityManager().finishAllActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityManager.getAcitivityManager().removeActivity(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the user leaves through one of the two buttons.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

}
