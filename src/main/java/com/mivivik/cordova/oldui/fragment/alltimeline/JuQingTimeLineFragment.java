/*
 * Shows a paged, pull-to-refresh list of timeline entries. initView finds the views, binds
 * JuQingTimeLineAdapter to the shared artlists, installs the click, refresh and load-more
 * listeners, and fetches the first page. netData requests the page held in page and parses the
 * response's msg array into MsgBean objects in an asynchronous callback. It hands every list
 * change and adapter notification to the UI thread; page 1 replaces the list and later pages
 * append to it. Refresh resets page to 1 and load-more advances it, a failed request steps it
 * back, and finishLoad uses page to decide whether the refresh header or the load-more footer
 * stops.
 */
package com.mivivik.cordova.oldui.fragment.alltimeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class JuQingTimeLineFragment extends BaseFragment {
    private Context context;
    private JuQingTimeLineAdapter adapter;
    /**
     * This is the same instance the adapter reads. It is changed only inside runnables handed to
     * CommonUtils.runOnUIThread, never directly in the network callback.
     */
    private List<JuQingTimeLineModel.MsgBean> artlists = new ArrayList<>();
    private ListView art_all_list;
    private SmartRefreshLayout art_all_refresh;
    /**
     * Guards the initial fetch: once created it stays non-null, so loadData starts at most one
     * thread per fragment instance.
     */
    private Thread thread;
    //帧动画
    private AnimationDrawable animationDrawable, animationPull;
    private ImageView refresh_header, refresh_footer;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_juqingtimeline_all;
    }

    @Override
    protected void initView() {
        context = getActivity();
        // page must be 1 before the first fetch so that its result replaces the list and
        // finishLoad closes the refresh state.
        page = 1;
        art_all_refresh = getView().findViewById(R.id.art_all_refresh);
        art_all_list = getView().findViewById(R.id.art_all_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            art_all_list.setNestedScrollingEnabled(true);
        }
        // Frame animations drawn as the backgrounds of the refresh header and footer images. They
        // start when a refresh or load-more begins and stop in finishLoad.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_animation);
        refresh_header = getView().findViewById(R.id.refresh_header);
        refresh_header.setBackground(animationDrawable);
        animationPull = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        refresh_footer = getView().findViewById(R.id.refresh_footer);
        refresh_footer.setBackground(animationPull);

        // setData must run first, because the listeners and the network callbacks both use
        // adapter, and the fetch started by loadData ends in notifyDataSetChanged.
        setData();
        setViewListener();
        loadData();
    }

    @Override
    protected void initData() {

    }

    public void gotoTop() {
        art_all_list.setSelection(0);
    }

    private void setData() {
        adapter = new JuQingTimeLineAdapter(context, artlists);
        art_all_list.setAdapter(adapter);
    }

    /**
     * The 1-based page number sent in the query string. It is read again when the response
     * arrives, so finishLoad and the page-1 clear follow its value at that moment.
     */
    private int page;

    private void setViewListener() {
        // The position indexes artlists directly, and the id is stored as a long under contentId.
        art_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId", artlists.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        art_all_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posting defers the work to a later pass of this thread's message loop instead of
                // running it inside the refresh callback. page returns to 1 so that the response
                // replaces the list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                        page = 1;
                        netData();
                    }
                });
            }
        });
        art_all_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances to the next page, for example from 3 to 4. onFailure or a non-200 reply
                // steps it back to 3, so the next pull asks for page 4 again.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationPull.start();
                        page++;
                        netData();
                    }
                });
            }
        });
    }

    /**
     * When offline, only a toast appears and no request is made, so the list stays empty until the
     * user pulls to refresh. The thread only issues the asynchronous request; the data comes back
     * through netData's callback.
     */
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
            ToastUtils.showToast("网络连接出错，请重试");
        }
    }

    /**
     * page 1 means a refresh was running, so the header finishes and its animation stops; any
     * later page finishes load-more and stops the footer animation instead. The 0 is the delay
     * before finishing.
     */
    private void finishLoad() {
        if (page == 1) {
            art_all_refresh.finishRefresh(0);
            animationDrawable.stop();
        } else {
            art_all_refresh.finishLoadMore(0);
            animationPull.stop();
        }
    }

    private void netData() {
        String url = "http://api.timeline-app.example/timeline/v2/getTimeLineList" + "?" + "page=" + page;
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only pages above 1 are rolled back, so a failed refresh leaves page at 1.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        finishLoad();
                        if (page > 1)
                            page--;
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed. Any other status closes the response without reading
                // it and is handled like a network failure.
                if (response.code() == 200) {
                    String json = response.body().string();
                    JSONObject jsonObject = null;
                    // Malformed JSON leaves jsonObject null, and a missing or non-array msg makes
                    // optJSONArray return null. Both cases, like an empty array, fall to the
                    // no-data branch below.
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("msg");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // For page 1 the clear is issued before any add. When the UI thread runs
                        // these in the order issued, the new page replaces the old rows instead of
                        // being appended to them.
                        if (page == 1)
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    artlists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        // The opt getters return defaults for missing keys: 0 for ints, an empty
                        // string for strings and false for booleans. So an absent product count
                        // reads as zero.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A new final bean per element lets each posted runnable add its own
                            // object.
                            final JuQingTimeLineModel.MsgBean allArtBean = new JuQingTimeLineModel.MsgBean();
                            JSONObject object = jsonArray.optJSONObject(i);
                            allArtBean.setId(object.optInt("id"));
                            allArtBean.setCoverImgUrl(object.optString("coverImgUrl"));
                            allArtBean.setTitle(object.optString("title"));
                            allArtBean.setPreface(object.optString("preface"));
                            allArtBean.setArticleClass(object.optInt("articleClass"));
                            allArtBean.setCreatedTime(object.optString("createdTime"));
                            allArtBean.setAmount(object.optInt("amount"));
                            allArtBean.setDate(object.optString("date"));
                            allArtBean.setTitleContent(object.optString("titleContent"));
                            allArtBean.setTips(object.optString("tips"));
                            allArtBean.setContentType(object.optInt("contentType"));
                            allArtBean.setFirstProdAmount(object.optInt("firstProdAmount"));
                            allArtBean.setSecondProdAmount(object.optInt("secondProdAmount"));
                            allArtBean.setLineClass(object.optInt("lineClass"));
                            allArtBean.setSerialResults(object.optInt("serialResults"));
                            allArtBean.setSerialState(object.optBoolean("serialState"));
                            allArtBean.setAudioScan(object.optBoolean("isAudioScan"));
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    artlists.add(allArtBean);
                                }
                            });
                        }


                        // A single notification and a single finishLoad follow all the adds,
                        // rather than one per item.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                finishLoad();
                            }
                        });
                    } else {
                        // page keeps its value here: after page 5 comes back empty, the next
                        // load-more requests page 6.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MyLog.e("TimeLine", "没有数据了！");
                                finishLoad();
                                ToastUtils.showToast("没有了...");
                            }
                        });
                    }
                } else {
                    // The body was not read on this path, so closing it releases the connection.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            finishLoad();
                            if (page > 1)
                                page--;
                            ToastUtils.showToast("网络连接出错，请重试");

                        }
                    });

                }
            }
        });
    }
}
