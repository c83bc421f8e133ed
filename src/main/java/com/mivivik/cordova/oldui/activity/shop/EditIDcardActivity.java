/*
 * Screen for entering an identity card number and uploading front and back photos of the card,
 * then posting the record to the server as a new entry or as an edit of an existing one. Tapping a
 * photo view sets flag to the side and opens a picker popup, and the popup's buttons start the
 * camera, after a permission check, or the album. takeSuccess hands the compressed file to the
 * handler, which shows a local preview and uploads it with submitpicture, whose callback stores
 * the server's "msg" string in idCardFront or idCardBack. Saving checks the number and both
 * strings, builds JSON and calls submitMessage. A "msgBean" extra prefills everything and switches
 * to edit mode.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.mivivik.cordova.custom.wheelpicker.AddrBean;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.bean.ShopIdCardBean;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoActivity, which supplies getTakePhoto and the takeSuccess and takeFail
 * callbacks, and handles clicks on its own views through onClick.
 */
public class EditIDcardActivity extends TakePhotoActivity implements View.OnClickListener {

    /**
     * Holds the card number, either read from the edit text on save or loaded from msgBean.
     */
    String IdCard;
    /**
     * Set on each submitMessage call to the edit or add endpoint.
     */
    String URL = null;

    /**
     * Integer form of the default choice (1 or 0), kept in step with isdefaultAddressB by onClick
     * and againExhibition; save reads this one.
     */
    private int isdefaultAddress = 0;
    private boolean isdefaultAddressB = false;
    //取得相册图片
    private File file;
    /**
     * A new popup is built by each opentakephoto call, and opentakeListener and
     * onRequestPermissionsResult dismiss it, so they rely on a popup having been opened first.
     */
    private SelectPicPopupWindow menuWindow; //选择图片的弹窗

    private static final String TAG = EditIDcardActivity.class.getSimpleName();
    private int flag = 0;
    //返回键
    private ImageView edit_address_back;
    private LinearLayout defaultadd_ll;
    private ImageView defaultadd_iamge;
    private TextView address_descr;
    private SimpleDraweeView show_front_idcard;
    private SimpleDraweeView show_reverse_idcard;
    private EditText edit_address_card;
    private TextView save_address;
    private SQLiteDatabase mDb;
    private Thread thread;

    /**
     * Assigned in initData; the popup buttons and onActivityResult both pass it on, so it must be
     * set before either runs.
     */
    private TakePhoto takePhoto;
    /**
     * Handles the picker popup buttons: the camera button either starts the camera or, without
     * CAMERA permission, requests it with code 100 and leaves the popup open for
     * onRequestPermissionsResult to finish; the album button asks for one picture.
     */
    View.OnClickListener opentakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:// 拍照获取图片
                    int selfpermission = ContextCompat.checkSelfPermission(EditIDcardActivity.this, Manifest.permission.CAMERA);
                    if (selfpermission != PackageManager.PERMISSION_GRANTED) {
                        // Integer.parseInt("100") gives 100, the request code matched by case 100
                        // in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                Integer.parseInt("100"));
                    } else {
                        TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                        menuWindow.dismiss();
                    }

                    break;
                case R.id.btn_pick_photo:// 选择照片
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead:// 取消
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Latest compressed picks for each side; the handler only previews and uploads when the
     * matching file is non-null.
     */
    private File front_idcardfile = null;
    private File reverse_idcard = null;
    private String DB_P = "loc_province";
    private String DB_D = "loc_county";
    private String DB_C = "loc_city";
    private int p = -1;
    private int c = -1;
    private int d = -1;
    private List<AddrBean> pList = new ArrayList<>();

    private List<AddrBean> cList = new ArrayList<>();

    private List<AddrBean> dList = new ArrayList<>();

    /**
     * Becomes true only after againExhibition runs with a non-null bean; it selects the edit
     * endpoint and adds "id" to the saved JSON.
     */
    private boolean againExhibition = false;
    //控制键盘的折叠和升起
    private boolean flagOUt;
    /**
     * Taken from the "msgBean" intent extra; null means the screen adds a new record.
     */
    private ShopIdCardBean.MsgBean msgBean = null;

