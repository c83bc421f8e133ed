/*
 * Runs a search screen with two modes: a history list whose header shows server hot words in up to
 * four rows of nine tags, and a tabbed result area of five fragments. initView finds the views,
 * then binds the tag slots, loads the stored history and the pager, requests hot words, and
 * attaches listeners. Typing a search, clicking a tag or calling showEdit all end in netSearch.
 * netSearch puts the term first in the stored "hotList" array, hides the keyboard, swaps the
 * history list for the result area and hands the term to the App instance.
 */
package com.mivivik.cordova.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.SearchTouchListener;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.ui.adapter.SearchHistoryAdapter;
import com.mivivik.cordova.ui.fragment.search.SearchAllFragment;
import com.mivivik.cordova.ui.fragment.search.SearchArtFragment;
import com.mivivik.cordova.ui.fragment.search.SearchSceneFragment;
import com.mivivik.cordova.ui.fragment.search.SearchShopFragment;
import com.mivivik.cordova.ui.fragment.search.SearchTimeLineFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity{

    private EditText search_edit;
    private ListView search_history;
    /**
     * Header inflated into the history ListView; every hot-word row and tag view is looked up
     * inside it rather than in the activity layout.
     */
    private View head;
    private SearchHistoryAdapter adapter;
    /**
     * Entries shown by the history adapter, built once in initData from the stored array with
     * duplicates removed.
     */
    private List<String> history = new ArrayList<>();
    /**
     * Keywords from the top-words response, appended in response order; initHotWord lays them out
     * by their position in this list.
     */
    private List<String> hotwordList = new ArrayList<>();
    private RelativeLayout search_result;
    private ViewPager search_pager;
    private SearchTouchListener searchListener;
    private int currentPosition;
    private TabLayout search_tabLayout;
    private ArrayList<Fragment> fragmentList;
    /**
     * Last copy read from the "hotList" preference; initData sorts it in place, and netSearch and
     * the editor listener replace it with a fresh read.
     */
    private String[] hot;
    private TextView search_hot_tv;
    private LinearLayout search_hot1;
    private LinearLayout search_hot2;
    private LinearLayout search_hot3;
    private LinearLayout search_hot4;
    /**
     * Nine tag slots per row; in row N, slot k shows the hotwordList entry at that row's start
     * index plus k.
     */
    private TextView[] textViews1;
    private TextView[] textViews2;
    private TextView[] textViews3;
    private TextView[] textViews4;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_search);
    }

    @Override
    protected void initView() {
        // hotLayout and index are reset so hot-word layout starts on row 1; index2 and index3 are
        // always written before they are read, when rows 3 and 4 open.
        currentPosition = 0;
        hotLayout = 1;
        index = 0;
        search_edit = (EditText)findViewById(R.id.search_edit);
        search_history = (ListView)findViewById(R.id.search_history);
        // Inflated without a parent, then added as a list header, so it sits above the history
        // rows and scrolls with them.
        head = View.inflate(this, R.layout.layout_view_search_head, null);
        search_history.addHeaderView(head);
        search_result = (RelativeLayout)findViewById(R.id.search_result);
        search_tabLayout = (TabLayout)findViewById(R.id.search_tabLayout);
        search_pager = (ViewPager)findViewById(R.id.search_pager);
        // The tag arrays must be filled before loadData's asynchronous response reaches
        // initHotWord, which writes into them.
        initHotView();
        initData();
        loadData();
        setViewListener();
    }

    private void initHotView(){
        // Lookups go through head because these views live in the inflated header, not the
        // activity content view.
        search_hot_tv = (TextView)head.findViewById(R.id.search_hot_tv);
        search_hot1 = (LinearLayout)head.findViewById(R.id.search_hot1);
        search_hot2 = (LinearLayout)head.findViewById(R.id.search_hot2);
        search_hot3 = (LinearLayout)head.findViewById(R.id.search_hot3);
        search_hot4 = (LinearLayout)head.findViewById(R.id.search_hot4);
        textViews1 = new TextView[9];
        textViews1[0] = (TextView)head.findViewById(R.id.search_tag10);
        textViews1[1] = (TextView)head.findViewById(R.id.search_tag11);
        textViews1[2] = (TextView)head.findViewById(R.id.search_tag12);
        textViews1[3] = (TextView)head.findViewById(R.id.search_tag13);
        textViews1[4] = (TextView)head.findViewById(R.id.search_tag14);
        textViews1[5] = (TextView)head.findViewById(R.id.search_tag15);
        textViews1[6] = (TextView)head.findViewById(R.id.search_tag16);
        textViews1[7] = (TextView)head.findViewById(R.id.search_tag17);
        textViews1[8] = (TextView)head.findViewById(R.id.search_tag18);
        textViews2 = new TextView[9];
        textViews2[0] = (TextView)head.findViewById(R.id.search_tag20);
        textViews2[1] = (TextView)head.findViewById(R.id.search_tag21);
        textViews2[2] = (TextView)head.findViewById(R.id.search_tag22);
        textViews2[3] = (TextView)head.findViewById(R.id.search_tag23);
        textViews2[4] = (TextView)head.findViewById(R.id.search_tag24);
        textViews2[5] = (TextView)head.findViewById(R.id.search_tag25);
        textViews2[6] = (TextView)head.findViewById(R.id.search_tag26);
        textViews2[7] = (TextView)head.findViewById(R.id.search_tag27);
        textViews2[8] = (TextView)head.findViewById(R.id.search_tag28);
        textViews3 = new TextView[9];
        textViews3[0] = (TextView)head.findViewById(R.id.search_tag30);
        textViews3[1] = (TextView)head.findViewById(R.id.search_tag31);
        textViews3[2] = (TextView)head.findViewById(R.id.search_tag32);
        textViews3[3] = (TextView)head.findViewById(R.id.search_tag33);
        textViews3[4] = (TextView)head.findViewById(R.id.search_tag34);
        textViews3[5] = (TextView)head.findViewById(R.id.search_tag35);
        textViews3[6] = (TextView)head.findViewById(R.id.search_tag36);
        textViews3[7] = (TextView)head.findViewById(R.id.search_tag37);
        textViews3[8] = (TextView)head.findViewById(R.id.search_tag38);
        textViews4 = new TextView[9];
        textViews4[0] = (TextView)head.findViewById(R.id.search_tag40);
        textViews4[1] = (TextView)head.findViewById(R.id.search_tag41);
        textViews4[2] = (TextView)head.findViewById(R.id.search_tag42);
        textViews4[3] = (TextView)head.findViewById(R.id.search_tag43);
        textViews4[4] = (TextView)head.findViewById(R.id.search_tag44);
        textViews4[5] = (TextView)head.findViewById(R.id.search_tag45);
        textViews4[6] = (TextView)head.findViewById(R.id.search_tag46);
        textViews4[7] = (TextView)head.findViewById(R.id.search_tag47);
        textViews4[8] = (TextView)head.findViewById(R.id.search_tag48);
        // The loop covers every slot, so each tag of each row gets a click listener. Clicking any
        // tag fills the box, moves the cursor to the end, and runs the search.
        for (int j = 0; j < textViews1.length; j++) {
            // Anonymous classes may capture only final or effectively final locals, so the loop
            // counter is copied for the listener.
            final int finalJ = j;
            textViews1[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_edit.setText(textViews1[finalJ].getText().toString());
                    search_edit.setSelection(textViews1[finalJ].getText().length());
                    netSearch(textViews1[finalJ].getText().toString());
                }
            });
        }
        for (int g = 0; g < textViews2.length; g++) {
            final int finalg = g;
            textViews2[g].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_edit.setText(textViews2[finalg].getText().toString());
                    search_edit.setSelection(textViews2[finalg].getText().length());
                    netSearch(textViews2[finalg].getText().toString());
                }
            });
        }
        for (int k = 0; k < textViews3.length; k++) {
            final int finalk = k;
            textViews3[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_edit.setText(textViews3[finalk].getText().toString());
                    search_edit.setSelection(textViews3[finalk].getText().length());
                    netSearch(textViews3[finalk].getText().toString());
                }
            });
        }
        for (int l = 0; l < textViews4.length; l++) {
            final int finall = l;
            textViews4[l].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_edit.setText(textViews4[finall].getText().toString());
                    search_edit.setSelection(textViews4[finall].getText().length());
                    netSearch(textViews4[finall].getText().toString());
                }
            });
        }
    }

    private void initData() {
        // Starts in history mode; netSearch later hides this list and shows the result area.
        search_history.setVisibility(View.VISIBLE);
        search_result.setVisibility(View.GONE);
        hot = SharedPreUtils.getArraySharedPreference(App.getAppContext(), "hotList");
        // Sorts the stored terms in reverse string order, not by when they were searched, which
        // places equal terms next to each other.
        Arrays.sort(hot, Collections.reverseOrder());
        // hot[0] is read only when the stored "hotList" array holds at least one entry.
        if(hot.length > 0)
            history.add(hot[0]);
        // Each term is kept only if it differs from the last kept one, which after sorting removes
        // all duplicates; for example [b, a, b] sorts to [b, b, a] and yields history [b, a].
        for(int i = 1; i < hot.length; i++){
            if(!hot[i].equals(history.get(history.size() - 1)))
                history.add(hot[i]);
        }
        // The adapter receives both the deduplicated list and the sorted raw array.
        adapter = new SearchHistoryAdapter(this, history, hot);
        search_history.setAdapter(adapter);
        // The five fragments and the five titles below are in the same order, one title per page.
        fragmentList = new ArrayList<>();
        fragmentList.add(new SearchAllFragment());
        fragmentList.add(new SearchTimeLineFragment());
        fragmentList.add(new SearchArtFragment());
        fragmentList.add(new SearchSceneFragment());
        fragmentList.add(new SearchShopFragment());
        String[] titles = {"全部","时间轴","读屏","出镜","商品"};
        search_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        search_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(search_tabLayout));
        search_tabLayout.setupWithViewPager(search_pager);
    }

    private void setViewListener() {
        findViewById(R.id.search_back).setOnClickListener(this);
        // On the keyboard's search action, non-blank trimmed text is put first in the stored
        // array, with old entries shifted one slot ([a, b] becomes [x, a, b]). The keyboard is
        // then hidden, a "refresh_search" broadcast carries the text, and netSearch runs; blank
        // text only shows a toast.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = search_edit.getText().toString().trim();
                    if(!TextUtils.isEmpty(text)){
                        hot = SharedPreUtils.getArraySharedPreference(App.getAppContext(), "hotList");
                        String[] newhot = new String[hot.length + 1];
                        for(int i = 0; i < hot.length; i++){
                            newhot[i + 1] = hot[i];
                        }
                        newhot[0] = text;
                        SharedPreUtils.setArraySharedPreference(App.getAppContext(), "hotList", newhot);
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                        Intent intent = new Intent();
                        intent.setAction("refresh_search");
                        intent.putExtra("searchText", text);
                        sendBroadcast(intent);
                        netSearch(text);
                        // Returning false leaves the action unconsumed, so the input method's
                        // default handling still runs.
                        return false;
                    }else
                        TempSingleToast.showToast(App.getAppContext(), "请输入搜索关键字");
                }
                return false;
            }
        });
    }

    private void loadData() {
        // With no network the request is skipped, so initHotWord never runs for this activity
        // instance.
        if(!CommonUtils.isNetworkAvailable()){
            TempSingleToast.showToast(App.getAppContext(), "请检查您的网络");
            return;
        }
        netHotSearch();
    }

    private void netHotSearch() {
        // OkHttp calls these callbacks off the main thread, so every toast and view change is
        // posted through runOnUIThread.
        HttpClient.requestGetAsyncNoHeader("http://api.search-service.example/search/v1/getTopWords", new Callback() {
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
                if(response.code() == 200){
                    // The body is read on the callback thread because string() does blocking I/O
                    // and consumes the body; only the resulting string is passed to the UI thread.
                    final String json = response.body().string();
                    MyLog.e("SearchLog", "热搜索 json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(json);
                                // Success needs both HTTP 200 and a code field of 200 in the JSON.
                                // Any other code shows the error toast, while an empty or missing
                                // msg array shows nothing.
                                if(jsonObject.optInt("code") == 200){
                                    JSONArray array = jsonObject.optJSONArray("msg");
                                    if(array != null && array.length() >0){
                                        for (int i = 0; i < array.length(); i++){
                                            JSONObject hotObject = array.optJSONObject(i);
                                            hotwordList.add(hotObject.optString("keyword"));
                                        }
                                        // Reached only when at least one keyword was added; since
                                        // entries are appended, any words from an earlier call
                                        // stay in the list and are laid out again.
                                        initHotWord();
                                    }
                                }else{
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    // The unread body is closed to release the connection before the error toast
                    // is posted.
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

    //当前填充的热词行（1-4）
    private int hotLayout;
    /**
     * Index in hotwordList of the first word on row 2; index2 and index3 do the same for rows 3
     * and 4.
     */
    private int index;
    private int index2;
    private int index3;
    /**
     * Packs keywords into rows in order. Each word's width is estimated as 13 per character plus
     * 20, and a row takes words while the running total stays under the limit and it holds fewer
     * than nine. A word that does not fit opens the next row at slot 0; when row 4 overflows, the
     * remaining words are dropped.
     */
    private void initHotWord(){
        //当前行已占用的估算宽度
        int leng = 0;
        // The label and row 1 are shown only when there are keywords; rows 2 to 4 become visible
        // only when a word spills into them.
        if(hotwordList.size() > 0){
            search_hot_tv.setVisibility(View.VISIBLE);
            search_hot1.setVisibility(View.VISIBLE);
        }
        // Half the screen width minus 10: a width of 1080 gives 530. Four-character words cost 72
        // each, so seven fit (504) and the eighth (576) opens row 2.
        int screenWidth = CommonUtils.getScreenWidth(this)/2-10;
        for(int i = 0; i < hotwordList.size(); i++){
            leng += hotwordList.get(i).length() * 13 + 20;
            // start is the hotwordList index of the current row's first word, so i - start is the
            // slot in that row; after row 2 opens at i = 7, word 8 goes to textViews2[1].
            int start = hotLayout == 1 ? 0 : hotLayout == 2 ? index : hotLayout == 3 ? index2 : index3;
            if(leng < screenWidth && i - start < textViews1.length){
                if(hotLayout == 1){
                    textViews1[i].setVisibility(View.VISIBLE);
                    textViews1[i].setText(hotwordList.get(i).toString().trim());
                }else if(hotLayout == 2){
                    textViews2[i - index].setVisibility(View.VISIBLE);
                    textViews2[i - index].setText(hotwordList.get(i).toString().trim());
                }else if(hotLayout == 3){
                    textViews3[i -index2].setVisibility(View.VISIBLE);
                    textViews3[i - index2].setText(hotwordList.get(i).toString().trim());
                }else if(hotLayout == 4){
                    textViews4[i -index3].setVisibility(View.VISIBLE);
                    textViews4[i - index3].setText(hotwordList.get(i).toString().trim());
                }

            }
            else{
                // Row 4 has no next row, so the first word that does not fit there ends the loop.
                if(hotLayout == 4)
                    break;
                // The overflowing word starts the new row, so the total restarts from its width
                // alone; it is placed at slot 0 even if that width exceeds the limit.
                leng = 0;
                leng += hotwordList.get(i).length() * 13 + 20;
                if(hotLayout == 1){
                    index = i;
                    hotLayout = 2;
                    search_hot2.setVisibility(View.VISIBLE);
                    textViews2[0].setVisibility(View.VISIBLE);
                    textViews2[0].setText(hotwordList.get(i).toString().trim());
                }else if(hotLayout == 2){
                    index2 = i;
                    hotLayout = 3;
                    search_hot3.setVisibility(View.VISIBLE);
                    textViews3[0].setVisibility(View.VISIBLE);
                    textViews3[0].setText(hotwordList.get(i).toString().trim());
                }else if(hotLayout == 3){
                    index3 = i;
                    hotLayout = 4;
                    search_hot4.setVisibility(View.VISIBLE);
                    textViews4[0].setVisibility(View.VISIBLE);
                    textViews4[0].setText(hotwordList.get(i).toString().trim());
                }
            }
        }
    }

    private void netSearch(String text){

        // Reads the stored array afresh and writes it back with text first, so the newest search
        // sits at index 0 and older entries move down one slot.
        hot = SharedPreUtils.getArraySharedPreference(App.getAppContext(), "hotList");
        String[] newhot = new String[hot.length + 1];
        for(int i = 0; i < hot.length; i++){
            newhot[i + 1] = hot[i];
        }
        newhot[0] = text;
        SharedPreUtils.setArraySharedPreference(App.getAppContext(), "hotList", newhot);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        // Switches from history mode to the result area, where the tabbed pager lives.
        search_history.setVisibility(View.GONE);
        search_result.setVisibility(View.VISIBLE);
        MyLog.e("SearchLog", "搜索条件==" + text);
        // The fragments are not called here; the term is passed only to the App instance through
        // setSearchTextViews.
        App.getAppInstance().setSearchTextViews(text);
    }

    @Override
    protected void onClickEvent(View v) {
        // Only the back button's id is handled, and it closes the activity.
        switch (v.getId()){
            case R.id.search_back:
                SearchActivity.this.finish();
                break;
        }
    }

    /**
     * Lets other code fill the box and run a search; text must be non-null, since its length
     * places the cursor at the end.
     */
    public void showEdit(String text) {
        this.search_edit.setText(text);
        this.search_edit.setSelection(text.length());
        netSearch(text);
    }
}
