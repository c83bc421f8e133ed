/*
 * Collects a delivery address (name, mobile, detail address, and a province-city-county choice
 * from a bundled SQLite region database) and posts it to the shop server, either as a new address
 * or as an edit of one passed in the "msgBean" extra. onCreate binds the views, and initDB makes
 * sure the database file exists, then sends handler message 0, which opens it and loads the
 * province list. The region wheel, the handler and the query methods share pList/cList/dList and
 * the selected indices p/c/d, and the wheel's listeners post messages 1 and 2 to reload child
 * lists. Saving validates the form, builds a JSON address and posts it with OkGo; a 200 code sets
 * result 1 and finishes.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.wheelpicker.AddrBean;
import com.mivivik.cordova.custom.wheelpicker.AddsWheel;
import com.mivivik.cordova.custom.wheelpicker.WheelPicker;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.bean.ShopAddressBean;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 编辑配送地址
 */

public class EditAddressActivity extends TakePhotoActivity implements View.OnClickListener {
    private static final String TAG = "EditAddressActivity";
    private ImageView edit_address_back;
    private LinearLayout defaultadd_ll;
    private ImageView defaultadd_iamge;
    private TextView address_descr;
    private SimpleDraweeView show_front_idcard;
    private SimpleDraweeView show_reverse_idcard;
    private EditText edit_address_name;
    private EditText edit_address_mobile;
    private EditText edit_address_detailsaddress;
    private TextView edit_address_province;
    private TextView edit_address_city;
    private TextView edit_address_area;
    private TextView save_address;
    /**
     * Set by submitMessage to the edit endpoint when againExhibition is true, otherwise to the add
     * endpoint.
     */
    private String URL = null;
    /**
     * Always 1 or 0, kept in step with isdefaultAddressB; submitMessage's JSON sends it as the
     * boolean isDefault.
     */
    private int isdefaultAddress = 0;
    private boolean isdefaultAddressB = false;
    /**
     * 0 for the front ID-card image, 1 for the reverse; set before the picker opens and read in
     * takeSuccess to decide which file field gets the result.
     */
    private int flag = 0;
    /*
    * 身份证正面（人像面）
    * */
    private File front_idcardfile = null;
    /*
    * 身份证反面（国徽面）
    * */
    private File reverse_idcard = null;
    private String name;
    private String mobile;
    private EditText edit_address_card;
    private String IdCard;
    private String detailsaddress;