    /**
     * For code 100 it rechecks CAMERA through the package manager for the package
     * "com.mivivik.cordova" rather than reading grantResults; when granted it continues the camera
     * pick, otherwise it offers to open the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                int camerapermission = PackageManager.PERMISSION_GRANTED;
                int camerapermission1 = this.getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.mivivik.cordova");
                if (camerapermission1 == camerapermission) {
                    TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                    menuWindow.dismiss();
                } else {
                    new IosAlertDialog(this).builder().setTitle(null).setMsg("是否前往允许拍照权限？")
                            .setPositiveButton("前往", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package:" URI with this app's package name selects this
                                    // app's details page in system settings.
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
                break;
        }
    }

    /**
     * One progress dialog shared by both uploads and the save request; each request shows it and
     * each callback dismisses it.
     */
    private SweetAlertDialog dialog;
    /**
     * Server id of the record being edited, sent only in edit mode.
     */
    private int id;
    /**
     * initData runs before the preference read in onCreate, so the value from SharedPreUtils
     * replaces the userId copied from msgBean.
     */
    private int userId;
    private String token;
    private int countyId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, but used only after it, because againExhibition writes into views
        // that initView looks up.
        msgBean = getIntent().getParcelableExtra("msgBean");
        setContentView(R.layout.layout_activity_add_idcard);
        // initView must run before initData, since againExhibition sets text and images on the
        // views found here.
        initView();
        initData();
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Treats the soft keyboard as shown when the decor view's bottom extends more than 200 px
        // past the visible frame; e.g. bottom 1920 and rect.bottom 1200 give 720, so flagOUt
        // becomes true, while a difference of 0 gives false. A zero bottom or oldBottom also
        // yields true.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //处理editText
                Rect rect = new Rect();
                //获取当前window窗口的显示范围，这里得到的是应用程序的显示范围
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 200) {
                    //软键盘未弹出
                    flagOUt = false;
                } else {

                    flagOUt = true;

                }
            }
        });
    }

    /**
     * Gets the TakePhoto instance and, in edit mode, fills the form from msgBean.
     */
    protected void initData() {
        takePhoto = getTakePhoto();
        if (msgBean != null)
            againExhibition(msgBean);

    }

    /**
     * Builds the loading dialog, looks up the views, loads the rotate animation and wires the
     * click listeners; it needs setContentView to have run.
     */
    protected void initView() {
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        edit_address_back = (ImageView) findViewById(R.id.edit_address_back);
        defaultadd_ll = (LinearLayout) findViewById(R.id.defaultadd_ll);
        defaultadd_iamge = (ImageView) findViewById(R.id.defaultadd_iamge);
        address_descr = (TextView) findViewById(R.id.address_descr);
        show_front_idcard = (SimpleDraweeView) findViewById(R.id.show_front_idcard);
        show_reverse_idcard = (SimpleDraweeView) findViewById(R.id.show_reverse_idcard);
        edit_address_card = (EditText) findViewById(R.id.edit_address_card);
        save_address = (TextView) findViewById(R.id.save_address);
        protocol_loading_img = (ImageView) findViewById(R.id.protocol_loading_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        setViewListener();
    }

    /**
     * //屏幕的背景程亮度变暗
     *
     * @param mode 0屏幕变暗
     */
    public void backgroudAttr(int mode) {
        Window window = getWindow();
        WindowManager.LayoutParams par = window.getAttributes();
        if (mode == 0) {
            par.alpha = 0.7f;
        } else {
            par.alpha = 1f;
        }
        window.setAttributes(par);
    }

    /**
     * All six views route their clicks to this activity's onClick.
     */
    private void setViewListener() {
        address_descr.setOnClickListener(this);
        show_front_idcard.setOnClickListener(this);
        show_reverse_idcard.setOnClickListener(this);
        save_address.setOnClickListener(this);
        defaultadd_ll.setOnClickListener(this);
        edit_address_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the default choice, keeping the int and boolean in step and swapping the
            // check icon.
            case R.id.defaultadd_ll:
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
                // idCardValidate returning "" is treated as a valid number; after that the front
                // upload is checked before the back, so a missing front photo is reported first.
                IdCard = edit_address_card.getText().toString();
                if (RegexUtils.idCardValidate(IdCard).equals("")) {
                    String userAddress = null;
                    if (!TextUtils.isEmpty(idCardFront)) {
                        if (!TextUtils.isEmpty(idCardBack)) {
                            try {
                                JSONObject userAddressdata = new JSONObject();
                                userAddressdata.put("idCardBack", idCardBack);
                                userAddressdata.put("idCardFront", idCardFront);
                                userAddressdata.put("idCardNo", IdCard);
                                if (isdefaultAddress == 1) {
                                    userAddressdata.put("isDefault", true);
                                } else {
                                    userAddressdata.put("isDefault", false);
                                }
                                if (againExhibition) {
                                    userAddressdata.put("id", id);
                                }
                                // Removes every backslash from the JSON text; JSONObject.toString
                                // writes "/" as "\/", so an uploaded path "a\/b.jpg" is sent as
                                // "a/b.jpg".
                                userAddress = userAddressdata.toString().replaceAll("\\\\", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // userAddress stays null when building the JSON throws, and then
                            // nothing is submitted.
                            if (userAddress != null && !"".equals(userAddress)) {
                                submitMessage(userAddress);
                            }

                        } else {
                            RegexUtils.showToast(EditIDcardActivity.this, "请上传反面身份证照片");
                        }
                    } else {
                        RegexUtils.showToast(EditIDcardActivity.this, "请上传正面身份证照片");
                    }

                } else {
                    RegexUtils.showToast(EditIDcardActivity.this, "请填写正确格式的身份证号码");
                }
                break;

            case R.id.show_front_idcard:
                // Hides the keyboard before the popup opens, using the tapped view's window token.
                if (flagOUt) {
                    View v1 = getWindow().peekDecorView();
                    if (v1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                // flag tells takeSuccess and the upload callback which side this is: 0 is front
                // and 1 is back. takeSuccess reads it when the pick finishes, and the upload keeps
                // the value it had when it started.
                flag = 0;
                opentakephoto();
                break;
            // Same as the front branch but for the back side, with flag 1.
            case R.id.show_reverse_idcard:
                if (flagOUt) {
                    View v1 = getWindow().peekDecorView();
                    if (v1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                flag = 1;
                opentakephoto();
                break;
        }
    }

    /**
     * Server strings for each uploaded side, or those loaded from msgBean; save requires both to
     * be non-empty.
     */
    private String idCardBack = null;
    private String idCardFront = null;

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

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.i("aa", "------------- 失败 " + msg);
    }

    /**
     * Cases 5 and 6 show a local preview of the picked file and start its upload; case 0 fills the
     * form again from msgBean.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    if (front_idcardfile != null) {
                        List<File> fileList = (List<File>) msg.obj;
                        show_front_idcard.setImageURI(Uri.fromFile(front_idcardfile));
                        submitpicture(fileList);
                    }
                    break;
                case 6:
                    if (reverse_idcard != null) {
                        List<File> reversefile = (List<File>) msg.obj;
                        show_reverse_idcard.setImageURI(Uri.fromFile(reverse_idcard));
                        submitpicture(reversefile);
                    }
                    break;
                case 0:
                    if (msgBean != null)
                        againExhibition(msgBean);

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开拍照获取图片
     */
    private void opentakephoto() {
        menuWindow = new SelectPicPopupWindow(EditIDcardActivity.this, opentakeListener, R.layout.layout_view_addpic_pop, "请选择背景图");
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.idCard_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private ImageView protocol_loading_img;
    private RotateAnimation rotateAnimation;

    /**
     * 提交个人信息
     */
    private void submitMessage(String userAddress) {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
            return;
        }
        dialog.show();
        //编辑已有身份证或新增身份证
        if (againExhibition) {
            URL = "https://api.app.example//user/userInfo/v1/editUserIdCard";
        } else {
            URL = "https://api.app.example//user/userInfo/v1/addUserIdCard";
        }
        PostRequest address = OkGo.post(URL).params("userIdCard", userAddress).params("userId", userId).params("token", token);
        address
                .execute(new AbsCallback<NetState>() {
                    @Override
                    public void onSuccess(NetState addressData, Call call, Response response) {
                        dialog.dismiss();
                        if (addressData.getCode() == 200) {
                            setResult(1);
                            finish();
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


    /**
     * Uploads one picked file. On code 200 the response's "msg" string becomes the stored
     * reference for the side captured in side; an error or any other code leaves the earlier
     * string in place, so the old image is still what gets saved.
     */
    private void submitpicture(List<File> files) {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
            return;
        }
        dialog.show();
        // Captured so the callback stores the result under the side that was picked, even if flag
        // changes while the upload runs.
        final int side = flag;
        PostRequest stringPostRequest = OkGo.post("https://api.app.example//upload/v2/uploadImg").addFileParams("file", files).params("userId", userId).params("token", token);
        stringPostRequest
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonImage = new JSONObject(s);
                            if (jsonImage.getInt("code") == 200)
                                if (side == 0) {
                                    RegexUtils.showToast(EditIDcardActivity.this, "上传成功");
                                    idCardFront = jsonImage.getString("msg");
                                } else {
                                    RegexUtils.showToast(EditIDcardActivity.this, "上传成功");
                                    idCardBack = jsonImage.getString("msg");
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        RegexUtils.showToast(EditIDcardActivity.this, "上传失败");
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

    /**
     * Copies the existing record into the fields, the number text and the default icon, loads
     * thumbnails only for sides with a non-null string, and sets edit mode last.
     */
    private void againExhibition(ShopIdCardBean.MsgBean msgBean) {
        // 初始化数据
        if (msgBean != null) {
            id=msgBean.getId();
            userId = msgBean.getUserId();
            idCardBack = msgBean.getIdCardBack();
            idCardFront = msgBean.getIdCardFront();
            IdCard = msgBean.getIdCardNo();
            edit_address_card.setText(IdCard);
            isdefaultAddressB = msgBean.isIsDefault();
            isdefaultAddress = isdefaultAddressB ? 1 : 0;
            defaultadd_iamge.setBackground(getResources().getDrawable(isdefaultAddressB ? R.drawable.pay_selected : R.drawable.pay_no_selected));

            if (idCardBack != null) {
                Uri uri1 = Uri.parse(idCardBack);
                showThumb(uri1, show_reverse_idcard);
            }
            if (idCardFront != null) {
                Uri uri2 = Uri.parse(idCardFront);
                showThumb(uri2, show_front_idcard);

            }
            againExhibition = true;
        }
    }

    /**
     * Loads the image downscaled to a 144 dp square, converted to pixels by DensityUtils, and
     * passes the view's current controller to setOldController so the new request reuses it.
     */
    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(this, 144), DensityUtils.dp2px(this, 144)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();

        draweeView.setController(controller);
    }
}
