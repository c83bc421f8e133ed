/*
 * Keeps one list of videos that the RecyclerView adapter reads directly, and loadData either
 * replaces or extends that list. Three fields coordinate the requests. isLoading keeps the scroll
 * listener from starting a second page while one is in flight, and canLoadData stops paging after
 * an empty page. loadGeneration lets a refresh discard the callbacks of the requests it has
 * replaced. Every request is tagged with the fragment so onDestroy can cancel them together.
 */
package com.mivivik.cordova.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.IConstant;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频: the video tab of MainActivity. The list of video/v1/getVideoList (VideoModel), one
 * RecyclerItemNormalHolder per video. Pull to refresh reloads page 1; reaching the last item loads
 * the next page. VideoActivity, opened from an item with request code 1101, sends back the item's
 * favourite state, which MainActivity passes on to onActivityResult here.
 */
public class VideoFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<RecyclerItemNormalHolder> adapter;
    /**
     * The adapter reads this list directly, so each change to it here is followed by a notify
     * call.
     */
    private List<VideoModel.VideoList> videoList = new ArrayList<>();
    /**
     * Page sent with the next request; it is 1 for the first load and for each refresh.
     */
    private int page = 1;
    private boolean isLoading = false;
    /** Turns false when a page comes back empty; a refresh turns it back on. */
    private boolean canLoadData = true;
    /** Bumped on each refresh so replies to earlier requests are ignored. */
    private int loadGeneration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.video_refresh);
        recyclerView = (RecyclerView) getView().findViewById(R.id.video_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<RecyclerItemNormalHolder>() {
            @Override
            public RecyclerItemNormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerItemNormalHolder(getActivity(),
                        LayoutInflater.from(context).inflate(R.layout.video_item_normal, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerItemNormalHolder holder, int position) {
                holder.onBind(position, videoList.get(position));
            }

            @Override
            public int getItemCount() {
                return videoList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This matches while the last item is in view, e.g. position 19 of 20 items.
                // onScrolled fires on every scroll step, so the isLoading and canLoadData checks
                // decide whether another page is asked for.
                if (layoutManager.getItemCount() - 1 == layoutManager.findLastVisibleItemPosition()) {
                    if (!isLoading && canLoadData) {
                        page++;
                        loadData(true);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                canLoadData = true;
                // Bumping the generation first makes any older request return early from its
                // callbacks, including a next-page request still running. Those replies then
                // cannot change the list or clear isLoading.
                loadGeneration++;
                loadData(false);
            }
        });
    }

    @Override
    protected void initData() {
        loadData(false);
    }

    /**
     * isLoadData false replaces the list with page 1; true appends the next page.
     */
    private void loadData(final boolean isLoadData) {
        // Captured per request and compared with the current value in every callback.
        final int generation = loadGeneration;
        OkGo.get(IConstant.URLConnection.VIDEO_LIST)
                .tag(this)
                .params("page", page)
                .params("userId", (int) SharedPreUtils.get("userId", 0))
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        isLoading = true;
                        if (!isLoadData) {
                            // Only a first load or a refresh shows the pull spinner; next-page
                            // loads run without it.
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        VideoModel videoModel = new Gson().fromJson(s, VideoModel.class);
                        if (!isLoadData) {
                            // The list is cleared only once the reply arrives, so the old list
                            // stays visible during a refresh and a failed refresh leaves it as it
                            // was.
                            videoList.clear();
                        }
                        // A missing or empty msg stops paging; after a refresh it also leaves the
                        // list empty.
                        if (videoModel.getMsg() == null || videoModel.getMsg().isEmpty()) {
                            canLoadData = false;
                        } else {
                            videoList.addAll(videoModel.getMsg());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        MyLog.e("video", "视频列表失败：" + e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (isLoadData) {
                            // Undoes the scroll listener's page++, so the next scroll to the end
                            // asks for the same page again.
                            page--;
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        isLoading = false;
                        // This also runs after next-page loads, which never turned the spinner on;
                        // setting it false then changes nothing.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK && data != null) {
            // -1 marks a missing extra. The bounds check also covers a list that a refresh has
            // shortened in the meantime.
            int position = data.getIntExtra("videoPosition", -1);
            if (position >= 0 && position < videoList.size()) {
                videoList.get(position).setLike(data.getBooleanExtra("videoLike", false));
                // Rebinds only that row, so its holder shows the new isLike.
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment in loadData.
        OkGo.getInstance().cancelTag(this);
    }
}