    /**
     * Opened either by handler message 0 or by queryDbById, whichever runs first; every region
     * query reads through it.
     */
    private SQLiteDatabase mDb;
    /**
     * The writable copy "addr1.db" in the app files dir, filled from the asset "area1.db" by
     * initDB.
     */
    private File file;
    /**
     * Table names: DB_P is provinces, DB_C cities and DB_D counties, matching the row layouts that
     * queryPcdDb reads.
     */
    private String DB_P = "loc_province";
    private String DB_D = "loc_county";
    private String DB_C = "loc_city";
    /**
     * Selected wheel indices into pList, cList and dList; -1 until the first selection and shown
     * as 0 by the wheel.
     */
    private int p = -1, c = -1, d = -1;
    /**
     * pList holds every province, cList the cities of one province and dList the counties of one
     * city; queryPcdDb replaces their contents in place, so the same list objects stay in use.
     */
    private List<AddrBean> pList = new ArrayList<>();
    private List<AddrBean> cList = new ArrayList<>();
    private List<AddrBean> dList = new ArrayList<>();
    private String province;
    private String city;
    private String area;
    /**
     * Becomes true once the prefill from msgBean has run; it switches the save to the edit
     * endpoint and adds "id" to the JSON.
     */
    private boolean againExhibition = false;
    private ShopAddressBean.MsgBean msgBean = null;
    private String idCardBack = null;
    private String idCardFront = null;
    /**
     * Region ids sent on save; they stay 0 until set by the prefill, the wheel's scroll listeners
     * or its OK callback.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int countyId = 0;
    private SelectPicPopupWindow menuWindow;
    private TakePhoto takePhoto;
    private SweetAlertDialog dialog;
    /**
     * Read from shared preferences in onCreate; the prefill overwrites userId with the one in
     * msgBean.
     */
    private int userId;
    private String token;
    /**
     * Set by the layout listener in onCreate: true when the soft keyboard appears to be up. Each
     * click that opens a popup checks it to decide whether to hide the keyboard first.
     */
    private boolean flagOUt;
    /**
     * The saved address id from msgBean; only sent when editing.
     */
    private int id;
    private ImageView protocol_loading_img;
    private RotateAnimation rotateAnimation;
    private Thread thread;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 100 is the one used by opentakeListener when the camera permission is
        // missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // The grant is checked again through the package manager; if granted, the capture
                // starts now and the picture menu, left open during the request, is closed.
                int camerapermission1 = getPackageManager().checkPermission(
                        "android.permission.CAMERA", "com.mivivik.cordova");
                if (camerapermission1 == PackageManager.PERMISSION_GRANTED) {
                    TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                    menuWindow.dismiss();
                } else {
                    // On denial the user is offered a jump to this app's settings page, where the
                    // permission can be turned on by hand.
                    new IosAlertDialog(this).builder().setTitle(null)
                            .setMsg("是否前往允许拍照权限？")
                            .setPositiveButton("前往", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package:" URI with this app's package name selects its
                                    // own details page in system settings.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // msgBean must be read before initDB, because the province query checks it to
        // decide whether to prefill.
        msgBean = getIntent().getParcelableExtra("msgBean");
        setContentView(R.layout.layout_activity_add_address);
        initView();
        initData();
        initDB();
        // Read after initDB has only queued message 0, so these values are in place before any
        // handler work runs.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Compares the decor view's bottom with the visible frame. Example: bottom 1920 and frame
        // bottom 1920 give 0 ≤ 200, so flagOUt is false; a keyboard that lifts the frame bottom to
        // 1100 gives 820, so flagOUt is true. A bottom or oldBottom of 0 also yields true.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //如果bottom发生变化，则记录输入法状态
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 200) {
                    flagOUt = false;
                } else {
                    flagOUt = true;
                }
            }
        });
    }

    /**
     * Gets the TakePhoto instance from TakePhotoActivity; onActivityResult forwards to it, so it
     * must be set before any capture returns.
     */
    protected void initData() {
        // 获取TakePhoto实例
        takePhoto = getTakePhoto();
    }

    protected void initView() {
        // A loading dialog, shown by submitMessage while the request is in flight and dismissed on
        // success or error.
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        edit_address_back = (ImageView) findViewById(R.id.edit_address_back);
        defaultadd_ll = (LinearLayout) findViewById(R.id.defaultadd_ll);
        defaultadd_iamge = (ImageView) findViewById(R.id.defaultadd_iamge);
        address_descr = (TextView) findViewById(R.id.address_descr);
        show_front_idcard = (SimpleDraweeView) findViewById(R.id.show_front_idcard);
        show_reverse_idcard = (SimpleDraweeView) findViewById(R.id.show_reverse_idcard);
        edit_address_name = (EditText) findViewById(R.id.edit_address_name);
        edit_address_mobile = (EditText) findViewById(R.id.edit_address_mobile);
        edit_address_detailsaddress = (EditText) findViewById(R.id.edit_address_detailsaddress);
        edit_address_province = (TextView) findViewById(R.id.edit_address_province);
        save_address = (TextView) findViewById(R.id.save_address);
        protocol_loading_img = (ImageView) findViewById(R.id.protocol_loading_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        setViewListener();
    }

    /**
     * Copies the region database out of the assets on a worker thread the first time, then starts
     * the province load through message 0; when the file already exists the message is sent at
     * once. Either way, the message is handled on the main thread after onCreate returns.
     */
    private void initDB() {
        file = new File(getFilesDir(), "addr1.db");
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = getAssets().open("area1.db");
                        fos = new FileOutputStream(file);
                        // Copies in 4 KB chunks until read() returns -1 at end of stream.
                        byte[] buffer = new byte[1024 * 4];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }

                        is.close();
                        fos.close();

                    } catch (Exception e) {
                        Log.e(TAG, "读取数据库 " + e.getMessage());
                        try {
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                        } catch (Exception ignored) {
                        }
                        // A partial copy is removed so a later launch copies the asset again.
                        file.delete();
                        return;
                    }

                    // Message 0 is sent only when the copy succeeds, so the database is opened
                    // only from a complete file.
                    handler.sendEmptyMessage(0);
                }
            }).start();

        } else {
            // An existing file counts as complete, since a failed copy deletes it.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created without a looper argument, so messages are handled on the thread that builds the
     * activity. what 0 opens the database and loads provinces, 1 loads cities for province arg1, 2
     * loads counties for city arg1, 3 only logs, 4 interrupts and clears thread; obj carries the
     * wheel to refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Opened here on the main thread, before any query that uses mDb is
                    // posted.
                    mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    // sendEmptyMessage leaves obj null, so the province load passes a null wheel
                    // and only fills the lists.
                    queryDb4Thread(DB_P, null, 0, (AddsWheel) msg.obj);
                    break;

                case 1:
                    int p_id = msg.arg1;
                    // arg1 carries the province id chosen on the wheel; the reload then pushes the
                    // new cities and counties into that wheel.
                    queryDb4Thread(DB_C, String.valueOf(p_id), 1, (AddsWheel) msg.obj);
                    break;

                case 2:
                    int c_id = msg.arg1;
                    queryDb4Thread(DB_D, String.valueOf(c_id), 2, (AddsWheel) msg.obj);
                    break;

                case 3:
                    int d_id = msg.arg1;
                    Log.e(TAG, "handleMessage: 地区Id "+d_id );
                    break;

                case 4:
                    Log.e(TAG, "handleMessage: " + thread);
                    thread.interrupt();
                    thread = null;
                    break;
            }
        }
    };


    /**
     * Queries run on the main thread, after the message that asks for them, so the lists are never
     * changed while the wheels read them. Every wheel update is posted with runOnUIThread. A
     * null addsWheel, as sent by message 0, updates only the lists.
     */
    public void queryDb4Thread(final String table, final String code, final int mode, final AddsWheel addsWheel) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                queryPcdDb(table, code, mode);
                if (mode == 0) {
                    if (msgBean != null) {
                        // The saved province's cities and city's counties are loaded for the
                        // prefill; againExhibition itself looks the names up by id through
                        // queryDbById rather than from these lists.
                        queryPcdDb(DB_C, String.valueOf(msgBean.getProvinceId()), 1);
                        queryPcdDb(DB_D, String.valueOf(msgBean.getCityId()), 2);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                againExhibition(msgBean);
                            }
                        });
                    }
                    // After the optional prefill, cList and dList are always reloaded for the
                    // first province and its first city, so the wheel opens at index 0 of each
                    // column. This needs at least one province row and one city row, or get(0)
                    // throws.
                    queryPcdDb(DB_C, String.valueOf(pList.get(0).getProvinceId()), 1);
                    queryPcdDb(DB_D, String.valueOf(cList.get(0).getCityId()), 2);
                } else if (mode == 1) {
                    if (addsWheel != null) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                addsWheel.setUData(cList);
                            }
                        });
                    }

                    // After a province change the province listener has reset c and d to 0, so the
                    // counties of the first city are loaded to match the second column's index 0;
                    // an empty cList makes get(0) throw.
                    queryPcdDb(DB_D, String.valueOf(cList.get(0).getCityId()), 2);

                    if (addsWheel != null) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each wheel update is posted separately so it sees the lists
                                // after the queries above have replaced them.
                                addsWheel.setAData(dList);
                            }
                        });
                    }
                } else if (mode == 2) {
                    if (addsWheel != null) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                addsWheel.setAData(dList);
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Builds the query from the table and mode: a null code selects every row, mode 1 filters by
     * province_id and mode 2 by city_id. Example: ("loc_city", "5", 1) runs "select * from
     * loc_city where province_id = 5", and each row becomes an AddrBean with cityId, provinceId
     * and name, replacing cList.
     */
    public void queryPcdDb(String table, String code, int mode) {
        String sql = "select * from " + table;
        if (code != null) {
            if (mode == 1) {
                sql = "select * from " + table + " where province_id = " + code;
            } else if (mode == 2) {
                sql = "select * from " + table + " where city_id = " + code;
            }
        }

        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor != null) {

            // Rows are collected into temp first, so the target list is cleared only after the
            // cursor has been fully read.
            List<AddrBean> temp = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Column positions are fixed: provinces are (id, name), cities (id, province_id,
                // name), counties (id, city_id, name).
                if (mode == 0) {
                    int pId = cursor.getInt(0);
                    String pName = cursor.getString(1);

                    AddrBean pBean = new AddrBean();
                    pBean.setProvinceId(pId);
                    pBean.setAddrName(pName);
                    temp.add(pBean);

                } else if (mode == 1) {
                    int cId = cursor.getInt(0);
                    int pId = cursor.getInt(1);
                    String cName = cursor.getString(2);

                    AddrBean cBean = new AddrBean();
                    cBean.setProvinceId(pId);
                    cBean.setCityId(cId);
                    cBean.setAddrName(cName);
                    temp.add(cBean);

                } else if (mode == 2) {
                    int dId = cursor.getInt(0);
                    int cId = cursor.getInt(1);
                    String dName = cursor.getString(2);

                    AddrBean addrBean = new AddrBean();
                    addrBean.setAddrName(dName);
                    addrBean.setCityId(cId);
                    addrBean.setAreaId(dId);
                    temp.add(addrBean);
                }
            }

            if (mode == 0) {
                pList.clear();
                pList.addAll(temp);
            } else if (mode == 1) {
                cList.clear();
                cList.addAll(temp);
            } else {
                dList.clear();
                dList.addAll(temp);
            }

            cursor.close();
        }
    }

    /**
     * Mode 0 dims the window to alpha 0.7 while the wheel is up; any other mode restores 1.0,
     * which the wheel's dismiss listener does.
     */
    public void backgroudAttr(int mode) {
        Window window = this.getWindow();
        WindowManager.LayoutParams par = window.getAttributes();
        if (mode == 0) {
            par.alpha = 0.7f;
        } else {
            par.alpha = 1.0f;
        }
        window.setAttributes(par);
    }

    private void setViewListener() {
        edit_address_province.setOnClickListener(this);
        save_address.setOnClickListener(this);
        defaultadd_ll.setOnClickListener(this);
        edit_address_back.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.edit_address_province:
                // The keyboard is hidden first so it does not cover the wheel popup.
                if (flagOUt == true) {
                    View v = getWindow().peekDecorView();
                    if (v != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // A new wheel is built on each click and opened at the last chosen indices, with
                // -1 shown as 0.
                final AddsWheel pWheel = new AddsWheel(this, pList, cList, dList);
                pWheel.setPSelectPosition(p == -1 ? 0 : p);
                pWheel.setUSelectPosition(c == -1 ? 0 : c);
                pWheel.setASelectPosition(d == -1 ? 0 : d);
                pWheel.show(view);
                backgroudAttr(0);
                pWheel.setItemListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        // Fires only when the province index actually changes. Example: scrolling
                        // from index 0 to 3 sets p = 3, takes provinceId from pList[3], queues
                        // message 1, and empties cList and dList until the handler reloads them.
                        if (p != position) {
                            p = position;
                            AddrBean bean = pList.get(p);
                            provinceId = bean.getProvinceId();
                            Message msg = handler.obtainMessage();
                            msg.obj = pWheel;
                            msg.arg1 = provinceId;
                            msg.what = 1;
                            handler.sendMessage(msg);
                            cList.clear();
                            dList.clear();
                            c = 0;
                            d = 0;
                        }
                    }
                }, new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        // Same pattern for the city column: a changed index queues message 2 with
                        // the new cityId and resets the county column to 0.
                        if (c != position) {
                            c = position;
                            AddrBean bean = cList.get(c);
                            cityId = bean.getCityId();

                            Message msg = handler.obtainMessage();
                            msg.obj = pWheel;
                            msg.arg1 = cityId;
                            msg.what = 2;
                            handler.sendMessage(msg);
                            dList.clear();
                            d = 0;
                        }
                    }
                });

                pWheel.setOnAddrPickListener(new AddsWheel.OnAddrPickListener() {
                    @Override
                    public void onOk(int pIndex, int uIndex, int aIndex) {
                        pWheel.dismiss();

                        // While a child list is cleared and not yet reloaded, an index can be out
                        // of range (for example uIndex 0 with an empty cList); the pick is then
                        // dropped and p, c, d and the ids keep their old values.
                        if (pIndex >= pList.size() || uIndex >= cList.size() || aIndex >= dList.size()) {
                            return;
                        }

                        p = pIndex;
                        c = uIndex;
                        d = aIndex;

                        AddrBean beanp = pList.get(p);
                        AddrBean beanu = cList.get(c);
                        AddrBean beana = dList.get(d);

                        provinceId = beanp.getProvinceId();
                        cityId = beanu.getCityId();
                        countyId = beana.getAreaId();

                        // The displayed text is "province-city-county"; the save only checks that
                        // this text is not empty.
                        edit_address_province.setText(beanp.getAddrName() + "-" + beanu.getAddrName() + "-" + beana.getAddrName());

                    }

                    @Override
                    public void onCancel() {
                        pWheel.dismiss();
                    }
                });

                pWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroudAttr(1);
                    }
                });

                break;
            case R.id.defaultadd_ll:
                // Toggles the default flag and swaps the check icon to match.
                if (!isdefaultAddressB) {
                    defaultadd_iamge.setBackground(getResources().getDrawable(R.drawable.pay_selected));
                    isdefaultAddress = 1;
                    isdefaultAddressB = true;
                } else {
                    isdefaultAddressB = false;
                    isdefaultAddress = 0;
                    defaultadd_iamge.setBackground(getResources().getDrawable(R.drawable.pay_no_selected));
                }
                break;
            case R.id.edit_address_back:
                finish();
                break;
            case R.id.save_address:
                // Validation runs in order (name, mobile through RegexUtils.isMobileNO, region
                // text, detail address), and the first failure shows a toast and stops the save.
                name = edit_address_name.getText().toString();
                mobile = edit_address_mobile.getText().toString();
                detailsaddress = edit_address_detailsaddress.getText().toString();
                province = edit_address_province.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    RegexUtils.showToast(this, "请输入姓名");
                    return;
                } else if (!RegexUtils.isMobileNO(mobile)) {
                    RegexUtils.showToast(this, "请输入正确的手机号");
                    return;
                } else if (TextUtils.isEmpty(province)) {
                    RegexUtils.showToast(this, "请选择收货所在的省份");
                    return;
                } else if (TextUtils.isEmpty(detailsaddress)) {
                    RegexUtils.showToast(this, "请填写详细地址");
                    return;
                }


                String userAddress = null;
                try {
                    JSONObject userAddressdata = new JSONObject();

                    userAddressdata.put("address", detailsaddress);
                    // cityId, countyId and provinceId are 0 unless the prefill or the wheel has
                    // set them.
                    userAddressdata.put("cityId", cityId);
                    userAddressdata.put("cnee", name);
                    userAddressdata.put("countyId", countyId);
                    // The ID-card values come only from the prefill in this class; org.json drops
                    // a key whose value is null, so for a new address these keys are absent from
                    // the JSON.
                    userAddressdata.put("idCardBack", idCardBack);
                    userAddressdata.put("idCardFront", idCardFront);
                    userAddressdata.put("idCardNo", IdCard);
                    userAddressdata.put("phoneNum", mobile);
                    userAddressdata.put("provinceId", provinceId);

                    if (isdefaultAddress == 1) {
                        userAddressdata.put("isDefault", true);
                    } else {
                        userAddressdata.put("isDefault", false);
                    }
                    // "id" is included only when editing, which tells the edit endpoint which
                    // address to change.
                    if (againExhibition == true) {
                        userAddressdata.put("id", id);
                    }
                    userAddress = userAddressdata.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // userAddress stays null only if building the JSON threw.
                if (userAddress != null && !"".equals(userAddress)) {
                    submitMessage(userAddress);
                }
                break;
            case R.id.show_front_idcard:   //正面
                if (flagOUt == true) {
                    View v = getWindow().peekDecorView();
                    if (v != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // flag tells takeSuccess that the next image is the front side.
                flag = 0;
                opentakephoto();
                break;
            case R.id.show_reverse_idcard: //反面
                if (flagOUt == true) {
                    View v = getWindow().peekDecorView();
                    if (v != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // flag 1 routes the next image to the reverse side.
                flag = 1;

                opentakephoto();

                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        List<TImage> tImageList = result.getImages();
        if (null != tImageList && tImageList.size() == 1) {
            TImage tImage = tImageList.get(0);
            if (flag == 0) {
                front_idcardfile = new File(tImage.getCompressPath());
                List<File> fileList = new ArrayList<>();
                fileList.add(front_idcardfile);
                Message front_idcardfilemsg = handler.obtainMessage();
                front_idcardfilemsg.what = 5;
                front_idcardfilemsg.obj = fileList;
                handler.sendMessage(front_idcardfilemsg);
            } else if (flag == 1) {
                reverse_idcard = new File(tImage.getCompressPath());
                List<File> fileList = new ArrayList<>();
                fileList.add(reverse_idcard);

                Message reverse_idcardmsg = handler.obtainMessage();
                reverse_idcardmsg.what = 6;
                reverse_idcardmsg.obj = fileList;
                handler.sendMessage(reverse_idcardmsg);
            }

        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to TakePhoto, which handles returns from the camera and the
        // album.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the picture menu at the bottom centre of the ID-card layout; its buttons are handled
     * by opentakeListener.
     */
    private void opentakephoto() {
        menuWindow = new SelectPicPopupWindow(EditAddressActivity.this, opentakeListener,
                R.layout.layout_view_addpic_pop, "请选择背景图");
        //显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.idCard_layout), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    //为弹出窗口实现监听类
    View.OnClickListener opentakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taking a photo needs the camera permission: without it, request code 100 is raised
            // and the menu stays open until onRequestPermissionsResult. Picking from the album
            // asks for at most one image.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    int permissionCheck = ContextCompat.checkSelfPermission(
                            EditAddressActivity.this, Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, Integer.parseInt("100"));
                    } else {
                        TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                        menuWindow.dismiss();
                    }
                    break;
                case R.id.btn_pick_photo:
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交接口
     */
    private void submitMessage(String userAddress) {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
            return;
        } else {
            dialog.show();
            if (againExhibition) {
                URL = "https://api.shop.example//user/userInfo/v1/editUserAddress";
            } else {
                URL = "https://api.shop.example//user/userInfo/v1/addUserAddress";
            }
            OkGo.<NetState>post(URL)
                    .params("userAddress", userAddress)
                    .params("userId", userId)
                    .params("token", token)
                    .execute(new AbsCallback<NetState>() {
                        @Override
                        public void onSuccess(NetState addressData, Call call, Response response) {
                            dialog.dismiss();
                            // Only code 200 sets result 1 and closes the screen; any other code
                            // just dismisses the loading dialog and leaves the form as it is.
                            if (addressData.getCode() == 200) {
                                setResult(1);
                                finish();
                            }
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getToken());
                        }

                        /**
                         * 对返回数据进行操作的回调
                         * @param response
                         */
                        @Override
                        public NetState convertSuccess(Response response) throws Exception {
                            String json = response.body().string();
                            NetState bean = ConvertJson.fromJson(json, NetState.class);

                            return bean;
                        }

                        /**
                         * 请求失败，响应错误，数据解析错误等
                         * @param call
                         * @param response
                         * @param e
                         */
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            dialog.dismiss();
                        }
                    });

        }
    }

    /**
     * Copies the saved address into the fields used by the save, sets the default icon, fills the
     * text fields and the region text, then marks the screen as editing so the next save uses the
     * edit endpoint and sends the id.
     */
    private void againExhibition(ShopAddressBean.MsgBean msgBean) {
        if (msgBean != null) {
            id = msgBean.getId();
            userId = msgBean.getUserId();
            idCardBack = msgBean.getIdCardBack();
            idCardFront = msgBean.getIdCardFront();
            name = msgBean.getCnee();
            mobile = msgBean.getPhoneNum();
            IdCard = msgBean.getIdCardNo();
            detailsaddress = msgBean.getAddress();
            provinceId = msgBean.getProvinceId();
            cityId = msgBean.getCityId();
            countyId = msgBean.getCountyId();
            isdefaultAddressB = msgBean.isIsDefault();
            isdefaultAddress = isdefaultAddressB ? 1 : 0;
            defaultadd_iamge.setBackground(getResources().getDrawable(isdefaultAddressB ? R.drawable.pay_selected : R.drawable.pay_no_selected));

            //根据id查询数据库一次显示
            String araaay[] = queryDbById(provinceId, cityId, countyId).split("-");
            edit_address_name.setText(name);
            edit_address_mobile.setText(mobile);
            edit_address_detailsaddress.setText(detailsaddress);

            try {
                edit_address_province.setText(araaay[0] + "-" + araaay[1] + "-" + araaay[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            againExhibition = true;
        }
    }

    /**
     * 根据地址id显示地址字符串
     */
    public String queryDbById(int pro_id, int city_id, int county_id) {
        // This opens the database only if mDb is not open yet. It is called on the UI thread from
        // the prefill.
        if (mDb == null) {
            mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        String str = "";
        String province = "", city = "", county = "";
        if (mDb != null) {
            String pSql = "select name from loc_province where id = " + pro_id;
            String cSql = "select name from loc_city where province_id = " + pro_id + " and id = " + city_id;
            String ccSql = "select name from loc_county where city_id = " + city_id + " and id = " + county_id;
            Cursor c1 = mDb.rawQuery(pSql, null);
            Cursor c2 = mDb.rawQuery(cSql, null);
            Cursor c3 = mDb.rawQuery(ccSql, null);
            while (c1.moveToNext()) {
                province = c1.getString(0);
            }
            while (c2.moveToNext()) {
                city = c2.getString(0);
            }
            while (c3.moveToNext()) {
                county = c3.getString(0);
            }
            c1.close();
            c2.close();
            c3.close();

            str = province + "-" + city + "-" + county;
        }

        return str;

    }

}
