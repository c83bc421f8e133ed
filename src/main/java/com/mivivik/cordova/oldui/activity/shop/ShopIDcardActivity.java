/*
 * Lists the user's stored ID-card records and lets them be picked, added, edited, made the default
 * or deleted, all through OkGo calls that attach the stored access token in onBefore. initData
 * triggers getUserAddress, which rebuilds the adapter's wrapper list from the reply. The default
 * and delete actions call getUserAddress again on success so the list stays current. When the
 * caller passes an "ActivityType" extra, tapping a row returns that record's id and number to the
 * caller through setResult and finishes.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.adapter.IDCardAdapter;
import com.mivivik.cordova.oldui.bean.IntentData;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.bean.ShopIdCardBean;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopIDcardActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ShopIDcardActivity";

    private ListView address_listview;
    /**
     * Raw records from the last reply; each reload replaces this list with the new one.
     */
    private List<ShopIdCardBean.MsgBean> addresslists = null;
    /**
     * Adapter-facing wrappers, one for each record in addresslists, rebuilt on each reload.
     */
    private List<IDCardAdapter.IdCardData> addressDataList = new ArrayList<>();
    private IDCardAdapter adapter;
    private SwipeRefreshLayout address_refresh;

    private int userId;
    private String token;
    /**
     * Names the calling screen. When it is null, row taps do nothing, and it picks which result
     * code is returned.
     */
    private String ActivityType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_idcard);
        ActivityType = getIntent().getStringExtra("ActivityType");
        // -1 marks a user with no stored id; initData then skips loading.
        userId = (Integer) SharedPreUtils.get("userId", -1);
        token = (String) SharedPreUtils.get("Token", "");

        initView();
    }

    protected void initView() {
        TextView address_title = (TextView) findViewById(R.id.address_title);
        address_refresh = (SwipeRefreshLayout) findViewById(R.id.address_refresh);
        address_listview = (ListView) findViewById(R.id.address_listview);

        // The add button lives in a list footer, so the footer position is excluded from row taps
        // below.
        View footerView = View.inflate(this, R.layout.layout_add_idcard, null);
        footerView.findViewById(R.id.add_address).setOnClickListener(this);
        address_listview.addFooterView(footerView);
        adapter = new IDCardAdapter(this);
        address_listview.setAdapter(adapter);
        setViewListener();
        initData();

        address_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below getCount() - getFooterViewsCount() are data rows. For example, 3
                // records plus 1 footer make 4 items, so taps at positions 0 to 2 are accepted.
                if (ActivityType != null && position < address_listview.getCount() - address_listview.getFooterViewsCount()) {
                    if ("ConfirmorderActivity".equals(ActivityType)) {
                        Intent intent = new Intent(ShopIDcardActivity.this, ConfirmorderActivity.class);
                        // The list position indexes straight into the adapter's data list because
                        // the list has no header views.
                        IDCardAdapter.IdCardData addressData = adapter.getAddressDataList().get(position);
                        ShopIdCardBean.MsgBean shopAdress = (ShopIdCardBean.MsgBean) addressData.object;
                        int addressId = shopAdress.getId();
                        Log.i("addressId", "" + addressId);
                        String totalAddress = shopAdress.getIdCardNo();
                        IntentData intentData = new IntentData(addressId, totalAddress);
                        // The Intent is only a carrier for the extra back to the caller; it is
                        // passed to setResult and never started.
                        intent.putExtra("intentData", intentData);
                        // Result code 2001 goes back to the order-confirmation caller, and 620
                        // goes to the order-details caller in the branch below.
                        setResult(2001, intent);
                        finish();

                    } else if ("OrderdetailsActivity".equals(ActivityType)) {
                        Intent intent = new Intent(ShopIDcardActivity.this, OrderdetailsActivity.class);
                        IDCardAdapter.IdCardData addressData = adapter.getAddressDataList().get(position);
                        ShopIdCardBean.MsgBean shopAdress = (ShopIdCardBean.MsgBean) addressData.object;
                        int addressId = shopAdress.getId();
                        String totalAddress = shopAdress.getIdCardNo();
                        IntentData intentData = new IntentData(addressId, totalAddress);
                        intent.putExtra("intentData", intentData);
                        setResult(620, intent);
                        finish();
                    }
                }
            }
        });
    }


    private void initData() {
        // Shows the spinner before the request; onSuccess or onError in getUserAddress hides it
        // again.
        if (userId != -1) {
            address_refresh.setRefreshing(true);
            getUserAddress(userId);
        }
    }


    private void setViewListener() {
        findViewById(R.id.address_back).setOnClickListener(this);
    }

    /**
     * 得到地址
     *
     * @param userId
     */
    private void getUserAddress(int userId) {

        // Always asks for the first page for this user; the reply is not paged further.
        String url = "https://api.shop-service.example//user/userInfo/v1/getUserIdCard?userId=" + userId + "&" + "page=1";
        OkGo.post(url)
                .execute(new AbsCallback<ShopIdCardBean>() {
                    @Override
                    public ShopIdCardBean convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        ShopIdCardBean bean = ConvertJson.fromJson(json, ShopIdCardBean.class);
                        return bean;
                    }

                    @Override
                    public void onSuccess(ShopIdCardBean shopidcardBean, Call call, Response response) {
                        address_refresh.setRefreshing(false);
                        // Both lists are emptied before rebuilding, so a reload replaces the rows
                        // instead of adding to them.
                        if (addresslists != null && addresslists.size() > 0) {
                            addresslists.clear();
                        }
                        if (addressDataList != null && addressDataList.size() > 0) {
                            addressDataList.clear();
                        }
                        addresslists = shopidcardBean.getMsg();
                        for (int i = 0; i < addresslists.size(); i++) {
                            IDCardAdapter.IdCardData addressData = new IDCardAdapter.IdCardData();
                            addressData.object = addresslists.get(i);
                            addressDataList.add(addressData);
                        }
                        // The adapter gets the rebuilt wrapper list, then redraws.
                        adapter.setAddressDataList(addressDataList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        address_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Every request in this screen sets the same two headers here, including
                        // the token held by App.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());

                    }
                });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(int DefaultAddressID) {
        // Marks the given record as the default. On JSON code 200 it reloads the list, which also
        // stops the spinner, and shows a success toast. Any other code or an error only stops the
        // spinner.
        address_refresh.setRefreshing(true);
        String url = "http://api.shop-service.example//user/userInfo/v1/setDefaultIdCard?id=" + CommonUtils.encode("" + DefaultAddressID) +
                "&" + "userId=" + userId +
                "&token=" + token;
        OkGo.post(url)
                .execute(new AbsCallback<NetState>() {
                    @Override
                    public void onSuccess(NetState addressData, Call call, Response response) {
                        if (addressData.getCode() == 200) {
                            getUserAddress(userId);
                            RegexUtils.showToast(ShopIDcardActivity.this, "设置成功");
                        } else {
                            address_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public NetState convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        NetState bean = ConvertJson.fromJson(json, NetState.class);
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        address_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    /**
     * 删除地址
     */
    public void setdeleteAddress(final int DefaultAddressID) {
        // Asks for confirmation first. The positive button only closes the dialog; the negative
        // button sends the delete request.
        new IosAlertDialog(this).builder().setTitle(null).setTitle(null).setMsg("是否删除收货地址？")
                .setPositiveButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the record id, user id and token. On code 200 it reloads the list;
                // otherwise it only stops the spinner.
                address_refresh.setRefreshing(true);
                String url = "http://api.shop-service.example//user/userInfo/v1/delUserIdCard?id=" + CommonUtils.encode("" + DefaultAddressID) + "&" +
                        "userId=" + userId + "&token=" +
                        token;
                OkGo.post(url)
                        .execute(new AbsCallback<NetState>() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                request.headers("api-version", "2.6.0");
                                request.headers("Access-Token", App.getToken());
                            }

                            @Override
                            public void onSuccess(NetState addressData, Call call, Response response) {
                                if (addressData.getCode() == 200) {
                                    getUserAddress(userId);
                                } else {
                                    address_refresh.setRefreshing(false);
                                }
                            }

                            @Override
                            public NetState convertSuccess(Response response) throws Exception {
                                String json = response.body().string();
                                NetState bean = ConvertJson.fromJson(json, NetState.class);
                                return bean;
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                address_refresh.setRefreshing(false);
                            }
                        });
            }
        }).show();
    }

    /**
     * 跳转到详细页面
     *
     * @param idCardData
     */
    public void startdetailedAdress(ShopIdCardBean.MsgBean idCardData) {
        // Opens the editor with the chosen record under request code 1, so onActivityResult
        // reloads the list afterwards. A null record does nothing.
        if (idCardData != null) {
            Intent intent = new Intent(this, EditIDcardActivity.class);
            intent.putExtra("msgBean", idCardData);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the add and the edit paths, and it reloads the list
        // whatever result code comes back.
        if (requestCode == 1) {
            getUserAddress(userId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back:
                finish();
                break;
            case R.id.add_address:
                Intent intent = new Intent(this, EditIDcardActivity.class);
                // With no "msgBean" extra, the editor is opened for a new record.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private File file;
    private SQLiteDatabase mDb;

    /**
     * Message 1 opens the database at file's path for reading and writing, on the thread that owns
     * this handler. file must be set before that message is sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    break;
            }
        }
    };
}
