/*
 * Lists all scenes in a grid under a header view, with pull-to-refresh and loading of the next
 * page when scrolling reaches the bottom. netRequestState records the running load: 0 is idle, 1
 * is refresh, 2 is load-more, and a new user-started load is accepted only when it is 0. loadData
 * checks the network and starts a thread that runs netData, which posts the page number as
 * "offset". The callbacks then rebuild or extend lists through UI-thread posts, notify the adapter
 * and set the state back to 0. The activity registers itself with ActivityManager in
 * setContentLayout and removes itself in onDestroy.
 */
package com.mivivik.cordova.ui.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.adapter.AllSceneGridAdapter;
import com.mivivik.cordova.ui.bean.SceneAllBean;
import com.mivivik.cordova.oldui.view.HeaderGridView;
import com.mivivik.cordova.utils.ActivityManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSceneActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout allscene_refresh;
    private HeaderGridView allscene_grid;
    private View footer;
    private ImageView loading_anim_img;
    /**
     * Backing list shared with the adapter; every change to it in this class is posted to the UI
     * thread.
     */
    private List<SceneAllBean> lists = new ArrayList<>();
    private AllSceneGridAdapter adapter;
    /**
     * Page number sent as "offset", starting at 1; initView and onRefresh reset it to 1 and each
     * load-more increments it, so after two load-mores the request carries "3".
     */
    private int page;
    /**
     * 0 = idle, 1 = pull-to-refresh running, 2 = load-more running; it picks both the list
     * handling in netData and the cleanup in the callbacks.
     */
    private int netRequestState;
    /**
     * Request thread; loadData starts a new one only while this is null, so callers that want a
     * fresh request interrupt it and clear it first.
     */
    private Thread thread;
    private long userId;
    private RotateAnimation rotateAnimation;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in setContentLayout.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allscene);
        ActivityManager.getAcitivityManager().addActivity(this);
    }

    @Override
    protected void initView() {
        page = 1;
        netRequestState = 0;
        allscene_refresh = (SwipeRefreshLayout) findViewById(R.id.allscene_refresh);
        View head = View.inflate(this, R.layout.layout_view_scene_head, null);
        allscene_grid = (HeaderGridView) findViewById(R.id.allscene_grid);

        // The header is added before initData attaches the adapter.
        allscene_grid.addHeaderView(head);

        initData();
        setViewListener();

        // The first load runs with state 0, so its results replace the list as a refresh would,
        // but there is no swipe indicator to stop.
        loadData();
    }


    private void setViewListener() {
        findViewById(R.id.allscene_back).setOnClickListener(this);
        allscene_refresh.setOnRefreshListener(this);
        allscene_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The first two grid positions count as the header: position 2 maps to lists index
                // 0, and a tap on any lower position opens nothing.
                int pos = position - 2;
                if (pos >= 0) {
                    Intent intent = new Intent(AllSceneActivity.this, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();

                    // The scene id is passed under the key "seceneId" in exactly this spelling.
                    bundle.putString("seceneId", lists.get(pos).getId());
                    //告诉我点的哪个场景
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        allscene_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more starts only when scrolling stops with the last position visible and no
                // load is running; page is advanced first so netData sends the next offset.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (netRequestState == 0) {
                            MyLog.e("applog", "加载更多");
                            netRequestState = 2;
                            page++;
                            // Dropping the old reference lets loadData start a new thread.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            loadData();
                        }
                        return;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void initData() {
        adapter = new AllSceneGridAdapter(this, lists);
        allscene_grid.setAdapter(adapter);
    }

    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        } else {
            // Without a network the state is reset at once and the refresh indicator stopped, so
            // another load can be started right away.
            ToastUtils.showToast(App.getAppContext(), "请检查您的网络");
            allscene_refresh.setRefreshing(false);
            netRequestState = 0;
            MyLog.e("applog", "断网");
        }
    }


    private void netData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", "" + page);
        MyLog.e("applog", "全部出境，page=" + page);
        HttpClient.requestPostAsyncNoHeader("http://api.appserver.example/shop/v1/scene/allscene", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                MyLog.e("applog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The state decides the cleanup: idle only shows a toast, refresh also
                        // stops the swipe indicator, and load-more also clears the loading image
                        // animation when that image is set.
                        if (netRequestState == 0) {
                            ToastUtils.showToast(App.getAppContext(), "服务连接失败");
                        } else if (netRequestState == 1) {

                            allscene_refresh.setRefreshing(false);

                            ToastUtils.showToast(App.getAppContext(), "服务连接失败");

                        } else if (netRequestState == 2) {
                            allscene_refresh.setRefreshing(false);
                            if (loading_anim_img != null) {
                                loading_anim_img.clearAnimation();
                            }

                            ToastUtils.showToast(App.getAppContext(), "服务连接失败");
                            MyLog.e("applog", "上拉加载失败");
                        }
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    String json = response.body().string();
                    MyLog.e("applog", "全部出境，json=" + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray sceneArray = jsonObject.optJSONArray("scene");
                        // A missing or empty "scene" array counts as the end of the data: the list
                        // stays as it is and only a toast is shown.
                        if ((sceneArray != null) && (sceneArray.length() > 0)) {
                            // Initial load and refresh (state 0 or 1) replace the list, so a clear
                            // is posted before the adds; load-more (state 2) keeps the current
                            // items and appends to them.
                            if (netRequestState != 2) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.clear();
                                    }
                                });
                            }
                            // Each bean is built here on the callback thread; only adding it to
                            // lists is posted to the UI thread.
                            for (int i = 0; i < sceneArray.length(); i++) {
                                SceneAllBean bean = new SceneAllBean();
                                JSONObject object = sceneArray.optJSONObject(i);
                                bean.setId(object.optString("id"));
                                bean.setS_desc(object.optString("s_desc"));
                                bean.setImg_url(object.optString("img_url"));
                                bean.setColor_value(object.optString("color_value"));


                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lists.add(bean);
                                    }
                                });
                            }
                            // The adapter is notified once after all adds are posted; then the
                            // state is reset, and for a refresh the indicator is stopped.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();

                                    if (netRequestState == 1) {
                                        MyLog.e("applog", "下拉刷新成功");
                                        allscene_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("applog", "上拉加载成功");
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("applog", "没有数据了！");
                                    ToastUtils.showToast(App.getAppContext(), "没有数据了！");
                                    netRequestState = 0;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error stops both indicators and resets the state without showing
                        // a message.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                allscene_refresh.setRefreshing(false);
                                if (loading_anim_img != null) {
                                    loading_anim_img.clearAnimation();
                                }
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // Closes the unread body to release the connection; the posted block then
                    // shows a toast and stops the swipe indicator only for a refresh.
                    response.body().close();

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast(App.getAppContext(), "response.code()有误2");
                            if (netRequestState == 0) {
                            } else if (netRequestState == 1) {
                                allscene_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {

                            }
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.allscene_back:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {
        MyLog.e("applog", "Swipe刷新控件");
        // A refresh is accepted only when idle, with page reset to 1 so the reply replaces the
        // list; otherwise the indicator is dropped at once with an "already loading" toast.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载");
            allscene_refresh.setRefreshing(false);
        }
    }

}
