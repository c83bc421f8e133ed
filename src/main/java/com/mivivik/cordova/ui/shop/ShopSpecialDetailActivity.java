/*
 * Shows one shop special as a label block describing it, a two-column grid of its items, a share
 * button and paged loading. initData requests the current page (1 at start and after a
 * pull-to-refresh), stores the parsed special, shows its name and the share button, and rebuilds
 * the DelegateAdapter from scratch. loadData requests later pages and appends their rows to the
 * grid adapter that initData created, so initData must have succeeded before any load-more runs.
 * The scroll listener, the refresh listener and both loaders share page, canLoadData and isLoading
 * to decide when another page may be requested. A page holding fewer than 20 rows ends paging and
 * adds a footer.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SpecialDetailEntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.shop.category.SpecialDetailGridAdapter;
import com.mivivik.cordova.vlayout.shop.special.SpecialDetailLabelAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeLoadingAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All setup runs in initView, which relies on the layout providing head_view,
 * swipe_refresh_layout, recycler_view and root_view.
 */
public class ShopSpecialDetailActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HeadViewNormal mHeadView;

    private Context mContext;

    private DelegateAdapter mDelegateAdapter;

    /**
     * Grid of the special's items; each initData that returns data creates a new one, and loadData
     * appends to it.
     */
    private SpecialDetailGridAdapter mSpecialDetailGridAdapter;

    /**
     * Footer placed after the grid once a page returns fewer than 20 rows; loadData refreshes it,
     * so initData must have created it first.
     */
    private ShopHomeLoadingAdapter mSpecialMoreAddAdapter;

    /**
     * Last special parsed by initData; openShare reads its name, cover URL and title.
     */
    private SpecialDetailEntity mSpecialDetailEntity;

    /**
     * Set to false once a page returns fewer than 20 rows; initData resets it to true so a refresh
     * can page again.
     */
    private boolean canLoadData = true;

    /**
     * Page sent with each request: set to 1 by refresh, raised before each loadData and lowered
     * again if that request fails.
     */
    private int page = 1;

    /**
     * True from loadData's onBefore until its onAfter, so scroll events during a request don't
     * start another one.
     */
    private boolean isLoading = false;

    /**
     * Read from the "specialID" intent extra; 0 when the extra is absent.
     */
    private int specialID;

    /**
     * Created anew on each tap of the share button; openShare and the cancel button dismiss
     * whichever instance is current.
     */
    private SharePopupWindow menuWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.shop_special_detail_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        specialID = getIntent().getIntExtra("specialID", 0);
        mHeadView = (HeadViewNormal) findViewById(R.id.head_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mHeadView.setLeftView(R.drawable.bottom_back);
        mHeadView.setMiddleView("");
        mHeadView.setRightView(R.drawable.share);
        // The share button starts hidden and shows once the special has loaded, as sharing
        // reads it.
        mHeadView.getRightView().setVisibility(View.GONE);

        mHeadView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps each button in the share popup to a platform; the cancel button only closes the
        // popup, and any other id does nothing.
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_wx:
                        openShare(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.btn_sina:
                        openShare(SHARE_MEDIA.SINA);
                        break;
                    case R.id.btn_qq:
                        openShare(SHARE_MEDIA.QQ);
                        break;

                    case R.id.btn_wxmom:
                        openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;

                    case R.id.cancel_share:
                        menuWindow.dismiss();
                        break;
                }
            }

        };

        mHeadView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 实例化SharePopupWindow
                menuWindow = new SharePopupWindow(mContext, itemsOnClick, R.layout.layout_view_share);
                //显示窗口  设置layout在PopupWindow中显示的位置
                menuWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });


        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        // The parity of the item's adapter position picks the divider, counted over all blocks
        // (label, grid and footer). Even positions get a bottom line; odd positions get a right
        // line and a bottom line. For example, position 4 gets only the bottom line and position 5
        // gets both. Each line has width 1 and the gray_line color.
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mContext) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int color = mContext.getResources().getColor(R.color.gray_line);
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder().setBottomSideLine(true, color, 1, 0, 0).create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder().setRightSideLine(true, color, 1, 0, 0).setBottomSideLine(true, color, 1, 0, 0).create();
                        break;
                }
                return divider;

            }
        });

        // The first load runs with page still 1, before the refresh and scroll listeners are
        // attached.
        initData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and initData turns paging back on.
                page = 1;
                initData();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastItem = layoutManager.findLastVisibleItemPosition();
                int totalItem = layoutManager.getItemCount();
                // The bottom counts as reached when the last visible position is the final item,
                // e.g. 21 items with position 20 visible. This runs on every scroll callback, so
                // only canLoadData and isLoading stop repeated requests.
                final boolean hasReachedBottom = (lastItem + 1) == totalItem;
                if (hasReachedBottom && canLoadData && !isLoading) {
                    // The page is raised before the request so that loadData sends the next page;
                    // its onError takes it back.
                    page++;
                    loadData();
                }

            }
        });
    }

    /**
     * Reports the outcome of a share with a toast naming the platform; on error it also logs the
     * throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares the special's name as the title, its cover image and its title as the text, then
     * closes the popup. It reads mSpecialDetailEntity, which is set before the share button
     * becomes visible.
     */
    private void openShare(SHARE_MEDIA Plat) {

        new ShareAction(ShopSpecialDetailActivity.this).setPlatform(Plat)
                .withTitle(mSpecialDetailEntity.getMsg().getSpecialName())
                .withMedia(new  UMImage(mContext,mSpecialDetailEntity.getMsg().getInCoverUrl()))
                .withText(mSpecialDetailEntity.getMsg().getSpecialTitle())
                .setCallback(umShareListener)
                .share();
        menuWindow.dismiss();

    }

    /**
     * Fetches the current page from the same endpoint as initData and appends its rows to the grid
     * that initData built.
     */
    private void loadData() {
        OkGo.get("https://api.sample-shop.example/special/v2/getSpecialDetail")
                .params("page", page)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("specialId", specialID)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The token goes out twice: once as the Access-Token header from App, and
                        // once as the token query parameter from shared preferences, which is an
                        // empty string when nothing is stored.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SpecialDetailEntity specialDetailEntity = new Gson().fromJson(s, SpecialDetailEntity.class);

                        mSpecialDetailGridAdapter.addData(specialDetailEntity.getMsg().getShopRows());
                        // A page of fewer than 20 rows is taken as the last one, so paging stops
                        // and the footer goes after the grid. For example, page 3 with 7 rows
                        // stops paging, while page 3 with 20 rows leaves paging on for page 4.
                        if (specialDetailEntity.getMsg().getShopRows().size() < 20) {
                            canLoadData = false;
                            mDelegateAdapter.addAdapter(mSpecialMoreAddAdapter);
                        }
                        mSpecialMoreAddAdapter.notifyDataSetChanged();
                        mDelegateAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Undoes the scroll listener's page++ so the same page is requested the
                        // next time the bottom is reached.
                        page--;
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Cleared on success and failure alike, which re-arms the scroll listener.
                        isLoading = false;
                        mSpecialDetailGridAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 请求数据
     */
    public void initData() {
        // Paging is re-enabled before the request, because a refresh may follow a short last page.
        canLoadData = true;
        OkGo.get("https://api.sample-shop.example/special/v2/getSpecialDetail")
                .params("page", page)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("specialId", specialID)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // The spinner shows for the first load too, not only for pull-to-refresh.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // On malformed JSON the method returns and mSpecialDetailEntity keeps
                            // its earlier value, so the title and share button stay as they were.
                            mSpecialDetailEntity = new Gson().fromJson(s, SpecialDetailEntity.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        mHeadView.setMiddleView(mSpecialDetailEntity.getMsg().getSpecialName());
                        mHeadView.getRightView().setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The spinner hides one second after the request finishes, whether it
                        // succeeded or failed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);

                        // After a failed request, or when no special has been parsed yet, the list
                        // stays as it is.
                        if (e != null || mSpecialDetailEntity == null) {
                            return;
                        }

                        // The list is rebuilt from scratch on every initData that returns data, in this order: label
                        // block, grid, then the footer if there is one. The footer stays after the
                        // grid because it is added last.
                        mDelegateAdapter.clear();
                        SpecialDetailLabelAdapter mSpecialDetailLabelAdapter = new SpecialDetailLabelAdapter(
                                mContext, new LinearLayoutHelper(), mSpecialDetailEntity.getMsg()
                        );
                        mDelegateAdapter.addAdapter(mSpecialDetailLabelAdapter);
                        //详情
                        mSpecialDetailGridAdapter = new SpecialDetailGridAdapter(
                                mContext, new GridLayoutHelper(2), mSpecialDetailEntity.getMsg().getShopRows(), Integer.parseInt(mSpecialDetailEntity.getMsg().getTimelineId()) > 0 ? true : false
                        );
                        // The flag given to the grid above is true only when the timeline id
                        // parses to an integer above zero: "5" gives true and "0" gives false.
                        mDelegateAdapter.addAdapter(mSpecialDetailGridAdapter);

                        //添加底部
                        mSpecialMoreAddAdapter = new ShopHomeLoadingAdapter(mContext, new LinearLayoutHelper());
                        // Same page-size rule as loadData: a first page under 20 rows shows the
                        // footer at once, and no further page is requested.
                        if (mSpecialDetailEntity.getMsg().getShopRows().size() < 20) {
                            canLoadData = false;
                            mDelegateAdapter.addAdapter(mSpecialMoreAddAdapter);
                        }

                        mSpecialDetailGridAdapter.notifyDataSetChanged();
                        mDelegateAdapter.notifyDataSetChanged();
                    }
                });
    }

}
