/*
 * Lets a user write feedback text, pick compressed photos from the album and send both to the
 * server. Each picked photo is shown in the grid and uploaded in its own request, and its returned
 * address is kept. Deletes and failed uploads take photos back out of the grid and the lists.
 * judgeSub and the upload callback decide whether the submit button is active. Tapping it sends
 * the text plus the collected addresses as one encoded GET request, and the screen closes when the
 * server reports success.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.AllpicGridAdapter;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UserFeedBackActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, AllpicGridAdapter.DeletePic {
    @BindView(R.id.my_set_back)
    ImageView my_set_back;
    @BindView(R.id.gv_pic)
    GridView gv_pic;
    @BindView(R.id.my_feedback)
    RelativeLayout my_feedback;
    @BindView(R.id.et_question)
    EditText et_question;
    @BindView(R.id.btn_ok)
    RelativeLayout btn_ok;
    @BindView(R.id.submit_btn)
    ImageView submit_btn; //提交按钮
    private AllpicGridAdapter allpicGridAdapter;
    private int userId;
    private String token;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private final String TAG = TakePhotoFragment.class.getName();
    private List<File> picFile; //上传的单个文件
    private List<String> picAddress = new ArrayList<>();//上传图片地址
    private List<File> picLocal = new ArrayList<>(); //网格中显示的图片文件，顺序与网格一致
    private Map<File, String> picUploaded = new HashMap<>(); //图片文件对应的上传地址
    private boolean couldSubmit = false; //是否可以提交反馈
    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_user_feedback);
    }

    @Override
    protected void initView() {
        // Must run before the listeners below, since it fills gv_pic, et_question and the other
        // bound fields.
        ButterKnife.bind(this);
        // Token and userId come from shared preferences, falling back to an empty string and 0
        // when nothing is stored. The token goes into the upload and the feedback request, and
        // userId into the feedback request.
        token = (String) SharedPreUtils.get("Token", "");
        userId = (int) SharedPreUtils.get("userId", 0);
        // The adapter starts from an empty list, and picture paths are later inserted into its
        // getFileList. This activity is passed in as the DeletePic callback.
        allpicGridAdapter = new AllpicGridAdapter(this, new ArrayList<String>(), this);
        gv_pic.setAdapter(allpicGridAdapter);
        gv_pic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any tile switches the adapter into delete mode, and clearDelIcon
                // switches it back.
                allpicGridAdapter.setDel(true);
                allpicGridAdapter.notifyDataSetChanged();
                return false;
            }
        });
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the entry equal to the string "true", the add tile, opens the album. The
                // allowed count is 5 minus the adapter count, so with two pictures plus the tile
                // (count 3) at most two more can be picked.
                if ("true".equals(allpicGridAdapter.getFileList().get(position))) {
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 5 - allpicGridAdapter.getCount(), false);
                }
            }
        });
        gv_pic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the grid from scrolling, while presses and releases
                // still reach the item listeners.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // getTakePhoto creates the proxied instance once, and it must exist before any album call
        // or onActivityResult.
        takePhoto = getTakePhoto();
        //内容改变监听，更新提交按钮
        et_question.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void deletePic(int position) {
        // picLocal keeps the grid's order, so position finds the file. A picture whose upload is
        // still running has no entry in picUploaded, so address is null and picAddress is left as
        // it is.
        String address = picUploaded.remove(picLocal.remove(position));
        if (address != null) {
            picAddress.remove(address);
        }
        judgeSub();
    }

    /**
     * 反馈内容是否经过修改
     * 有内容，反馈框可点击
     * <p>
     * 按钮图片监听
     */
    private void judgeSub() {
        // Submitting is allowed once the trimmed text is non-empty or at least one upload has
        // succeeded. Text of only spaces with no uploaded picture keeps the button grey.
        if (et_question.getText().toString().trim().length() > 0 || picAddress.size() > 0) {
            //有内容，更改按钮图片
            submit_btn.setBackgroundResource(R.drawable.img_background_butt_yellow);
            couldSubmit = true;
        } else {
            //无内容，设置为置灰
            submit_btn.setBackgroundResource(R.drawable.img_bg_grey);
            couldSubmit = false;
        }
    }

    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s 输入框中的内容
            judgeSub();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler makes album calls pass through invoke
            // below, which checks permissions first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 图片接口
     *
     * @param files
     */
    private void submitpicture(final List<File> files) {
        // Without a network the picture stays in picLocal and the grid but is never uploaded.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
            return;
        }
        //图片接口
        PostRequest postRequest = OkGo.post("https://api.feedback-app.example/upload/v1/uploadImg")
                .addFileParams("file", files)
                .params("sign", App.getUser_2().phone + "-" + new Date().getTime())
                .params("token", token);
        // Each request carries one file, a sign made of the user's phone plus the current time in
        // milliseconds, and the token. The api-version and Access-Token headers are added in
        // onBefore.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonImage = new JSONObject(s);
                    // A code of 200 means msg holds the stored address. Any other code, or a body
                    // that cannot be parsed, is handled as a failure.
                    if (jsonImage.getInt("code") == 200) {
                        String address = jsonImage.getString("msg");
                        File file = files.get(0);
                        // The address is kept only while the picture is still in picLocal, so a
                        // picture deleted during its upload adds nothing to picAddress. One kept
                        // address always allows submitting, so the button is set directly.
                        if (picLocal.contains(file)) {
                            picUploaded.put(file, address);
                            picAddress.add(address);
                            submit_btn.setBackgroundResource(R.drawable.img_background_butt_yellow);
                            couldSubmit = true;
                        }
                    } else {
                        uploadFailed(files);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed(files);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                uploadFailed(files);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }

    @OnClick({R.id.my_set_back, R.id.btn_ok, R.id.my_feedback, R.id.et_question})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上个界面
            case R.id.my_set_back:
                finish();
                break;
            case R.id.btn_ok:
                // Delete mode is cleared on every tap of this button, even when nothing can be
                // submitted.
                String content = et_question.getText().toString();
                clearDelIcon();
                // The body holds the user id, a fixed title and type, the text as typed
                // (untrimmed) and the list of uploaded addresses. It is sent as the fedds query
                // value.
                if (couldSubmit) {
                    //联网提交给后台
                    com.alibaba.fastjson.JSONObject fedds = new com.alibaba.fastjson.JSONObject();
                    try {
                        fedds.put("userId", userId);
                        fedds.put("title", "用户提问");
                        fedds.put("content", content);
                        fedds.put("feedbackType", 1);
                        fedds.put("imgUrl", picAddress);
                        sendNet(fedds.toString());
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.my_feedback:
                clearDelIcon(); //取消删除
                break;
            case R.id.et_question:
                clearDelIcon(); //取消删除
                break;
        }
    }

    private void uploadFailed(List<File> files) {
        ToastUtils.showToast("图片上传失败，请重试");
        for (File file : files) {
            // Removing at the same index from picLocal and from the adapter list keeps the two in
            // step. This works because handler inserts each picture into both in the same order,
            // ahead of the add tile.
            int index = picLocal.indexOf(file);
            if (index >= 0) {
                picLocal.remove(index);
                allpicGridAdapter.getFileList().remove(index);
            }
        }
        allpicGridAdapter.notifyDataSetChanged();
    }

    private void clearDelIcon() {
        allpicGridAdapter.setDel(false);
        allpicGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets TakePhoto turn the album result into a call to takeSuccess, takeFail or
        // takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片选择结果
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        List<TImage> tImageList = result.getImages(); //多张
        // The images are handed to handler with what set to 1, and handler adds them to the grid
        // and starts their uploads.
        Message filemsg = handler.obtainMessage();
        filemsg.what = 1;
        filemsg.obj = tImageList;
        handler.sendMessage(filemsg);
    }


    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is pending. The param is kept so
        // onRequestPermissionsResult can reopen the album.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //获得权限后重新打开相册
        if (invokeParam != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            invokeParam = null;
            TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 5 - allpicGridAdapter.getCount(), false);
        }
    }

    private void sendNet(String fedds) {
        // The feedback JSON passes through CommonUtils.encode into the query string. The token is
        // handed to requestGetAsync rather than being put into the URL.
        String url = "https://api.feedback-app.example/user/userInfo/v1/feedBack?fedds=" + CommonUtils.encode(fedds) + "&userId=" + userId;
        //日志中不输出token
        MyLog.e("devlog", "意见反馈 url=" + url);

        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so each toast is posted with
                // runOnUIThread.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs both HTTP 200 and a body containing the success text. If either
                // check fails, the same network error toast is shown.
                if (response.code() == 200) {
                    // An OkHttp body can be read only once, so it is stored before it is logged
                    // and checked.
                    String json = response.body().string();
                    MyLog.e("devlog", "意见反馈 json=" + json);
                    if (json.contains("请求成功")) {
                        //成功
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("亲爱的用户您好，客服君已经收到您的反馈，感谢您的支持～");
                            }
                        });
                        finish();
                    } else {
                        //出错
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                    MyLog.e("devlog", "意见反馈 response.code()=" + response.code());
                }
            }
        });
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and can touch the views and
     * the lists that the upload callbacks and deletes also change.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<TImage> tImageList = (List<TImage>) msg.obj;
                    if (tImageList != null && tImageList.size() > 0) {
                        for (TImage tImage : tImageList) {
                            // A new one-element list per image means each picture goes up in its
                            // own request. In the upload callback, files.get(0) is that picture.
                            picFile = new ArrayList<>();
                            picFile.add(new File(tImage.getCompressPath()));
                            picLocal.add(picFile.get(0));
                            submitpicture(picFile);  //联网上传图片
                            // For example, with [a, "true"] and a count of 2 the new path b goes
                            // to index 1, which gives [a, b, "true"].
                            allpicGridAdapter.getFileList().add(allpicGridAdapter.getCount() - 1, tImage.getCompressPath());//原为true的，是添加图片的icon，在图片添加完成之后重放并更新，再更新是icon应放在之后，所以要add(list.getSize()-1,.....)
                        }
                        allpicGridAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Stores userId and the current time as month/day hour:minute in a local table that is created
     * on first use. It then closes the database and the screen.
     */
    private void addSystemMsg() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        // 打开或创建feedBackSysMsg.db数据库
        SQLiteDatabase db = openOrCreateDatabase("feedBackSysMsg.db",
                SQLiteDatabase.OPEN_READWRITE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS sysmsg " +
                "(userid INTEGER, subdatetime VARCHAR)");
        db.execSQL("INSERT INTO sysmsg VALUES (?, ?)",
                new Object[]{userId, dateFormat.format(new Date())});
        db.close();

        finish();
    }
}
