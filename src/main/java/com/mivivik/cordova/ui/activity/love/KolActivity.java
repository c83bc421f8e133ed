/*
 * Shows a user's profile and a paged list of their content, fetched as JSON and refreshed by
 * pulling down or by scrolling to the end of the list. initView builds the views and calls
 * loadData, which starts a worker thread that calls netData; the HTTP callback parses the reply on
 * the UI thread, fills both profile headers through iniData and fills kolLists, which backs the
 * adapter. netRequestState and page are shared by the scroll listener, onRefresh and every handled
 * completion path. Load-more and refresh start only from state 0, and each handled outcome sets
 * the state back to 0, undoing the page step and the footer when a load-more fails. Tapping a row
 * opens LoveDetailActivity with that row's id.
 */
package com.mivivik.cordova.ui.activity.love;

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

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.adapter.KOLAdapter;
import com.mivivik.cordova.ui.bean.KolBean;
import com.mivivik.cordova.ui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written on the UI thread, while the worker started by loadData reads netRequestState
 * and, through netData, page, userId and kolType.
 */
public class KolActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout kol_refresh;
    private ListView kol_list;
    /**
     * Backing list shared with KOLAdapter: page-1 replies replace its contents and load-more
     * replies append to it, each followed by notifyDataSetChanged.
     */
    private List<KolBean> kolLists = new ArrayList<>();

    private KOLAdapter adapter;

    private RotateAnimation rotateAnimation;
    private ImageView loading_anim_img;
    /**
     * Loading row attached to the list only while a load-more runs, and removed again on every
     * load-more outcome.
     */
    private View footer;


    private RelativeLayout head_floatlayout, list_floatlayout;
    /**
     * The unsuffixed views sit in the kol_head block of the activity layout and the ones ending in
     * 2 sit in the list header row; iniData fills both sets with the same profile.
     */
    private RoundedImageView kol_img, kol_img2;
    private ImageView kol_type, kol_sex, kol_type2, kol_sex2;
    private TextView kol_name, kol_desc, kol_name2, kol_desc2;
    /**
     * One-based page sent to the server: it goes up by one when a load-more starts and back down
     * when that load fails or returns nothing, so the next attempt asks for the same page.
     * Example: at page 3 a scroll to the end makes it 4, and an empty reply returns it to 3.
     */
    private int page;

    /**
     * loadData starts a new worker only while this is null, so the refresh and load-more paths
     * clear it before calling loadData.
     */
    private Thread thread;

    /**
     * Profile values copied from the userInfo of the last successful reply and drawn by iniData;
     * userId and kolType also go into the URL of the next request.
     */
    private String userDesc;
    private String backImg;
    private String name;
    private int gender;
    private String avatar;
    private int kolType;

    private LinearLayout kol_head;

    private int userId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_kol);
    }

    /**
     * Load-more and onRefresh start only while this is 0, and every handled completion sets it
     * back to 0; the initial load runs with it left at 0.
     */
    private int netRequestState;// 0--初始状态  1--下拉刷新   2--加载更多

    @Override
    protected void initView() {
        // Starts on the first page in the initial state before anything can trigger a request.
        page = 1;
        netRequestState = 0;
        // userId and kolType come from the Intent extras and shape the first request; a successful
        // reply can overwrite both.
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

        // The header row is inflated on its own and added before setAdapter, which older Android
        // versions require, so list position 0 is always this header and content rows start at
        // position 1.
        View head = View.inflate(this, R.layout.layout_kol_listhead, null);

        head_floatlayout = (RelativeLayout) head.findViewById(R.id.head_floatlayout);
        kol_img2 = (RoundedImageView) head.findViewById(R.id.kol_head_img);
        kol_type2 = (ImageView) head.findViewById(R.id.kol_head_type);
        kol_name2 = (TextView) head.findViewById(R.id.kol_head_name);
        kol_sex2 = (ImageView) head.findViewById(R.id.kol_head_sex);
        kol_desc2 = (TextView) head.findViewById(R.id.kol_head_desc);
        // The header's back button goes through onClickEvent just like the kol_back button.
        head.findViewById(R.id.kol_head_back).setOnClickListener(this);
        kol_list.addHeaderView(head);

        // The footer and its spin animation are prepared here but attached only when a load-more
        // begins.
        footer = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);

        adapter = new KOLAdapter(this, kolLists);
        kol_list.setAdapter(adapter);
        setViewListener();
        // The first load runs in state 0, so loadData turns on the refresh spinner itself.
        loadData();

    }

    private void setViewListener() {
        kol_refresh.setOnRefreshListener(this);
        findViewById(R.id.kol_back).setOnClickListener(this);
        kol_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("kol_debug", "点击了item");
                // Stops ancestor views from intercepting the rest of this touch sequence.
                kol_list.getParent().requestDisallowInterceptTouchEvent(true);
                // Positions are shifted by the header row, so position 1 maps to kolLists index 0.
                // With 5 items, positions 1 to 5 open a row, while position 0 (the header) and
                // position 6 (a footer) do nothing.
                if (position <= kolLists.size() && position - 1 >= 0) {
                    Intent intent = new Intent(KolActivity.this, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the row's content id, under the key
                    // "contentId".
                    bundle.putLong("contentId", kolLists.get(position - 1).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        kol_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    View v = kol_list.getChildAt(kol_list.getChildCount() - 1);
                    // Also requires the bottom edge of the last child to meet the bottom of the
                    // list, so a partly visible last row does not count.
                    if (v != null && v.getBottom() == kol_list.getHeight()) {
                        // 加载更多
                        if (netRequestState == 0) {
                            MyLog.e("kol_debug", "加载更多");
                            netRequestState = 2;
                            // The page goes up before the request so that netData asks for the
                            // next page; the failure and empty paths step it back.
                            page++;
                            kol_list.addFooterView(footer);
                            loading_anim_img.setAnimation(rotateAnimation);
                            // Clearing the reference is what lets loadData create a new worker,
                            // since loadData does nothing while one is held.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            // loadData runs 500 ms later on the UI thread, because this Handler is
                            // created on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }, 500);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating layout is hidden only when the header is the first child and its
                // top sits exactly at the list's top. Scrolling down by one pixel makes getTop()
                // return -1, and the layout becomes visible.
                View v = kol_list.getChildAt(0);
                if ((firstVisibleItem == 0) && (v != null) && (v.getTop() == 0)) {//滑到顶部
                    Log.e("kol_scroll", "滑到顶部");
                    list_floatlayout.setVisibility(View.GONE);
                } else {//滑到不是顶部
                    list_floatlayout.setVisibility(View.VISIBLE);
                }
                // 判断滚动到底部
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View v1 = kol_list.getChildAt(kol_list.getChildCount() - 1);
                    if (v1 != null && v1.getBottom() == kol_list.getHeight()) {
                        Log.e("kol_scroll", "滑到底部");

                    }
                }

            }
        });
    }

    /**
     * Starts a load for the current page and state, or, with no network, rolls back whatever the
     * caller set up and shows an error toast.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // While a worker reference is held the call does nothing, so only the first call and
            // calls made after the reference is cleared do any work.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // All three states call netData; only the initial state also turns on the
                        // spinner, because a pull gesture shows its own spinner and load-more uses
                        // the footer.
                        if (netRequestState == 0) {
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
                            netData();
                        } else if (netRequestState == 2) {
                            netData();
                        }
                    }
                });
                thread.start();
            }
        } else {//网络异常

            // Rollback by state: state 0 stops the spinner, state 1 stops the spinner that the
            // pull gesture started, and state 2 undoes page++ and removes the footer and its
            // animation; the state then returns to 0. Example: a load-more moves page 2 to 3, and
            // with no network it goes back to 2.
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

            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        }

    }

    /**
     * Runs on the worker thread; the callbacks below handle every result on the UI thread and
     * reset the state.
     */
    private void netData() {
        // Example: page 2, userId 15 and kolType 1 give the query page=2&userId=15&kolType=1.
        String url = "http://api.sample-app.example/kol/v1/getKolContentByUserId?page=" + page + "&userId=" + userId + "&kolType=" + kolType;
        MyLog.e("kol_debug", "KOL url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure: the same rollback as the no-network branch of loadData, run
                // on the UI thread because it touches views.
                MyLog.e("kol_debug", "走onFailure");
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
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Only bodies with HTTP 200 are parsed; any other status is handled as a failure
                // in the else branch.
                if (response.code() == 200) {
                    // The body is read on the callback thread before the switch to the UI thread,
                    // and only the resulting string crosses over.
                    final String json = response.body().string();
                    MyLog.e("kol_debug", "KOL json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The JSON carries its own code, and only 200 counts as success;
                                // any other value, including a missing key that optInt reads as 0,
                                // goes to the error branch.
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONObject msgObject = jsonObject.optJSONObject("msg");
                                    JSONObject infoObject = msgObject.optJSONObject("userInfo");
                                    // Server values replace userId and kolType, so later page
                                    // requests use what the server returned rather than the Intent
                                    // extras.
                                    userId = infoObject.optInt("userId");
                                    name = infoObject.optString("name");
                                    // optString turns a JSON null into the text "null"; in that
                                    // case gender becomes 3, which iniData treats as neither 0 nor
                                    // 1.
                                    if (infoObject.optString("gender").equals("null")) {
                                        gender = 3;
                                    } else {
                                        gender = infoObject.optInt("gender");
                                    }
                                    backImg = infoObject.optString("backImg");
                                    avatar = infoObject.optString("avatar");
                                    kolType = infoObject.optInt("kolType");
                                    userDesc = infoObject.optString("userDesc");
                                    // The profile headers are redrawn on every successful reply,
                                    // load-more pages included.
                                    iniData();

                                    JSONArray jsonArray = msgObject.optJSONArray("content");
                                    // A missing or empty content array takes the else branch and
                                    // leaves the list unchanged.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // Initial and pull-refresh replies replace the list, while
                                        // load-more replies append to it. Example: with 10 rows
                                        // shown, a load-more returning 10 gives 20 rows, and a
                                        // refresh returning 10 gives 10 rows.
                                        if (netRequestState != 2) {
                                            kolLists.clear();
                                        }

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each array entry becomes one KolBean; missing keys
                                            // fall back to the optX defaults of an empty string or
                                            // 0.
                                            KolBean kolBean = new KolBean();
                                            JSONObject object = jsonArray.optJSONObject(i);
                                            kolBean.setCoverUrl(object.optString("coverUrl"));
                                            kolBean.setCreatedTime(object.optString("createdTime"));
                                            kolBean.setReadAmount(object.optInt("readAmount"));
                                            kolBean.setId(object.optLong("id"));
                                            kolBean.setTitle(object.optString("title"));
                                            kolBean.setDisserClass(object.optString("disserClass"));
                                            kolBean.setContentType(object.optInt("contentType"));
                                            kolLists.add(kolBean);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Success cleanup stops the spinners and removes the
                                        // footer, but page stays put, so the next load-more asks
                                        // for the following page.
                                        if (netRequestState == 0) {
                                            kol_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kol_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            MyLog.e("kol_debug", "下拉刷新成功");
                                            kol_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            kol_list.removeFooterView(footer);
                                            loading_anim_img.clearAnimation();
                                        }
                                        netRequestState = 0;

                                    } else {//没有甚解数据

                                        // An empty page gets the same cleanup, plus a load-more
                                        // steps page back so the same page is requested next time;
                                        // no toast is shown on this path.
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
                                    // A server error code gets the usual rollback and an error
                                    // toast.
                                    MyLog.e("kol_debug", "code=" + code);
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
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }


                            } catch (JSONException e) {
                                // Malformed JSON takes the same rollback path and shows the same
                                // toast.
                                e.printStackTrace();
                                MyLog.e("kol_debug", "数据解析异常" + e);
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
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        }
                    });
                } else {
                    // The body is closed here because it is never read, and then the usual
                    // rollback runs on the UI thread.
                    MyLog.e("kol_debug", "收藏商品 response.code()=" + response.code());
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
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });

    }

    /**
     * Draws the stored profile into both header sets: the avatar through Picasso with head_kong as
     * both placeholder and error image, then the name, description, sex icon and type badge.
     */
    private void iniData() {
        kol_head.setVisibility(View.VISIBLE);
        Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(kol_img);
        kol_name.setText(name);
        kol_desc.setText(userDesc);
        // Gender 0 picks the woman icon and 1 picks the man icon; any other value, including 3
        // from a null gender, sets no image.
        if (gender == 0) {
            kol_sex.setVisibility(View.GONE);
            kol_sex.setImageResource(R.drawable.sex_woman);
        } else if (gender == 1) {
            kol_sex.setVisibility(View.GONE);
            kol_sex.setImageResource(R.drawable.sex_men);
        } else {
            kol_sex.setVisibility(View.GONE);
        }

        // kolType 2 and 1 each select a badge, and any other value leaves the image kol_type
        // already had.
        if (kolType == 2)//--机构
        {
            kol_type.setImageResource(R.drawable.platform_approve);
        } else if (kolType == 1)//--个人
        {
            kol_type.setImageResource(R.drawable.personal_approve);
        }

        // The same values again, for the copy inside the list header row.
        Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(kol_img2);
        kol_name2.setText(name);
        kol_desc2.setText(userDesc);
        if (gender == 0) {
            kol_sex2.setVisibility(View.GONE);
            kol_sex2.setImageResource(R.drawable.sex_woman);
        } else if (gender == 1) {
            kol_sex2.setVisibility(View.GONE);
            kol_sex2.setImageResource(R.drawable.sex_men);
        } else {
            kol_sex2.setVisibility(View.GONE);
        }

        if (kolType == 2)//--机构
        {
            kol_type2.setImageResource(R.drawable.platform_approve);
        } else if (kolType == 1)//--个人
        {
            kol_type2.setImageResource(R.drawable.personal_approve);
        }


    }


    @Override
    protected void onClickEvent(View v) {
        // Both back buttons close the screen, and other ids are ignored.
        switch (v.getId()) {
            case R.id.kol_back:
                finish();
                break;
            case R.id.kol_head_back:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        MyLog.e("kol_debug", "手动刷新");
        // Only an idle screen starts a refresh: it clears the worker reference, returns to page 1,
        // marks state 1 and loads.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            // While busy, the spinner that the gesture started is turned off and a toast says
            // loading is already in progress.
            TempSingleToast.showToast(App.getAppContext(), "正在加载中...");
            kol_refresh.setRefreshing(false);
        }
    }

}
