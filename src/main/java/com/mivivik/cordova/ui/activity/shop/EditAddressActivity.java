/*
 * Lets the user add a shipping address, or edit an existing one, together with front and back
 * ID-card photos, and sends it to a server. When the intent carries a msgBean, the form is filled
 * from it and saving goes to the edit endpoint with the record id; otherwise saving adds a new
 * record. Province, city and county choices come from a SQLite file copied from assets. Worker
 * threads read that file and post the rows back to the main-thread handler, which also chains each
 * wheel pick into loading the next level. The two ID images are taken or picked through the photo
 * library and uploaded one at a time, and both server references must be present before saving.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.bean.NetState;
import com.mivivik.cordova.bean.ShopAddressBean;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.view.AlertDialog;
import com.mivivik.cordova.ui.view.IosAlertDialog;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.view.SelectPicPopupWindow;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.WindowUtils;
import com.mivivik.cordova.custom.wheelpicker.AddrBean;
import com.mivivik.cordova.custom.wheelpicker.AddrWheel;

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
 * Extends the photo library's activity so that takeSuccess and takeFail receive the camera or
 * album result. Clicks on the views registered in setViewListener all arrive at the single onClick
 * below, which tells them apart by view id.
 */
public class EditAddressActivity extends TakePhotoActivity implements View.OnClickListener {

    private static final String TAG = "EditAddressActivity";
    private SweetAlertDialog dialog;
    private ImageView edit_address_back; //返回
    private LinearLayout defaultadd_ll;
    private ImageView defaultadd_iamge; //勾选默认地址
    private TextView address_descr; //说明

    private SimpleDraweeView show_front_idcard; //显示正面身份证
    private SimpleDraweeView show_reverse_idcard;//显示反面身份证

    private EditText edit_address_card; //身份证号码
    private EditText edit_address_name; //姓名
    private EditText edit_address_mobile; //手机号
    private EditText edit_address_detailsaddress; //详细地址

    private TextView edit_address_province; // 省
    private TextView edit_address_city;//市
    private TextView edit_address_area;//区
    private TextView save_address;
    private ImageView protocol_loading_img;//加载动画

    /**
     * Endpoint for the pending save, chosen in submitMessage from againExhibition just before the
     * request is built.
     */
    String URL = null;

    /**
     * Read from preferences in onCreate. In edit mode againExhibition replaces it with the user id
     * stored in the record. It is sent with both the image upload and the save request.
     */
    private int userId;
    private String token;
    /**
     * isdefaultAddress (1 or 0) and isdefaultAddressB are flipped together by the default-address
     * row; only the int is read when the save JSON is built.
     */
    private int isdefaultAddress = 0;
    private boolean isdefaultAddressB = false;//是否勾选了默认地址（默认为未勾选）
    /**
     * Says which ID-card side the next photo result belongs to. It is set by the two image taps
     * before the picker opens, and read by takeSuccess and at the start of submitpicture.
     */
    private int flag = 0;//0 正面照，1反面照
    private TakePhoto takePhoto;
    private SelectPicPopupWindow menuWindow;
    /**
     * Local compressed files of the latest photos, shown in the two image views by handler
     * messages 5 and 6.
     */
    private File front_idcardfile = null;
    private File reverse_idcard = null;

    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private File file;
    private SQLiteDatabase mDb;
    /**
     * Table names in the bundled address database for provinces, counties and cities. queryPcdDb
     * reads their columns by position, so the column order of these tables matters.
     */
    private String DB_P = "loc_province";
    private String DB_D = "loc_county";
    private String DB_C = "loc_city";

    /**
     * Positions of the current choices in pList, cList and dList. -1 means nothing has been picked
     * on this screen, and the wheel then opens at position 0. Picking a new higher level resets
     * the lower positions to -1.
     */
    private int p = -1;
    private int c = -1;
    private int d = -1;
    /**
     * Rows shown by the three wheels. They are changed only on the main thread, through runnables
     * posted by queryPcdDb, and by the clears in the wheel callbacks.
     */
    private List<AddrBean> pList = new ArrayList<>();
    private List<AddrBean> cList = new ArrayList<>();
    private List<AddrBean> dList = new ArrayList<>();

