/*
 * Runs a search screen that first shows trending keywords from the server as tags, plus the
 * locally saved search history, and then switches to a tabbed result pager once a query is
 * submitted. A query can come from the keyboard's search action, a tag click, a history row or
 * showEdit. Each route sets queryStr and calls toSearch, which saves the query to history, posts a
 * SearchEvent on EventBus and swaps the tag area for the results. The "from" intent extra picks
 * the mode. With "shop", the tab strip is hidden, the pager has one shop page and a sales ranking
 * list is loaded below the tags.
 */
package com.mivivik.cordova.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.event.SearchEvent;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private TextView searchBack;
    private EditText searchEdit;
    private LinearLayout searchResultLayout;
    private FixedIndicatorView indicator;
    private ViewPager viewpager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Pager adapter whose page count and fragments depend on the mode in "from".
     */
    private PagerAdapter adapter;
    private ScrollView searchTagLayout;
    private TagFlowLayout flowLayout;
    /**
     * Backing list shared with tagAdapter: getKeyWordData appends keywords to it, and tag clicks
     * read it by position.
     */
    private List<String> keywordList = new ArrayList<>();
    private TagAdapter<String> tagAdapter;
    private Context context;
    /**
     * Holds the tag view most recently inflated by the tag adapter; each getView call overwrites
     * it.
     */
    private TextView textView;
    private RecyclerView recyclerView;
    private RecyclerView shop_rc;
    private LinearLayout shopRanking;
    /**
     * Current query; every search entry point assigns it before toSearch, and getFragmentForPage
     * passes its value at that moment to new fragments.
     */
    private String queryStr;
    /**
     * Read in initView and sent as the "token" form parameter of the ranking request.
     */
    private String token;
    private Shop_Rc_Adapter adapterer;
    /**
     * Ranking items parsed from the response; the same list is handed to adapterer.
     */
    private List<Shop_Rc_Bean.msg> data;
    /**
     * Intent extra read in initView; the value "shop" selects shop-only mode here, in getCount and
     * in getFragmentForPage.
     */
    private String from;
    private View topLine;

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void initView() {
        context = this;
        token = (String) SharedPreUtils.get("Token", "");
        searchEdit = findViewById(R.id.search_edit);
        searchBack = findViewById(R.id.search_back);
        searchResultLayout = findViewById(R.id.search_result_layout);
        indicator = findViewById(R.id.indicator);
        topLine = findViewById(R.id.top_line);
        viewpager = findViewById(R.id.viewpager);
        searchTagLayout = findViewById(R.id.search_tag_layout);
        flowLayout = findViewById(R.id.flow_layout);
        shopRanking = findViewById(R.id.shop_ranking);
        // Must be read before initIndicator, because PagerAdapter compares it with "shop" when the
        // pager asks for its count and pages.
        from = getIntent().getStringExtra("from");
        recyclerView = findViewById(R.id.recycler_view);
        shop_rc = findViewById(R.id.shop_rc);
        // Turned off so the ranking list does not run its own nested scrolling inside the
        // scrolling tag area that contains it.
        shop_rc.setNestedScrollingEnabled(false);

        // Only shop mode changes the hint and starts the ranking request; both modes then build
        // the pager, the tags and the listeners.
        if (from.equals("shop")) {
            searchEdit.setHint("搜索商城内的商品");
            loadSalesRanking();
        }
        // initIndicator builds the pager, initTagLayout starts the keyword request and shows the
        // tag area, and setListener wires the back button and the keyboard search action.
        initIndicator();
        initTagLayout();
        setListener();
    }

    class Shop_Rc_Bean implements Serializable {
        private int code;

        public List<msg> getData() {
            return data;
        }

        public void setData(List<msg> data) {
            this.data = data;
        }

        private List<msg> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * One ranked product, filled by Gson from the JSON keys that match its field names.
         * priceType is put before priceValue to make the price text, a stockSize of 0 marks it
         * sold out, and a non-empty promoIds enables the promo tag and price label.
         */
        class msg implements Serializable {
            private String id;
            private String prodName;
            private int prodClassId;
            private String movieName;
            private String brandName;
            private String priceType;
            private String priceValue;
            private String imgUrl;
            private int stockSize;
            private int orderNum;
            private String prodLocation;
            private String prodLocationAbbr;
            private String promoTag;
            private String priceLabel;
            private List<Integer> promoIds;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public int getProdClassId() {
                return prodClassId;
            }

            public void setProdClassId(int prodClassId) {
                this.prodClassId = prodClassId;
            }

            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getPriceValue() {
                return priceValue;
            }

            public void setPriceValue(String priceValue) {
                this.priceValue = priceValue;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStockSize() {
                return stockSize;
            }

            public void setStockSize(int stockSize) {
                this.stockSize = stockSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getProdLocation() {
                return prodLocation;
            }

            public void setProdLocation(String prodLocation) {
                this.prodLocation = prodLocation;
            }

            public String getProdLocationAbbr() {
                return prodLocationAbbr;
            }

            public void setProdLocationAbbr(String prodLocationAbbr) {
                this.prodLocationAbbr = prodLocationAbbr;
            }

            public String getPromoTag() {
                return promoTag;
            }

            public void setPromoTag(String promoTag) {
                this.promoTag = promoTag;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public void setPriceLabel(String priceLabel) {
                this.priceLabel = priceLabel;
            }

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public void setPromoIds(List<Integer> promoIds) {
                this.promoIds = promoIds;
            }
        }
    }

    /**
     * Posts page 0 and the stored token, with headers added in onBefore. On success it builds the
     * adapter, parses the "msg" array into Shop_Rc_Bean.msg items and attaches the list to
     * shop_rc. The ranking block is made visible only when at least one item arrives; nothing here
     * hides it.
     */
    public void loadSalesRanking() {
        OkGo.post("https://api.shop.example/shop/prod/v1/getprodsalesrank")
                .params("page", 0)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        adapterer = new Shop_Rc_Adapter(getApplication());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication(), OrientationHelper.VERTICAL, false);
                        shop_rc.setLayoutManager(layoutManager);

                        Gson gson = new Gson();
                        try {
                            // The "msg" array is turned back into a string and read by Gson
                            // through a TypeToken, since a List class alone carries no element
                            // type. For example, {"msg":[{..},{..}]} gives a two-item list, while
                            // a missing or non-array "msg" throws the JSONException caught below.
                            data = gson.fromJson(new JSONObject(s).getJSONArray("msg").toString(),
                                    new TypeToken<List<Shop_Rc_Bean.msg>>() {
                                    }.getType());
                            if (data != null && data.size() > 0) {
                                shopRanking.setVisibility(View.VISIBLE);
                            }
                            // The list is set before the adapter is attached, because getItemCount
                            // reads mode.size() as soon as the RecyclerView queries it.
                            adapterer.setMode(data);
                            shop_rc.setAdapter(adapterer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the superclass handler runs, so a failed request leaves the ranking
                        // block unchanged.
                        super.onError(call, response, e);
                    }

                    /**
                     * 在请求前调用，初始化一些信息
                     *
                     * @param request
                     */
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Every request gets a fixed api-version header and an Access-Token taken
                        // from App.getToken(), separately from the token form parameter.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }


    /**
     * Binds ranking rows from mode, which setMode must fill before the adapter is attached. It is
     * built with the application context, so a row click starts the detail screen with
     * FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from a non-activity
     * context.
     */
    class Shop_Rc_Adapter extends RecyclerView.Adapter<Shop_Rc_Adapter.ViewHoder> {
        private List<Shop_Rc_Bean.msg> mode;
        private Context context;

        public Shop_Rc_Adapter(Context context) {
            this.context = context;
        }

        public void setMode(List<Shop_Rc_Bean.msg> mode) {
            this.mode = mode;
        }

        @NonNull
        @Override
        public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_timedetails_product_listitem, parent, false);
            return new ViewHoder(view);
        }

        @Override
        public void onBindViewHolder(ViewHoder holder, final int position) {
            // Rows show the movie name as the brand and the type and value joined as the price;
            // for example, "A" and "12.50" give "A12.50".
            final Shop_Rc_Bean.msg shop = mode.get(position);
            holder.brand.setText(shop.getMovieName());
            holder.name.setText(shop.getProdName());
            holder.price_name.setText(shop.getPromoTag());
            holder.price.setText(shop.getPriceType() + shop.getPriceValue());
            holder.price_line.setText(shop.getPriceLabel());
            Glide.with(context).load(shop.getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(holder.img);
            // The click listener is attached again on each bind so that it captures this row's
            // product and not one from an earlier use of the recycled view.
            holder.itemView.findViewById(R.id.click_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShopDetailActivity.class);
                    // NEW_TASK is needed for the application context, and EXCLUDE_FROM_RECENTS
                    // keeps the new task out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("productid", shop.getId());
                    context.startActivity(intent);
                }
            });

            // The label and the tag show only when promoIds is non-empty and the string itself is
            // non-null and non-empty. For example, promoIds [3] with priceLabel "" and promoTag
            // "X" hides price_line and shows "X". Every branch sets visibility, because recycled
            // holders keep their last state.
            if (shop.getPromoIds().size() > 0) {
                if (shop.getPriceLabel() != null && !shop.getPriceLabel().equals("")) {
                    holder.price_line.setVisibility(View.VISIBLE);
                    holder.price_line.setText(shop.getPriceLabel());
                } else {
                    holder.price_line.setVisibility(View.GONE);
                }
                if (shop.getPromoTag() != null && !shop.getPromoTag().equals("")) {
                    holder.price_name.setText(shop.getPromoTag());
                    holder.price_name.setVisibility(View.VISIBLE);
                } else {
                    holder.price_name.setVisibility(View.GONE);
                }
            } else {
                holder.price_line.setVisibility(View.GONE);
                holder.price_name.setVisibility(View.GONE);
            }
            // A stock size of exactly 0 marks the item as sold out, using white text on a gray
            // background; any other row gets the layout's "去购买" back, as rows are reused.
            if (shop.getStockSize() == 0) {
                holder.select.setText("已售罄");
                holder.select.setTextColor(context.getResources().getColor(R.color.white));
                holder.select.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                holder.select.setText("去购买");
                holder.select.setTextColor(Color.parseColor("#333333"));
                holder.select.setBackgroundColor(context.getResources().getColor(R.color.home_banner_circle_select));
            }
        }

        @Override
        public int getItemCount() {
            return mode.size();
        }

        /**
         * Looks up the row's views once per holder so that binding does not search the view tree
         * for each field.
         */
        class ViewHoder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView brand, name, price_name, price, price_line, select;
            LinearLayout click_ok;

            public ViewHoder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                brand = itemView.findViewById(R.id.brand);
                name = itemView.findViewById(R.id.name);
                price_name = itemView.findViewById(R.id.price_name);
                price = itemView.findViewById(R.id.price);
                price_line = itemView.findViewById(R.id.price_line);
                select = itemView.findViewById(R.id.select);
            }
        }
    }

    /**
     * Joins the tab strip and the ViewPager through IndicatorViewPager, draws a 3-pixel ColorBar
     * under the current tab and recolors tab titles when the page changes.
     */
    private void initIndicator() {
        indicatorViewPager = new IndicatorViewPager(indicator, viewpager);
        adapter = new PagerAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        indicator.setSplitMethod(1);
        ColorBar colorBar = new ColorBar(context, getResources().getColor(R.color.home_banner_circle_select), 3);

        indicatorViewPager.setIndicatorScrollBar(colorBar);
        // The limit of 10 is above the three-page maximum, so every page fragment stays alive once
        // it is created.
        viewpager.setOffscreenPageLimit(10);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // The tabs are the TextViews inflated from tab_text. The new tab takes the
                // highlight color and the previous one goes back to black.
                TextView textView = (TextView) indicator.getItemView(currentItem);
                textView.setTextColor(getResources().getColor(R.color.home_banner_circle_select));
                TextView preTextView = (TextView) indicator.getItemView(preItem);
                preTextView.setTextColor(getResources().getColor(R.color.black));
            }
        });
        // Starts on the first tab with no animation.
        indicator.setCurrentItem(0, false);
    }

    private void initTagLayout() {
        // The first tag gets its own background, and the rest keep the one from
        // search_tag_textview.
        tagAdapter = new TagAdapter<String>(keywordList) {
            @Override
            public View getView(FlowLayout parent, int positn, String s) {
                textView = (TextView) LayoutInflater.from(context).inflate(R.layout.search_tag_textview, null);
                textView.setText(s);
                if (positn == 0) {
                    textView.setBackgroundResource(R.drawable.img_background_blue_transparencycy);
                }
                return textView;

            }
        };
        flowLayout.setAdapter(tagAdapter);
        // At most one tag can be checked at a time.
        flowLayout.setMaxSelectCount(1);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchEdit.setText(keywordList.get(position));
                queryStr = keywordList.get(position);
                toSearch();
                return true;
            }
        });
        flowLayout.setOnTagIsCheckedListener(new TagFlowLayout.OnTagIsCheckedListener() {
            @Override
            public boolean isChecked(TagView tagView) {
                return tagView.isChecked();
            }
        });
        // The request runs asynchronously, so the tags appear only after the keywords arrive and
        // notifyDataChanged runs.
        getKeyWordData();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The stored history list goes straight to the adapter, which keeps this reference and
        // removes deleted items from it.
        List<String> list = SharedPreUtils.gethistoryList();
        HistoryAdapter historyAdapter = new HistoryAdapter(R.layout.search_history_item, list);
        recyclerView.setAdapter(historyAdapter);
        if (historyAdapter.getItemCount() != 0) {
        }
        // The tag and history area stays shown and the results stay hidden until the first search
        // calls showSearchResult.
        searchTagLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the box with a history text and searches with it, as a tag click does.
     */
    public void showEdit(String text) {
        searchEdit.setText(text);
        queryStr = text;
        toSearch();
    }

    /**
     * Order of steps: the query is added to stored history, a SearchEvent carrying it is posted on
     * the default EventBus for any subscriber, and then the result area replaces the tags.
     */
    private void toSearch() {
        SharedPreUtils.InsertHistory(queryStr);
        EventBus.getDefault().post(new SearchEvent().setSearchStr(queryStr));
        showSearchResult();
    }

    private void showSearchResult() {
        searchTagLayout.setVisibility(View.GONE);
        // Puts the cursor after the text, which every search path has just set in code.
        searchEdit.setSelection(searchEdit.getText().toString().length());
        searchResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches trending keywords and appends the "keyword" of each "msg" element to keywordList. It
     * never clears the list, so each call adds to what is already there; initTagLayout calls it
     * once.
     */
    private void getKeyWordData() {
        OkGo.get("https://api.shop.example/search/v1/getTopWords")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // For example, {"msg":[{"keyword":"a"},{"keyword":"b"}]} gives
                            // keywordList [a, b], so two tags appear and "a" gets the highlighted
                            // background. optString returns "" for an element without a keyword.
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String keyword = jsonArray.optJSONObject(i).optString("keyword");
                                keywordList.add(keyword);
                            }
                            // Makes the TagFlowLayout rebuild its tag views from the updated
                            // keywordList.
                            tagAdapter.notifyDataChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 在请求前调用，初始化一些信息
                     *
                     * @param request
                     */
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    /**
     * Shows one row per stored history string. Tapping a row searches with it, and its delete
     * button removes it from storage and from the shown list.
     */
    class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private List<String> list = new ArrayList<>();

        public HistoryAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            // Keeps the passed list so the delete handler can remove items from it by adapter
            // position.
            list = data;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            helper.setText(R.id.title, item);
            helper.setOnClickListener(R.id.root_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the text again, then sets the box and queryStr before searching, as
                    // tag clicks do.
                    SharedPreUtils.InsertHistory(item);
                    searchEdit.setText(item);
                    queryStr = item;
                    toSearch();
                }
            });
            helper.setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the delete button is clicked, so it stays correct
                    // after earlier deletions shift the rows. For example, deleting "b" from [a,
                    // b, c] removes "b" from storage, leaves [a, c], signals the removal at 1 and
                    // rebinds the rows from position 1 onward.
                    int position = helper.getAdapterPosition();
                    SharedPreUtils.removeHistory(list.get(position));
                    list.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, list.size());
                }
            });
        }
    }

    /**
     * Gives three titled pages in normal mode and one page in shop mode. getFragmentForPage builds
     * each fragment with the query held at the moment the pager asks for it.
     */
    private class PagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles = new String[]{"时间轴", "文章", "商品"};

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            int num = titles.length;
            // Shop mode hides the tab strip and the line above it as a side effect of counting and
            // reports a single page. Otherwise, the count is the number of titles, three.
            if (from.equals("shop")) {
                indicator.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                return 1;
            }
            return num;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when there is no convertView to reuse; either way its
            // title is reset for this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            BaseFragment baseFragment = null;
            // With "shop", the only page is a SearchShopFragment. Otherwise, positions 0, 1 and 2
            // give timeline content, article content and shop results.
            if (from.equals("shop")) {
                baseFragment = new SearchShopFragment(queryStr);
            } else {
                switch (position) {
                    case 0:
                        baseFragment = new SearchContentFragment(queryStr, "timeline");
                        break;
                    case 1:
                        baseFragment = new SearchContentFragment(queryStr, "article");
                        break;
                    case 2:
                        baseFragment = new SearchShopFragment(queryStr);
                        break;
                }
            }
            return baseFragment;
        }
    }

    private void setListener() {
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The text is trimmed, so "  shoes "
                // searches "shoes", while blank text only shows a toast. Returning false leaves
                // the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = SearchActivity.this.searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before the result area is shown.
                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        queryStr = searchEdit.getText().toString().trim();
                        toSearch();
                    } else {
                        Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }
}
