package com.mivivik.cordova.oldui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.custom.badgeView.BadgeFactory;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.oldui.fragment.message.MessageInterFragment;
import com.mivivik.cordova.oldui.fragment.message.MessageOrderFragment;
import com.mivivik.cordova.oldui.fragment.message.MessageSystemFragment;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.MainActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页
 */
public class MessageActivity extends BaseActivity {

	public static final String SYSNOTIFY = "sysnotify";
	public static final String ORDER = "order";
	public static final String CONVERSATION = "conversation";

	private Context context;
	private ImageView backImg;
	private boolean isfromSplash;

	//标题
	private String [] titles = {"评论","赞","订单消息","系统通知"};
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private ViewPager allTimePager;
	private TextView messageTitle;
	private PagerAdapter adapter;

	private MessageInterFragment thumbUpFragment;
	private MessageOrderFragment orderFragment;
	private MessageInterFragment interFragment;

	//未读数消息系统
	private MessageSystemFragment systemFragment;
	// 确定从哪个消息列表跳转过来，
	// 分别是从系统通知列表，订单消息列表，会话消息列表（我的收件箱）。
	private String comeTo = CONVERSATION;
	//小红点
	private DotManager dotManager;
	private List<BadgeView> badgeList = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	protected void initView() {
		context = this;
		isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
		messageTitle = (TextView) findViewById(R.id.message_title);

		Intent intent = getIntent();
		comeTo = intent.getStringExtra("goto");
		if(comeTo == null){
			comeTo = intent.getStringExtra("gotoIndex");
		}

		backImg = (ImageView) findViewById(R.id.back_img);
		indicator = (FixedIndicatorView) findViewById(R.id.indicator);
		allTimePager = (ViewPager) findViewById(R.id.all_art_pager);

		backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		dotManager = new DotManager();

		initFragment();
		//注册EventBus
		EventBus.getDefault().register(this);

		adapter = new PagerAdapter(getSupportFragmentManager());
		indicatorViewPager = new IndicatorViewPager(indicator, allTimePager);
		indicatorViewPager.setAdapter(adapter);
		indicatorViewPager.setIndicatorScrollBar(new ColorBar(context,
				getResources().getColor(R.color.home_banner_circle_select), 3));
		indicatorViewPager.getViewPager().setOffscreenPageLimit(10);
		indicator.setSplitMethod(0);

		if (comeTo.equals(CONVERSATION)) {
			indicatorViewPager.setCurrentItem(0, false);
			if (dotManager.getOrderCount() > 0) {
				badgeList.get(2).bind(indicator.getItemView(2).findViewById(R.id.tab_text));
			}
		} else if (comeTo.equals(ORDER)) {
			indicatorViewPager.setCurrentItem(2, false);
			if (dotManager.getConversationCount() > 0) {
				badgeList.get(2).bind(indicator.getItemView(2).findViewById(R.id.tab_text));
			}
		} else if (comeTo.equals(SYSNOTIFY)) {
			indicatorViewPager.setCurrentItem(3, false);
			if (dotManager.getConversationCount() > 0) {
				badgeList.get(3).bind(indicator.getItemView(3).findViewById(R.id.tab_text));
			}
		}

		if (dotManager.getThumbUpCount() > 0) {
			badgeList.get(1).bind(indicator.getItemView(1).findViewById(R.id.tab_text));
		}

		if (dotManager.getSysNotifyCount() > 0) {
			badgeList.get(3).bind(indicator.getItemView(3).findViewById(R.id.tab_text));
		}
	}

	private void initFragment(){
		interFragment = new MessageInterFragment("inter");
		orderFragment = new MessageOrderFragment();
		thumbUpFragment = new MessageInterFragment("thumbUp");
		systemFragment = new MessageSystemFragment();
	}

	/**
	 * 根据事件类型显示或清除各标签的小红点
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshDot(RedCircleEvent event) {
		if (event.getType() == 3) {
			if (event.getVisibility()) {
				if (!badgeList.get(0).isBind()) {
					badgeList.get(0).bind(indicator.getItemView(0).findViewById(R.id.tab_text));
				}
			} else {
				dotManager.clearConversationCount();
				badgeList.get(0).unbind();
			}
		} else if (event.getType() == 7) {
			if (event.getVisibility()) {
				if (!badgeList.get(2).isBind()) {
					badgeList.get(2).bind(indicator.getItemView(2).findViewById(R.id.tab_text));
				}
			} else {
				dotManager.clearOrderCount();
				badgeList.get(2).unbind();
			}
		} else if (event.getType() == 6) {
			if (event.getVisibility()) {
				if (!badgeList.get(1).isBind()) {
					badgeList.get(1).bind(indicator.getItemView(1).findViewById(R.id.tab_text));
				}
			} else {
				dotManager.clearThumbUpCount();
				badgeList.get(1).unbind();
			}
		} else if (event.getType() == 22) {
			if (event.getVisibility()) {
				if (!badgeList.get(3).isBind()) {
					badgeList.get(3).bind(indicator.getItemView(3).findViewById(R.id.tab_text));
				}
			} else {
				dotManager.clearSysNotifyCount();
				badgeList.get(3).unbind();
			}
		}
	}

	private class PagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

		public PagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tab_dot_text, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
			textView.setText(titles[position]);
			BadgeView badgeView = BadgeFactory.createDot(context).setWidthAndHeight(5,5).setBadgeBackground(Color.RED).setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
					.setShape(1).setSpace(3,3);
			badgeList.add(badgeView);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			BaseFragment fragment = null;
			switch (position){
				case 0:
					fragment = interFragment;
					break;
				case 1:
					fragment = thumbUpFragment;
					break;
				case 2:
					fragment = orderFragment;
					break;
				case 3:
					fragment = systemFragment;
					break;
			}
			return fragment;
		}

	}

	@Override
	public void onBackPressed() {
		if (isfromSplash == true){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
