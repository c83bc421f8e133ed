/*
 * Builds a full-width bottom popup of customer-service actions whose content depends on the tag
 * passed to the constructor. Tag 1 hides the chat row and turns the second button into a hotline
 * entry that calls onCall on the MeFragment host. Tags 2 to 4 show an online-chat row and send the
 * call button to onCall on the host cast for that tag. The chat button reads visitorTrack only
 * when tapped, so setVisitorTrack may be called any time before that tap. Each button dismisses
 * the popup after acting.
 */
package com.mivivik.cordova.oldui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.helpdesk.model.VisitorTrack;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;
import com.mivivik.cordova.ui.home.MeFragment;
import com.mivivik.cordova.utils.ChatUtils;

public class ServicePopupWindow extends PopupWindow {
	/**
	 * Only the field matching the constructor's tag is assigned; the other three stay null and are
	 * not read for that tag.
	 */
	private MeFragment meFragment;
	private AllOrderFragemnt allOrderFragemnt;
	private ConfirmorderActivity confirmorderActivity;
	private OrderdetailsActivity orderdetailsActivity;
	private VisitorTrack visitorTrack;
	public void setVisitorTrack(VisitorTrack visitorTrack) {
		this.visitorTrack = visitorTrack;
	}
	/**
	 * Tags 1 and 2 take their host from fragment, and tags 3 and 4 take it from activity, so the
	 * other argument is not dereferenced. A tag outside 1 to 4 assigns no host and leaves the call
	 * button with no action.
	 */
	public ServicePopupWindow(final Context context, Fragment fragment, int tag, Activity activity) {
		super(context);
		switch (tag) {
			case 1:
				meFragment = (MeFragment) fragment;
				break;
			case 2:
				allOrderFragemnt = (AllOrderFragemnt) fragment;
				break;
			case 3:
				confirmorderActivity = (ConfirmorderActivity) activity;
				break;
			case 4:
				orderdetailsActivity = (OrderdetailsActivity) activity;
				break;
		}
		View mMenuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.customerservice, null);
		TextView btn_take_photo = mMenuView
				.findViewById(R.id.btn_take_photo);
		TextView btn_pick_photo = mMenuView
				.findViewById(R.id.btn_pick_photo);
		Button cancel_addhead = mMenuView
				.findViewById(R.id.cancel_addhead);
		TextView btn_take_tv = mMenuView
				.findViewById(R.id.btn_take_tv);
		if (tag != 1) {
			btn_take_photo.setVisibility(View.VISIBLE);
			btn_take_photo.setText("在线客服");
			btn_take_photo.setTextColor(context.getResources().getColor(R.color.color_blue));
			// Switches on the same tag again, so the click reaches the host that the constructor
			// cast for that tag.
			btn_pick_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (tag) {
						case 2:
							allOrderFragemnt.onCall();
							dismiss();
							break;
						case 3:
							confirmorderActivity.onCall();
							dismiss();
							break;
						case 4:
							orderdetailsActivity.onCall();
							dismiss();
							break;
					}
				}
			});
			btn_take_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatUtils.getInstance().toChatActivity(context,visitorTrack);
					dismiss();
				}
			});
		} else {
			btn_pick_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					meFragment.onCall();
					dismiss();
				}
			});
			// Hotline mode: with the chat row gone, the pick button shows a phone number and
			// btn_take_tv carries the service-hours caption.
			btn_take_photo.setVisibility(View.GONE);
			btn_pick_photo.setText("010-55501234");
			btn_take_tv.setText("客服热线（9:00-18:00）");
		}
		cancel_addhead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xb0 over black gives the translucent dim behind the panel. A background drawable
		// together with setFocusable(true) lets the popup close on outside touches and on the back
		// key.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup panel
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read again on each event, in mMenuView coordinates. For
				// example, with pop_layout's top at 300, a release at y = 120 dismisses and one at
				// y = 450 does not. Returning true consumes every event that reaches this
				// listener.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		}
}
