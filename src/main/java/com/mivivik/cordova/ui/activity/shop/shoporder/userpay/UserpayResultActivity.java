/*
 * Shows the payment-success screen with a grid of products recommended for the order. onCreate
 * registers with EventBus and ActivityManager and builds the views and the adapter in initView.
 * When an orderid extra is present, it also shows the loading dialog and fetches the
 * recommendations. The docs from the parsed reply are appended to the list behind the grid
 * adapter, and tapping one opens its detail page. The two buttons either post "goshopping" on
 * EventBus and close the tracked activities, or open OrderGrops and close them; onDestroy undoes
 * both registrations.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder.userpay;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.GeneralAdapter;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.ViewsHolder;
import com.mivivik.cordova.ui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.ui.view.NoScrollGridView;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserpayResultActivity extends Activity implements View.OnClickListener{
    private NoScrollGridView asdGridPutDownTa;
    private TextView texttitle_tv;
    private LinearLayout goshopping_ll;
    private LinearLayout checkOreder_ll;
    /**
     * putDownList is the same list object handed to the adapter, so the grid is filled by adding
     * to it and calling notifyDataSetChanged.
     */
    private GeneralAdapter<RecomendProuctData.MsgBean.DataBean.DocsBean> putDownAdapter;
    private List<RecomendProuctData.MsgBean.DataBean.DocsBean> putDownList;
    private int userId;
    private String orderId;
    private SweetAlertDialog dialog;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresults);
        EventBus.getDefault().register(this);
        ActivityManager.getAcitivityManager().addActivity(this);
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String)SharedPreUtils.get(App.getAppContext(), "Token", "");
        initView();
        orderId=getIntent().getStringExtra("orderid");
        // Without an orderid extra no request is made, and the grid stays empty.
        if (orderId!=null){
            dialog.show();
            recommendProduct(orderId);
        }

    }

    private void initView() {

        dialog=new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        // A tap outside closes the loading dialog, so the user can dismiss it before the request
        // finishes.
        dialog.setCanceledOnTouchOutside(true);
        asdGridPutDownTa = (NoScrollGridView) findViewById(R.id.asd_grid_put_down_ta);
        asdGridPutDownTa.setFocusable(false);
        texttitle_tv=findViewById(R.id.texttitle_tv);
        goshopping_ll=findViewById(R.id.goshopping_ll);
        checkOreder_ll=findViewById(R.id.checkOreder_ll);

        goshopping_ll.setOnClickListener(this);
        checkOreder_ll.setOnClickListener(this);

        putDownList = new ArrayList<>();
        putDownAdapter = new GeneralAdapter<RecomendProuctData.MsgBean.DataBean.DocsBean>(this, putDownList, R.layout.item_shop_detail_put_down_grid) {
            @Override
            public void convert(final ViewsHolder holder, RecomendProuctData.MsgBean.DataBean.DocsBean item, int position) {
                LinearLayout shop_griditem_layout = (LinearLayout) holder.getView(R.id.shop_griditem_layout);
                // Two columns are each half the screen width less 15 px, and the height keeps a
                // 175:266 ratio. For a 1080 px screen, the width is 1080 / 2 - 15 = 525 and the
                // height is 525 * 266 / 175 = 798.
                int itemWidth = CommonUtils.getScreenWidth(context) / 2 - 15;
                shop_griditem_layout.getLayoutParams().width = itemWidth;
                shop_griditem_layout.getLayoutParams().height = (itemWidth) * 266 / 175;
                holder.setText(R.id.shop_prodgrid_item_price, item.getPriceType() + item.getPrice());
                holder.setText(R.id.shop_prodgrid_item_brand, item.getBrandName());
                holder.setText(R.id.shop_prodgrid_item_desc, item.getMovieName() + "-" + item.getPreface());

                SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.shop_prodgrid_item_img);
                Uri uri = Uri.parse(item.getCoverUrl());
                ShowImaegUtils.showThumb(uri, cover, UserpayResultActivity.this);
                ImageView shop_sorry = (ImageView) holder.getView(R.id.shop_sorry);//sorry
                int stokcount = item.getStockSize();
                // The adapter reuses item views, so both branches must set the visibility: a stock
                // of 0 shows the sorry image, and any other count hides it.
                if (stokcount == 0) {
                    shop_sorry.setVisibility(View.VISIBLE);
                } else {
                    shop_sorry.setVisibility(View.GONE);
                }
            }

        };


        asdGridPutDownTa.setAdapter(putDownAdapter);
        asdGridPutDownTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserpayResultActivity.this, ShopDetail.class);
                // position indexes putDownList directly, which matches the adapter's order because
                // the adapter reads that same list.
                intent.putExtra("productid", putDownList.get(position).getId());//将参数传以intent中

                startActivity(intent);
            }
        });

    }

    private void recommendProduct(String orderId){

        String url="https://api.shopapp.example//search/v1/recommendProduct?userId="+userId+"&orderId="+orderId;
        // convertSuccess turns the raw body into RecomendProuctData with ConvertJson before
        // onSuccess receives the parsed object.
        OkGo.get(url).execute(new AbsCallback<RecomendProuctData>() {

            @Override
            public RecomendProuctData convertSuccess(Response response) throws Exception {
                String json=response.body().string();
                RecomendProuctData result=ConvertJson.fromJson(json,RecomendProuctData.class);
                return result;
            }

            @Override
            public void onSuccess(RecomendProuctData recomendProuctData, Call call, Response response) {
                int code = recomendProuctData.getCode();
                // Only a 200 code with a non-null msg goes on to showrecommendproduct, which
                // closes the dialog itself; the early return keeps it from being dismissed a
                // second time. Every other reply just closes it here.
                if (code == 200) {
                    RecomendProuctData.MsgBean msg=recomendProuctData.getMsg();
                    if (msg!=null) {
                        showrecommendproduct(msg);
                        return;
                    }
                }
                dialog.dismiss();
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
                request.headers("Access-Token", App.getAppInstance().getToken());
            }
        });
    }

    private void showrecommendproduct(RecomendProuctData.MsgBean msg) {
            RecomendProuctData.MsgBean.DataBean data=msg.getData();
            // When data or its docs list is null, the recommendation title is hidden and the grid
            // stays empty.
            if (data!=null){
                List<RecomendProuctData.MsgBean.DataBean.DocsBean> docs=data.getDocs();
                if (docs != null) {
                    putDownList.addAll(docs);
                    putDownAdapter.notifyDataSetChanged();
                } else {
                    texttitle_tv.setVisibility(View.GONE);
                }
            }else {
                texttitle_tv.setVisibility(View.GONE);
            }
            // Reached on every branch above, so the dialog opened in onCreate closes once the
            // reply has been shown.
            dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goshopping_ll:
                // Posts the string "goshopping" to EventBus subscribers that take a String, this
                // activity's empty handler among them. ActivityManager then closes its tracked
                // activities, and this one finishes.
                EventBus.getDefault().post("goshopping");
                ActivityManager.getAcitivityManager().finishAllActivity();
                finish();
                break;
            case R.id.checkOreder_ll:
                // Opens the order list first and then closes the tracked activities; this branch
                // does not call finish itself.
                Intent intentOrderGrops=new Intent(UserpayResultActivity.this,OrderGrops.class);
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

        // Returning true for the back key consumes it, so only the two buttons leave this screen;
        // every other key returns false.
        return keyCode == KeyEvent.KEYCODE_BACK;

    }
}
