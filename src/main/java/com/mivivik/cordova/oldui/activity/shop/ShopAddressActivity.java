/*
 * Shows the signed-in user's shop delivery addresses in a pull-to-refresh list. From here the user
 * can pick one address to send back to the order confirmation screen, set a default, delete one,
 * or open the edit screen. On create it reads the user id from shared preferences and builds the
 * views. It then makes sure a region database exists in the app files, copying it from assets on a
 * worker thread the first time, and posts a message to the main-thread handler. That handler opens
 * the database and starts the first address load, because each row's region text is looked up
 * there by province, city and county id. Setting a default, deleting, and returning from the edit
 * screen all reload the list through getUserAddress.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import com.mivivik.cordova.oldui.adapter.AddressAdapter;
import com.mivivik.cordova.oldui.bean.IntentData;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.bean.ShopAddressBean;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地址簿列表
 */
public class ShopAddressActivity extends Activity implements View.OnClickListener {

    private ListView address_listview;
    private AddressAdapter adapter;
    private SwipeRefreshLayout address_refresh;
    /**
     * Name of the calling screen; item clicks return a result only when it equals
     * "ConfirmorderActivity".
     */
    private String ActivityType;    //切换的页面
    private List<ShopAddressBean.MsgBean> addresslists=null;
    /**
     * Holds -1 when no user id is stored, and initData then loads nothing.
     */
    private int userId;
    private String token;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place on each
     * fetch rather than replaced.
     */
    private List<AddressAdapter.AddressData> addressDataList = new ArrayList<>();
    /**
     * Stays null until the handler opens the region database, and is null again after onDestroy;
     * queryDbById returns "" while it is null.
     */
    private SQLiteDatabase mDb;
    private File file;
    private static final String TAG = "ShopAddressActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_address);
        ActivityType = getIntent().getStringExtra("ActivityType");
        // The stored value must be an Integer for this cast; the -1 default marks a missing user.
        userId = (int) SharedPreUtils.get("userId", -1);
        token = (String) SharedPreUtils.get("Token", "");
        initView();
        initDb();
    }

    @Override
    protected void onDestroy() {
        // Drops any message already queued, so a pending database open does not run after the
        // close below.
        handler.removeCallbacksAndMessages(null);
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
        super.onDestroy();
    }

    protected void initView() {
        TextView address_title = (TextView) findViewById(R.id.address_title);
        address_refresh = (SwipeRefreshLayout) findViewById(R.id.address_refresh);
        address_listview = (ListView) findViewById(R.id.address_listview);
        // The footer holds the add button and sits at position addressDataList.size(), one past
        // the last address row.
        View view_footer = View.inflate(ShopAddressActivity.this, R.layout.layout_add_address, null);
        view_footer.findViewById(R.id.add_address).setOnClickListener(this);
        address_listview.addFooterView(view_footer);
        adapter = new AddressAdapter(ShopAddressActivity.this);
        address_listview.setAdapter(adapter);

        setViewListener();
        //设置刷新监听
        address_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filters out the footer row, whose own button listener handles it; for example,
                // with 3 addresses the footer is at position 3.
                if (position >= addressDataList.size()) {
                    return;
                }

                // 返回页面
                if (null != ActivityType && "ConfirmorderActivity".equals(ActivityType)) {
                    Intent intent = new Intent(ShopAddressActivity.this, ConfirmorderActivity.class);
                    // Reads through the adapter's list, which is the same object as
                    // addressDataList after onSuccess hands it over.
                    AddressAdapter.AddressData addressData = adapter.getAddressDataList().get(position);
                    ShopAddressBean.MsgBean shopAdress = (ShopAddressBean.MsgBean) addressData.object;
                    // 此类封装发送给ConfirmorderActivity的地址信息
                    final int addressId = shopAdress.getId();
                    Log.i("addressId", addressId + "");
                    int provinceId = shopAdress.getProvinceId();
                    int cityId = shopAdress.getCityId();
                    int countyId = shopAdress.getCountyId();
                    String address = shopAdress.getAddress();
                    String phonenum = shopAdress.getPhoneNum();
                    String cnee = shopAdress.getCnee();
                    // The looked-up region text and the street are joined with no separator, for
                    // example "P C X" + "No. 5 Road" gives "P C XNo. 5 Road".
                    String addresses = addressDataList.get(position).address + address;

                    IntentData intentData = new IntentData(provinceId, cityId, countyId, phonenum, cnee, addresses, addressId);
                    intent.putExtra("intentData", intentData);
                    // Result code 2002 carries the IntentData back to the confirmation screen; for
                    // any other ActivityType a click does nothing.
                    setResult(2002, intent);  // 返回页面添加给当前页面intent参数
                    finish();
                }
            }
        });
    }


    private void initData() {
        // With no stored user the spinner is never shown and the list stays empty.
        if (userId != -1) {
            address_refresh.setRefreshing(true);
            getUserAddress(userId);
        }
    }

    private void setViewListener() {
        findViewById(R.id.address_back).setOnClickListener(this);
    }

    /**
     * 获取用户地址
     */
    private void getUserAddress(int userId) {
        // The user id goes in the query string, and the auth headers are added in onBefore.
        String url = "https://api.service.example//user/userInfo/v1/getUserAddress?userId=" + userId;
        OkGo.<ShopAddressBean>get(url).execute(new AbsCallback<ShopAddressBean>() {

            @Override
            public ShopAddressBean convertSuccess(Response response) throws Exception {
                // The body is read and parsed here, in the conversion step that runs before
                // onSuccess receives the bean.
                String json1 = response.body().string();
                ShopAddressBean shopAddressBean = ConvertJson.fromJson(json1, ShopAddressBean.class);
                return shopAddressBean;
            }

            @Override
            public void onSuccess(ShopAddressBean shopAddressBean, Call call, Response response) {
                address_refresh.setRefreshing(false);
                if (addresslists!=null&&addresslists.size()>0){
                    addresslists.clear();
                }
                // Cleared in place rather than reassigned, since the adapter keeps a reference to
                // this list.
                if (addressDataList!=null&&addressDataList.size()>0){
                    addressDataList.clear();
                }
                addresslists = shopAddressBean.getMsg();
                for (int i = 0; i < addresslists.size(); i++) {
                    AddressAdapter.AddressData addressData = new AddressAdapter.AddressData();
                    // 获取省市区的id
                    int ProvinceId = addresslists.get(i).getProvinceId();
                    int CityId = addresslists.get(i).getCityId();
                    int CountyId = addresslists.get(i).getCountyId();
                    // 将省市区对应id 拼接起来
                    addressData.address = queryDbById(ProvinceId, CityId, CountyId);

                    addressData.object = addresslists.get(i);
                    addressDataList.add(addressData);
                }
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

                // The same version header and the token from App are sent with each of this
                // screen's three requests.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(int DefaultAddressID) {
        address_refresh.setRefreshing(true);
        // The address id passes through CommonUtils.encode, while the user id is appended as a
        // plain number.
        String url = "https://api.service.example//user/userInfo/v1/setDefaultAddress?addressId=" + CommonUtils.encode(DefaultAddressID + "") + "" + "&userId=" + userId;
        OkGo.<NetState>get(url).execute(new AbsCallback<NetState>() {

            @Override
            public void onSuccess(NetState addressData, Call call, Response response) {
                if (addressData.getCode() == 200) {
                    // On success the reload's own callbacks turn the spinner off; on failure it
                    // has to be turned off here.
                    getUserAddress(userId);
                    RegexUtils.showToast(ShopAddressActivity.this, "设置成功");
                } else {
                    address_refresh.setRefreshing(false);
                    RegexUtils.showToast(ShopAddressActivity.this, "设置失败");
                }
            }

            @Override
            public NetState convertSuccess(Response response) throws Exception {
                String json1 = response.body().string();
                NetState addressData = ConvertJson.fromJson(json1, NetState.class);
                return addressData;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                address_refresh.setRefreshing(false);
                RegexUtils.showToast(ShopAddressActivity.this, "设置失败");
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
     * 删除地址簿
     */
    public void setdeleteAddress(int DefaultAddressID) {
        // The negative button labelled "是" (yes) performs the delete; the positive one labelled
        // "否" (no) has an empty handler.
        new IosAlertDialog(ShopAddressActivity.this).builder()
                .setTitle(null).setTitle(null).setMsg("是否删除收货地址？")
                .setPositiveButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner starts only after the user confirms.
                address_refresh.setRefreshing(true);
                String url = "https://api.service.example//user/userInfo/v1/delUserAddress?addressId=" + CommonUtils.encode(DefaultAddressID + "") + "" + "&userId=" + userId;
                // This call uses HTTP DELETE, while the get and set-default calls use GET.
                OkGo.<NetState>delete(url).execute(new AbsCallback<NetState>() {

                    @Override
                    public void onSuccess(NetState addressData, Call call, Response response) {
                        if (addressData.getCode() == 200) {
                            // Unlike setting a default, a delete shows no toast either way.
                            getUserAddress(userId);
                        } else {
                            address_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public NetState convertSuccess(Response response) throws Exception {
                        String json1 = response.body().string();
                        NetState addressData = ConvertJson.fromJson(json1, NetState.class);
                        return addressData;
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
        }).show();
    }


    /**
     * 复制数据库 子线程做
     */
    private void initDb() {
        // The database copy lives in the app's files directory, so the copy runs only when that
        // file is missing, normally on first start.
        file = new File(getFilesDir(), "area1.db");
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 读取assets数据库
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // 读数据库文件
                        is = getAssets().open("area1.db");
                        fos = new FileOutputStream(file);
                        // The 4 KB buffer is written out only up to len bytes, so a short last
                        // chunk is copied exactly.
                        byte[] buffer = new byte[1024 * 4];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            // 复制到files
                            fos.write(buffer, 0, len);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        Log.e(TAG, "读取数据库 " + e.getMessage());
                        closeQuietly(is);
                        closeQuietly(fos);
                        // Removing the partial file lets the next start retry the copy instead of
                        // opening a truncated database.
                        file.delete();
                    }
                    // Sent after a failed copy too, so the address list still loads; the handler
                    // then finds no file and leaves mDb null.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Used on the error path, where either stream may still be null or only partly opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Created without a Looper argument while the activity is being built, so it belongs to the
     * main thread and handleMessage runs there even when the copy thread sends the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 打开数据库
                    if (file.exists()) {
                        // Opened only if the copy exists, so a failed copy leaves mDb null.
                        mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    }
                    // The addresses are loaded once the region names can be read from the database.
                    initData();
                    break;
            }
        }
    };

    /**
     * 查询数据库 凭借条件
     */
    public String queryDbById(int pro_id, int city_id, int county_id) {
        String result = "";
        if (null != mDb) {
            //拼接查询语句
            final String pSql = "select name from loc_province where id = " + pro_id;
            final String cSql = "select name from loc_city where province_id = " + pro_id + " and id = " + city_id;
            final String ccSql = "select name from loc_county where city_id = " + city_id + " and id = " + county_id;
            // 查询
            Cursor p = mDb.rawQuery(pSql, null);
            Cursor c = mDb.rawQuery(cSql, null);
            Cursor cc = mDb.rawQuery(ccSql, null);
            String province = "";
            String city = "";
            String count1 = "";
            // 遍历 3个Cursor
            while (p.moveToNext()) {
                province = p.getString(0);
            }
            while (c.moveToNext()) {
                city = c.getString(0);
            }
            while (cc.moveToNext()) {
                count1 = cc.getString(0);
            }
            p.close();
            c.close();
            cc.close();
            Log.e(TAG, "queryDbById: 查询数据库 " + "\n" + province + " " + city + " " + count1);
            // For example "P", "C" and "X" give "P C X"; if all three lookups fail the result is
            // two spaces.
            result = province + " " + city + " " + count1;  // 返回一个 String 拼接
        }
        return result;
    }


    /**
     * 跳转到地址编辑页面
     */
    public void startdetailedAdress(ShopAddressBean.MsgBean msgBean) {
        // A null bean opens nothing.
        if (msgBean != null) {
            Intent intent = new Intent(ShopAddressActivity.this, EditAddressActivity.class);
            intent.putExtra("msgBean", msgBean);
            // Request code 1 is shared with the add button, so both returns lead to the reload in
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Reloads for any result code, including a cancelled edit, and ignores the returned
            // data.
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
                // No msgBean extra is passed here, which is what separates adding an address from
                // editing one.
                Intent intent = new Intent(ShopAddressActivity.this, EditAddressActivity.class);
                startActivityForResult(intent, 1);
                //跳转到新增地址
                break;
        }
    }
}
