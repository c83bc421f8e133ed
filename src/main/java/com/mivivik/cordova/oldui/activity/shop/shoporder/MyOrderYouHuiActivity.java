/*
 * Lets the user pick a coupon for the products passed in the "shopCartIds" extra. It posts to the
 * coupons endpoint and parses the reply into ProdCouponsBean. It then stacks vlayout sub-adapters
 * in one DelegateAdapter: a "don't use" toggle when valid coupons exist, the valid list, and a
 * divider plus the invalid list when there are invalid ones. The listeners of those adapters
 * change cuIndex and checkNotUse. finish() turns these two values into result extras, so leaving
 * through the back arrow or the back key returns the choice.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.ProdCouponsBean;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.coupons.DontUseCouponsAdapter;
import com.mivivik.cordova.vlayout.coupons.NotOptionalCouponsAdapter;
import com.mivivik.cordova.vlayout.coupons.OptionalCouponsAdapter;
import com.mivivik.cordova.vlayout.coupons.UnenableCouponLineAdapter;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyOrderYouHuiActivity extends Activity {
    private ImageView address_back;
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool viewPool;
    private OptionalCouponsAdapter optAdapter;
    private NotOptionalCouponsAdapter notOptAdapter;
    private ProdCouponsBean.Msg prodCouponsBean;
    /**
     * This is set only after the reply is parsed; it is true when there is at least one valid
     * coupon.
     */
    private boolean ifHasCoupons;
    private int page = 1;
    /**
     * -1 means no coupon is chosen. Any other value is an index into the valid coupon list.
     */
    public int cuIndex = -1;
    /**
     * This is true while the "don't use" toggle is checked.
     */
    public boolean checkNotUse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_me_order_youhui);

        address_back = (ImageView) findViewById(R.id.address_back);
        address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initViewData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.my_order_coupon_rc);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to 20 recycled views of view type 0 are kept in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
        // false means the sub-adapters do not share view types; each one gets its own.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initViewData() {
        // userId and token come from shared preferences, and the product ids are sent as URL
        // parameters. The headers are added in onBefore.
        OkGo.post("https://api.example//user/promo/v1/getcouponsbyprodid")
                .params("userId", (int) SharedPreUtils.get("userId", 0))
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .addUrlParams("prodIds", getIntent().getStringArrayListExtra("shopCartIds"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        prodCouponsBean = new Gson().fromJson(s, ProdCouponsBean.class).getMsg();
                        // This assumes the reply has a msg holding both coupon lists.
                        ifHasCoupons = prodCouponsBean.getValidCoupons().size() > 0;
                        if (ifHasCoupons)
                            adapters.add(new DontUseCouponsAdapter(MyOrderYouHuiActivity.this, new LinearLayoutHelper(), new DontUseCouponsAdapter.UseCouponListener() {
                                @Override
                                public void useCouponListener(boolean isCheck) {
                                    // Checking or unchecking the toggle clears the current pick in
                                    // both the adapter and the activity, so finish() sees cuIndex
                                    // -1.
                                    checkNotUse = isCheck;
                                    optAdapter.setCuIndex(-1);
                                    cuIndex = -1;
                                    if (prodCouponsBean.getValidCoupons().size() > 0)
                                        optAdapter.notifyDataSetChanged();

                                }
                            }));
                        // The valid list is added even when it is empty.
                        optAdapter = new OptionalCouponsAdapter(MyOrderYouHuiActivity.this, prodCouponsBean.getValidCoupons(), new LinearLayoutHelper(), new OptionalCouponsAdapter.ChooseCouponListener() {
                            @Override
                            public void chooseCoupon(int position) {
                                // Picks are ignored while "don't use" is checked.
                                if (!checkNotUse) {
                                    cuIndex = position;
                                    optAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        adapters.add(optAdapter);
                        if (prodCouponsBean.getInvalidCoupons().size() > 0) {
                            adapters.add(new UnenableCouponLineAdapter(MyOrderYouHuiActivity.this, new LinearLayoutHelper()));
                            notOptAdapter = new NotOptionalCouponsAdapter(MyOrderYouHuiActivity.this, prodCouponsBean.getInvalidCoupons(), new LinearLayoutHelper());
                            adapters.add(notOptAdapter);
                        }
                        // The adapters are set once, and their order in the list is their order on
                        // screen.
                        delegateAdapter.setAdapters(adapters);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error only a toast is shown. The list stays empty, and finish() still
                        // returns with cuIndex -1.
                        Toast.makeText(MyOrderYouHuiActivity.this, "服务器错误,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    @Override
    public void finish() {
        Intent intent = new Intent(this, ConfirmorderActivity.class);
        // The price is the string "0" when nothing is chosen. Example: with cuIndex 2, the third
        // valid coupon's price and id are returned.
        intent.putExtra("discount_price", cuIndex == -1 ? "0" : prodCouponsBean.getValidCoupons().get(cuIndex).getCouponPrice());
        int i = cuIndex == -1 ? 0 : prodCouponsBean.getValidCoupons().get(cuIndex).getId();
        // The result is -1 when "don't use" was checked and coupons existed, 0 when nothing was
        // chosen, and the chosen coupon's id otherwise.
        intent.putExtra("couponId", (checkNotUse && ifHasCoupons) ? -1 : i);
        // The result has to be set before super.finish() for the calling activity to receive it.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
