/*
 * Shows one scene: a header with a large image, a gradient overlay, a description and a favourite
 * button, above a grid of products that open a product detail page on tap. initView reads the
 * scene id and user from the intent and stored preferences, then loadData starts a background
 * thread that posts the detail request. The network callback fills the scene fields and posts
 * initData and the product list to the UI thread. The favourite button toggles the stored state
 * through a second request, and the download button saves the header image into the photo album.
 */
package com.mivivik.cordova.ui.activity.scene;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.adapter.SceneDetailAdapter;
import com.mivivik.cordova.ui.bean.SceneDetailBean;
import com.mivivik.cordova.ui.view.HeaderGridView;
import com.mivivik.cordova.utils.ActivityManager;
import com.squareup.picasso.Picasso;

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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境详情
 */

public class SceneDetailActivity extends BaseActivity {

    /**
     * Shows the part of s_desc before the first "|"; it is left unchanged when the description has
     * no separator.
     */
    private TextView scenedetail_title;   //标题
    private HeaderGridView scene_detail_grid;
    /**
     * Inflated header row handed to the grid; every header view below is looked up inside it
     * rather than in the activity layout.
     */
    private View head;
    private ImageView depart_first_img;    //出境头部图片
    private TextView depart_first_desc;    //出境头部描述
    private ImageView depart_first_like;   //收藏
    /**
     * Overlay in the header that carries the gradient background built in initData.
     */
    private ImageView imageView;
    /**
     * Shared with the adapter, so new beans are added to this same list and then announced with
     * notifyDataSetChanged; only the UI thread changes it.
     */
    private List<SceneDetailBean> lists = new ArrayList<>();
    private SceneDetailAdapter adapter;
    /**
     * Sent with the favourite request as a separate argument, so it never appears in the logged
     * URL.
     */
    private String token;
    private String sceneid;
    /**
     * 0 means no logged-in user: the detail request then sends only sceneid, and the favourite
     * button opens the login page.
     */
    private int userId;
    /**
     * Scene id from the server response, used as collectId in the favourite request; it stays null
     * until the detail request succeeds.
     */
    private String id;
    private String s_desc;
    private String img_url;
    /**
     * Gradient start color for the header overlay; when it is not empty it must be a string
     * Color.parseColor accepts.
     */
    private String color_value;
    private ImageView scene_loading;
    /**
     * Holds the downloaded image between the worker thread that fetches it and the UI-thread task
     * that writes it; it is recycled and nulled after a successful save.
     */
    private Bitmap bitmap;
    /**
     * True when the item is already a favourite; it picks the button icon and is sent as the
     * cancel flag, so true removes the favourite and false adds it.
     */
    private boolean collectStatus;
    /**
     * True when the launching screen asked that closing this page open MainActivity.
     */
    private boolean isfromSplash;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that setContentLayout registered with the shared activity manager.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_scene);
        // Registers the activity with the shared manager; onDestroy removes it again.
        ActivityManager.getAcitivityManager().addActivity(this);
    }

    @Override
    protected void initView() {
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");//token
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);//持久化用户id
        // The launching intent must carry extras; the scene id is read from the key spelled
        // "seceneId".
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        sceneid = getIntent().getExtras().getString("seceneId");
        MyLog.e("haifeng","进入出镜详情 +sceneid="+sceneid);
        scene_detail_grid = (HeaderGridView) findViewById(R.id.scene_detail_grid);
        scenedetail_title = (TextView) findViewById(R.id.scenedetail_title);
        findViewById(R.id.scenedetail_back).setOnClickListener(this);

        // The header is inflated without a parent so that it can be handed to the grid through
        // addHeaderView.
        head = View.inflate(this, R.layout.layout_view_scene_detail_head, null);

        depart_first_img = (ImageView) head.findViewById(R.id.depart_first_img);
        imageView = (ImageView) head.findViewById(R.id.imageView);
        depart_first_desc = (TextView) head.findViewById(R.id.depart_first_desc);
        depart_first_like = (ImageView) head.findViewById(R.id.depart_first_like);
        scene_loading = (ImageView) head.findViewById(R.id.scene_loading);
        scene_detail_grid.addHeaderView(head);

        int screenWidth = CommonUtils.getScreenWidth(this);
        // Makes the header image nearly square: a screen width of 1080 gives a height of 1050.
        depart_first_img.getLayoutParams().height = screenWidth - 30;

        adapter = new SceneDetailAdapter(this, lists);
        scene_detail_grid.setAdapter(adapter);
        // Listeners are attached before loadData starts, so the grid and the download button
        // respond while the request is still running.
        setViewListener();
        loadData();
    }

    /**
     * 设置监听
     */
    private void setViewListener() {
        scene_loading.setOnClickListener(this);
        //GridView条目点击事件
        scene_detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two grid positions are the header row, so position 2 opens
                // lists.get(0) and taps on the header are ignored.
                int item = position - 2;
                if (item >= 0) {
                    Intent intent = new Intent(SceneDetailActivity.this, ShopDetail.class);
                    // Passes the product id under "productid" to ShopDetail.
                    intent.putExtra("productid", lists.get(item).getId());
                    intent.putExtras(intent);
                    startActivity(intent);
                }
            }
        });
    }

    //设置控件数据源(各个出境标题和图片)
    private void initData() {
        //显示GridView
        scene_detail_grid.setVisibility(View.VISIBLE);
        //渐变色
        if (color_value.equals("") || color_value == null) {
            // No color from the server: the overlay fades from semi-transparent black at the
            // bottom to fully clear at the top.
            MyLog.e("haifeng", "空色值");
            GradientDrawable formulaOne = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")});   //从半透明黑渐变到全透明
            imageView.setBackground(formulaOne);
        } else {
            // The server color is trimmed before parsing and used as the bottom end of the same
            // fade to transparent.
            GradientDrawable formulaOne = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(color_value.trim()), Color.parseColor("#00000000")});   //从服务器色值渐变到全透明
            imageView.setBackground(formulaOne);
        }
        // The favourite listener is attached only here, after the detail data has loaded, so the
        // button does nothing until id and collectStatus are set.
        depart_first_like.setOnClickListener(this);
        //根据收藏状态显示图片
        if (collectStatus) {
            depart_first_like.setImageResource(R.drawable.collected);
        }else{
            depart_first_like.setImageResource(R.drawable.collect);
        }
        // s_desc comes from optString, so a missing field gives "" and the title keeps its layout
        // text.
        if (!s_desc.equals("")) {
            //标题为描述中"|"之前的部分
            int separatorIndex = s_desc.indexOf("|");
            if (separatorIndex >= 0) {
                String title = s_desc.substring(0, separatorIndex);
                scenedetail_title.setText(title);
            }
        }
        //头部图片
        Picasso.with(App.getAppContext()).load(img_url).into(depart_first_img);
        //图片下的描述介绍
        depart_first_desc.setText(s_desc);
    }

    //联网读取数据
    private void loadData() {
        // With no network only a toast is shown and no later retry is scheduled; the page stays
        // without data.
        if (!CommonUtils.isNetworkAvailable()) {//如果没有网络
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            // The request is started from a worker thread; all view changes are posted back
            // through CommonUtils.runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }

    /**
     * Posts the scene id (and the user id when someone is logged in) and parses the reply. On code
     * 200 it fills the scene fields and collectStatus from the top-level object, then turns each
     * prod_info entry into a SceneDetailBean. Any failure path shows the same network error toast,
     * except an HTTP status other than 200, which is only logged.
     */
    private void netDate() {
        //传参
        Map<String, Object> parms = new HashMap<>();
        //游客只传sceneid
        if (userId == 0) {
            parms.put("sceneid", sceneid);
        } else if (userId != 0) {
            parms.put("sceneid", sceneid);
            parms.put("userId", userId);
        }
        // Request endpoint for the scene details.
        String url = "http://api.shopapp.example/shop/v1/scene/scenedetails";
        // OkHttp runs these callbacks off the UI thread, which is why every view change below is
        // posted.
        HttpClient.requestPostAsyncNoHeader(url, parms, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so the body is read only once.
                    String json = response.body().string();
                    MyLog.e("haifeng", "出境详情，json=" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // The server sends its own status inside the JSON; an HTTP 200 with any
                        // other code gets the error toast.
                        int code = object.optInt("code");
                        //如果code==200
                        if (code == 200) {
                            // collectStatus sits on the top-level object, while the scene fields
                            // sit under "msg".
                            collectStatus = object.optBoolean("collectStatus");
                            JSONObject object2 = object.optJSONObject("msg");
                            MyLog.e("haifeng", "1级完成");
                            id = object2.optString("id");
                            s_desc = object2.optString("s_desc");
                            img_url = object2.optString("img_url");
                            color_value = object2.optString("color_value");
                            JSONArray array = object2.optJSONArray("prod_info");
                            MyLog.e("haifeng", "2级完成");

                            //解析完主线程刷新UI
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fields above are assigned before this is posted, so
                                    // initData reads the finished values on the UI thread.
                                    initData();
                                }
                            });
                            // When prod_info is missing the list stays empty and the header alone
                            // is shown.
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    final SceneDetailBean bean = new SceneDetailBean();
                                    JSONObject object4 = array.optJSONObject(i);
                                    bean.setId(object4.optString("id"));
                                    bean.setMovie_name(object4.optString("movie_name"));
                                    bean.setBrand_name(object4.optString("brand_name"));
                                    bean.setPrice_type(object4.optString("price_type"));
                                    bean.setPrice_value(object4.optString("price_value"));
                                    bean.setSale_status(object4.optBoolean("sale_status"));
                                    bean.setStock_size(object4.optString("stock_size"));
                                    bean.setImg_url(object4.optString("img_url"));
                                    bean.setName(object4.optString("name"));
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each bean is added on the UI thread, so the
                                            // adapter's list is never changed from the network
                                            // thread.
                                            lists.add(bean);
                                        }
                                    });
                                }
                                // Queued after every add, so a single refresh shows the whole
                                // batch.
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
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        MyLog.e("haifeng", "走异常");
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    MyLog.e("haifeng", "出境详情 response.code()=" + response.code());
                    // Only the body is closed here; no toast is shown for this status.
                    response.body().close();
                }
            }
        });

    }


    /*
     * 收藏的网络方法
     */
    private void netChangeCollect() {
        // Called only with a logged-in user; it sends collectStatus as cancel so the server flips
        // the current state.
        MyLog.e("haifeng", "turn 取消收藏；false/kong 添加收藏|||" + collectStatus);
        //访问网络
        String logUrl = "https://api.shopapp.example/user/userCollect/v1/saveCollect?" +
                "collectId=" + id +
                "&userId=" + userId +
                "&collectType=3" +
                "&cancel=" + collectStatus +
                "&userId=" + userId;
        //日志中不输出token
        MyLog.e("haifeng", "收藏url=" + logUrl);

        // The token travels as a separate argument of requestGetAsync rather than inside the URL.
        HttpClient.requestGetAsync(logUrl, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "收藏json=" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // A missing or non-boolean "msg" reads as false and is treated as a failed
                        // change.
                        final boolean msg = object.optBoolean("msg");
                        //解析完成后主线程刷新UI
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    // Result code 104 is set on success so the starting activity
                                    // can tell that the favourite state changed.
                                    setResult(104);
                                    // The icon and collectStatus are flipped only after the server
                                    // confirms, so the next tap sends the opposite cancel value.
                                    if (collectStatus) {
                                        depart_first_like.setImageResource(R.drawable.collect);
                                        collectStatus = false;
                                    } else {
                                        depart_first_like.setImageResource(R.drawable.collected);
                                        collectStatus = true;
                                    }
                                } else {
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged; the icon and state stay
                        // as they were.
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("haifeng", "收藏 response.code()=" + response.code());
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When opened with isfromSplash, MainActivity is started before this page closes, so back
        // leads to the main screen.
        if (isfromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.scenedetail_back:
                // Same exit path as the system back key in onBackPressed.
                if (isfromSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.depart_first_like:
                // Guests are sent to the login page; userId is read only in initView, so it stays
                // the same until the activity is created again.
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    //先跳转到登录页
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.scene_loading:  //下载图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The download runs on this worker thread; the result is handed over
                        // through the bitmap field to the posted UI task.
                        bitmap = CommonUtils.returnBitmap(img_url);
                        CommonUtils.runOnUIThread(new Runnable() {//耗时操作后刷新主线程
                            @Override
                            public void run() {
                                // A failed download leaves bitmap null, and the task stops after a
                                // toast.
                                if (bitmap == null) {
                                    TempSingleToast.showToast(App.getAppContext(), "保存图片失败，请重试");
                                    return;
                                }
                                //需要创建图片存放地址,图片路径
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ping2", Calendar.getInstance().getTimeInMillis() + ".jpg");
                                File file1 = file.getParentFile();
                                // Creates the folder on first use; mkdirs also creates any missing
                                // parent folders.
                                if (!file1.exists()) {
                                    file1.mkdirs();
                                }
                                try {
                                    //用输出流往指定的地址写数据即产生图片
                                    OutputStream outputStream = new FileOutputStream(file);
                                    // JPEG at quality 100, the highest setting Bitmap.compress
                                    // accepts.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    MyLog.e("haifeng", "做质量压缩压缩进硬盘");
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    TempSingleToast.showToast(App.getAppContext(), "保存图片失败，请重试");
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    TempSingleToast.showToast(App.getAppContext(), "保存图片失败，请重试");
                                    return;
                                }
                                MyLog.e("haifeng", "保存图" + file);
                                // After the file is written it is handed to saveImageToDICM so it
                                // appears in the album.
                                CommonUtils.saveImageToDICM(App.getAppContext(), file);
                                TempSingleToast.showToast(App.getAppContext(), "已保存图片到相册");

                                // Frees the image memory after a successful save; the next tap
                                // downloads it again.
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