    private RotateAnimation rotateAnimation;
    private Thread thread;
    /**
     * Becomes true once againExhibition has filled the form from an existing record. It makes the
     * save include the record id and use the edit endpoint.
     */
    private boolean againExhibition = false;

    private int id;
    String name, mobile, IdCard, detailsaddress, province, city, area;
    /**
     * Existing address passed by the caller under the extra key msgBean; null means a new address
     * is being added.
     */
    private ShopAddressBean.MsgBean msgBean = null;
    /**
     * Server-side references of the back and front ID images. They come from the record being
     * edited or from the msg field of a successful upload, and both must be non-empty for the save
     * to pass validation.
     */
    private String idCardBack = null;
    private String idCardFront = null;

    /**
     * msgBean is read before the views and database are set up, so the handler's message 0 can
     * later decide between prefilling and a fresh form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgBean = getIntent().getParcelableExtra("msgBean");
        setContentView(R.layout.layout_activity_add_address);
        initView();
        initData();
        initDB();
        // Although initDB runs first, message 0 is handled only after onCreate returns, because
        // the main thread is busy until then. userId and token are therefore set before the
        // handler runs, and in edit mode userId is then overwritten from msgBean.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

        // Keeps flagOUt up to date for the click handlers, which hide the soft keyboard only when
        // it is true. The gap between the layout bottom and the visible frame decides it. With
        // bottom 1920 and a visible bottom of 1100 the gap is 820, over 200, so flagOUt is true. A
        // gap of 200 or less sets it false. A pass where bottom or oldBottom is 0, such as the
        // first layout, also sets it true.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                //获取当前窗口的范围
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
     * Written by the layout listener in onCreate and read by the province, city, county and both
     * ID-photo clicks before their popup opens.
     */
    private boolean flagOUt;

    /**
     * Handles the reply to the camera request that opentakeListener sends with code 100. The
     * permission is checked again through the package manager, where 0 means granted. If granted,
     * the camera opens and the photo popup, left open while asking, is closed. Otherwise a dialog
     * offers to open this app's system settings page, and cancelling it does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                int camerapermission1 = getPackageManager().checkPermission("android.permission.CAMERA", "com.mivivik.cordova");
                if (camerapermission1 == 0) {
                    TakePhotoUtil.getInstance().takePhoto(takePhoto,false);
                    menuWindow.dismiss();
                } else {
                    new AlertDialog(this).builder().setTitle(null)
                            .setMsg("是否前往允许拍照权限？")
                            .setPositiveButton("前往", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
        }
    }


    /**
     * Must run before any photo action, since opentakeListener and onActivityResult both use
     * takePhoto.
     */
    protected void initData() {
        takePhoto = getTakePhoto();
    }

    /**
     * Creates the loading dialog used by uploads and saves, binds the views, and only then
     * registers the click listeners, which need the bound views.
     */
    protected void initView() {
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        edit_address_back = findViewById(R.id.edit_address_back);

        defaultadd_ll = findViewById(R.id.defaultadd_ll);
        defaultadd_iamge = findViewById(R.id.defaultadd_iamge);
        address_descr = findViewById(R.id.address_descr);

        show_front_idcard = findViewById(R.id.show_front_idcard);
        show_reverse_idcard = findViewById(R.id.show_reverse_idcard);
        edit_address_card = findViewById(R.id.edit_address_card);
        edit_address_name = findViewById(R.id.edit_address_name);
        edit_address_mobile = findViewById(R.id.edit_address_mobile);
        edit_address_detailsaddress = findViewById(R.id.edit_address_detailsaddress);

        edit_address_province = findViewById(R.id.edit_address_province);
        edit_address_city = findViewById(R.id.edit_address_city);
        edit_address_area = findViewById(R.id.edit_address_area);
        save_address = findViewById(R.id.save_address);
        protocol_loading_img = findViewById(R.id.protocol_loading_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);

        setViewListener();
    }

