/*
 * Binds a list of DiscussModelBean items into a list with four row layouts, chosen by each item's
 * viewtype, and lets the user toggle a like on comment rows. getView inflates a layout and caches
 * a DiscussHolder for it. For viewtypes 0 and 2 it then fills content, author, date, reply target,
 * like icon and avatar, and wires a reply-link handler and a like handler. The like handler reads
 * the login state from SharedPreUtils into the userId and token fields, snapshots the item's like
 * state into idLike and likeNumber, and calls netAddLike or netCancleLike; a userId of 0 opens
 * LoginActivity instead. Those send async requests whose callbacks post back to the UI thread to
 * update the bean and call notifyDataSetChanged.
 */
package com.mivivik.cordova.oldui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.DiscussDetailActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AllDiscussAdapter extends BaseAdapter {

    private Context context;
    private List<DiscussModelBean> msglists;
    /**
     * userId and token are overwritten from SharedPreUtils on each like tap and then read by
     * netAddLike and netCancleLike when they build the request URL and auth header.
     */
    private int userId;
    private String token;
    private Activity activity;
    /**
     * idLike and likeNumber hold the tapped item's like state and count, taken just before a
     * request; the request methods copy likeNumber into a final local, so a later tap cannot
     * change the base count a pending response writes back.
     */
    private boolean idLike;
    private int likeNumber;

    /**
     * Keeps the context and list for inflation and binding; with no activity set, the reply and
     * login screens are opened through context.startActivity.
     */
    public AllDiscussAdapter(Context context, List<DiscussModelBean> msglists, int userId, String token) {
        this.context = context;
        this.msglists = msglists;
    }

    /**
     * With an activity supplied, the reply and login screens open through startActivityForResult
     * with request codes 443 and 100, so the host activity receives their results.
     */
    public AllDiscussAdapter(Context context, List<DiscussModelBean> msglists, int userId, String token, Activity activity) {
        this.context = context;
        this.msglists = msglists;
        this.activity = activity;
    }

    public AllDiscussAdapter() {
        this.context = context;
        this.msglists = msglists;
    }

    @Override
    public int getCount() {
        return msglists.size();
    }

    @Override
    public Object getItem(int position) {
        return msglists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Views are recycled per type, so every item's viewtype must lie in 0 to 3 or the
        // framework's recycling breaks.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own viewtype picks both the layout in getView and the recycling pool the row
        // belongs to.
        return msglists == null ? 0 : msglists.get(position).getViewtype();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiscussHolder holder = null;
        int viewtype = getItemViewType(position);
        // Because recycling is keyed by view type, a reused convertView always carries a holder
        // built by the same switch case, so its cached fields match the layout.
        if (convertView == null) {
            holder = new DiscussHolder();
            // Cases 0 and 2 share one layout and differ only in the username color and whether
            // detail_discuss_image is shown; cases 1 and 3 inflate their layout and leave every
            // holder field null.
            switch (viewtype) {
                case 0:
                    convertView = View.inflate(context, R.layout.layout_details_news, null);
                    holder.detail_discuss_avatar = (RoundedImageView) convertView.findViewById(R.id.detail_discuss_avatar);
                    holder.discuss_like = (ImageView) convertView.findViewById(R.id.discuss_like);
                    holder.detail_discuss_image = (ImageView) convertView.findViewById(R.id.detail_discuss_image);
                    holder.detail_discuss_content = (TextView) convertView.findViewById(R.id.detail_discuss_content);
                    holder.discuss_like_number = (TextView) convertView.findViewById(R.id.discuss_like_number);
                    holder.detail_discuss_time = (TextView) convertView.findViewById(R.id.detail_discuss_time);
                    holder.detail_discuss_username = (TextView) convertView.findViewById(R.id.detail_discuss_username);
                    holder.discuss_pname = (TextView) convertView.findViewById(R.id.discuss_pname);
                    holder.discuss_answer = (TextView) convertView.findViewById(R.id.discuss_answer);
                    holder.detail_discuss_username.setTextColor(Color.parseColor("#FF138AFF"));
                    holder.detail_discuss_image.setVisibility(View.VISIBLE);
                    holder.see_reply_discuss = (LinearLayout) convertView.findViewById(R.id.see_reply_discuss);
                    holder.reply_counts = (TextView) convertView.findViewById(R.id.reply_counts);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.layout_newsitem_item, null);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.layout_details_news, null);
                    holder.detail_discuss_avatar = (RoundedImageView) convertView.findViewById(R.id.detail_discuss_avatar);
                    holder.discuss_like = (ImageView) convertView.findViewById(R.id.discuss_like);
                    holder.detail_discuss_content = (TextView) convertView.findViewById(R.id.detail_discuss_content);
                    holder.discuss_like_number = (TextView) convertView.findViewById(R.id.discuss_like_number);
                    holder.detail_discuss_time = (TextView) convertView.findViewById(R.id.detail_discuss_time);
                    holder.detail_discuss_username = (TextView) convertView.findViewById(R.id.detail_discuss_username);
                    holder.discuss_pname = (TextView) convertView.findViewById(R.id.discuss_pname);
                    holder.discuss_answer = (TextView) convertView.findViewById(R.id.discuss_answer);
                    holder.detail_discuss_username.setTextColor(Color.parseColor("#FF000000"));
                    holder.detail_discuss_image = (ImageView) convertView.findViewById(R.id.detail_discuss_image);
                    holder.detail_discuss_image.setVisibility(View.GONE);
                    holder.see_reply_discuss = (LinearLayout) convertView.findViewById(R.id.see_reply_discuss);
                    holder.reply_counts = (TextView) convertView.findViewById(R.id.reply_counts);
                    break;
                case 3:
                    convertView = View.inflate(context, R.layout.tv_hot_discuss_hint, null);
                    break;
            }
            // Every type gets a holder tag, including the empty ones, so the cast in the else
            // branch always finds a DiscussHolder.
            convertView.setTag(holder);
        } else {
            holder = (DiscussHolder) convertView.getTag();
        }
        // Only rows of type 0 and 2 have filled holder fields, so all binding and click wiring is
        // limited to them; other types are returned exactly as inflated.
        if ((msglists.get(position).getViewtype() == 0) || (msglists.get(position).getViewtype() == 2)) {
            int rpn = msglists.get(position).getReplyCount();
            // A reply count of 0 or less hides the reply link; for example a replyCount of 3 shows
            // "3" and makes the link open the detail screen.
            if (rpn > 0) {
                //有回复
                holder.see_reply_discuss.setVisibility(View.VISIBLE);
                holder.reply_counts.setText(String.valueOf(rpn));
                holder.see_reply_discuss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the discuss's type, id and comeId to DiscussDetailActivity; the
                        // item is looked up at tap time through the captured position.
                        Intent intent = new Intent(context, DiscussDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType", msglists.get(position).getDiscuss().getDiscussType());
                        bundle.putInt("discussId", msglists.get(position).getDiscuss().getId());
                        bundle.putString("comeId", msglists.get(position).getDiscuss().getComeId());
                        intent.putExtras(bundle);
                        if (activity != null) {
                            activity.startActivityForResult(intent, 443);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                holder.see_reply_discuss.setVisibility(View.GONE);
            }
            // getContent() and getUserName() must be non-null, because toString is called on them
            // before display.
            holder.detail_discuss_content.setText(CommonUtils.decode(msglists.get(position).getDiscuss().getContent().toString()));
            // Concatenating with an empty string passes text; TextView.setText with a bare int
            // would treat the count as a string resource id.
            holder.discuss_like_number.setText("" + msglists.get(position).getDiscuss().getLikes());
            holder.detail_discuss_username.setText(msglists.get(position).getDiscuss().getUserName().toString());
            holder.detail_discuss_time.setText(CommonUtils.transhms(msglists.get(position).getDiscuss().getCreatedTime(), "dd/MM,yyyy"));
            //被回复人的用户名
            String pName = msglists.get(position).getDiscuss().getpUserName();
            // Both a Java null and the literal text "null" count as no reply target; otherwise the
            // name shows with a trailing colon, for example a pName of abc becomes "abc:".
            if (pName != null && !pName.equals("null")) {
                holder.discuss_answer.setVisibility(View.VISIBLE);
                holder.discuss_pname.setVisibility(View.VISIBLE);
                holder.discuss_pname.setText(pName + ":");
            } else {
                //不显示“回复”及被回复人
                holder.discuss_answer.setVisibility(View.GONE);
                holder.discuss_pname.setVisibility(View.GONE);
            }
            // The icon follows the bean's isLike flag, which the network callbacks flip before
            // notifyDataSetChanged redraws the row.
            if (msglists.get(position).isLike()) {
                holder.discuss_like.setImageResource(R.drawable.liked);
            } else {
                holder.discuss_like.setImageResource(R.drawable.like);
            }
            // Loads the avatar with the application context and a circular transform; head_kong is
            // shown both while loading and when the load fails.
            Glide.with(App.getAppContext()).load(msglists.get(position).getDiscuss().getAvatarUrl())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.head_kong)
                    .error(R.drawable.head_kong)
                    .into(holder.detail_discuss_avatar);
            holder.discuss_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read on every tap, so a login made after the adapter was
                    // built takes effect without rebuilding it; a userId of 0 means no user is
                    // logged in.
                    userId = (Integer) SharedPreUtils.get("userId", 0);
                    token = (String) SharedPreUtils.get("Token", "");
                    if (userId != 0) {
                        // The current like flag decides the direction: a liked item sends a
                        // cancel, an unliked one sends an add.
                        idLike = msglists.get(position).isLike();
                        likeNumber = msglists.get(position).getDiscuss().getLikes();
                        MyLog.e("haifeng", likeNumber + "当前点赞状态" + idLike);
                        if (idLike) {
                            //需要取消点赞
                            netCancleLike(position);
                        } else {
                            //需要点赞
                            netAddLike(position);
                        }
                    } else {
                        if (activity == null) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            activity.startActivityForResult(new Intent(context, LoginActivity.class), 100);
                        }
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * 取消点赞
     */
    private void netCancleLike(final int position) {
        // The ids travel in the query string and the token in the Access-Token header, so the params map is sent empty.
        final int discussId = msglists.get(position).getDiscuss().getId();
        // baseLikes freezes the count at request time; on success the stored count becomes
        // baseLikes - 1, for example 5 becomes 4.
        final int baseLikes = likeNumber;
        String url = "https://api.sample-app.example/discuss/v1/cancelLike?userId=" + userId + "&discussId=" + discussId;
        Map<String, Object> params = new HashMap<>();
        // Sent as an async DELETE; the callback runs off the UI thread, which is why bean changes
        // are posted through runOnUIThread.
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a log line is written; the icon and count stay
                // unchanged.
                MyLog.e("haifeng", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed; any other code is logged and the response is closed.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "cancle赞 json=" + json);
                    try {
                        JSONObject jo = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing or cannot be read as a
                        // boolean, and that case is handled as a failed cancel with a toast.
                        final boolean msg = jo.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(false);
                                    msglists.get(position).getDiscuss().setLikes(baseLikes - 1);
                                    MyLog.e("haifeng", "点赞成功");
                                    // notifyDataSetChanged rebinds the visible rows so the new
                                    // icon and count appear.
                                    notifyDataSetChanged();
                                } else {
                                    MyLog.e("haifeng", "点赞失败");
                                    ToastUtils.showToast("数据错误");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only printed; no UI change is made.
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("haifeng", "cancle赞成功 response.code()=" + response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void netAddLike(final int position) {
        final int discussId = msglists.get(position).getDiscuss().getId();
        // On success the stored count becomes baseLikes + 1, for example 7 becomes 8; a false msg
        // only logs, with no toast as in the cancel path.
        final int baseLikes = likeNumber;
        String url = "https://api.sample-app.example/discuss/v1/addLike?userId=" + userId + "&contentType=1&discussId=" + discussId;
        MyLog.e("haifeng", "点赞接口 discussId=" + discussId);
        // Unlike the cancel call this is an async GET, and its query also carries contentType=1.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "点赞接口：onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "点赞接口：json=" + json);
                    try {
                        JSONObject jo = new JSONObject(json);
                        final boolean msg = jo.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(true);
                                    msglists.get(position).getDiscuss().setLikes(baseLikes + 1);
                                    MyLog.e("haifeng", "点赞成功");
                                    notifyDataSetChanged();
                                } else {
                                    MyLog.e("haifeng", "点赞失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("haifeng", "点赞接口：response.code()=" + response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips findViewById; for types 1 and 3
     * it is stored with all fields null.
     */
    private class DiscussHolder {
        RoundedImageView detail_discuss_avatar;
        TextView detail_discuss_username;
        TextView detail_discuss_content;
        TextView discuss_like_number;
        TextView detail_discuss_time;
        LinearLayout see_reply_discuss;
        ImageView discuss_like;
        ImageView detail_discuss_image;
        TextView discuss_pname;
        TextView discuss_answer;
        TextView reply_counts;
    }

}
