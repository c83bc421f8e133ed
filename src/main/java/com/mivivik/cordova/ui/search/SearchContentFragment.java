/*
 * Shows a paged list of search results for one kind of content, articles or timelines, chosen by
 * the "type" argument, and fetches them from a search endpoint with OkGo. The query comes from the
 * constructor or from a SearchEvent posted on EventBus. The first load, a pull-to-refresh and each
 * new query fetch page 0 and replace the list, while scrolling to the last row fetches the next
 * page and appends it. The scroll listener, the refresh paths and the request callbacks all share
 * the page counter, the isLoading and canLoadData flags and the current query, and the callbacks
 * compare them to drop stale appends. Tapping a row opens the matching detail screen and logs an
 * analytics event.
 */
package com.mivivik.cordova.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SearchContentEntity;
import com.mivivik.cordova.common.event.SearchEvent;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索内容
 */
@SuppressLint("ValidFragment")
public class SearchContentFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based index of the page last requested. The scroll listener bumps it, every refresh
     * resets it to 0, and onError rolls it back when a load-more fails.
     */
    private int page = 0;

    private BaseQuickAdapter<SearchContentEntity.MsgBean.DataBean.DocsBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;

    /**
     * True while a load-more request is in flight, so the scroll listener does not start a second
     * one. It is set in onBefore and cleared in onAfter.
     */
    private boolean isLoading = false;
    /**
     * Backs the adapter at first; a refresh replaces this reference with the docs list from the
     * response.
     */
    private List<SearchContentEntity.MsgBean.DataBean.DocsBean> contentList = new ArrayList<>();
    private Context context;
    /**
     * Turns false once a load-more page returns fewer than 10 docs, which stops paging until a
     * refresh or a new query sets it true again.
     */
    private boolean canLoadData = true;
    private String type;
    /**
     * Read once when the fragment is created, so the analytics events keep this value for the
     * fragment's life; 0 is reported as not logged in.
     */
    private int userId = (int) SharedPreUtils.get("userId", 0);

    /**
     * Held only in this field, unlike type, which goes through the arguments bundle.
     */
    private String query;

    public SearchContentFragment() {
        this("", null);
    }

    /**
     * type is stored in the arguments bundle, where initView reads it back; query is sent as given
     * with the first request.
     */
    public SearchContentFragment(String query, String type) {
        this.query = query;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_search_layout;
    }

    @Override
    protected void initView() {
        context = getActivity();
        // type must be set before initRecyclerView, since getItemID and getSearchType both read
        // it.
        type = getArguments().getString("type");
        // onDestroy undoes this registration; until then, every SearchEvent starts a new
        // first-page search.
        EventBus.getDefault().register(this);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void initData() {
        // The first load uses the query passed to the constructor.
        refreshData(false);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and re-enabling paging lets a list that had reached its last page
                // page again after the refresh.
                page = 0;
                canLoadData = true;
                refreshData(false);

            }
        });
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // convert picks its binding with getSearchType, to match the row layout from getItemID: 1
        // fills an article row and 3 fills a timeline row.
        adapter = new BaseQuickAdapter<SearchContentEntity.MsgBean.DataBean.DocsBean, BaseViewHolder>(getItemID(), contentList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchContentEntity.MsgBean.DataBean.DocsBean item) {
                switch (getSearchType()) {
                    case 1:
                        Glide.with(context)
                                .load(item.getCoverUrl())
                                .transform(new GlideRoundTransform(context, 5))
                                .placeholder(R.drawable.kong_art)
                                .into((ImageView) helper.getView(R.id.img));
                        helper.setText(R.id.title, item.getTitle());
                        List<String> keywords = new ArrayList<>();
                        // Keeps at most the first three keywords; with keywords a, b, c, d, e the
                        // text becomes "a  b  c".
                        if (item.getKeyword().size() > 3) {
                            for (int i = 0; i < 3; i++) {
                                keywords.add(item.getKeyword().get(i));
                            }
                        } else {
                            keywords.addAll(item.getKeyword());
                        }
                        // Each keyword is followed by two spaces, which the next step trims from
                        // the end.
                        StringBuffer s = new StringBuffer();
                        for (int i = 0; i < keywords.size(); i++) {
                            s.append(keywords.get(i) + "  ");
                        }
                        // drop the trailing separator; no keywords gives an empty text
                        String substring = s.length() >= 2 ? s.substring(0, s.toString().length() - 2) : "";
                        helper.setText(R.id.keyWords, substring);
                        // createdTime is text that is parsed as a long and formatted by DateUtils
                        // as year.month.day.
                        String date = DateUtils.format(Long.valueOf(item.getCreatedTime()), "yyyy.MM.dd");
                        helper.setText(R.id.date, date);
                        break;
                    case 3:
                        Glide.with(context)
                                .load(item.getCoverUrl())
                                .transform(new GlideRoundTransform(context, 5))
                                .placeholder(R.drawable.kong_all_timelone)
                                .into((ImageView) helper.getView(R.id.img));
                        helper.setText(R.id.title, item.getTitle());
                        helper.setText(R.id.preface, item.getPreface());
                        String dateStr = DateUtils.format(Long.valueOf(item.getCreatedTime()), "yyyy.MM.dd");
                        helper.setText(R.id.date, dateStr);
                        break;
                }


            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {


                int lineColor = context.getResources().getColor(R.color.white);
                Y_Divider divider;
                // The first row gets an extra top line of 14 as well as the bottom line of 11 that
                // every row gets, all in white.
                if (itemPosition == 0) {
                    divider = new Y_DividerBuilder()

                            .setTopSideLine(true, lineColor, 14, 0, 0)
                            .setBottomSideLine(true, lineColor, 11, 0, 0)
                            .create();
                } else {
                    divider = new Y_DividerBuilder()

                            .setBottomSideLine(true, lineColor, 11, 0, 0)
                            .create();
                }

                return divider;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last adapter row is visible. isLoading blocks repeats while a
                // page loads, and canLoadData blocks paging past the final page. Example: with 10
                // rows, when position 9 becomes visible, page goes from 0 to 1.
                if (layoutManager.getItemCount() - 1 == layoutManager.findLastVisibleItemPosition() && !isLoading && canLoadData) {

                    page++;
                    refreshData(true);

                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (getSearchType()) {
                    case 1:
                        // Article ids are parsed as long and passed with putLong, while timeline
                        // ids in case 3 use int and putInt. Either way the id must be numeric
                        // text, or the parse throws. The analytics map records the source, the
                        // content id and userId, or "未登录" when userId is 0.
                        SearchContentEntity.MsgBean.DataBean.DocsBean bean = (SearchContentEntity.MsgBean.DataBean.DocsBean) adapter.getData().get(position);
                        Map mapbb=new HashMap();
                        mapbb.put("来源","see搜索框文章点击");
                        mapbb.put("contentId",Long.parseLong(bean.getId()));
                        mapbb.put("userId",userId==0?"未登录":String.valueOf(userId));
                        TCAgent.onEvent(context, "2-7see点击文章搜索框", "",mapbb);
                        Intent intent = new Intent(context, ArticleDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("contentId", Long.parseLong(bean.getId()));
                        intent.putExtras(bundle1);
                        context.startActivity(intent);
                        break;
                    case 3:
                        // Same flow as the article case, except that the timeline detail screen
                        // receives contentId as an int.
                        SearchContentEntity.MsgBean.DataBean.DocsBean b = (SearchContentEntity.MsgBean.DataBean.DocsBean) adapter.getData().get(position);
                        Map mapb=new HashMap();
                        mapb.put("来源","see搜索框时间轴点击");
                        mapb.put("contentId",Integer.parseInt(b.getId()));
                        mapb.put("userId",userId==0?"未登录":String.valueOf(userId));
                        TCAgent.onEvent(context, "2-7see点击时间轴搜索框", "",mapb );

                        Intent intent1 = new Intent(context, TimeLineDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("contentId", Integer.parseInt(b.getId()));
                        intent1.putExtras(bundle);
                        context.startActivity(intent1);
                        break;
                }
            }
        });
    }

    /**
     * Any type other than "article" falls back to the timeline row layout.
     */
    private int getItemID() {
        if (type.equals("timeline")) {
            return R.layout.search_content_timeline_layout;
        } else if (type.equals("article")) {
            return R.layout.search_content_article_layout;
        }
        return R.layout.search_content_timeline_layout;
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SearchEvent event) {

        // Replaces the query and resets paging, so the fetch below loads page 0 of the new search.
        // Any load-more still in flight for the old query is then dropped in onSuccess.
        query = event.getSearchStr();
        page = 0;
        canLoadData = true;
        refreshData(false);
    }

    private void refreshData(final boolean isLoadData) {
        // Page and query are captured when the request is sent; onSuccess and onError compare them
        // with the fields to tell whether a refresh or a new query has happened since.
        final int requestPage = page;
        final String requestQuery = query;
        // The tag lets onDestroy cancel this request. page, query and searchType (1 or 3) are sent
        // as query parameters.
        OkGo.get("https://api.app.example/search/v4/searchAll")
                .tag(this)
                .params("page", page)
                .params("query", query)
                .params("searchType", getSearchType())
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // A refresh shows the spinner and forces page back to 0; a load-more only
                        // marks isLoading.
                        if (!isLoadData) {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 0;
                        } else
                            isLoading = true;
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A load-more answer is discarded if page or query has moved since it was
                        // sent, for example when page 2 was requested but a new search reset page
                        // to 0. Refresh answers are not checked this way.
                        if (isLoadData && (requestPage != page || !TextUtils.equals(requestQuery, query))) {
                            return;
                        }
                        SearchContentEntity entity = new Gson().fromJson(s, SearchContentEntity.class);
                        // A refresh empties the list first, so a response without data leaves the
                        // list empty, and onAfter then shows the empty view.
                        if (!isLoadData) {
                            contentList.clear();
                            if (entity.getMsg().get(0).getData() != null) {
                                contentList = entity.getMsg().get(0).getData().getDocs();
                            }
                            adapter.replaceData(contentList);
                        } else {

                            // A load-more without data adds nothing and leaves canLoadData true,
                            // so the next scroll to the end asks for the page after this one.
                            if (entity.getMsg().get(0).getData() == null)
                                return;
                            else if (entity.getMsg().get(0).getData().getDocs().size() < 10) {
                                canLoadData = false;
                            }
                            adapter.addData(entity.getMsg().get(0).getData().getDocs());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Undoes the scroll listener's page++ so the next scroll asks for the same
                        // page again, unless a refresh has already reset page. Example: if page 3
                        // fails, page drops to 2 and the next scroll requests 3 again.
                        if (isLoadData && requestPage == page) {
                            page--;
                        }
                        Toast.makeText(context, "网络连接出错，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The spinner is hidden one second later rather than at once, while
                        // isLoading is cleared right away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                        isLoading = false;
                        // The empty view is set only when the adapter has no rows after the
                        // request.
                        if (adapter.getItemCount() == 0) {
                            adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.search_empty_layout, recyclerView, false));
                        }


                    }
                });
    }

    private int getSearchType() {
        int searchType = 1;
        // Any type other than "timeline" keeps the default 1, the article search.
        switch (type) {
            case "timeline":
                searchType = 3;
                break;
            case "article":
                searchType = 1;
                break;
        }
        return searchType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this fragment so their callbacks stop reaching its
        // views, then ends EventBus delivery.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
