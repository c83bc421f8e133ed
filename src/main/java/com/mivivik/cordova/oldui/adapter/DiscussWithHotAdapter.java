/*
 * Lists discussion comments in three view types and lets a signed-in user toggle a like on each
 * comment. getItemViewType reads each DiscussBean's viewtype. Types 0 and 2 inflate the same
 * detail layout and differ in username color and image visibility, while type 1 uses another
 * layout and receives no bound data. Tapping the like icon stores the user id and token from
 * SharedPreUtils in fields and then calls netAddLike or netCancleLike. Those callbacks update the
 * bean on the UI thread and refresh the list, and each request uses whatever id and token the last
 * click stored.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.bean.DiscussBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussWithHotAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Backing list, changed in place by the like callbacks before notifyDataSetChanged redraws it.
     */
    private List<DiscussBean> msglists;
    /**
     * Written only by the like click handler, where it picks between cancelling and adding a like.
     */
    private boolean idLike;
    private int likeNumber;
    /**
     * userId and token get values only in the like click handler, from SharedPreUtils; the request
     * methods then read them to build the URL and send the token.
     */
    private int userId;
    private String token;

    /**
     * Keeps the context for inflation and for starting the login screen, and keeps the list by
     * reference.
     */
    public DiscussWithHotAdapter(Context context, List<DiscussBean> msglists, int userId, String token) {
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
        // Matches the viewtype values 0, 1 and 2 carried by the beans; ListView needs every value
        // from getItemViewType to fall in 0 to 2 for recycling to work.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, every position reports type 0.
        if (msglists == null) return 0;
        return msglists.get(position).getViewtype();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        DiscussHolder holder;
        // ListView recycles a view only into a position of the same type, so a reused view's tag
        // holds a holder built for that type.
        if (convertView == null) {
            holder = new DiscussHolder();
            // Type 0 shows the username in blue with the image view visible; type 2 shows it in
            // black with the image view gone.
            switch (viewType) {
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
                    // The type 1 holder keeps every field null; binding below skips type 1, so
                    // those fields are never read.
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
            }
            convertView.setTag(holder);
        } else {
            holder = (DiscussHolder) convertView.getTag();
        }
        // Only types 0 and 2 are bound, because only their holders have views.
        if (msglists.get(position).getViewtype() == 0 || msglists.get(position).getViewtype() == 2) {
            holder.detail_discuss_content.setText(CommonUtils.decode(msglists.get(position).getContent().toString()));
            holder.discuss_like_number.setText(msglists.get(position).getLikes() + "");
            holder.detail_discuss_username.setText(msglists.get(position).getUserName().toString());
            holder.detail_discuss_time.setText(CommonUtils.transhms(msglists.get(position).getCreatedTime(), "dd/MM,yyyy"));

            // The name is compared with the literal text "null"; any other name is shown followed
            // by a colon, so "abc" displays as "abc:".
            String pName = msglists.get(position).getpUserName();
            if (pName.equals("null")) {
                //做判断，如果为空，就设置两个View都隐藏
                holder.discuss_answer.setVisibility(View.GONE);
                holder.discuss_pname.setVisibility(View.GONE);
            } else {
                holder.discuss_answer.setVisibility(View.VISIBLE);
                holder.discuss_pname.setVisibility(View.VISIBLE);
                holder.discuss_pname.setText(pName + ":");
            }

            // The icon mirrors the bean's like flag, which the request callbacks flip before
            // refreshing.
            if (msglists.get(position).isLike()) {
                holder.discuss_like.setImageResource(R.drawable.liked);
            } else {
                holder.discuss_like.setImageResource(R.drawable.like);
            }
            // The avatar is cropped to a circle, and the same drawable stands in while loading and
            // on error.
            Glide.with(App.getAppContext()).load(msglists.get(position).getAvatarUrl())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.head_kong)
                    .error(R.drawable.head_kong).into(holder.detail_discuss_avatar);

            // A fresh listener is set on every bind, so a recycled icon always acts on the
            // position currently shown.
            holder.discuss_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                    token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                    // 0 is the default read when no user id is stored, so the login screen opens
                    // instead of sending a request.
                    if (userId != 0) {
                        // The like state and count are copied into fields. Each request copies
                        // the count again when it is sent and computes the new count from that.
                        idLike = msglists.get(position).isLike();
                        likeNumber = msglists.get(position).getLikes();
                        MyLog.e("devtag", likeNumber + "当前点赞状态" + idLike);
                        if (idLike) {
                            netCancleLike(position);
                        } else {
                            netAddLike(position);
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        }
        return convertView;
    }



    private class DiscussHolder {
        RoundedImageView detail_discuss_avatar;
        TextView detail_discuss_username, detail_discuss_time, discuss_like_number, discuss_pname, discuss_answer;
        ImageView discuss_like;
        TextView detail_discuss_content;
        ImageView detail_discuss_image;
        LinearLayout see_reply_discuss;
        TextView reply_counts;
    }

    /**
     * Sends a DELETE to cancelLike with userId and discussId in the query and an empty map. On
     * HTTP 200 it parses the JSON and reads the boolean "msg". When that is true, on the UI thread
     * it clears the like flag and stores the count captured at send time minus one, so 5 becomes
     * 4.
     */
    private void netCancleLike(final int position) {
        final int discussId = msglists.get(position).getId();
        // Captured before sending, so the new count is derived from this value and not from the
        // bean's count when the reply arrives.
        final int likeCount = msglists.get(position).getLikes();
        String url = "https://api.store.example/discuss/v1/cancelLike?userId=" + userId + "&discussId=" + discussId;
        Map<String, Object> map = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the bean and icon keep their state.
                MyLog.e("devtag", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Reading the body as a string consumes and closes it; the non-200 branch
                    // closes the response itself.
                    String json = response.body().string();
                    MyLog.e("devtag", "cancle赞 json=" + json);
                    try {
                        final JSONObject obj = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing, which follows the failure
                        // branch.
                        final boolean msg = obj.optBoolean("msg");
                        // OkHttp calls back on a background thread, so the list and views are
                        // changed only inside this UI-thread runnable.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(false);
                                    msglists.get(position).setLikes(likeCount - 1);
                                    MyLog.e("devtag", "点赞成功");
                                    notifyDataSetChanged();
                                } else {
                                    MyLog.e("devtag", "点赞失败");
                                    ToastUtils.showToast(App.getAppContext(), "数据错误");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed JSON is printed and no state changes.
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("devtag", "cancle赞成功 response.code()=" + response.code());
                    response.close();
                }
            }
        });
    }


    /**
     * Sends a GET to addLike with the same query parameters and follows the same flow as
     * netCancleLike. On success it sets the like flag and stores the captured count plus one, so 5
     * becomes 6. A false result is only logged, with no toast.
     */
    private void netAddLike(final int position) {
        final int discussId = msglists.get(position).getId();
        final int likeCount = msglists.get(position).getLikes();
        String url = "https://api.store.example/discuss/v1/addLike?userId=" + userId + "&discussId=" + discussId;
        MyLog.e("devtag","点赞接口 discussId="+discussId);
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devtag", "点赞接口：onFailure");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devtag", "点赞接口：json="+json);
                    try {
                        final JSONObject obj = new JSONObject(json);
                        final boolean msg = obj.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(true);
                                    msglists.get(position).setLikes(likeCount + 1);
                                    MyLog.e("devtag", "点赞成功");
                                    notifyDataSetChanged();
                                } else {
                                    MyLog.e("devtag", "点赞失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("devtag", "点赞接口：response.code()="+response.code());
                    response.close();
                }
            }
        });

    }
}
