/*
 * Shows a list of topic entries under two header views: an auto-scrolling image carousel and a row
 * of up to five recommended KOL avatars. The list supports pull-to-refresh and load-more paging.
 * loadData starts a worker thread that fires async GET requests; each OkHttp callback reads the
 * body on its own thread, then moves to the UI thread to parse JSON, refill lovelists,
 * lovePagerlists or loveKolLists and update views. netRequestState is the shared state: it decides
 * whether a load replaces or appends rows and which indicator to close, and each handled outcome
 * of the list request sets it back to 0. A Timer started in onResume and stopped in onPause sends
 * messages to mHandler, which advances the carousel.
 */
package com.mivivik.cordova.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.love.AllKolActivity;
import com.mivivik.cordova.ui.activity.love.KolActivity;
import com.mivivik.cordova.ui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.ui.adapter.HeadPagerAdapter;
import com.mivivik.cordova.ui.adapter.LoveHomeAdapter;
import com.mivivik.cordova.ui.bean.HeadPagerBean;
import com.mivivik.cordova.ui.bean.LoveHomeBean;
import com.mivivik.cordova.ui.bean.LoveKolBean;
import com.mivivik.cordova.ui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the SwipeRefreshLayout listener in setViewListener; onRefresh only starts a reload
 * while no other request is in progress.
 */
