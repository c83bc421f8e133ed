/*
 * Shows the detail screen for one scene: a header with a large image, a gradient overlay, a
 * description and a collect icon, above a grid of products. initView reads the scene id and an
 * origin flag from the intent extras and the saved token and user id, builds the header and
 * adapter, and then calls loadData. loadData starts a thread whose POST callback fills the scene
 * fields, posts initData to the UI thread, and queues each product into the adapter's list before
 * one notifyDataSetChanged. Tapping the collect icon sends a GET that flips collectStatus only
 * when the server answers true, and tapping the loading icon saves the scene image as a JPEG.
 * Going back reopens MainActivity first when the screen was opened from the splash screen.
 */
package com.mivivik.cordova.oldui.activity.scene;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.SceneDetailAdapter;
import com.mivivik.cordova.oldui.bean.SceneDetailBean;
import com.mivivik.cordova.oldui.view.HeaderGridView;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneDetailActivity extends BaseActivity {

    private TextView scenedetail_title;
    private TextView depart_first_desc;
    private ImageView depart_first_img;
    /**
     * Passed to the adapter at construction; netDate appends products to it only inside UI-thread
     * runnables and then notifies the adapter.
     */
    private List<SceneDetailBean> lists = new ArrayList<>();
    private SceneDetailAdapter adapter;
    private View head;
    private HeaderGridView scene_detail_grid;
    private ImageView imageView;
    private ImageView depart_first_like;
    private String token;
    private int userId;
    /**
     * Read from the extra keyed "seceneId"; sent as the sceneid request parameter.
     */
    private String sceneid;
    //是否收藏
    private boolean collectStatus;
    //收藏的ID号
    private String id;
    /**
     * These three stay null until the scene response arrives; initData reads all of them, and the
     * image save also reads img_url.
     */
    private String s_desc;
    private String img_url;
    private String color_value;
    private ImageView scene_loading;
    /**
     * When true, both the back button and the system back open MainActivity before this screen
     * finishes.
     */
    private boolean isfromSplash;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in setContentLayout, so the manager's list no longer
        // holds this screen after it is destroyed.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_scene);
        ActivityManager.getAcitivityManager().addActivity(this);
    }

    @Override
    protected void initView() {
        // The defaults "" and 0 apply when nothing is saved; a userId of 0 is treated as not
        // logged in by netDate and by the collect click.
        token = (String) SharedPreUtils.get("Token", "");
        userId = (int) SharedPreUtils.get("userId", 0);
        // getExtras() must not be null here; a missing isfromSplash key reads as false.
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        sceneid = getIntent().getExtras().getString("seceneId");
        MyLog.e("devtag","进入出镜详情 +sceneid="+sceneid);
        scene_detail_grid = (HeaderGridView) findViewById(R.id.scene_detail_grid);
        scenedetail_title = (TextView) findViewById(R.id.scenedetail_title);
        findViewById(R.id.scenedetail_back).setOnClickListener(this);
        head = View.inflate(this, R.layout.layout_view_scene_detail_head, null);
        depart_first_img = (ImageView) head.findViewById(R.id.depart_first_img);
        imageView = (ImageView) head.findViewById(R.id.imageView);
        depart_first_desc = (TextView) head.findViewById(R.id.depart_first_desc);
        depart_first_like = (ImageView) head.findViewById(R.id.depart_first_like);
        scene_loading = (ImageView) head.findViewById(R.id.scene_loading);
        // The header is added before setAdapter, and it shifts grid positions, which the item
        // click handler corrects for.
        scene_detail_grid.addHeaderView(head);
        // Sets the image height to the screen width less 30, so a width of 1080 gives 1050.
        depart_first_img.getLayoutParams().height = CommonUtils.getScreenWidth(this) - 30;
        adapter = new SceneDetailAdapter(this, lists);
        scene_detail_grid.setAdapter(adapter);

        // Listeners are attached before loadData starts, but the collect icon only gets its
        // listener later, in initData.
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        scene_loading.setOnClickListener(this);
        scene_detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header row takes the first two grid positions
                int pos = position - 2;
                // Header cells give a negative pos and are ignored, so grid position 2 opens lists
                // entry 0.
                if (pos >= 0) {
                    Intent intent = new Intent(SceneDetailActivity.this, ShopDetailActivity.class);
                    intent.putExtra("productid", lists.get(pos).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Written on the download thread and read and recycled in the UI runnable that saves it.
     */
    private Bitmap bitmap;

    /**
     * Runs on the UI thread after netDate has filled collectStatus, s_desc, img_url and
     * color_value.
     */
    private void initData() {
        scene_detail_grid.setVisibility(View.VISIBLE);
        if (!color_value.equals("") && color_value != null) {
            // Draws a gradient from the server colour at the bottom to fully transparent at the
            // top, behind the header text.
            GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(color_value.trim()), Color.parseColor("#00000000")});
            imageView.setBackground(drawable1);
        } else {
            MyLog.e("devtag", "空色值");
            // Without a colour value, a semi-transparent black (#99000000) is used at the bottom
            // instead.
            GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")});
            imageView.setBackground(drawable1);
        }
        // The collect icon becomes clickable only from here, so it does nothing until the scene
        // data has loaded.
        depart_first_like.setOnClickListener(this);
        if (collectStatus) {
            depart_first_like.setImageResource(R.drawable.collected);
        } else {
            depart_first_like.setImageResource(R.drawable.collect);
        }
        if (!s_desc.equals("")) {
            // the title is the part of the description before "|"
            int separator = s_desc.indexOf("|");
            // With no "|", the title is left unchanged; for "Beach|sunset walk", the title becomes
            // "Beach" and the full string still goes to the description below.
            if (separator >= 0) {
                String substring = s_desc.substring(0, separator);
                scenedetail_title.setText(substring);
            }
        }
        // Glide is given the application context rather than this activity.
        Glide.with(App.getAppContext()).load(img_url).into(depart_first_img);
        depart_first_desc.setText(s_desc);
    }

    private void loadData() {
        // When offline, a toast is shown and no request is made, so the header and grid stay
        // unfilled.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
            return;
        }
        // The thread only starts the asynchronous request; both callbacks below run on the HTTP
        // client's threads, so every view change is posted through runOnUIThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                netDate();
            }
        }).start();
    }

    private void netDate() {
        //请求参数
        Map<String, Object> params = new HashMap<>();
        // Both branches send sceneid, and userId is added only for a logged-in user.
        if (userId == 0) {
            params.put("sceneid", sceneid);
        } else if (userId != 0) {
            params.put("sceneid", sceneid);
            params.put("userId", userId);
        }
        HttpClient.requestPostAsyncNoHeader("http://api.shop-backend.example/shop/v2/scene/scenedetails", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devtag", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For an HTTP status other than 200, the body is closed and the status only
                // logged, with no toast.
                if (response.code() == 200) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // This is the code field inside the JSON body, checked separately from the
                        // HTTP status above.
                        if (code == 200) {
                            // collectStatus is read from the top level of the response, while the
                            // other scene fields come from msg.
                            collectStatus = jsonObject.optBoolean("collectStatus");
                            JSONObject msg = jsonObject.optJSONObject("msg");
                            id = msg.optString("id");
                            s_desc = msg.optString("s_desc");
                            img_url = msg.optString("img_url");
                            color_value = msg.optString("color_value");
                            JSONArray prod_info = msg.optJSONArray("prod_info");
                            // initData is posted only after all the fields above are assigned, so
                            // it sees the values from this response.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                            // Without a prod_info array, the grid stays empty and the adapter is
                            // not notified.
                            if (prod_info != null) {
                                for (int i = 0; i < prod_info.length(); i++) {
                                    final SceneDetailBean bean = new SceneDetailBean();
                                    JSONObject jsonObject1 = prod_info.optJSONObject(i);
                                    bean.setId(jsonObject1.optString("id"));
                                    bean.setMovie_name(jsonObject1.optString("movie_name"));
                                    bean.setBrand_name(jsonObject1.optString("brand_name"));
                                    bean.setPrice_type(jsonObject1.optString("price_type"));
                                    bean.setPrice_value(jsonObject1.optString("price_value"));
                                    bean.setSale_status(jsonObject1.optBoolean("sale_status"));
                                    bean.setStock_size(jsonObject1.optString("stock_size"));
                                    bean.setImg_url(jsonObject1.optString("img_url"));
                                    bean.setName(jsonObject1.optString("name"));
                                    // Each product is added through its own runnable, and the
                                    // notify runnable is queued after the loop, after every add.
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lists.add(bean);
                                        }
                                    });
                                }
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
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
                        }
                    } catch (JSONException e) {
                        MyLog.e("devtag", "走异常");
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    MyLog.e("devtag", "出境详情 response.code()=" + response.code());
                    response.body().close();
                }
            }
        });
    }

    //收藏接口
    private void netChangeCollect() {
        // The query carries collectId, userId, collectType 3 and cancel set to the current
        // collectStatus, so a scene already collected sends cancel=true.
        String url = "https://api.shop-backend.example/user/userCollect/v1/saveCollect" + "?" + "collectId" + "=" + id + "&" + "userId" + "=" + userId + "&" + "collectType" + "=3" + "&" + "cancel" + "=" + collectStatus + "&" + "userId" + "=" + userId;
        // The saved token goes with this request, while the scene detail request is sent with no
        // header.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A true msg means the server accepted the toggle, and a missing or
                        // non-boolean msg reads as false.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    // Result code 104 is set after each successful toggle,
                                    // whichever way it went.
                                    setResult(104);
                                    // The local flag and icon change only after the server
                                    // confirms, so a failed request leaves them as they were.
                                    if (collectStatus) {
                                        depart_first_like.setImageResource(R.drawable.collect);
                                        collectStatus = false;
                                    } else {
                                        depart_first_like.setImageResource(R.drawable.collected);
                                        collectStatus = true;
                                    }
                                } else {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only printed, with no toast and no
                        // state change.
                        e.printStackTrace();
                    }
                } else {
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same behaviour as the on-screen back button in onClickEvent.
        if (isfromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.scenedetail_back:
                if (isfromSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.depart_first_like:
                // Without a saved user id, tapping the collect icon opens the login screen instead
                // of sending a request.
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.scene_loading:
                // The download runs on a new thread, while writing the file runs in the UI
                // runnable it posts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = CommonUtils.returnBitmap(img_url);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap, for example from a failed download, ends with a
                                // toast and writes no file.
                                if (bitmap == null) {
                                    ToastUtils.showToast("保存图片失败，请重试");
                                    return;
                                }
                                // Named by the current time in milliseconds, such as 12345.jpg,
                                // inside the Ping2 folder at the root of external storage.
                                File picfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ping2", Calendar.getInstance().getTimeInMillis() + ".jpg");
                                File file = picfile.getParentFile();
                                // The folder is created before the stream opens, because opening a
                                // file in a missing folder fails with FileNotFoundException.
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                try {
                                    OutputStream os = new FileOutputStream(picfile);
                                    // JPEG at quality 100, the highest that compress accepts.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                    os.flush();
                                    os.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast("保存图片失败，请重试");
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast("保存图片失败，请重试");
                                    return;
                                }

                                // Runs only after the file was written without an exception, and
                                // each failure path above returns before this point.
                                CommonUtils.saveImageToDICM(App.getAppContext(), picfile);
                                ToastUtils.showToast("已保存图片到相册");
                                // The bitmap is recycled and the field cleared after saving, so
                                // the next tap downloads the image again.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                    bitmap = null;
                                    System.gc();
                                }
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
