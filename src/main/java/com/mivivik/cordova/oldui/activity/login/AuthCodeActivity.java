/*
 * Runs the SMS-code step of phone login. On open it requests a code for the mobile number passed
 * in and starts a 60-second resend countdown driven by mHandler. Once CommonUtils.isCount accepts
 * the typed code, the submit button is enabled. Submitting either forwards everything to
 * SetUserInfoActivity or starts login on a new thread, depending on loginType and whether the
 * nickname is all Chinese characters. login branches on the server's JSON "code" to go to
 * registration, store the user and finish with result 111, or re-enable the button with a toast;
 * callback UI work is posted to the main thread.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.bean.UserInfo;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are wired in initView, clicks arrive through onClickEvent, and the two network flows
 * (sendSMS, login) report back only by changing these views and starting activities.
 */
public class AuthCodeActivity extends BaseActivity {
	private EditText authcode_input_number;
	private TextView auth_code_send_number;
	private TextView auth_code_timer;
	private TextView auth_code_timer_but;
	/**
	 * The string fields below are filled from the launching intent in initView and are passed on
	 * to either the login request or SetUserInfoActivity.
	 */
	private String mobile;
	private String openId;
	private String sms;
	/**
	 * These "" defaults are overwritten in initView by getString, which yields null when the extra
	 * is absent.
	 */
	private String headIcon = "";
	private String nickName = "";
	private String gender="";
	private ImageView login_loading_img;
	private RotateAnimation rotateAnimation;
	private String loginType="";
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.layout_activity_authcode);
	}


	@Override
	protected void initView() {
		// getExtras() must be non-null here, and loginType and nickName are later used with equals
		// and matches, so the caller is expected to supply both extras.
		mobile = getIntent().getExtras().getString("mobile");
		sms = getIntent().getExtras().getString("sms");
		openId = getIntent().getExtras().getString("openId");
		headIcon = getIntent().getExtras().getString("headIcon");
		nickName = getIntent().getExtras().getString("nickName");
		gender = getIntent().getExtras().getString("gender");
		loginType = getIntent().getExtras().getString("loginType");

		authcode_input_number = (EditText) findViewById(R.id.authcode_input_number);
		auth_code_send_number = (TextView) findViewById(R.id.auth_code_send_number);
		auth_code_timer = (TextView) findViewById(R.id.auth_code_timer);
		auth_code_timer_but = (TextView) findViewById(R.id.auth_code_timer_but);
		// The resend button stays disabled until the countdown reaches zero or an SMS request
		// fails.
		auth_code_timer_but.setEnabled(false);
		login_loading_img = (ImageView)findViewById(R.id.login_loading_img);
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
				R.anim.rotate_refresh_drawable_default);

		authcode_input_number.addTextChangedListener(new EditChangedListener());
		auth_code_send_number.setOnClickListener(this);
		auth_code_timer_but.setOnClickListener(this);
		findViewById(R.id.auth_code_back).setOnClickListener(this);
		// The first code is requested as soon as the screen opens.
		sendSMS();
	}


	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.auth_code_timer_but:
				// Disabling before the request keeps the button inactive while the request and
				// countdown run; each failure branch in sendSMS turns it back on.
				auth_code_timer_but.setEnabled(false);
				sendSMS();
				break;
			case R.id.auth_code_send_number:
				if (!CommonUtils.isNetworkAvailable()){
					ToastUtils.showToast("网络连接出错，请重试");
					return;
				}
				// Login type "4" skips the nickname check and the spinner and logs in directly.
				if (loginType.equals("4")){
					Log.e("Main","========================LoginType====================="+loginType);
					new Thread(new Runnable() {
						@Override
						public void run() {
							login(authcode_input_number.getText().toString());
						}
					}).start();
				}else {
					auth_code_send_number.setEnabled(false);
					login_loading_img.setAnimation(rotateAnimation);
					login_loading_img.setVisibility(View.VISIBLE);

					// isChinese needs at least one character and all characters in U+4E00 to
					// U+9FA5, so "Tom" or an empty nickname go to SetUserInfoActivity with is_new
					// false, while "小明" goes straight to login.
					if (!isChinese(nickName)){
						Log.e("Main","=========================if====================");
						Intent intent =new Intent(this, SetUserInfoActivity.class);
						intent.putExtra("mobile",mobile);
						intent.putExtra("gender",gender);
						intent.putExtra("headIcon",headIcon);
						// The trimmed code is forwarded on this path, whereas the login path sends
						// the text untrimmed.
						intent.putExtra("sms",authcode_input_number.getText().toString().trim());
						intent.putExtra("openId",openId);
						intent.putExtra("nickName",nickName);
						intent.putExtra("loginType",loginType);
						intent.putExtra("is_new",false);
						startActivity(intent);

						// Finishing removes this screen so going back from SetUserInfoActivity
						// does not return here.
						finish();
					}else {
						Log.e("Main","=========================else====================");
						// login only builds a URL and enqueues an asynchronous request, so this
						// thread ends almost at once and the result arrives in the okhttp
						// callback.
						new Thread(new Runnable() {
							@Override
							public void run() {
								login(authcode_input_number.getText().toString());
							}
						}).start();
					}
				}

				break;
			case R.id.auth_code_back:
				finish();
				break;
		}

	}

	/**
	 * 发送短信验证码
	 */
	private void sendSMS(){
		// The spinner is shown first and hidden again by every outcome below, whether offline,
		// failed, bad JSON or success.
		login_loading_img.setAnimation(rotateAnimation);
		login_loading_img.setVisibility(View.VISIBLE);
		// Offline leaves the screen in the same state the countdown produces when it reaches zero:
		// resend enabled, input cleared, submit greyed out.
		if (!CommonUtils.isNetworkAvailable()) {
			login_loading_img.clearAnimation();
			login_loading_img.setVisibility(View.GONE);
			ToastUtils.showToast("网络连接出错，请重试");
			auth_code_timer_but.setEnabled(true);
			auth_code_timer_but.setText("重新获取验证码");
			auth_code_timer.setVisibility(View.GONE);
			authcode_input_number.setText("");
			auth_code_send_number.setEnabled(false);
			auth_code_send_number
					.setBackgroundResource(R.drawable.img_background_butt_grey);
			auth_code_send_number.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			// The phone number is appended without URL encoding.
			String url = "https://api.shop.example/user/auth/v1/sendAuthSMS?phoneNum=" + mobile;
			HttpClient.requestGetAsyncNoHeader(url,
					new okhttp3.Callback() {

						@Override
						public void onFailure(Call call, final IOException e) {
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									login_loading_img.clearAnimation();
									login_loading_img.setVisibility(View.GONE);
									ToastUtils.showToast("网络连接出错，请重试");
									auth_code_timer_but.setEnabled(true);
								}
							});
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// Only HTTP 200 starts the countdown, and the "msg" field is just
							// logged, so any JSON body counts as a sent code.
							if (response.code() == 200) {
								String json = response.body().string();
								MyLog.e("haifeng", "短信 json=" + json);
								try {
									JSONObject jsonObject2 = new JSONObject(json);
									String msg = jsonObject2
											.optString("msg");
									Log.e("Main","msg === "+msg);
									CommonUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											// Message 0 with i at 60 starts the countdown, and the
											// first tick shows 59.
											mHandler.sendEmptyMessage(0);
											login_loading_img.clearAnimation();
											login_loading_img.setVisibility(View.GONE);
										}
									});
								} catch (JSONException e) {
									MyLog.e("haifeng", "走异常");
									CommonUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											login_loading_img.clearAnimation();
											login_loading_img.setVisibility(View.GONE);
											ToastUtils.showToast("网络连接出错，请重试");
											auth_code_timer_but.setEnabled(true);
										}
									});
									e.printStackTrace();
								}
							} else {
								MyLog.e("haifeng", "response.code()有误");
								// The body is closed because it is never read on this path, which
								// releases the connection.
								response.body().close();
								CommonUtils.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										login_loading_img.clearAnimation();
										login_loading_img.setVisibility(View.GONE);
										ToastUtils.showToast("网络连接出错，请重试");
										auth_code_timer_but.setEnabled(true);
									}
								});
							}
						}
					});
		}
	}

	/**
	 * 手机号登录
	 * @param sms
	 */
	private void login(final String sms) {
		// Gender mapping: "男" gives "1", any other non-empty value gives "0", and null or empty
		// gives "-1".
		String mGender;
		if (!TextUtils.isEmpty(gender)){
			if (gender.equals("男")){
				mGender = "1";
			}else {
				mGender = "0";
			}
		}else {
			mGender = "-1";
		}
		// phoneNum, code and loginType go in raw; only name and avatar pass through encodeParam.
		String url = "https://api.shop.example/user/auth/v1/mobileLogin"
				+ "?" + "phoneNum" + "=" + mobile
				+ "&" + "code" + "=" + sms
				+ "&" + "gender" + "=" + mGender
				+ "&" + "name" +"=" + encodeParam(nickName)
				+ "&" + "avatar"+"="+encodeParam(headIcon)
				+ "&" + "loginType"+"="+loginType;
		Log.e("Main","-=-=-=-=-=-=-=-=-url=-=-=-=-=-=-=-=-=");
		HttpClient.requestGetAsyncNoHeader(url,
				new okhttp3.Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("Main","-=-=-=-=-=-=-=-=-onFailure=-=-=-=-=-=-=-=-=");
						CommonUtils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								login_loading_img.clearAnimation();
								login_loading_img.setVisibility(View.GONE);
								ToastUtils.showToast("网络连接出错，请重试");
								auth_code_send_number.setEnabled(true);
							}
						});
					}


					@Override
					public void onResponse(Call call, Response response) {
						Log.e("Main","-=-=-=-=-=-=-=-=-=onResponse-=-=-=-=-=-=-=-=");
						// The HTTP status must be 200 before the server's own "code" field in the
						// JSON decides the outcome.
						if (response.code() == 200) {
							String json = null;
							try {
								json = response.body().string();
							} catch (IOException e) {
								Log.e("Main","-=-=-=-=-=-=-=-=-=catch-=-=-=-=-=-=-=-="+e.getMessage());
								e.printStackTrace();
								// A failed body read is routed into onFailure, which hides the
								// spinner and re-enables submit.
								onFailure(call, e);
								return;
							}
							MyLog.e("haifeng", "手机号登陆 json=");
							try {
								JSONObject jsonObject2 = new JSONObject(json);
								int code = jsonObject2
										.optInt("code");

								// optInt returns 0 when "code" is missing, which falls to the
								// final else and is handled as a failure.
								if (code == 404) {
									MyLog.e("haifeng", "请求的资源不存在,跳转注册");
									CommonUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											Log.e("Main","传用户第三方数据给后台入库");
											Log.e("Main","1111111111111111111111111111");
											// Registration gets mobile, the code, openId and
											// loginType with is_new true; nickname, avatar and
											// gender are not forwarded on this path.
											Intent intent = new Intent(
													AuthCodeActivity.this,
													SetUserInfoActivity.class);
											intent.putExtra(
													"mobile",
													mobile);
											intent.putExtra("sms",
													sms);
											intent.putExtra("openId",
													openId);
											intent.putExtra(
													"loginType",
													loginType);
											intent.putExtra(
													"is_new",
													true);
											startActivity(intent);
											finish();
										}
									});

								} else if (code == 420) {
									CommonUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											login_loading_img.clearAnimation();
											login_loading_img.setVisibility(View.GONE);
											ToastUtils.showToast("您的账号由于违规操作已被锁定, 如需解除锁定请联系客服");
											auth_code_send_number.setEnabled(true);
										}
									});

								} else if (code == 200) {
									MyLog.e("haifeng", "登录成功");
									String token = jsonObject2
											.optString("token");
									final JSONObject userInfo = jsonObject2
											.optJSONObject("userInfo");

									// The UserInfo returned by App.getUser_2 is filled field by
									// field from the "userInfo" object; missing fields become 0 or
									// "" through optInt and optString.
									final UserInfo userInfo2 = App.getUser_2();
									userInfo2.userId = userInfo.optInt("userId");
									userInfo2.gender = userInfo
											.optInt("gender");
									userInfo2.name = userInfo
											.optString("name");
									userInfo2.avatar = userInfo
											.optString("avatar");
									userInfo2.phone = userInfo
											.optString("phone");
									userInfo2.age = userInfo
											.optInt("age");
									userInfo2.birthday = userInfo
											.optString("birthday");
									userInfo2.email = userInfo
											.optString("email");
									userInfo2.password = userInfo
											.optString("password");
									userInfo2.backImg = userInfo
											.optString("backImg");
									userInfo2.createdTime = userInfo
											.optString("createdTime");
									userInfo2.lastLoginTime = userInfo
											.optString("lastLoginTime");
									userInfo2.wechatId = userInfo
											.optString("wechatId");
									userInfo2.weiboId = userInfo
											.optString("weiboId");
									userInfo2.qqId = userInfo
											.optString("qqId");

									// Token is stored before getCouponCount runs because that
									// method reads "Token" from SharedPreUtils; swapping the two
									// lines would send the previous or empty token.
									SharedPreUtils.put("Token", token);
									getCouponCount(userInfo2.userId);
									SharedPreUtils.put("userId",
											userInfo2.userId);
									SharedPreUtils.put("name", userInfo2.name);
									SharedPreUtils.put("gender", userInfo2.gender);
									SharedPreUtils.put("avatar", userInfo2.avatar);
									SharedPreUtils.put("phone", userInfo2.phone);
									SharedPreUtils.put("age", userInfo2.age);
									SharedPreUtils.put("birthday", userInfo2.birthday);
									SharedPreUtils.put("email", userInfo2.email);
									SharedPreUtils.put("password", userInfo2.password);
									SharedPreUtils.put("backImg", userInfo2.backImg);
									SharedPreUtils.put("createdTime", userInfo2.createdTime);
									SharedPreUtils.put("lastLoginTime", userInfo2.lastLoginTime);
									SharedPreUtils.put("wechatId", userInfo2.wechatId);
									SharedPreUtils.put("weiboId", userInfo2.weiboId);
									SharedPreUtils.put("qqId", userInfo2.qqId);
									final UserInfo finalUserInfo = userInfo2;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {

											// Badge counts come from the login response, and
											// RedCircleEvent is posted only after they are set so
											// subscribers see the new values.
											DotManager dotManager = new DotManager();
											dotManager.setConversationCount(userInfo
													.optInt("unReadDisCount"));
											dotManager.setOrderCount(userInfo
													.optInt("unReadOrderMsgCount"));
											dotManager.setThumbUpCount(userInfo
													.optInt("isDiscussLike"));
											EventBus.getDefault().post(new RedCircleEvent());

											App.setBuyCartCount(userInfo.optInt("shopCartCont"));
											EventBus.getDefault().post("refreshUserName");

											login_loading_img.clearAnimation();
											login_loading_img.setVisibility(View.GONE);
											// The push alias is the numeric userId as a string,
											// e.g. 1024 becomes "1024".
											JPushInterface.setAlias(App.getAppContext(),userInfo2.userId+"",null);
											ChatUtils.getInstance().toChatLogin(AuthCodeActivity.this,false,null);
											// The push registration ID is saved against the user;
											// finishing happens in onAfter, which OkGo calls when
											// the request ends either way, so the screen closes
											// with result 111 even if this call fails.
											OkGo.post("http://api.shop.example/user/push/savevoiptoken")
													.params("userId", finalUserInfo.userId)
													.params("token", JPushInterface.getRegistrationID(App.getAppContext())).execute(new StringCallback() {
												@Override
												public void onSuccess(String s, Call call, Response response) {
												}

												@Override
												public void onBefore(BaseRequest request) {
													super.onBefore(request);
													request.headers("api-version", "2.6.0");
													request.headers("Access-Token", App.getToken());
												}

												@Override
												public void onAfter(String s, Exception e) {
													super.onAfter(s, e);
													setResult(111);
													finish();
												}
											});
										}
									});

								} else if (code == 401){
									CommonUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											login_loading_img.clearAnimation();
											login_loading_img.setVisibility(View.GONE);
											ToastUtils.showToast("验证码有误");
											auth_code_send_number.setEnabled(true);
										}
									});
								} else {
									// Any other server code, and JSON that cannot be parsed, gets
									// the generic network-error handling.
									onFailure(call, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onFailure(call, null);
							}
						} else {
							// The unread body is closed before reporting the error.
							response.body().close();
							CommonUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									Log.e("Main","=-=-=-=-=-=-=-出错=-=-=-=-=-=-==");
									login_loading_img.clearAnimation();
									login_loading_img.setVisibility(View.GONE);
									auth_code_send_number.setEnabled(true);
									ToastUtils.showToast("网络连接出错，请重试");
								}
							});

						}
					}
				});
	}

	/**
	 * URL-encodes a query value; null is sent as "null".
	 */
	private static String encodeParam(String value) {
		// For example, "a b&c" encodes to "a+b%26c". UTF-8 is always supported on Java, so the
		// catch is reached only in theory.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Reads msg.newDiscountsCouponCount and msg.couponWillInvalid into badge counts, then posts
	 * RedCircleEvent types 19 and 20; getInt throws when a key is missing, and then no events are
	 * posted.
	 */
	private void getCouponCount(int userId) {
		OkGo.post("https://api.shop.example//shop/promo/v1/pushpromocoupon")
				.params("token", (String) SharedPreUtils.get("Token", ""))
				.params("userId", userId)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							JSONObject json = new JSONObject(s).getJSONObject("msg");
							DotManager dotManager = new DotManager();
							dotManager.setCouponCount(json.getInt("newDiscountsCouponCount"));
							dotManager.setWillInvalidCount(json.getInt("couponWillInvalid"));
							RedCircleEvent rcl = new RedCircleEvent();
							rcl.setType(19);
							EventBus.getDefault().post(rcl);
							RedCircleEvent rcl1 = new RedCircleEvent();
							rcl1.setType(20);
							EventBus.getDefault().post(rcl1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						request.headers("api-version", "2.6.0");
						request.headers("Access-Token", App.getToken());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair request code 112 and result 211 is handled; it passes result 111 to this
		// screen's own caller and closes.
		if (requestCode == 112 && resultCode==211){
			setResult(111);
			finish();
		}
	}

	/**
	 * 判断字符串是否为中文
	 */
	public boolean isChinese(String name){
		// The + means at least one character, so an empty name does not match, and one non-CJK
		// character such as a digit or space fails the whole match.
		String reg = "[\\u4e00-\\u9fa5]+";
		return name.matches(reg);
	}

	/**
	 * 验证码变化监听器
	 */
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The field is read rather than s, so the check always sees the full current text; the
			// submit button is enabled only while CommonUtils.isCount accepts it.
			String currentText = authcode_input_number.getText().toString();
			if (CommonUtils.isCount(currentText)) {
				auth_code_send_number.setEnabled(true);
				auth_code_send_number
						.setBackgroundResource(R.drawable.img_background_butt_yellow);
			} else {
				auth_code_send_number.setEnabled(false);
				auth_code_send_number
						.setBackgroundResource(R.drawable.img_background_butt_grey);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending ticks stops the handler from touching views after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * i holds the seconds left in the resend countdown and is shared by every tick of mHandler.
	 */
	int i = 60;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Trace from i at 60: each tick decrements then shows the value, so the screen
					// shows 59 down to 0 over about 60 seconds, and the next tick, with i at 0,
					// lands here and resets.
					if (i == 0) {
						auth_code_timer_but.setEnabled(true);
						auth_code_timer_but.setText("重新获取");
						auth_code_timer.setVisibility(View.GONE);
						authcode_input_number.setText("");
						auth_code_send_number.setEnabled(false);
						auth_code_send_number
								.setBackgroundResource(R.drawable.img_background_butt_grey);
						auth_code_send_number.setTextColor(getResources().getColor(
								R.color.white));
						// Resetting i to 60 lets the next successful sendSMS start a fresh full
						// countdown.
						i = 60;
						// Any message 0 still queued is dropped so no stray tick restarts the
						// countdown.
						mHandler.removeMessages(0);
					} else {
						i--;
						// Each tick schedules the next one a second later, so the chain continues
						// until i reaches 0.
						mHandler.sendEmptyMessageDelayed(0, 1000);
						auth_code_timer.setText(i + "");
						auth_code_timer_but.setText("秒");
						auth_code_timer_but.setEnabled(false);
						auth_code_timer.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

}
