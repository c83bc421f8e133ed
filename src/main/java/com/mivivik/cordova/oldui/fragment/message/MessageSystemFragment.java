/*
 * Shows system message items as a paged list inside a swipe-to-refresh RecyclerView, fetched from
 * a JSON HTTP endpoint. initView wires pull-to-refresh, which resets page to 1 and calls
 * refreshData, and bottom-of-list scrolling, which increments page and calls loadData. refreshData
 * builds a new adapter from the response and makes it the only child of the DelegateAdapter;
 * loadData appends later pages to that adapter. The flags canLoadData and isLoading, shared by
 * both paths, stop paging after a short or empty page and while a page is loading. Only a refresh
 * of page 1 clears the system notice count and hides its red dot.
 */
package com.mivivik.cordova.oldui.fragment.message;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.oldui.adapter.MessageSystemAdapter;
import com.mivivik.cordova.oldui.bean.MessageSystemBean;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemFragment extends BaseFragment {
    private View view;
    private Context context;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView message_order_rc;
    private LinearLayout empty_ll;
    /**
     * Replaced by each page that loadData parses; the adapter holds the accumulated rows.
     */
    private List<MessageSystemBean.MsgBean> data = new ArrayList<>();
    /**
     * One-based page number in the query; raised before loadData and lowered again on error.
     */
    private int page = 1;
    private int userId;
    private MessageSystemBean bean;
    private MessageSystemAdapter adapter;
    /**
     * Reset to true by each refresh; set to false by a page under 20 items or a msg of false.
     */
    private boolean canLoadData = true;
    /**
     * Guards loadData so only one page request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Set on the RecyclerView once; each refresh swaps its single child adapter.
     */
    private DelegateAdapter delegateAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_message_order;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        context = getActivity();
        userId = (int) SharedPreUtils.get("userId", 0);
        empty_ll = (LinearLayout) getView().findViewById(R.id.empty_ll);
        TextView message_order = (TextView) getView().findViewById(R.id.message_order);
        message_order.setText("您还没有系统消息哦~");
        swipeRefreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        message_order_rc = (RecyclerView) getView().findViewById(R.id.message_order_rc);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        message_order_rc.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        message_order_rc.setAdapter(delegateAdapter);
        message_order_rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Matches when the final item is visible, e.g. 20 rows and last visible index 19;
                // this repeats on every scroll event at the bottom.
                if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    //刷新
                    if (adapter != null && canLoadData == true && isLoading == false) {
                        isEmey();
                        // Moved forward before requesting; onError moves it back so the same page
                        // is retried on the next bottom scroll.
                        page++;
                        loadData();

                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always rebuilds from the first page.
                page = 1;
                isEmey();
                refreshData();
            }
        });

    }

    /**
     * The empty-state layout is visible when there is no adapter or it has no rows.
     */
    public void isEmey() {
        if (adapter == null || adapter.getItemCount() == 0) {
            empty_ll.setVisibility(View.VISIBLE);
        } else {
            empty_ll.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        String path = "https://api.app.example/user/userInfo/v1/getfeedbackreply?userId="
                + userId + "&page=" + page + "&token=" + SharedPreUtils.get("Token", "");
        // The tag lets onDestroy cancel pending requests.
        OkGo.get(path)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // Set before sending, so further scroll events skip loadData until onAfter
                        // clears it.
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // A msg of false means no further items; paging stops and nothing is
                            // appended, while a list-valued msg throws JSONException and falls
                            // through to parsing.
                            if (new JSONObject(s).getBoolean("msg") == false) {
                                canLoadData = false;
                                return;
                            }
                        } catch (JSONException e) {
                        }
                        // Reached when msg is a list; the parsed page is appended to the rows the
                        // adapter already holds.
                        data = new Gson().fromJson(s, MessageSystemBean.class).getMsg();
                        adapter.addData(data);
                        isEmey();
                        // A page smaller than 20, e.g. 7 items, is treated as the last one.
                        if (data.size() < 20) {
                            canLoadData = false;
                        }
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs after success or error alike, so a failed request does not leave
                        // paging blocked.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        page--;
                    }
                });

    }

    /**
     * Rebuilds the list from the current page, which is 1 after pull-to-refresh or initData.
     */
    public void refreshData() {
        canLoadData = true;
        String path = "https://api.app.example/user/userInfo/v1/getfeedbackreply?userId="
                + userId + "&page=" + page + "&token=" + SharedPreUtils.get("Token", "");
        OkGo.get(path)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // Shows the spinner as soon as the request starts.
                        swipeRefreshLayout.setRefreshing(true);

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // A boolean false msg yields an empty adapter; a list-valued msg makes
                            // getBoolean throw and the catch branch parses it.
                            if (obj.getBoolean("msg") == false) {
                                // Rows are laid out vertically with a 1 dp gap converted to
                                // pixels.
                                adapter = new MessageSystemAdapter(context, new LinearLayoutHelper(DensityUtils.dp2px(context, 1)), new ArrayList<MessageSystemBean.MsgBean>());
                            } else {
                                bean = new Gson().fromJson(s, MessageSystemBean.class);
                                adapter = new MessageSystemAdapter(context, new LinearLayoutHelper(DensityUtils.dp2px(context, 1)), bean.getMsg());
                            }
                        } catch (JSONException e) {
                            bean = new Gson().fromJson(s, MessageSystemBean.class);
                            adapter = new MessageSystemAdapter(context, new LinearLayoutHelper(DensityUtils.dp2px(context, 1)), bean.getMsg());

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Hides the spinner one second after the request ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                        // Covers a failed request: an empty adapter keeps the steps below working
                        // and leads to the empty-state view.
                        if (adapter == null) {
                            adapter = new MessageSystemAdapter(context, new LinearLayoutHelper(DensityUtils.dp2px(context, 1)), new ArrayList<MessageSystemBean.MsgBean>());

                        }
                        adapter.notifyDataSetChanged();

                        // Only a refresh of page 1 clears the system notice count and posts a type
                        // 22 event with visibility false to hide the red dot.
                        if (page == 1) {
                            DotManager dotManager = new DotManager();
                            RedCircleEvent redCircleEvent = new RedCircleEvent();
                            redCircleEvent.setType(22);
                            redCircleEvent.setVisibility(false);
                            dotManager.clearSysNotifyCount();
                            EventBus.getDefault().post(redCircleEvent);
                        }
                        // Clearing before adding keeps a single child adapter, so rows are not
                        // shown twice.
                        delegateAdapter.clear();
                        delegateAdapter.addAdapter(adapter);
                        // Fewer than 20 rows on the first page means there is nothing to page
                        // through.
                        if (adapter.getItemCount() < 20) {
                            canLoadData = false;
                        }
                        delegateAdapter.notifyDataSetChanged();
                        isEmey();
                        ViewCompat.canScrollVertically(message_order_rc, -1);
                    }
                });
    }

    @Override
    protected void initData() {
        // First load goes through refreshData, so an adapter exists before scroll paging can run.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending tagged requests and removes the EventBus registration made in initView.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessageBean event) {
        if (event != null) {
            if (event.getId() == 1) {
                if (event.getIsRefresh()) {
                    isEmey();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
