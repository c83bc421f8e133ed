/*
 * Shows a paged timeline in a list with pull-to-refresh and load-more when the user scrolls to the
 * very bottom. Both gestures set a request state and a page number, then loadData starts a worker
 * thread that issues an asynchronous GET; the callback posts all list and view changes back to the
 * UI thread. The response's "msg" array of arrays is turned into one group per inner array, and
 * groups replace the list on refresh or are appended on load-more. The fields netRequestState,
 * page, isDataEnd and thread are shared by the scroll listener, refresh handler and callbacks, and
 * each outcome path resets the state to idle (0).
 */
package com.mivivik.cordova.oldui.fragment.alltimeline;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.adapter.AllTimeLineAdapter;
import com.mivivik.cordova.oldui.bean.AllTimeItemBean;
import com.mivivik.cordova.oldui.bean.AllTimeLineHomeBean;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ToastUtils;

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
 * The lint suppression covers the constructor that takes an argument; a fragment recreated by the
 * system goes through the no-argument constructor, so type is then 0.
 */
@SuppressLint("ValidFragment")
public class TimeLineAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * footer is the spinning "loading more" row shown during a load-more; footerer is the row
	 * added once the server returns no more data.
	 */
	private View footer, footerer;
	private SwipeRefreshLayout timeline_all_refresh;// SwipeRefreshLayout下拉刷新
	
	/**
	 * Sent as the type query parameter of every request.
	 */
	private int type;
	/**
	 * Worker that starts the request; loadData creates one only when this is null, and the shown
	 * paths clear it in onRefresh and before a load-more.
	 */
	private Thread thread;
	private ListView timeline_all_listview;		//全部列表
	private boolean isDataEnd;					//是否数据加载完了
	/**
	 * page starts at 0, is raised before a load-more and lowered again if that load fails, so a
	 * failed page is requested again next time.
	 */
	private int page, netRequestState; 			//0:空闲，1：下拉刷新，2：加载更多
	private RotateAnimation rotateAnimation;	//底部加载更多:动画图片
    private ImageView loading_anim_img;			//底部加载更多:显示图片
    private AllTimeLineAdapter adapter;			//适配器
    private List<AllTimeLineHomeBean> timeLinelists = new ArrayList<AllTimeLineHomeBean>();	//数据对象
    
	public TimeLineAllFragment(){
		
	}
	public TimeLineAllFragment(int type){
		this.type = type;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.layout_fragment_timeline_all;
	}

	@Override
	protected void initView() {
		// Reset before the first load so the initial request is page 0 and, with state 0, replaces
		// the list rather than appending.
		page = 0;
		netRequestState = 0;
		timeline_all_listview = (ListView) getView().findViewById(R.id.timeline_all_listview);
		timeline_all_refresh = (SwipeRefreshLayout) getView().findViewById(R.id.timeline_all_refresh);
		footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
		footerer = View.inflate(context, R.layout.time_line_more_item, null);
		loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.rotate_refresh_drawable_default);
		// The adapter is set before listeners and the first load so the callback's
		// notifyDataSetChanged has an adapter to notify.
		setData();
		setViewListener();
		loadData();
	}

	@Override
	protected void initData() {

	}
	
	private void setData(){
		adapter = new AllTimeLineAdapter(context,timeLinelists);
		timeline_all_listview.setAdapter(adapter);	
	}
	
	private void setViewListener(){
		timeline_all_refresh.setOnRefreshListener(this);
		timeline_all_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only checked when scrolling stops; getCount includes footer rows, so this means
				// the last row, footer or not, is visible.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					View lastVisibleItemView =timeline_all_listview.getChildAt(timeline_all_listview.getChildCount() - 1);
					// Requiring the last child's bottom to equal the list height means fully
					// scrolled to the end; state 0 and !isDataEnd stop a second load-more or
					// loading past the end.
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == timeline_all_listview.getHeight() && netRequestState == 0 && !isDataEnd) {
						MyLog.e("haifeng", "加载更多");
						netRequestState = 2;
						page ++;
						timeline_all_listview.addFooterView(footer);
						loading_anim_img.setAnimation(rotateAnimation);
						// Dropping the old worker lets loadData create a new thread, since it
						// skips work while thread is non-null.
						if (thread != null) {
							thread.interrupt();
							thread = null;
						}
						// The load starts after 500 ms, so the loading footer and its animation
						// show before the request.
						new Handler().postDelayed(new Runnable(){
	                        public void run() {
	                        	loadData();
	                        }
	                    },500);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * Starts a fetch on a new thread, or, when offline, undoes the pending refresh or load-more
	 * state at once.
	 */
	private void loadData(){
		if(CommonUtils.isNetworkAvailable()){
			// A non-null thread means a fetch was already started, so no second request is made.
			if (thread == null) {
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						netData();
					}
				});
				thread.start();
			}
		}else{
			// Rolls back whatever the gesture set up: stops the refresh spinner, or for a
			// load-more stops the animation and lowers page again.
			if(netRequestState != 0){
				if(netRequestState == 1){
					timeline_all_refresh.setRefreshing(false);
				}else if(netRequestState == 2){
					loading_anim_img.clearAnimation();
					page --;
				}
			}
			ToastUtils.showToast("网络连接出错，请重试");
			netRequestState = 0;
		}
	}
	
	//时间轴请求网络
	private void netData(){
		// Built from the current page and type, e.g. page 2 and type 1 give "...?page=2&type=1".
		String url = "http://api.timeline-service.example/timeline/v1/getTimeLineList?page=" + page + "&type=" +type;
		// The callback runs off the UI thread, so each branch posts its view and list changes
		// through runOnUIThread.
		HttpClient.requestGetAsyncNoHeader(url, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (netRequestState == 1) {
							timeline_all_refresh.setRefreshing(false);
						} else if (netRequestState == 2) {
							timeline_all_listview.removeFooterView(footer);
							loading_anim_img.clearAnimation();
							page --;
						}
						ToastUtils.showToast("网络连接出错，请重试");
						netRequestState = 0;
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Only status 200 is treated as success; any other code takes the same rollback
				// path as a network failure.
				if (response.code() == 200) {
					// The body is read here on the callback thread; only the resulting string is
					// passed to the UI runnable.
					final String json = response.body().string();
					MyLog.e("haifeng","全部时间轴接口，json="+json);
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonobject = new JSONObject(json);
								JSONArray jsonArray = jsonobject.optJSONArray("msg");
								if(jsonArray != null && jsonArray.length() > 0){
									// State 0 (first load) or 1 (refresh) replaces the list; state
									// 2 (load-more) appends to it.
									if(netRequestState != 2){
										timeLinelists.clear();
									}
									for(int i=0; i < jsonArray.length() ; i++){
										AllTimeLineHomeBean allhomeBean = new AllTimeLineHomeBean();
										// Each element of "msg" is expected to be an array; an
										// element that is not leaves the group without a list, and
										// the size check below drops it.
										JSONArray jsonArray2 = jsonArray.optJSONArray(i);
										if(jsonArray2 != null){
											List<AllTimeItemBean> listItem = new ArrayList<AllTimeItemBean>();
											for(int j=0; j < jsonArray2.length(); j++){
												AllTimeItemBean allBean = new AllTimeItemBean();
												JSONObject jsonObe = jsonArray2.optJSONObject(j);
												allBean.setId(jsonObe.optInt("id"));
												allBean.setName(jsonObe.optString("name"));
												// createdTime is read as a long here; missing
												// numeric keys give 0 and missing strings give "".
												allBean.setCreatedTime(jsonObe.optLong("createdTime"));
                                                allBean.setLineClass(jsonObe.optInt("lineClass"));
                                                allBean.setCoverImgUrl(jsonObe.optString("coverImgUrl"));
                                                allBean.setTopImgUrl(jsonObe.optString("topImgUrl"));
                                                allBean.setTitleContent(jsonObe.optString("titleContent"));
                                                allBean.setTips(jsonObe.optString("tips"));
                                                allBean.setAmount(jsonObe.optInt("amount"));
                                                allBean.setFormatDate(jsonObe.optString("formatDate"));
												allBean.setAudioScan(jsonObe.optBoolean("isAudioScan"));
												allBean.setSerialResults(jsonObe.optInt("serialResults"));
                                                allBean.setSerialState(jsonObe.optBoolean("serialState"));
                                                listItem.add(allBean);
											}
											allhomeBean.setAllTimeHomeList(listItem);
										}
										// Empty groups are not added, so an inner array of length
										// 0 adds no row.
										if(allhomeBean.getAllTimeHomeList() != null && allhomeBean.getAllTimeHomeList().size() > 0){
											timeLinelists.add(allhomeBean);
										}
									}
									adapter.notifyDataSetChanged();
									if(netRequestState == 1){
										timeline_all_refresh.setRefreshing(false);
									}else if(netRequestState == 2){
										timeline_all_listview.removeFooterView(footer);
									}
									netRequestState = 0;
								}else{
									// A missing or empty "msg" array marks the end; further
									// load-more gestures are blocked until a refresh clears
									// isDataEnd.
									isDataEnd = true;
									ToastUtils.showToast("没有了...");
									// Removing footerer first keeps it from being added twice;
									// removeFooterView on a view that is not a footer does
									// nothing.
									if(timeline_all_listview.getFooterViewsCount() > 0){
										timeline_all_listview.removeFooterView(footerer);
									}
									timeline_all_listview.addFooterView(footerer);
									if (netRequestState == 1) {
										timeline_all_refresh.setRefreshing(false);
									} else if (netRequestState == 2) {
										timeline_all_listview.removeFooterView(footer);
										loading_anim_img.clearAnimation();
									}
									netRequestState = 0;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (netRequestState == 1) {
									timeline_all_refresh.setRefreshing(false);
								} else if (netRequestState == 2) {
									timeline_all_listview.removeFooterView(footer);
									loading_anim_img.clearAnimation();
									// A parse failure counts as a failed page, so page is lowered
									// like the other failure paths.
									page --;
								}
								ToastUtils.showToast("网络连接出错，请重试");
								netRequestState = 0;
							}
						}
					});
				} else {
					// The response is closed here because its body is never read on this path.
					response.close();
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (netRequestState == 1) {
								timeline_all_refresh.setRefreshing(false);
							} else if (netRequestState == 2) {
								timeline_all_listview.removeFooterView(footer);
								loading_anim_img.clearAnimation();
								page --;
							}
							ToastUtils.showToast("网络连接出错，请重试");
							netRequestState = 0;
						}
					});
				}
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// A refresh is accepted only when no refresh or load-more is running; otherwise the
		// spinner that the swipe started is stopped at once.
		if(netRequestState == 0){
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
			page = 0;
			netRequestState = 1;
			// Removes the end-of-data row and clears the flag so paging can resume after reloading
			// from page 0.
			if(isDataEnd){
				timeline_all_listview.removeFooterView(footerer);
				isDataEnd = false;
			}
			loadData();
		}else{
			ToastUtils.showToast("正在加载中...");
			timeline_all_refresh.setRefreshing(false);
		}
	}

}
