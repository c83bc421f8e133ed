/*
 * Shows a paged timeline list with pull-to-refresh and load-more when the list is scrolled to its
 * bottom. initView sets up the views, adapter and listeners, then calls loadData for the first
 * page. Pull-to-refresh sets page to 0 and state 1. Reaching the bottom raises page by one, sets
 * state 2, shows the footer and calls loadData after 500 ms. loadData starts a worker thread that
 * runs netData, whose async GET posts every outcome back to the UI thread. There the code fills
 * timeLinelists, stops the spinner or footer, and resets netRequestState to 0. netRequestState is
 * the shared guard: a new request starts only while it is 0.
 */
package com.mivivik.cordova.ui.fragment.alltimeline;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.oldui.adapter.AllTimeLineAdapter;
import com.mivivik.cordova.oldui.bean.AllTimeItemBean;
import com.mivivik.cordova.oldui.bean.AllTimeLineHomeBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：时间轴--全部
 */
public class TimeLineVarietyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private ListView timeline_all_listview;
	private SwipeRefreshLayout timeline_all_refresh;
	private AllTimeLineAdapter adapter;
	/**
	 * The adapter holds this same list, which is changed in place and followed by
	 * notifyDataSetChanged, so the field must not be given a new list object.
	 */
	private List<AllTimeLineHomeBean> timeLinelists = new ArrayList<AllTimeLineHomeBean>();
	/**
	 * After two successful load-mores it is 2; a failed third load-more moves it to 3 and then
	 * back to 2.
	 */
	private int page;// 分页加载页数(下拉刷新、上拉加载更多)
	private int type;// 时间轴类型(3--全部)
	/**
	 * Every completion path, success or failure, sets it back to 0, and only then can the next
	 * refresh or load-more begin.
	 */
	private int netRequestState;//0--没有请求，1--下拉刷新请求，2--上拉加载请求

	private View footer;// listview的脚布局
	private ImageView loading_anim_img;// 上滑加载图片(进度图片)
	private RotateAnimation rotateAnimation;// 上滑加载图片进入动画
	/**
	 * loadData starts a worker only while this is null, so each caller that wants a new request
	 * clears it first.
	 */
	private Thread thread;// 网络请求线程

	@Override
	protected int setLayout() {
		return R.layout.layout_fragment_timeline_all;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Starting with state 0 makes the first successful load replace the list's contents
		// without touching the spinner or the footer.
		page = 0;
		type = 3;
		netRequestState = 0;
		timeline_all_listview = (ListView) view.findViewById(R.id.timeline_all_listview);
		timeline_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.timeline_all_refresh);
		footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
		loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
		// The footer and animation are created once and reused for each load-more, added and
		// removed around each request.
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
		initData();
		setViewListener();
		loadData();
	}

	private void initData() {
		adapter = new AllTimeLineAdapter(context, timeLinelists);
		timeline_all_listview.setAdapter(adapter);
	}

	private void setViewListener() {
		timeline_all_refresh.setOnRefreshListener(this);
		timeline_all_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 处于IDLE状态--已经停止滑动
					// 满足条件包括列表底部至少有一个条目可见(此时已停止滚动)
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 是否已滑动至底部标志
						View lastVisibleItemView = timeline_all_listview.getChildAt(timeline_all_listview.getChildCount() - 1);
						// The last child must also end exactly at the list's bottom edge, so a row
						// that is only partly shown does not start a load.
						if (lastVisibleItemView != null && (lastVisibleItemView.getBottom() == timeline_all_listview.getHeight())) {
							// While a refresh or load-more is pending this is skipped, so page is
							// raised once per request.
							if (netRequestState == 0) {// 当前没有请求
								MyLog.e("devtag", "加载更多");
								netRequestState = 2;// 上拉加载请求
								page = page + 1;// 页数加1
								// 上拉加载图片进入加载状态
								timeline_all_listview.addFooterView(footer);
								// 开启加载更多动画
								loading_anim_img.setAnimation(rotateAnimation);
								// The thread field must be null, or loadData will not start a new
								// worker.
								if (thread != null) {
									thread.interrupt();
									thread = null;
								}
								// The handler is created on the UI thread, so the delayed loadData
								// also runs there.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {// 延迟500ms--网络请求
									@Override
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
			}
		});
	}

	private void loadData() {
		//检测当前是否有网络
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
			//首先判断当前请求状态进行相应响应
			if (netRequestState != 0) {
				if (netRequestState == 1) {
					timeline_all_refresh.setRefreshing(false);
				} else if (netRequestState == 2) {
					// This undoes the increment from the scroll listener, so the next load-more
					// asks for the same page again.
					page = page - 1;// 页数回退
					// 移除上拉加载脚布局
					timeline_all_listview.removeFooterView(footer);
					// 结束加载更多动画
					loading_anim_img.clearAnimation();
					MyLog.e("devtag", "上拉加载失败");
				}
			}
			ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
			netRequestState = 0;
		}
	}

	// ============================================网络操作====================================================
	private void netData() {
		// 全部时间轴接口
		String timeTineUrl = "http://api.timeline.example/timeline/v1/getTimeLineList?page=" + page + "&type=" + type;
		MyLog.e("devtag", "全部时间轴接口:" + timeTineUrl);
		// The URL is built from page and type when the worker runs; with page 2 and type 3 the
		// query ends in page=2&type=3. The callbacks run off the UI thread, so each branch posts
		// its list and view changes with runOnUIThread.
		HttpClient.requestGetAsyncNoHeader(timeTineUrl, new Callback() {

			@Override
			public void onResponse(Call paramCall, Response response) throws IOException {
				// Only status 200 is parsed; any other code takes the same rollback-and-toast path
				// as a failure.
				if (response.code() == 200) {
					// The body is read on the callback thread, and only the resulting string is
					// handed to the UI runnable.
					final String json = response.body().string();
					MyLog.e("devtag", "全部时间轴接口，json=" + json);
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject object = new JSONObject(json);
								JSONArray msgArray = object.optJSONArray("msg");
								// A missing or empty msg array means no data. The list is kept as
								// it is, and a load-more has its page increment undone.
								if (msgArray != null && msgArray.length() != 0) {
									//如果不是加载更多，进行list显示内容的清空操作
									if (netRequestState != 2) {
										timeLinelists.clear();
									}
									// Each element of msg is itself an array and becomes one
									// AllTimeLineHomeBean with its items; a non-array element
									// still adds a bean, but with no item list set.
									for (int i = 0; i < msgArray.length(); i++) {
										AllTimeLineHomeBean bean = new AllTimeLineHomeBean();
										JSONArray childArray = msgArray.optJSONArray(i);
										if (childArray != null) {
											List<AllTimeItemBean> childs = new ArrayList<AllTimeItemBean>();
											for (int j = 0; j < childArray.length(); j++) {
												AllTimeItemBean itemBean = new AllTimeItemBean();
												JSONObject childObj = childArray.optJSONObject(j);
												// The opt getters return 0, 0L or an empty string
												// for missing keys instead of throwing.
												itemBean.setId(childObj.optInt("id"));
												itemBean.setName(childObj.optString("name"));
												itemBean.setCreatedTime(childObj.optLong("createdTime"));
												itemBean.setLineClass(childObj.optInt("lineClass"));
												itemBean.setCoverImgUrl(childObj.optString("coverImgUrl"));
												itemBean.setTopImgUrl(childObj.optString("topImgUrl"));
												itemBean.setTitleContent(childObj.optString("titleContent"));
												itemBean.setTips(childObj.optString("tips"));
												itemBean.setAmount(childObj.optInt("amount"));
												itemBean.setFormatDate(childObj.optString("formatDate"));
												childs.add(itemBean);
											}
											bean.setAllTimeHomeList(childs);
										}
										timeLinelists.add(bean);
									}
									// The refresh spinner or footer is cleared only after the
									// adapter has been told about the new rows.
									adapter.notifyDataSetChanged();
									//刷新完成
									if (netRequestState == 1) {
										timeline_all_refresh.setRefreshing(false);
									} else if (netRequestState == 2) {
										//加载更多完成
										timeline_all_listview.removeFooterView(footer);
										// 结束加载更多动画
										loading_anim_img.clearAnimation();
									}
									netRequestState = 0;
								} else {
									if (netRequestState == 1) {
										timeline_all_refresh.setRefreshing(false);
									} else if (netRequestState == 2) {
										page = page - 1;// 页数回退
										timeline_all_listview.removeFooterView(footer);
										// 结束加载更多动画
										loading_anim_img.clearAnimation();
									}
									netRequestState = 0;
								}
							} catch (JSONException e) {
								// A parse error is unwound like a network failure, including the
								// page rollback for load-more, and the same error toast is shown.
								e.printStackTrace();
								MyLog.e("devtag", "数据解析异常" + e);
								if (netRequestState == 1) {
									timeline_all_refresh.setRefreshing(false);
								} else if (netRequestState == 2) {
									page = page - 1;// 页数回退
									timeline_all_listview.removeFooterView(footer);
									// 结束加载更多动画
									loading_anim_img.clearAnimation();
								}
								ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
								netRequestState = 0;
							}
						}
					});
				} else {
					// The body is closed here because this path never reads it.
					response.body().close();
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (netRequestState == 1) {
								timeline_all_refresh.setRefreshing(false);
							} else if (netRequestState == 2) {
								page = page - 1;// 页数回退
								timeline_all_listview.removeFooterView(footer);
								// 结束加载更多动画
								loading_anim_img.clearAnimation();
							}
							ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
							netRequestState = 0;
						}
					});
				}
			}

			@Override
			public void onFailure(Call paramCall, IOException paramIOException) {
				// Covers transport failures, where no response was received; it unwinds the state
				// the same way as the other error paths.
				MyLog.e("devtag", "走onFailure");
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (netRequestState == 1) {
							timeline_all_refresh.setRefreshing(false);
						} else if (netRequestState == 2) {
							page = page - 1;// 页数回退
							timeline_all_listview.removeFooterView(footer);
							// 结束加载更多动画
							loading_anim_img.clearAnimation();
							MyLog.e("devtag", "上拉加载失败");
						}
						ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
						netRequestState = 0;
					}
				});
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
	}

	// ======================================================实现SwipeRefreshLayout.OnRefreshListener接口==========================================
	@Override
	public void onRefresh() {
		// A refresh that starts while another request is pending is refused, and the spinner is
		// stopped so it does not keep turning.
		if (netRequestState == 0) {
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
			// A refresh always restarts at the first page, and because state is not 2 a successful
			// response replaces the whole list.
			page = 0;
			netRequestState = 1;// 1--下拉刷新请求
			loadData();
		} else {
			ToastUtils.showToast(App.getAppContext(), "正在加载中...");
			timeline_all_refresh.setRefreshing(false);
		}
	}
}