public class LoveFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout love_refresh;
	private ListView love_list;
	/**
	 * Raw ViewPager position last selected; it keeps growing as the carousel advances, unlike
	 * curPagePos, which is reduced modulo the image count.
	 */
	private int mIsPosition;
	/**
	 * Auto-advance timer; it and task are both null while the carousel is stopped, and
	 * onPageSelected reads a null mTimer as "do not restart".
	 */
	private Timer mTimer;
	private TimerTask task;
	/**
	 * Worker that issues the requests; loadData only creates a new one while this is null, so
	 * callers that want another load clear it first.
	 */
	private Thread thread;
	private int page;// 网络访问page,下拉刷新=1，上拉加载更多=i
	private int netRequestState;// 请求状态，0-正常，1-下拉刷新，2-上拉加载
	private RotateAnimation rotateAnimation;

	private ImageView loading_anim_img;
	/**
	 * Load-more footer, present in the list only while a state-2 request runs; each outcome of
	 * that request removes it again.
	 */
	private View footer;

	private int curPagePos;//pager切换当前的位置
	private LoveHomeAdapter adapter;
	private HeadPagerAdapter pagerAdapter;

	private List<LoveHomeBean> lovelists = new ArrayList<>();	//底部巅覆列表数据

	private List<HeadPagerBean> lovePagerlists = new ArrayList<>();//顶部pager数据
	private ViewPager love_pager;

	private LinearLayout lovePointsLayout; // 图片下面的小圆点
	private List<LoveKolBean> loveKolLists = new ArrayList<>();	//推荐KOL列表数据

	/**
	 * The four arrays below share the same slot index 0 to 4 and are filled in initView from head2
	 * in layout order.
	 */
	private RoundedImageView[] headViews;	//头像控件数组
	private TextView[] nameViews;	//名字控件数组
	private ImageView[] typeViews;	//标签控件数组
	private RelativeLayout[] kolLayout;	//KOL行布局数组

	/**
	 * Uses the looper of the thread that created the fragment and receives what=1 from the timer
	 * task, moving the pager one page forward. Example with 3 images: curPagePos 2 gives i=3, so
	 * curPagePos wraps to 0 while the pager still moves to mIsPosition+1 and keeps scrolling
	 * forward instead of jumping back.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (lovePagerlists.size() > 0) {
				switch (msg.what) {
				case 1:
					int i = curPagePos + 1;
					if (i >= lovePagerlists.size()) {// 取到最后一项图片，圆点归零，pager继续向后滚动以达到无限滚动
						curPagePos = 0;
						love_pager.setCurrentItem(mIsPosition + 1);
						selectPoint(curPagePos);
					} else {
						curPagePos = i;
						love_pager.setCurrentItem(mIsPosition + 1);
						selectPoint(curPagePos);
					}
					break;
				}
			}
			// Returning false lets Handler go on to its own handleMessage, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	@Override
	protected int setLayout() {
		return R.layout.layout_fragment_love;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Reset paging state so the first loadData takes the state-0 branch: page 1 and a full
		// refresh with the spinner shown.
		curPagePos = 0;
		page = 1;
		netRequestState = 0;

		MyLog.e("mingyu", "进入Love it");


		love_list = (ListView) view.findViewById(R.id.love_list);
		love_refresh = (SwipeRefreshLayout) view.findViewById(R.id.love_refresh); //下拉刷新布局

		// head holds the carousel and its dots, head2 the five KOL slots and the "more" link; both
		// become list headers, so data rows start at list position 2.
		View head = View.inflate(context,R.layout.layout_see_head,null);
		View head2 = View.inflate(context,R.layout.layout_love_head2,null);

		love_pager = (ViewPager)head.findViewById(R.id.see_viewpager);
		lovePointsLayout = (LinearLayout) head.findViewById(R.id.points); //滚动圆点id

		headViews = new RoundedImageView[5];
		headViews[0] = (RoundedImageView)head2.findViewById(R.id.love_approve1_img1);
		headViews[1] = (RoundedImageView)head2.findViewById(R.id.love_approve1_img2);
		headViews[2] = (RoundedImageView)head2.findViewById(R.id.love_approve1_img3);
		headViews[3] = (RoundedImageView)head2.findViewById(R.id.love_approve1_img4);
		headViews[4] = (RoundedImageView)head2.findViewById(R.id.love_approve1_img5);

		nameViews = new TextView[5];
		nameViews[0] = (TextView)head2.findViewById(R.id.love_approve1_name1);
		nameViews[1] = (TextView)head2.findViewById(R.id.love_approve1_name2);
		nameViews[2] = (TextView)head2.findViewById(R.id.love_approve1_name3);
		nameViews[3] = (TextView)head2.findViewById(R.id.love_approve1_name4);
		nameViews[4] = (TextView)head2.findViewById(R.id.love_approve1_name5);

		typeViews = new ImageView[5];
		typeViews[0] = (ImageView)head2.findViewById(R.id.love_approve1_type1);
		typeViews[1] = (ImageView)head2.findViewById(R.id.love_approve1_type2);
		typeViews[2] = (ImageView)head2.findViewById(R.id.love_approve1_type3);
		typeViews[3] = (ImageView)head2.findViewById(R.id.love_approve1_type4);
		typeViews[4] = (ImageView)head2.findViewById(R.id.love_approve1_type5);

		kolLayout = new RelativeLayout[5];
		kolLayout[0] = (RelativeLayout)head2.findViewById(R.id.love_kol_layout1);
		kolLayout[1] = (RelativeLayout)head2.findViewById(R.id.love_kol_layout2);
		kolLayout[2] = (RelativeLayout)head2.findViewById(R.id.love_kol_layout3);
		kolLayout[3] = (RelativeLayout)head2.findViewById(R.id.love_kol_layout4);
		kolLayout[4] = (RelativeLayout)head2.findViewById(R.id.love_kol_layout5);
		head2.findViewById(R.id.kol_more).setOnClickListener(this);

		//头部和尾部刷新动画
		footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
		// Headers are added before initData calls setAdapter, which ListView requires on older
		// platform versions.
		love_list.addHeaderView(head);
		love_list.addHeaderView(head2);
		loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img); // 底部上拉加载更多转圈动画
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotate_refresh_drawable_default); // 上拉加载更多转圈动画

		// The adapter goes onto the already-headered list first, then listeners are set, then the
		// first fetch runs in state 0.
		initData();
		setViewListener();
		loadData();
	}

	private void initData() {
		adapter = new LoveHomeAdapter(context, lovelists);
		love_list.setAdapter(adapter);
	}

	private void setViewListener(){
		love_refresh.setOnRefreshListener(this);

		love_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are the headers and size+2 onward is the footer. With 10 rows,
				// position 12 is the footer and position 5 opens row 3.
				if(position > lovelists.size() + 1){
					MyLog.e("mingyu","点击了脚布局");
				}else{
					int mPos = position - 2;
					if(mPos >= 0) {
						Intent intent = new Intent(context, LoveDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("contentId", lovelists.get(mPos).id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		});

		love_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires only when scrolling stops with the last adapter item visible and
				// its bottom flush with the list's bottom edge, so the user has reached the very
				// end.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					View lastVisibleItemView = love_list.getChildAt(love_list.getChildCount() - 1);
					if (lastVisibleItemView != null
							&& lastVisibleItemView.getBottom() == love_list.getHeight()) {
						// Only an idle fragment starts a load, so a refresh or load already
						// running is not doubled.
						if(netRequestState == 0) {
							MyLog.e("mingyu", "加载更多");
							netRequestState = 2;
							love_list.addFooterView(footer);
							loading_anim_img.setAnimation(rotateAnimation);
							// Clearing the previous worker is what lets loadData create a new one.
							if(thread!=null){
								thread.interrupt();
								thread = null;
							}
							// The 500 ms delay lets the footer and its spinner appear before the
							// request starts; this Handler is bound to the UI thread running the
							// scroll callback.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									loadData();
								}
							},500);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		love_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Reached both on swipes and on the timer's setCurrentItem calls. Example:
				// position 7 with 3 images selects dot 1.
				mIsPosition = position;
				if (lovePagerlists.size() > 0) {
					curPagePos = position % lovePagerlists.size();//设置当前滚动的视图项
					selectPoint(curPagePos);
				}
				love_pager.setCurrentItem(mIsPosition);
				// A running timer is cancelled and restarted 1 s later, with its first tick 2 s
				// after that, so the next auto-advance comes about 3 s after this page. A null
				// timer, as after onPause, stays stopped.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onStartTimer();
						}
					}, 1000);
				} else {
					MyLog.e("mingyu", "null,重新开始");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Branches on netRequestState: 0 and 1 fetch page 1 of the list plus the carousel and KOL
	 * rows, while 2 fetches only the next list page. The worker only issues async calls and ends
	 * quickly, but thread stays non-null afterwards, so new loads wait until a caller clears it.
	 */
	private void loadData(){
		if(CommonUtils.isNetworkAvailable()){	//检测网络状态
			if(thread == null) {
				thread = new Thread(new Runnable() {
					@Override
					public void run() {

						if (netRequestState == 0) {//正常状态，显示动画
							page = 1; //从第一页开始刷新
							netData();//请求数据
							netHeadData();//请求头部图片数据
							netKOLData();//请求KOL推荐
							// Views may only be touched on the UI thread, and posting through
							// love_refresh queues the call until that view is attached.
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									love_refresh.post(new Runnable() {
										@Override
										public void run() {
											love_refresh.setRefreshing(true);
										}
									});
								}
							});
						} else if (netRequestState == 1) {//下拉刷新，不显示动画
							page = 1; //从第一页开始刷新
							netData();//请求数据
							netHeadData();//请求头部图片数据
							netKOLData();//请求KOL推荐
						} else if (netRequestState == 2) {//上拉加载，底部动画
							// page is incremented before the request, so the URL asks for the
							// following page.
							page = page + 1;
							netData();
						}
					}
				});
				thread.start();
			}
		}else{
			if(netRequestState == 0) {
				love_refresh.post(new Runnable() {
					@Override
					public void run() {
						love_refresh.setRefreshing(false);
					}
				});
			}else if(netRequestState == 1){
				// No post needed here, because state 1 comes from onRefresh on the UI thread with
				// the layout already showing.
				love_refresh.setRefreshing(false);
			}else if(netRequestState == 2) {
				love_list.removeFooterView(footer);
				loading_anim_img.clearAnimation();
				MyLog.e("mingyu", "上拉加载失败");
			}
			TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
			netRequestState = 0;
			MyLog.e("mingyu", "断网");
		}
	}
	/**
	 * 专题列表接口
     */
	private void netData(){
		// page is read when the URL is built, so it carries the value chosen in the worker.
		String url = "http://api.app-backend.example/disser/v1/disserList?page=" + page;
		MyLog.e("mingyu", "专题列表接口:" + url);
		HttpClient.requestGetAsyncNoHeader(url, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MyLog.e("mingyu", "走onFailure");
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (netRequestState == 0) {
							love_refresh.post(new Runnable() {
								@Override
								public void run() {
									love_refresh.setRefreshing(false);
								}
							});
						} else if (netRequestState == 1) {
							love_refresh.setRefreshing(false);
						} else if (netRequestState == 2) {
							love_list.removeFooterView(footer);
							loading_anim_img.clearAnimation();
							MyLog.e("mingyu", "上拉加载失败");
						}

						netRequestState = 0;
						TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					// The body is read on the OkHttp thread; only parsing and view updates move to
					// the UI thread.
					final String json = response.body().string();
					MyLog.e("mingyu", "专题列表接口，json=" + json);
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject(json);
								// The body carries its own code, and only 200 there means msg
								// holds total and rows.
								int code = jsonObject.optInt("code");
								if (code == 200) {
									JSONObject json_msg = jsonObject.optJSONObject("msg");
									int total = json_msg.optInt("total");
									JSONArray json_rows = json_msg.optJSONArray("rows");
									if (json_rows != null && json_rows.length() > 0) {
										// Load-more appends to the rows already shown; a first
										// load or refresh replaces them.
										if (netRequestState != 2) {
											lovelists.clear();
										}
										for (int i = 0; i < json_rows.length(); i++) {
											LoveHomeBean loveHomeBean = new LoveHomeBean();
											JSONObject object = json_rows.optJSONObject(i);
											loveHomeBean.id = object.optInt("id");
											loveHomeBean.titleMain = object.optString("titleMain");
											loveHomeBean.titleVice = object.optString("titleVice");
											loveHomeBean.coverUrl = object.optString("coverUrl");
											loveHomeBean.preface = object.optString("preface");
											loveHomeBean.disserClass = object.optString("disserClass");
											loveHomeBean.createdTime = object.optLong("createdTime");
											loveHomeBean.status = object.optString("status");
											loveHomeBean.fakeAmount = object.optInt("fakeAmount");
											loveHomeBean.realAmount = object.optInt("realAmount");
											loveHomeBean.keyword = object.optString("keyword");
											loveHomeBean.colorValue = object.optString("colorValue");
											loveHomeBean.author = object.optString("author");
											lovelists.add(loveHomeBean);
										}
										// The adapter reads lovelists directly, so notifying it
										// after the loop shows the replaced or appended rows.
										love_list.setVisibility(View.VISIBLE);
										adapter.notifyDataSetChanged();
										if (netRequestState == 0) {
											love_refresh.post(new Runnable() {
												@Override
												public void run() {
													love_refresh.setRefreshing(false);
												}
											});
										} else if (netRequestState == 1) {
											MyLog.e("mingyu", "下拉刷新成功");
											love_refresh.setRefreshing(false);
										} else if (netRequestState == 2) {
											MyLog.e("mingyu", "上拉加载成功");
											loading_anim_img.clearAnimation();
											love_list.removeFooterView(footer);
										}
										netRequestState = 0;
									} else {
										// Empty rows mean there is nothing to add: the current
										// rows stay, the footer is removed and the state returns
										// to idle.
										MyLog.e("mingyu", "没有数据了！");
										TempSingleToast.showToast(App.getAppContext(), "没有了");
										love_list.removeFooterView(footer);
										loading_anim_img.clearAnimation();
										netRequestState = 0;
									}
								} else {
									// A body code other than 200 is shown in a toast and closes
									// the indicators like any finished request.
									TempSingleToast.showToast(App.getAppContext(), "code=" + code);
									if (netRequestState == 0) {
										love_refresh.post(new Runnable() {
											@Override
											public void run() {
												love_refresh.setRefreshing(false);
											}
										});
									} else if (netRequestState == 1) {
										MyLog.e("mingyu", "下拉刷新成功");
										love_refresh.setRefreshing(false);
									} else if (netRequestState == 2) {
										MyLog.e("mingyu", "上拉加载成功");
										loading_anim_img.clearAnimation();
										love_list.removeFooterView(footer);
									}
									netRequestState = 0;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyLog.e("mingyu", "数据解析异常" + e);
								// Unparsable JSON is reported to the user as a connection error
								// and resets the state the same way.
								if (netRequestState == 0) {
									love_refresh.post(new Runnable() {
										@Override
										public void run() {
											love_refresh.setRefreshing(false);
										}
									});
								} else if (netRequestState == 1) {
									love_refresh.setRefreshing(false);
								} else if (netRequestState == 2) {
									love_list.removeFooterView(footer);
									loading_anim_img.clearAnimation();
								}
								TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
								netRequestState = 0;
							}
						}
					});
				}else{
					// An HTTP status other than 200 is handled like a network failure.
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (netRequestState == 0) {
								love_refresh.post(new Runnable() {
									@Override
									public void run() {
										love_refresh.setRefreshing(false);
									}
								});
							} else if (netRequestState == 1) {
								love_refresh.setRefreshing(false);
							} else if (netRequestState == 2) {
								love_list.removeFooterView(footer);
								loading_anim_img.clearAnimation();
							}
							TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
							netRequestState = 0;
						}
					});

				}
			}
		});
	}

	/**
	 * 获取专题滚动图片
	 */
	private void netHeadData(){
		MyLog.e("mingyu", "专题轮播图接口，url=http://api.app-backend.example/disser/v1/getSlider");
		HttpClient.requestGetAsyncNoHeader("http://api.app-backend.example/disser/v1/getSlider", new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Carousel failures are only logged; the list request alone drives the indicators
				// and netRequestState.
				MyLog.e("mingyu", "走onFailure");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(response.code() == 200){
					final String json = response.body().string();
					MyLog.e("mingyu", "专题轮播图接口，json=" + json);
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject object1 = new JSONObject(json);
								JSONArray json_msg = object1.optJSONArray("msg");
								// A missing or empty msg array keeps the current images, dots and
								// pager adapter.
								if(json_msg!=null && json_msg.length()>0){
									if(netRequestState != 2) {
										lovePagerlists.clear();
									}
									for(int i=0;i<json_msg.length();i++){
										HeadPagerBean headPagerBean = new HeadPagerBean();
										JSONObject object = json_msg.optJSONObject(i);
										headPagerBean.imgType = object.optInt("imgType");
										headPagerBean.imgUrl = object.optString("imgUrl");
										headPagerBean.contentId = object.optString("contentId");
										headPagerBean.createdTime = object.optLong("createdTime");
										lovePagerlists.add(headPagerBean);
									}
									// Rebuilds the dots and adapter for the new list and restarts
									// the timer.
									initViewPager();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					MyLog.e("mingyu", "code()=" + response.code());
				}
			}
		});
	}

	/**
	 * 推荐KOL列表请求
	 */
	private void netKOLData(){
		HttpClient.requestGetAsyncNoHeader("http://api.app-backend.example/kol/v1/getKolUser", new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MyLog.e("mingyu", "走onFailure");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(response.code() == 200){
					final String json = response.body().string();
					MyLog.e("mingyu", "KOL推荐用户，json=" + json);
					CommonUtils.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject object = new JSONObject(json);
								JSONArray json_msg = object.optJSONArray("msg");
								if(json_msg!=null && json_msg.length()>0){
									// When the KOL list is replaced by a shorter one, the slots
									// after its end keep their earlier contents but lose their click listener.
									if(netRequestState != 2) {
										loveKolLists.clear();
									}
									// Every returned entry is stored, but initKOLView only gives
									// the first five a slot.
									for(int i=0;i<json_msg.length();i++){
										LoveKolBean kolBean = new LoveKolBean();
										JSONObject json = json_msg.optJSONObject(i);
										kolBean.setUserId(json.optInt("userId"));
										kolBean.setKolType(json.optInt("kolType"));
										kolBean.setName(json.optString("name"));
										kolBean.setAvatar(json.optString("avatar"));
										loveKolLists.add(kolBean);
									}
									initKOLView();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					MyLog.e("mingyu", "code()=" + response.code());
				}
			}
		});
	}


	/**
	 * For each entry below index 5, shows its row, loads the avatar through Picasso with a
	 * placeholder and error image, and sets the name and badge. kolType 2 and 1 pick a badge; any
	 * other value leaves the slot's previous badge image.
	 */
	private void initKOLView(){
		if(loveKolLists.size()>0){
			for(int i=0;i<loveKolLists.size();i++){
				if(i< 5){
					kolLayout[i].setVisibility(View.VISIBLE);
					headViews[i].setOnClickListener(this);
					Picasso.with(App.getAppContext())
							.load(loveKolLists.get(i).getAvatar())
							.placeholder(R.drawable.head_kong)
							.error(R.drawable.head_kong)
							.into(headViews[i]);
					nameViews[i].setText(loveKolLists.get(i).getName().toString());
					int kolType = loveKolLists.get(i).getKolType();
					if(kolType == 2){
						typeViews[i].setImageResource(R.drawable.platform_approve);
					}else if(kolType == 1){
						typeViews[i].setImageResource(R.drawable.personal_approve);
					}
				}
			}
			for(int i=loveKolLists.size();i<5;i++){
				headViews[i].setOnClickListener(null);
			}
		}
	}
	/**
	 * 轮播图viewpager的初始化
	 */
	private void initViewPager() {
		// Returns while the fragment is detached, since the screen width comes from the activity.
		if (getActivity() == null) {
			return;
		}
		ViewGroup.LayoutParams params = love_pager.getLayoutParams();
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Keeps the carousel at a 376:265 width-to-height ratio; a 1080 px wide screen gives
		// 1080*265/376 = 761 px after integer division.
		params.height = (screenWidth * 265) / 376;
		// 添加小圆点(移除所有加入的点，防止多次添加)
		lovePointsLayout.removeAllViews();
		for (int i = 0; i < lovePagerlists.size(); i++) {
			View view = new View(context);
			// 给当前的小圆点设置宽高
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			// Dot size and margin are raw pixels (15x15, 20 left), not scaled by screen density.
			layoutParams.leftMargin = 20;
			// 给小圆点设置背景
			view.setBackgroundResource(R.drawable.point_background);
			view.setLayoutParams(layoutParams);
			// 给当前的小圆点一个默认状态：未选中
			view.setEnabled(false);
			lovePointsLayout.addView(view);
		}
		// With no images, no adapter is set and the timer is not started here.
		if (lovePagerlists.size() > 0) {
			pagerAdapter = new HeadPagerAdapter(context, lovePagerlists);
			love_pager.setAdapter(pagerAdapter);
			// 设置页码从第0项开始
			selectPoint(0);
			onStartTimer();
		}
	}

	/**
	 * Enables only the dot at mPos; expects lovePointsLayout to hold one child per entry of
	 * lovePagerlists, as initViewPager builds it.
	 */
	private void selectPoint(int mPos) {
		for (int i = 0; i < lovePagerlists.size(); i++) {
			if (i == mPos) {
				lovePointsLayout.getChildAt(i).setEnabled(true);
			} else {
				lovePointsLayout.getChildAt(i).setEnabled(false);
			}
		}
	}

	/**
	 * 轮播图定时器
	 */
	private void onStartTimer() {
		// Cancelling first means repeated calls from onResume, initViewPager and onPageSelected
		// leave a single timer running.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		mTimer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only sends a message and the pager is
				// changed on mHandler's thread.
				Message message = new Message();
				message.what = 1;
				if (mHandler != null) {
					mHandler.sendMessage(message);
				}
			}
		};
		// First tick after 2 s, then one every 3 s.
		mTimer.schedule(task, 2000, 3000);
	}

	private void onStopTimer() {
		MyLog.e("mingyu", "停止timer");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts even before images arrive; the handler ignores ticks while lovePagerlists is
		// empty.
		onStartTimer();
		MobclickAgent.onPageStart("专题");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping nulls mTimer, which also keeps onPageSelected from restarting the timer while
		// paused.
		onStopTimer();
		MobclickAgent.onPageEnd("专题");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onClickEvent(View v) {
		// Each avatar id maps to the same index of loveKolLists, and initKOLView attaches this
		// fragment as listener only to slots that have an entry.
		switch (v.getId()){
			case R.id.love_approve1_img1:
				Intent intent1 = new Intent(context,KolActivity.class);
				Bundle bundle =new Bundle();
				bundle.putInt("userId",loveKolLists.get(0).getUserId());
				bundle.putInt("kolType",loveKolLists.get(0).getKolType());
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			case R.id.love_approve1_img2:
				Intent intent2 = new Intent(context,KolActivity.class);
				Bundle bundle2 =new Bundle();
				bundle2.putInt("userId",loveKolLists.get(1).getUserId());
				bundle2.putInt("kolType",loveKolLists.get(1).getKolType());
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			case R.id.love_approve1_img3:
				Intent intent3 = new Intent(context,KolActivity.class);
				Bundle bundle3 =new Bundle();
				bundle3.putInt("userId",loveKolLists.get(2).getUserId());
				bundle3.putInt("kolType",loveKolLists.get(2).getKolType());
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;
			case R.id.love_approve1_img4:
				Intent intent4 = new Intent(context,KolActivity.class);
				Bundle bundle4 =new Bundle();
				bundle4.putInt("userId",loveKolLists.get(3).getUserId());
				bundle4.putInt("kolType",loveKolLists.get(3).getKolType());
				intent4.putExtras(bundle4);
				startActivity(intent4);
				break;
			case R.id.love_approve1_img5:
				Intent intent5 = new Intent(context,KolActivity.class);
				Bundle bundle5 =new Bundle();
				bundle5.putInt("userId",loveKolLists.get(4).getUserId());
				bundle5.putInt("kolType",loveKolLists.get(4).getKolType());
				intent5.putExtras(bundle5);
				startActivity(intent5);
				break;
			case R.id.kol_more:
				startActivity(new Intent(context, AllKolActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts only when idle; otherwise the user is told a load is running and the
		// pull spinner is dismissed.
		if (netRequestState == 0) {
			if (thread != null) { //之前有线程，先停止线程后重新请求
				thread.interrupt();
				thread = null;
			}
			// Setting state 1 before loadData makes the worker reload page 1 of all three sources
			// without posting the spinner again.
			page = 1;
			netRequestState = 1;
			loadData();
		} else {
			TempSingleToast.showToast(App.getAppContext(), "正在加载中...");
			love_refresh.setRefreshing(false);
		}
	}
}
