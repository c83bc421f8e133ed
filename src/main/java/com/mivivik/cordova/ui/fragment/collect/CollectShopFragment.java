/*
 * Shows the user's collected products in a pull-to-refresh grid, fetched page by page from a
 * collect-list endpoint. initView reads the user id and token from shared preferences, binds the
 * adapter to the shared list and calls loadData. loadData starts a worker thread that runs
 * netData, whose async callback parses the "msg" array and posts list changes, adapter
 * notifications and spinner updates back to the UI thread. The netRequestState field gates loads.
 * Pull-to-refresh, scrolling to the bottom, and returning from the detail screen with result 105
 * each set it and reset or advance page before loading.
 */
package com.mivivik.cordova.ui.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.oldui.adapter.CollectShopAdapter;
import com.mivivik.cordova.oldui.bean.CollectProductBean;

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
 * Description：商品收藏fragment
 */

public class CollectShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private GridView collect_shop_gridview;
	/**
	 * Same list object the adapter renders. The response callback changes it only through posted
	 * UI-thread runnables: clear, then one add per row, then notify.
	 */
	private List<CollectProductBean> collectShoplists = new ArrayList<CollectProductBean>();//数据集合
	private List<String> keywordList = new ArrayList<String>();
	private CollectShopAdapter adapter;
	private SwipeRefreshLayout collectShopRefresh;
	/**
	 * Filled from a preference read as an int, then widened to long.
	 */
	private long userId;
	private String token;
	/**
	 * Worker that issues the request. loadData starts a new one only while this is null, so every
	 * path that wants a fresh request interrupts and clears it first.
	 */
	private Thread thread;
	/**
	 * 1-based page number. It is incremented before a load-more and decremented again when that
	 * load-more fails or gets a non-200 reply.
	 */
	private int page;//分页
	/**
	 * Any nonzero value blocks new scroll loads and pull-to-refresh until a callback resets it to
	 * 0.
	 */
	private int netRequestState;//网络状态 0：无刷新动作 1：下拉刷新	2：上拉加载
	

	@Override
	protected int setLayout() {
		return R.layout.layout_fragment_collect_gridview;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		MyLog.e("haifeng","进入时间轴收藏");
		page = 1;//分页
		netRequestState = 0;
		// The cast requires the stored value to be an Integer. A user with no stored id gets 0.
		userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
		token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

		collectShopRefresh = (SwipeRefreshLayout) view.findViewById(R.id.collect_grid_refresh);
		collect_shop_gridview = (GridView) view.findViewById(R.id.collect_shop_gridview);
		
		initData();
		setViewListener();
		loadData();
	}

	private void setViewListener() {
		collectShopRefresh.setOnRefreshListener(this);
		//设置商品详情监听
		collect_shop_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShopDetail.class);
				Bundle bundle = new Bundle();
				// position indexes collectShoplists directly because the adapter was built on that
				// same list.
				bundle.putString("productid", collectShoplists.get(position).id);
				intent.putExtras(bundle);
				
				// Request code 501 is what onActivityResult checks for.
				startActivityForResult(intent, 501);
			}
		});
		//滑动监听
		collect_shop_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is the idle scroll state. For example, with 20 items loaded, stopping with
				// item 19 visible while no request is running moves page from 1 to 2 and loads
				// more.
				if(scrollState == 0 && (view.getLastVisiblePosition()==(view.getCount()-1)) && netRequestState==0) {
					MyLog.e("haifeng","加载更多");
					netRequestState = 2;
					page = page + 1;
					// Clearing the old worker is what lets loadData start a new thread for the
					// next page.
					if(thread != null) {
						thread.interrupt();
						thread = null;
					}
					// Created on the UI thread, so the delayed loadData runs there about 500 ms
					// later.
					Handler activityHandler = new Handler();
					activityHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadData();
						}
					}, 500);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
		});
	}
	
	private void initData() {
		adapter = new CollectShopAdapter(context, collectShoplists);
		collect_shop_gridview.setAdapter(adapter);
	}

	@Override
	protected void onClickEvent(View v) {

	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		if(CommonUtils.isNetworkAvailable()) {
			if (thread == null) {
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						netData();
					}
				});
				thread.start();
			}
		}else{//没网
			// With no network, the spinner is stopped and the state reset so that later gestures
			// can load again.
			ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
			collectShopRefresh.setRefreshing(false);
			netRequestState = 0;
			MyLog.e("haifeng","断网");
		}
	}

	/**
	 * 请求网络，获取用户收藏的商品列表
	 */
	private void netData() {
		// Requests collectType 4 for the current page; userId is sent twice in the query.
		String url = "https://api.shop.example/user/userCollect/v1/getCollectList"
				+"?page="       +page
				+"&userId="       +userId
				+"&collectType="+4
				+"&userId="+userId;
		MyLog.e("haifeng","收藏商品 url="+url);
		HttpClient.requestGetAsync(url, token, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MyLog.e("haifeng","走onFailure");
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if(netRequestState==1){//下拉刷新失败
							collectShopRefresh.setRefreshing(false);
						}else if(netRequestState==2){//上拉加载
							MyLog.e("haifeng","上拉加载失败");
							page = page - 1;
							
							
						}
						ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
						netRequestState = 0;
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Only a 200 reply has its body read; any other code takes the failure branch
				// below.
				if (response.code() == 200) {
					String json = response.body().string();
					MyLog.e("haifeng","收藏商品 json="+json);
					try {
						JSONArray jsonArray = new JSONObject(json).optJSONArray("msg");
						//上拉加载时保留已有数据，其他情况先清空
						if(netRequestState != 2) {
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									collectShoplists.clear();
								}
							});
						}
						// If "msg" is missing or not an array, nothing is appended. The list stays
						// cleared, unless this was a load-more, and the adapter is just refreshed.
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								final CollectProductBean collectProductBean = new CollectProductBean();
								final JSONObject object = jsonArray.optJSONObject(i);
								collectProductBean.id = object.optString("id");
								collectProductBean.movieName = object.optString("movieName");
								collectProductBean.brandName = object.optString("brandName");
								collectProductBean.productName = object.optString("productName");
								collectProductBean.priceType = object.optString("priceType");
								collectProductBean.priveValue = object.optString("priveValue");
								collectProductBean.imgUrl = object.optString("imgUrl");
								// Missing fields fall back to the opt defaults: empty string,
								// false, or 0.
								collectProductBean.status = object.optBoolean("status");
								collectProductBean.stockSize = object.optInt("stockSize");
								
								CommonUtils.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										collectShoplists.add(collectProductBean); //响应数据
									}
								});
							}
							// Posted after all the add runnables, so the notification reflects
							// every appended row.
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged(); //更新UI
									if(netRequestState==1){//下拉刷新成功
										MyLog.e("haifeng","下拉刷新成功");
										collectShopRefresh.setRefreshing(false);
									}else if(netRequestState==2){//上拉加载成功
										MyLog.e("haifeng","上拉加载成功");
									}
									netRequestState = 0;
								}
							});
						}else{
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged(); //更新UI
									netRequestState = 0;
								}
							});
						}
						// Stops the spinner whichever state the request was in.
						CommonUtils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								collectShopRefresh.setRefreshing(false);
							}
						});
						

					} catch (JSONException e) {
						// Only the JSONObject constructor can throw here, and it runs before the
						// clear is posted, so the list keeps its old contents.
						e.printStackTrace();
						MyLog.e("haifeng","数据解析异常"+e);
						CommonUtils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								if(netRequestState==1){//下拉刷新失败
									collectShopRefresh.setRefreshing(false);
								}else if(netRequestState==2){//上拉加载
									
								}
								ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
								netRequestState = 0;
							}
						});

					}
				}else{
					MyLog.e("haifeng","收藏商品 response.code()="+response.code());
					// The body is never read on this path, so the response is closed explicitly.
					response.close();
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if(netRequestState==1){//下拉刷新失败
								collectShopRefresh.setRefreshing(false);
							}else if(netRequestState==2){//上拉加载
								// Rolls page back so the next scroll to the bottom asks for the
								// same page again.
								page = page - 1;
								
							}
							ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
							netRequestState = 0;
						}
					});
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		MyLog.e("haifeng","手动刷新");
		// Refresh proceeds only while idle; otherwise the gesture is refused and its spinner
		// stopped.
		if(netRequestState==0){
			if(thread != null) {
				thread.interrupt();
				thread = null;
			}
			page = 1;//分页
			netRequestState = 1;
			loadData();
		}else{
			ToastUtils.showToast(App.getAppContext(),"正在加载中...");
			collectShopRefresh.setRefreshing(false);
		}
	}
	//返回刷新
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.e("haifeng","刷新1");
		// Result 105 from the detail screen reloads from page 1, the same way a pull-to-refresh
		// does.
		if (requestCode == 501 && resultCode ==105) {
			MyLog.e("haifeng","刷新2");

			if(thread != null) {
				thread.interrupt();
				thread = null;
			}
			page = 1;//分页
			netRequestState = 1;
			loadData();
		}
	}
}
