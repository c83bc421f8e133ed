/*
 * Shows search results for the text passed in the "search_text" extra. The header gets a back
 * arrow that finishes the activity, and the text as its title when present. A GET request sends
 * the stored token and the query. On success the groups are sorted by content type, and any group
 * with no content is dropped. The rest go to a MultiItemTypeAdapter, where
 * RecommendSearchTimeLineItem renders type 1 and RecommendSearchArticleItem renders type 2, each
 * as a nested list.
 */
package com.mivivik.cordova.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.RecommendSearchEntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索结果界面
 */

public class RecommendSearchActivity extends BaseActivity {
    private Context context;
    private HeadViewNormal headView;
    private ListView listView;
    private List<RecommendSearchEntity.MsgBean> seachList = new ArrayList<>();
    private MultiItemTypeAdapter<RecommendSearchEntity.MsgBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_search_layout;
    }

    @Override
    protected void initView() {
        context = this;
        // Can be null when the extra is missing; then the header title is left unset.
        String searchText = getIntent().getStringExtra("search_text");
        headView = (HeadViewNormal) findViewById(R.id.head_view);
        listView = (ListView) findViewById(R.id.list_view);

        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setLeftView(R.drawable.bottom_back);
        if (searchText != null) {
            headView.setMiddleView(searchText);
            headView.getMiddleTextView().setTextColor(getResources().getColor(R.color.black));
        }

        OkGo.get("https://api.shop.example/search/v2/searchAllNoPageV2")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("query", searchText)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        RecommendSearchEntity recommendSearchEntity = gson.fromJson(s, RecommendSearchEntity.class);
                        // Replaces the field with the parsed list, which the sort below reorders
                        // in place.
                        seachList = recommendSearchEntity.getMsg();
                        // Sorts by contentType in ascending order. Collections.sort is stable, so
                        // types [2,1,2] become [1,2,2] and the two type-2 groups keep the server's
                        // order. Timeline groups therefore come before article groups.
                        Collections.sort(seachList, new Comparator<RecommendSearchEntity.MsgBean>() {
                            @Override
                            public int compare(RecommendSearchEntity.MsgBean o1, RecommendSearchEntity.MsgBean o2) {
                                return o1.getContentType() > o2.getContentType() ?
                                        1 : (o1.getContentType() < o2.getContentType() ? -1 : 0);
                            }
                        });
                        // Removal works on a copy, so the loop over seachList never has its
                        // indices shifted under it.
                        ArrayList<RecommendSearchEntity.MsgBean> totalList = new ArrayList<>();
                        totalList.addAll(seachList);
                        for (int i = 0; i < seachList.size(); i++) {
                            if (seachList.get(i).getContent().isEmpty()) {
                                totalList.remove(seachList.get(i));
                            }
                        }
                        // Both delegates get the same totalList the adapter shows.
                        // RecommendSearchArticleItem relies on that when it looks up its group by
                        // position.
                        adapter = new MultiItemTypeAdapter<RecommendSearchEntity.MsgBean>(context, totalList);
                        adapter.addItemViewDelegate(new RecommendSearchTimeLineItem(context, totalList));
                        adapter.addItemViewDelegate(new RecommendSearchArticleItem(context, totalList));
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });

    }
}