    /**
     * Makes sure the address database exists as addr1.db in the app's files directory, then sends
     * message 0 so the main-thread handler opens it. On the first run the area1.db asset is copied
     * in 4096-byte chunks on a worker thread. Later runs find the file and send the message at
     * once.
     */
    private void initDB() {
        file = new File(getFilesDir(), "addr1.db");
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    boolean copied = false;
                    try {
                        is = getAssets().open("area1.db");
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        is.close();
                        fos.close();
                        copied = true;
                    } catch (Exception e) {
                        Log.e(TAG, "读取数据库 " + e.getMessage());
                    } finally {
                        try {
                            if (is != null) is.close();
                        } catch (Exception ignored) {
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Sent only when the copy succeeded; an incomplete copy is removed so a later
                    // launch copies the asset again.
                    if (!copied) {
                        file.delete();
                        return;
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 子线程查询数据库
     *
     * @param table
     * @param code
     * @param mode  查询模式(0查询省,1查询市,2查询区)
     */
    public void queryDb4Thread(final String table, final String code, final int mode) {
        // Each call starts its own thread. In edit mode message 0 starts three queries that run at
        // the same time and can finish in any order. Each result only touches the list for its own
        // mode, so the order does not change the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryPcdDb(table, code, mode);
            }
        }).start();
    }

    /**
     * 查询数据库省市区列表
     *
     * @param table
     * @param code
     * @param mode  查询模式(0查询省,1查询市,2查询区)
     */
    public void queryPcdDb(String table, String code, int mode) {
        // The code value is concatenated straight into the SQL. Mode 1 filters cities by
        // province_id and mode 2 filters counties by city_id. Mode 0, or a null code, selects the
        // whole table. For example table loc_city, code "19", mode 1 gives select * from loc_city
        // where province_id = 19.
        String sql = "select * from " + table;
        if (code != null) {
            if (mode == 1) {
                sql = "select * from " + table + " where province_id = " + code;
            } else if (mode == 2) {
                sql = "select * from " + table + " where city_id = " + code;
            }
        }
        // Runs on a worker thread started by queryDb4Thread. The lists are changed on the main
        // thread, only after the cursor has been fully read.
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            final List<AddrBean> temp = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Columns are read by position: provinces as id then name; cities as city id,
                // province id, name; counties as county id, city id, name. Each row becomes an
                // AddrBean carrying the ids its level needs.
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
            // The mode is copied to a final local for the posted runnable, which sends any mode
            // other than 0 or 1 to the county branch.
            final int listMode = mode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listMode == 0) {
                        pList.clear();
                        pList.addAll(temp);
                    } else if (listMode == 1) {
                        cList.clear();
                        cList.addAll(temp);
                    } else {
                        // Unlike the other two lists, dList is only appended to, so county entries
                        // accumulate unless it was cleared first. The city wheel clears it in the
                        // same main-thread pass that queues message 2.
                        dList.addAll(temp);
                    }
                }
            });
            // The cursor is closed here on the worker thread. The posted runnable uses only temp
            // and never the cursor, so it may run after this close.
            cursor.close();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void backgroudAttr(int alpha) {
        // An alpha of 0 dims the whole window to 0.7 while a wheel is showing. Any other value
        // restores full opacity, which each wheel's dismiss listener passes as 1.
        Window window = getWindow();
        WindowManager.LayoutParams par = window.getAttributes();
        if (alpha == 0) {
            par.alpha = 0.7f;
        } else {
            par.alpha = 1.0f;
        }
        window.setAttributes(par);
    }

    /**
     * Main-thread handler that ties the flow together. Message 0 opens the database and starts the
     * first queries. Messages 1 and 2 load the cities or counties for the id in arg1, and 3 only
     * logs the chosen county id. Messages 5 and 6 show a new ID photo and upload it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Opened here on the main thread after the file is known to exist, so the
                    // query threads started just below find mDb set.
                    mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    // Edit mode loads the province list plus the cities of the saved province and
                    // the counties of the saved city, so the city and county wheels can open
                    // without a new pick. againExhibition then looks up the names synchronously
                    // through queryDbById.
                    if (msgBean != null) {
                        queryDb4Thread(DB_P, null, 0);
                        queryDb4Thread(DB_C, String.valueOf(msgBean.getProvinceId()), 1);
                        queryDb4Thread(DB_D, String.valueOf(msgBean.getCityId()), 2);
                        againExhibition(msgBean);
                    } else {
                        queryDb4Thread(DB_P, null, 0);
                    }

                    break;
                case 1:
                    int p_id = msg.arg1;
                    queryDb4Thread(DB_C, String.valueOf(p_id), 1);
                    break;
                case 2:
                    int c_id = msg.arg1;
                    queryDb4Thread(DB_D, String.valueOf(c_id), 2);
                    break;
                case 3:
                    int d_id = msg.arg1;
                    Log.e(TAG, "handleMessage: " + "地区Id " + d_id);
                    break;
                case 4:
                    Log.e(TAG, "handleMessage: " + thread);
                    thread.interrupt();
                    thread = null;
                    break;
                // obj carries the one-file list built in takeSuccess. The preview shows the local
                // file while the upload runs, and message 6 does the same for the back side.
                case 5://正面身份证照
                    List<File> fileList = (List<File>) msg.obj;
                    show_front_idcard.setImageURI(Uri.fromFile(front_idcardfile));
                    submitpicture(fileList);
                    break;
                case 6://反面身份证照
                    List<File> reversefile = (List<File>) msg.obj;
                    show_reverse_idcard.setImageURI(Uri.fromFile(reverse_idcard));
                    submitpicture(reversefile);
                    break;
            }
        }
    };

    private void setViewListener() {
        address_descr.setOnClickListener(this);
        show_front_idcard.setOnClickListener(this);
        show_reverse_idcard.setOnClickListener(this);
        edit_address_province.setOnClickListener(this);
        edit_address_city.setOnClickListener(this);
        edit_address_area.setOnClickListener(this);
        save_address.setOnClickListener(this);
        defaultadd_ll.setOnClickListener(this);
        edit_address_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the soft keyboard, when the layout listener judged it open, before the wheel
            // is shown. The same block is repeated in each picker and photo case.
            case R.id.edit_address_province://选择省份
                Log.i("flagOUt", "" + flagOUt);
                if (flagOUt) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // The wheel opens on the current province, or on the first one when none has been
                // picked. The window stays dimmed until the dismiss listener restores it.
                final AddrWheel pWheel = new AddrWheel(this, pList);
                pWheel.setSelectPosition(p == -1 ? 0 : p);
                pWheel.show(view);
                backgroudAttr(0);
                pWheel.setOnAddrPickListener(new AddrWheel.OnAddrPickListener() {
                    @Override
                    public void onOk(int currentItemSelectedPosition) {
                        // Re-picking the current province only closes the wheel, so the loaded
                        // city and county lists and the lower choices are kept.
                        if (p == currentItemSelectedPosition) {
                            pWheel.dismiss();
                            return;
                        } else {
                            // A new province stores its id in the provinceId field used by the
                            // save JSON, then queues message 1 to load its cities. The clears
                            // after sendMessage run in the same main-thread pass, so the lists are
                            // empty before the handler and query thread refill cList. The city and
                            // county texts are blanked, so save validation fails until they are
                            // chosen again.
                            p = currentItemSelectedPosition;
                            AddrBean bean = pList.get(p);
                            edit_address_province.setText(bean.getAddrName());
                            provinceId = bean.getProvinceId();
                            Log.i("address", bean.getAddrName() + "---" + provinceId);
                            Message msg = handler.obtainMessage();
                            msg.arg1 = provinceId;
                            msg.what = 1;
                            handler.sendMessage(msg);
                            pWheel.dismiss();
                            cList.clear();
                            dList.clear();
                            edit_address_city.setText("");
                            edit_address_area.setText("");
                            c = -1;
                            d = -1;
                        }
                    }

                    // Cancel keeps the earlier province and queues a reload of its cities. It uses
                    // a local provinceId, so the field sent on save is unchanged. With no earlier
                    // pick, which includes a freshly prefilled edit form, it only closes the
                    // wheel.
                    @Override
                    public void onCancel() {
                        if (p != -1) {
                            AddrBean bean = pList.get(p);
                            edit_address_province.setText(bean.getAddrName());
                            int provinceId = bean.getProvinceId();
                            Message msg = handler.obtainMessage();
                            msg.arg1 = provinceId;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                        pWheel.dismiss();
                    }
                });
                pWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        EditAddressActivity.this.backgroudAttr(1);
                    }
                });
                break;
            case R.id.edit_address_city://选择区市
                if (flagOUt) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // The city wheel opens only once a province name is shown; otherwise a dialog asks
                // for a province first. Its rows are whatever cList holds at that moment, and that
                // list is filled asynchronously after a province pick.
                if (edit_address_province.getText().toString() != null && !"".equals(edit_address_province.getText().toString())) {
                    final AddrWheel cWheel = new AddrWheel(this, cList);
                    cWheel.setSelectPosition(c == -1 ? 0 : c);
                    cWheel.show(view);
                    backgroudAttr(0);
                    cWheel.setOnAddrPickListener(new AddrWheel.OnAddrPickListener() {
                        @Override
                        public void onOk(int currentItemSelectedPosition) {
                            if (c == currentItemSelectedPosition) {
                                cWheel.dismiss();
                                return;
                            } else {
                                // Follows the province pattern. The city id goes to the cityId
                                // field for saving, and message 2 loads its counties. dList is
                                // cleared in the same pass, so the appended county rows start from
                                // empty.
                                c = currentItemSelectedPosition;
                                AddrBean bean = cList.get(c);
                                edit_address_city.setText(bean.getAddrName());
                                cityId = bean.getCityId();
                                Log.i("address", bean.getAddrName() + "---" + cityId);
                                Log.e(TAG, "onOk: " + c + "  -- " + cityId);
                                Message msg = handler.obtainMessage();
                                msg.arg1 = cityId;
                                msg.what = 2;
                                handler.sendMessage(msg);
                                cWheel.dismiss();
                                dList.clear();
                                edit_address_area.setText("");
                                d = -1;
                            }
                        }

                        // Cancel with an earlier city reloads its counties. dList is cleared
                        // before message 2 is queued; without that, the append in queryPcdDb would
                        // list each county of that city twice.
                        @Override
                        public void onCancel() {
                            Log.e(TAG, "onCancel: " + p);
                            if (c != -1) {
                                AddrBean bean = cList.get(c);
                                edit_address_city.setText(bean.getAddrName());
                                int cityId = bean.getCityId();
                                Log.e(TAG, "onCancel: " + c + "  -- " + cityId);
                                dList.clear();
                                Message msg = handler.obtainMessage();
                                msg.arg1 = cityId;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                            cWheel.dismiss();
                        }
                    });
                    cWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            EditAddressActivity.this.backgroudAttr(1);
                        }
                    });
                } else {
                    new IosAlertDialog(this).builder().setTitle(null).setMsg("请选择省")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            case R.id.edit_address_area://选择县级
                if (flagOUt) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // The county wheel needs a city name to be shown. In edit mode dList was already
                // loaded by message 0, so it can open without a new city pick.
                if (edit_address_city.getText().toString() != null && !"".equals(edit_address_city.getText().toString())) {
                    final AddrWheel dWheel = new AddrWheel(this, dList);
                    dWheel.setSelectPosition(d == -1 ? 0 : d);
                    dWheel.show(view);
                    backgroudAttr(0);
                    dWheel.setOnAddrPickListener(new AddrWheel.OnAddrPickListener() {
                        @Override
                        public void onOk(int currentItemSelectedPosition) {
                            Log.i("LYF", d + "---------" + currentItemSelectedPosition);
                            // Re-picking the same county changes nothing. A new county stores its
                            // id in countyId for saving, while message 3 only logs it. The wheel
                            // closes on both paths.
                            if (d == currentItemSelectedPosition) {
                                dWheel.dismiss();
                                return;
                            } else {
                                d = currentItemSelectedPosition;
                                AddrBean bean = dList.get(d);
                                edit_address_area.setText(bean.getAddrName());
                                countyId = bean.getAreaId();
                                Log.i("address", bean.getAddrName() + "---" + countyId);
                                Message msg = handler.obtainMessage();
                                msg.arg1 = countyId;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                            dWheel.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dWheel.dismiss();
                        }
                    });
                    dWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            EditAddressActivity.this.backgroudAttr(1);
                        }
                    });
                } else {
                    new IosAlertDialog(this).builder().setTitle(null).setMsg("请选择市")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            case R.id.show_front_idcard://添加身份证：正面照
                if (flagOUt) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // flag must be set before the popup opens, because takeSuccess reads it when the
                // photo returns to decide which side the file belongs to.
                flag = 0;
                opentakephoto();
                break;
            case R.id.show_reverse_idcard://添加身份证：反面照
                if (flagOUt) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                flag = 1;
                opentakephoto();
                break;
            // Toggles the default-address choice. The check image and both fields flip together,
            // and the int becomes the isDefault boolean in the save JSON.
            case R.id.defaultadd_ll://勾选默认地址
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
            // Validation runs in a fixed order and shows only the first failure. The ID number
            // passes when idCardValidate returns an empty string. The photos are checked through
            // their uploaded references, not the local files, so a photo whose upload failed still
            // blocks saving.
            case R.id.save_address://保存地址
                name = edit_address_name.getText().toString();
                mobile = edit_address_mobile.getText().toString();
                IdCard = edit_address_card.getText().toString();
                detailsaddress = edit_address_detailsaddress.getText().toString();
                province = edit_address_province.getText().toString();
                city = edit_address_city.getText().toString();
                area = edit_address_area.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    RegexUtils.showToast(this, "请输入姓名");
                } else if (!RegexUtils.isMobileNO(mobile)) {
                    RegexUtils.showToast(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(province)) {
                    RegexUtils.showToast(this, "请选择收货所在的省份");
                } else if (TextUtils.isEmpty(city)) {
                    RegexUtils.showToast(this, "请选择收货所在的市");
                } else if (TextUtils.isEmpty(area)) {
                    RegexUtils.showToast(this, "请选择收货所在的区");
                } else if (TextUtils.isEmpty(detailsaddress)) {
                    RegexUtils.showToast(this, "请填写详细地址");
                } else if (!RegexUtils.idCardValidate(IdCard).equals("")) {
                    RegexUtils.showToast(this, "请填写正确格式的身份证号码");
                } else if (TextUtils.isEmpty(idCardFront)) {
                    RegexUtils.showToast(this, "请上传正面身份证照片");
                } else if (TextUtils.isEmpty(idCardBack)) {
                    RegexUtils.showToast(this, "请上传反面身份证照片");
                } else {
                    // The ids come from the wheel picks or, when editing, from msgBean, and the
                    // whole object is sent as one string parameter. For example, a new address
                    // marked as default gives isDefault true and no id key, while an edited record
                    // also carries id.
                    String userAddress = null;
                    JSONObject userAddressdata = null;
                    try {
                        userAddressdata = new JSONObject();
                        userAddressdata.put("address", detailsaddress);
                        userAddressdata.put("cityId", cityId);
                        userAddressdata.put("cnee", name);
                        userAddressdata.put("countyId", countyId);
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
                        if (againExhibition) {
                            userAddressdata.put("id", id);
                        }
                        userAddress = userAddressdata.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // userAddress is still null only when building the JSON threw, and then
                    // nothing is sent.
                    if (userAddress != null && !"".equals(userAddress)) {
                        submitMessage(userAddress);
                    }
                }
                break;
            case R.id.edit_address_back://返回
                finish();
                break;
        }
    }

    /**
     * Accepts only a result with exactly one image and uses its compressed path. The file goes to
     * the handler as a one-item list: message 5 for the front (flag 0) or 6 for the back (flag 1).
     * The handler then shows it and uploads it.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        List<TImage> tImageList = result.getImages();
        if (tImageList != null && tImageList.size() == 1) {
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

    /**
     * A failure only logs. The shown image and its uploaded reference stay as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.i("aa", "------------- 失败 " + msg);
    }

    /**
     * Hands the camera or album result to takePhoto so the library can process it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择照片
     */
    View.OnClickListener opentakeListener = new View.OnClickListener() {
        // Handles the three buttons of the photo popup. Taking a photo needs the camera
        // permission. Without it, the request goes out with code 100 and the popup stays open, and
        // onRequestPermissionsResult opens the camera and closes the popup once permission is
        // granted. Picking from the album asks the library for one image.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    int permissionCheck = ContextCompat.checkSelfPermission(EditAddressActivity.this, Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, Integer.parseInt("100"));
                        return;
                    }
                    TakePhotoUtil.getInstance().takePhoto(takePhoto,false);
                    menuWindow.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto,1,false);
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
     * A new popup is built on each tap and stored in menuWindow, so the button listener and the
     * permission callback dismiss the latest one. It is shown at the bottom centre of the ID-card
     * layout.
     */
    private void opentakephoto() {

        menuWindow = new SelectPicPopupWindow(this, opentakeListener,R.layout.layout_view_addpic_pop,"请选择背景图");
        menuWindow.showAtLocation(findViewById(R.id.idCard_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Posts the address JSON string together with userId and token. In edit mode it goes to the
     * edit endpoint, otherwise to the add endpoint. With no network only a toast appears, and the
     * loading dialog is shown only when the request is actually sent.
     */
    private void submitMessage(final String userAddress) {
        if (!CommonUtils.isNetworkAvailable()){
            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
        }else {
            dialog.show();
            if (againExhibition) {
                URL =   "https://api.shop.example//user/userInfo/v1/editUserAddress";
            } else {
                URL = "https://api.shop.example//user/userInfo/v1/addUserAddress";
            }
            PostRequest postRequest = OkGo.post(URL)
                    .params("userAddress", userAddress)
                    .params("userId", userId)
                    .params("token", token);
            postRequest.execute(new AbsCallback<NetState>() {
                // The raw body is parsed into NetState here, so onSuccess receives the parsed
                // object.
                @Override
                public NetState convertSuccess(Response response) throws Exception {
                    String json = response.body().string();
                    NetState bean = ConvertJson.fromJson(json, NetState.class);
                    return bean;
                }

                // Adds the API version and the app's current access token as headers before the
                // request goes out.
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getAppInstance().getToken());
                }

                // Only code 200 sets result 1 and closes the screen. Any other code just hides the
                // dialog and leaves the form open for another try.
                @Override
                public void onSuccess(NetState addressData, Call call, Response response) {
                    dialog.dismiss();
                    if (addressData.getCode() == 200) {
                        setResult(1);
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Uploads one ID image as the file parameter, with the same headers as the save. On code 200
     * the msg field is kept as that side's image reference. Any other code or an error leaves the
     * previous reference, so save keeps asking for that side if it had none.
     */
    private void submitpicture(List<File> files) {
        if (!CommonUtils.isNetworkAvailable()){
            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
        }else {
            final int side = flag;
            dialog.show();
            PostRequest postRequest = OkGo.post("https://api.shop.example//upload/v2/uploadImg")
                    .addFileParams("file", files)
                    .params("userId", userId)
                    .params("token", token);
            postRequest.execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getAppInstance().getToken());
                }

                // The dialog is hidden before parsing, so a body that is not JSON only prints the
                // exception, and no reference is stored.
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonImage = new JSONObject(s);
                        if (jsonImage.getInt("code") == 200) {
                            // side is flag as it was when this upload started, so it names the
                            // side this image belongs to.
                            if (side == 0) {
                                RegexUtils.showToast(EditAddressActivity.this, "上传成功");
                                idCardFront = jsonImage.getString("msg");
                            } else {
                                RegexUtils.showToast(EditAddressActivity.this, "上传成功");
                                idCardBack = jsonImage.getString("msg");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    RegexUtils.showToast(EditAddressActivity.this, "上传失败");
                    dialog.dismiss();
                }
            });
        }

    }


    /**
     * Ids of the chosen province, city and county sent in the save JSON. They stay 0 until a wheel
     * pick or an edited record sets them.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int countyId = 0;

    /**
     * Fills the form from an existing record. Names come from queryDbById as one string split on
     * '-'. "A-B-C" fills all three fields, and "A--C" leaves the city blank. "A--" splits to a
     * single element because Java drops trailing empty strings, so setting the city throws; the
     * exception is caught, leaving city and county unset. The stored image references are shown as
     * thumbnails.
     */
    private void againExhibition(ShopAddressBean.MsgBean msgBean) {
        if (msgBean != null) {
            id = msgBean.getId();
            // The record's user id replaces the one read from preferences, and is used by later
            // uploads and the save.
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

            String araaay[] = queryDbById(provinceId, cityId, countyId).split("-");

            edit_address_name.setText(name);
            edit_address_mobile.setText(mobile);
            edit_address_card.setText(IdCard);
            edit_address_detailsaddress.setText(detailsaddress);

            try {
                edit_address_province.setText(araaay[0]);
                edit_address_city.setText(araaay[1]);
                edit_address_area.setText(araaay[2]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("araaay", "区为null,回显数据");
            }

            Uri uri1 = Uri.parse(idCardBack);
            showThumb(uri1, show_reverse_idcard);
            Uri uri2 = Uri.parse(idCardFront);
            showThumb(uri2, show_front_idcard);
            // Set only after the form is filled, so from here on a save sends id to the edit
            // endpoint.
            againExhibition = true;
        }
    }

    /**
     * Returns the province, city and county names joined by '-'. The city row must belong to the
     * given province and the county row to the given city, or that name stays empty.
     */
    public String queryDbById(int pro_id, int city_id, int county_id) {
        // Reuses the open handle, opening one on the main thread only if none is open. Each cursor
        // keeps its last row, and a missing row leaves that part as "".
        if (mDb == null || !mDb.isOpen()) {
            mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        String province = "";
        String city = "";
        String county = "";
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
            Log.e(TAG, "queryDbById: " + "查询数据库 \n" + province + " " + city + " " + county);
        }
        // With no database handle the result is an empty string. In againExhibition, split turns
        // it into one empty element, and the name fields are then cleared or left unset.
        return mDb != null ? (province + "-" + city + "-" + county) : "";
    }

    /**
     * 切图
     * @param uri
     * @param draweeView
     */
    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        // Decodes at 96 × 1.5 = 144 dp, converted to pixels, in both dimensions, so a large ID
        // photo is downsampled for the small preview. The view's old controller is passed in so
        // Fresco can reuse it.
        ImageRequest request0 = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(WindowUtils.dp2px(this, 96 * 1.5f), WindowUtils.dp2px(this, 96 * 1.5f)))
                .build();
        DraweeController controller0 = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request0)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller0);

    }
}
