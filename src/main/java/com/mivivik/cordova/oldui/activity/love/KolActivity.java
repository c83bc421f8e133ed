/*
 * Shows one KOL's profile header above a paged list of their content items, fetched over HTTP by
 * page, userId and kolType. initView reads the two intent extras, builds the list with a header
 * and a reusable loading footer, then calls loadData. Pull-to-refresh (onRefresh) and stopping at
 * the list bottom (the scroll listener) also lead to loadData, which starts a worker thread that
 * calls netData. netData's callbacks move to the UI thread to parse the JSON, refill the headers
 * through iniData, replace or extend kolLists and clear the progress indicator. The shared
 * netRequestState field gates this: a new refresh or load-more begins only in state 0, and each
 * handled outcome of a request sets it back to 0.
 */
package com.mivivik.cordova.oldui.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.KOLAdapter;
import com.mivivik.cordova.oldui.bean.KolBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KolActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    // 头部控件
    private LinearLayout kol_head;
    /**
     * Fixed top header widgets, filled by iniData. kol_head is only made visible after a response
     * with code 200 has been parsed.
     */
    private RoundedImageView kol_img;
    private ImageView kol_type;
    private TextView kol_name;
    private ImageView kol_sex;
    private TextView kol_desc;

    // 下拉刷新控件
    private SwipeRefreshLayout kol_refresh;
    /**
     * kolLists is the adapter's backing list. It is only changed inside UI-thread runnables and
     * followed by notifyDataSetChanged. The list header occupies position 0, so a row at list
     * position p shows kolLists.get(p - 1).
     */
    private ListView kol_list;
    private KOLAdapter adapter;
    private List<KolBean> kolLists = new ArrayList<>();

    // 请求网络数据
    private int userId;
    /**
     * userId and kolType start from the launching intent and go into every request URL. Each
     * response with code 200 overwrites them with the server's userInfo values, so later pages use
     * the returned ids.
     */
    private int kolType;
    private String name;
    private int gender;
    private String backImg;
    private String avatar;
    private String userDesc;
    /**
     * 1-based page number sent in the URL. It is incremented before a load-more and decremented
     * when that load-more fails or returns no items. For example, page 2 is loaded, a scroll
     * raises it to 3, an empty reply drops it back to 2, and the next attempt asks for page 3
     * again.
     */
    private int page;
    /**
     * Worker that runs netData. loadData only creates one when this is null, so onRefresh and
     * load-more null it before calling loadData.
     */
    private Thread thread;
    /**
     * Footer with a spinning image. It is attached only while a load-more is running and removed
     * on each load-more outcome.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    /**
     * Read and written by the scroll listener, onRefresh, the worker thread and the UI-thread
     * callbacks. Each outcome branch uses it to decide what to undo: the posted spinner (0), the
     * pulled spinner (1), or the footer and page step (2).
     */
    private int netRequestState;// 网络请求状态，0、主动刷新或者还没刷新 1、手动下拉刷新 2、加载更多

    // 添加浮动悬浮更头部
    private RoundedImageView kol_img2;
    /**
     * Second copy of the header widgets inside the inflated list header. iniData fills it with the
     * same values as the top header.
     */
    private ImageView kol_type2;
    private TextView kol_name2;
    private ImageView kol_sex2;
    private TextView kol_desc2;
    /**
     * Hidden while the list sits fully at its top and shown as soon as it scrolls away; see
     * onScroll.
     */
    private RelativeLayout list_floatlayout;
    private RelativeLayout head_floatlayout;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_kol);
    }

    /**
     * Sets up state and views, then starts the first load in state 0, which shows the swipe
     * spinner. It needs an extras Bundle; a missing userId or kolType key reads as 0.
     */
    @Override
    protected void initView() {
        page = 1;
        netRequestState = 0;
        userId = getIntent().getExtras().getInt("userId");
        kolType = getIntent().getExtras().getInt("kolType");

        kol_head = (LinearLayout) findViewById(R.id.kol_head);
        kol_img = (RoundedImageView) findViewById(R.id.kol_img);
        kol_type = (ImageView) findViewById(R.id.kol_type);
        kol_name = (TextView) findViewById(R.id.kol_name);
        kol_sex = (ImageView) findViewById(R.id.kol_sex);
        kol_desc = (TextView) findViewById(R.id.kol_desc);
        kol_refresh = (SwipeRefreshLayout) findViewById(R.id.kol_refresh);
        kol_list = (ListView) findViewById(R.id.kol_list);
        list_floatlayout = (RelativeLayout) findViewById(R.id.list_floatlayout);
// 添加头部悬浮头
        View head = View.inflate(KolActivity.this, R.layout.layout_kol_listhead, null);
        head_floatlayout = (RelativeLayout) head.findViewById(R.id.head_floatlayout);
        kol_img2 = (RoundedImageView) head.findViewById(R.id.kol_head_img);
        kol_type2 = (ImageView) head.findViewById(R.id.kol_head_type);
        kol_name2 = (TextView) head.findViewById(R.id.kol_head_name);
        kol_sex2 = (ImageView) head.findViewById(R.id.kol_head_sex);
        kol_desc2 = (TextView) head.findViewById(R.id.kol_head_desc);
        head.findViewById(R.id.kol_head_back).setOnClickListener(this);
        // Adding the header makes it list position 0, which is why item clicks subtract one. It is
        // added before setAdapter, which older Android versions require for header views.
        kol_list.addHeaderView(head);

// 添加底部加载更多
        footer = View.inflate(KolActivity.this, R.layout.layout_list_refreshfoot, null);
        // The footer and its rotate animation are created once here but not attached. The
        // load-more path attaches them, and every load-more outcome detaches them again.
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        adapter = new KOLAdapter(this, kolLists);
        kol_list.setAdapter(adapter);

// 设置监听和请求数据
        setViewListener();
        // First request runs with netRequestState 0 and page 1.
        loadData();
    }

    private void setViewListener() {
        kol_refresh.setOnRefreshListener(this);
        findViewById(R.id.kol_back).setOnClickListener(this);
        kol_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("KolDebug", "点击了item");
                // Asks the list's parent not to intercept the rest of the current touch sequence.
                kol_list.getParent().requestDisallowInterceptTouchEvent(true);

                // Valid rows are positions 1..size because the header takes 0. With 3 items,
                // positions 1–3 map to indexes 0–2. Position 0 (the header) and position 4 (the
                // footer, when attached) are ignored.
                if (position <= kolLists.size() && (position - 1) >= 0) {
                    // 点击item跳转到详情页面，列表头部占位置0
                    Intent intent = new Intent(KolActivity.this,LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", kolLists.get(position - 1).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        kol_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is the idle state. A load-more starts only when scrolling has
                // stopped, the last adapter row is visible, and that row's bottom edge is exactly
                // at the list's height.
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View bottonView = kol_list.getChildAt(kol_list.getChildCount() - 1);
                        if (bottonView != null && bottonView.getBottom() == kol_list.getHeight()) {
                            // Any other state means a refresh or load-more is already running, so
                            // a second one cannot overlap it.
                            if (netRequestState == 0) {
                                MyLog.e("KolDebug", "加载更多");
                                netRequestState = 2;
                                page++;
                                kol_list.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                // Nulls the previous worker so that loadData's null check lets a
                                // new one start.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }

                                // The Handler is created on the UI thread, so loadData runs there
                                // 500 ms later, after the footer and spinner are already shown.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        loadData();
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list counts as at the top only when the first visible item is 0 and its
                // view's top is flush at 0. Scrolling even a few pixels away shows the floating
                // layout again. The bottom check further down only logs.
                View topView = kol_list.getChildAt(0);
                if (firstVisibleItem == 0 && topView != null && topView.getTop() == 0) {
                    //滑到顶部了
                    Log.e("KolScroll", "滑到顶部");
                    list_floatlayout.setVisibility(View.GONE);
                } else {
                    list_floatlayout.setVisibility(View.VISIBLE);
                }
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    View bottonView = kol_list.getChildAt(kol_list.getChildCount() - 1);
                    if (bottonView != null && bottonView.getBottom() == kol_list.getHeight()) {
                        //滑到底部了
                        Log.e("KolScroll", "滑到底部");
                    }
                }
            }
        });
    }

    /**
     * Starts a request for the current page and state, or, with no network, undoes the UI for the
     * current state and resets it to 0. If a worker already exists, nothing happens, and the state
     * set by the caller is left as it is.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker reads netRequestState when it runs. Only state 0 needs the
                        // spinner turned on, so that is done from the UI thread through
                        // kol_refresh's post queue. In states 1 and 2 the pull gesture or the
                        // footer already shows progress.
                        if (netRequestState == 0) {
                            // 还没刷新或者主动刷新
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    kol_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            kol_refresh.setRefreshing(true);
                                        }
                                    });
                                }
                            });
                            netData();
                        } else if (netRequestState == 1) {
                            // 手动下拉刷新
                            netData();
                        } else if (netRequestState == 2) {
                            // 加载更多
                            netData();
                        }
                    }
                });
                thread.start();
            }
        } else {
            // 没有网络，清除状态
            if (netRequestState == 0) {
                kol_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        kol_refresh.setRefreshing(false);
                    }
                });
            } else if (netRequestState == 1) {
                kol_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                page--;
                kol_list.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }

            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    /**
     * Requests the current page for userId and kolType. Each callback moves to the UI thread
     * through runOnUIThread before touching views, kolLists, page or netRequestState. Every branch
     * ends by clearing the indicator for the current state and setting the state to 0.
     */
    private void netData() {
        String url = "http://api.kolservice.example/kol/v1/getKolContentByUserId?page=" + page + "&userId=" + userId + "&kolType=" + kolType;
        MyLog.e("KolDebug", "KOL url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("KolDebug", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
                            kol_refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    kol_refresh.setRefreshing(false);
                                }
                            });
                        } else if (netRequestState == 1) {
                            kol_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page--;
                            kol_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        netRequestState = 0;
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. The body is read into a string here, on the callback's
                // thread, before the parse is handed to the UI thread.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("KolDebug", "KOL json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Success needs both HTTP 200 and a JSON code of 200. Any other
                                // code is handled like a network error, with the same toast.
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONObject mJsonObject = jsonObject.optJSONObject("msg");
                                    JSONObject userInfo = mJsonObject.optJSONObject("userInfo");
                                    userId = userInfo.optInt("userId");
                                    name = userInfo.optString("name");
                                    // A JSON null gender comes back from optString as the text
                                    // "null" and is mapped to 3. A missing key gives "", falls
                                    // through to optInt and yields 0. iniData treats every value
                                    // other than 0 or 1 the same way.
                                    if (userInfo.optString("gender").equals("null")) {
                                        gender = 3;
                                    } else {
                                        gender = userInfo.optInt("gender");
                                    }
                                    backImg = userInfo.optString("backImg");
                                    avatar = userInfo.optString("avatar");
                                    kolType = userInfo.optInt("kolType");
                                    userDesc = userInfo.optString("userDesc");

                                    // 刷新KOL头部
                                    iniData();
                                    JSONArray jsonArray = mJsonObject.optJSONArray("content");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // An initial load or a pull refresh replaces the list,
                                        // while a load-more appends to it. For example, a refresh
                                        // of page 1 with 10 items clears the list and adds 10; a
                                        // load-more of page 2 with 10 more gives 20.
                                        if (netRequestState != 2) {
                                            kolLists.clear();
                                        }
                                        // Missing item fields fall back to opt defaults: "" for
                                        // strings and 0 for numbers.
                                        for (int n = 0; n < jsonArray.length(); n++) {
                                            KolBean kol = new KolBean();
                                            JSONObject jsonObj = jsonArray.optJSONObject(n);
                                            kol.setCoverUrl(jsonObj.optString("coverUrl"));
                                            kol.setCreatedTime(jsonObj.optString("createdTime"));
                                            kol.setReadAmount(jsonObj.optInt("readAmount"));
                                            kol.setId(jsonObj.optLong("id"));
                                            kol.setTitle(jsonObj.optString("title"));
                                            kol.setDisserClass(jsonObj.optString("disserClass"));
                                            kol.setContentType(jsonObj.optInt("contentType"));

                                            kolLists.add(kol);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // The list is refreshed first, then the indicator for the
                                        // current state is cleared. A successful load-more keeps
                                        // the page it just incremented.
                                        if (netRequestState == 0) {
                                            kol_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kol_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            // 下拉刷新
                                            MyLog.e("KolDebug", "下拉刷新成功");
                                            kol_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            // 加载更多
                                            kol_list.removeFooterView(footer);
                                            loading_anim_img.clearAnimation();
                                        }
                                        netRequestState = 0;
                                    } else {
                                        // A missing or empty content array keeps the existing
                                        // rows. For load-more it steps page back so that the same
                                        // page is requested next time.
                                        if (netRequestState == 0) {
                                            kol_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kol_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            kol_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            page--;
                                            kol_list.removeFooterView(footer);
                                            loading_anim_img.clearAnimation();
                                        }
                                        netRequestState = 0;
                                    }
                                } else {
                                    MyLog.e("KolDebug", "code=" + code);
                                    if (netRequestState == 0) {
                                        kol_refresh.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                kol_refresh.setRefreshing(false);
                                            }
                                        });
                                    } else if (netRequestState == 1) {
                                        kol_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        page--;
                                        kol_list.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;

                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyLog.e("KolDebug", "数据解析异常" + e);
                                if (netRequestState == 0) {
                                    kol_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            kol_refresh.setRefreshing(false);
                                        }
                                    });
                                } else if (netRequestState == 1) {
                                    kol_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page--;
                                    kol_list.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                netRequestState = 0;
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        }
                    });
                } else {
                    // A non-200 response's body is never read, so it is closed here before the UI
                    // is unwound.
                    MyLog.e("KolDebug", "收藏商品 response.code()=" + response.code());
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 0) {
                                kol_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        kol_refresh.setRefreshing(false);
                                    }
                                });
                            } else if (netRequestState == 1) {
                                kol_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page--;
                                kol_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            netRequestState = 0;

                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });

    }

    /**
     * Copies the parsed profile into both header sets. The avatar is loaded through Glide with the
     * application context, a circular transform and the same placeholder and error drawable; the
     * name and description are set as text. Gender 0 or 1 picks the sex icon image, but every
     * branch leaves the icon view GONE. kolType 2 or 1 sets a badge image; other values keep
     * whatever image the view already had.
     */
    private void iniData() {
        kol_head.setVisibility(View.VISIBLE);
        Glide.with(App.getAppContext())
                .load(avatar)
                .placeholder(R.drawable.head_kong)
                .transform(new GlideCircleTransform(KolActivity.this))
                .error(R.drawable.head_kong)
                .into(kol_img);
        kol_name.setText(name);
        kol_desc.setText(userDesc);
        if (gender == 0) {
//            0 表示女
            kol_sex.setVisibility(View.GONE);
            kol_sex.setImageResource(R.drawable.sex_woman);
        } else if (gender == 1) {
            kol_sex.setVisibility(View.GONE);
            kol_sex.setImageResource(R.drawable.sex_men);
        } else {
            kol_sex.setVisibility(View.GONE);
        }
        if (kolType == 2) {
            kol_type.setImageResource(R.drawable.platform_approve);
        }if (kolType == 1) {
            kol_type.setImageResource(R.drawable.personal_approve);
        }


        Glide.with(App.getAppContext())
                .load(avatar)
                .placeholder(R.drawable.head_kong)
                .transform(new GlideCircleTransform(KolActivity.this))
                .error(R.drawable.head_kong)
                .into(kol_img2);
        kol_name2.setText(name);
        kol_desc2.setText(userDesc);
        if (gender == 0) {
//            0 表示女
            kol_sex2.setVisibility(View.GONE);
            kol_sex2.setImageResource(R.drawable.sex_woman);
        } else if (gender == 1) {
            kol_sex2.setVisibility(View.GONE);
            kol_sex2.setImageResource(R.drawable.sex_men);
        } else {
            kol_sex2.setVisibility(View.GONE);
        }
        if (kolType == 2) {
            kol_type2.setImageResource(R.drawable.platform_approve);
        } if (kolType == 1) {
            kol_type2.setImageResource(R.drawable.personal_approve);
        }
    }

    /**
     * Both the top back button and the list header's back button close the activity.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.kol_back:
                finish();
                break;
            case R.id.kol_head_back:
                finish();
                break;
        }
    }

    /**
     * Runs only when idle. It discards any worker, resets page to 1 and sets state 1 so the
     * response replaces the list. Otherwise it shows an in-progress toast and stops the pulled
     * spinner, leaving the running request and its state untouched.
     */
    @Override
    public void onRefresh() {
        MyLog.e("KolDebug", "手动刷新");
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载中...");
            kol_refresh.setRefreshing(false);
        }
    }
}
