/*
 * Backs a ListView of discussion comments whose layout is chosen by each bean's viewtype: types 0
 * and 2 share one layout and differ only in username colour and whether the extra image shows,
 * while type 1 inflates a separate layout and binds nothing. Each bound row shows its reply count,
 * content, like count, time, reply-to name and avatar. Tapping the like icon reads the login from
 * SharedPreUtils into the userId and token fields, then calls netAddLike or netCancleLike
 * depending on the row's current like flag. Those requests report back asynchronously and post a
 * UI-thread update that flips the flag, adjusts the count by one and calls notifyDataSetChanged so
 * the row is bound again.
 */
package com.mivivik.cordova.oldui.adapter;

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

public class DiscussAdapter extends BaseAdapter{
    private List<DiscussModelBean> msglists;
    private Context context;
    /**
     * Written by the like click handler from SharedPreUtils just before netAddLike or
     * netCancleLike builds its URL; 0 means nobody is logged in.
     */
    private int userId;
    /**
     * Login token read alongside userId at click time and handed to HttpClient with each like
     * request.
     */
    private String token;
    /**
     * Snapshot of the clicked row's like flag that decides whether the click cancels or adds a
     * like.
     */
    private boolean idLike;
    /**
     * Snapshot of the clicked row's like count, used only in the log line.
     */
    private int likeNumber;

    public DiscussAdapter(Context context, List<DiscussModelBean> msglists,int userId,String token){
        this.context =context;
        this.msglists =msglists;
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
        // Three recyclable layouts, so every bean viewtype must be 0, 1 or 2 for ListView to keep
        // separate recycling pools.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView uses this value to hand getView only a convertView inflated for the same type,
        // which is why a recycled view's holder matches its layout.
        return msglists == null ? 0 : msglists.get(position).getViewtype();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        DiscussHolder holder = null;

        // Views are looked up only when a new row is inflated; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null){
            holder = new DiscussHolder();

            switch (viewType){
                case 0:
                    convertView = View.inflate(context, R.layout.layout_view_details_newsitem,null);
                    holder.detail_discuss_avatar=((RoundedImageView) convertView.findViewById(R.id.detail_discuss_avatar));
                    holder.discuss_like=((ImageView) convertView.findViewById(R.id.discuss_like));
                    holder.detail_discuss_image=((ImageView) convertView.findViewById(R.id.detail_discuss_image));
                    holder.detail_discuss_content=((TextView) convertView.findViewById(R.id.detail_discuss_content));
                    holder.discuss_like_number=((TextView) convertView.findViewById(R.id.discuss_like_number));
                    holder.detail_discuss_time=((TextView) convertView.findViewById(R.id.detail_discuss_time));
                    holder.detail_discuss_username=((TextView) convertView.findViewById(R.id.detail_discuss_username));
                    holder.discuss_pname=((TextView) convertView.findViewById(R.id.discuss_pname));
                    holder.discuss_answer=((TextView) convertView.findViewById(R.id.discuss_answer));
                    holder.detail_discuss_username.setTextColor(Color.parseColor("#FF138AFF"));
                    holder.detail_discuss_image.setVisibility(View.VISIBLE);
                    holder.see_reply_discuss = (LinearLayout) convertView.findViewById(R.id.see_reply_discuss);
                    holder.reply_counts = (TextView) convertView.findViewById(R.id.reply_counts);
                    break;
                // Type 1 gets an empty holder; its fields stay null, and the binding block below
                // skips this type, so they are never read.
                case 1:
                    convertView = View.inflate(context, R.layout.layout_view_details_newsitem_item,null);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.layout_view_details_newsitem,null);
                    holder.detail_discuss_avatar=((RoundedImageView) convertView.findViewById(R.id.detail_discuss_avatar));
                    holder.discuss_like=((ImageView) convertView.findViewById(R.id.discuss_like));
                    holder.detail_discuss_content=((TextView) convertView.findViewById(R.id.detail_discuss_content));
                    holder.discuss_like_number=((TextView) convertView.findViewById(R.id.discuss_like_number));
                    holder.detail_discuss_time=((TextView) convertView.findViewById(R.id.detail_discuss_time));
                    holder.detail_discuss_username=((TextView) convertView.findViewById(R.id.detail_discuss_username));
                    holder.discuss_pname=((TextView) convertView.findViewById(R.id.discuss_pname));
                    holder.discuss_answer=((TextView) convertView.findViewById(R.id.discuss_answer));
                    holder.detail_discuss_username.setTextColor(Color.parseColor("#FF000000"));
                    holder.detail_discuss_image=((ImageView) convertView.findViewById(R.id.detail_discuss_image));
                    holder.detail_discuss_image.setVisibility(View.GONE);
                    holder.see_reply_discuss = (LinearLayout) convertView.findViewById(R.id.see_reply_discuss);
                    holder.reply_counts = (TextView) convertView.findViewById(R.id.reply_counts);
                    break;
            }
            //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
            convertView.setTag(holder);
        }else {
            holder = (DiscussHolder) convertView.getTag();
        }

        // Only the two holder-filled types are bound; any other viewtype row keeps whatever its
        // layout shows.
        if(msglists.get(position).getViewtype()==0||msglists.get(position).getViewtype()==2){
            int rpn = msglists.get(position).getReplyCount();
                // With a positive count the reply link shows the number (3 replies shows "3") and
                // its listener is re-attached on every bind, so a recycled view opens the
                // discussion of its current position.
                if (rpn > 0) {
                    holder.see_reply_discuss.setVisibility(View.VISIBLE);
                    holder.reply_counts.setText(String.valueOf(rpn));
                    /**
                     * 查看回复
                     */
                 holder.see_reply_discuss.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // DiscussDetailActivity receives the discussion's type and id in a Bundle
                         // under "discussType" and "discussId".
                         Intent intent = new Intent(context, DiscussDetailActivity.class);
                         Bundle bundle = new Bundle();
                         bundle.putInt("discussType", msglists.get(position).getDiscuss().getDiscussType());
                         bundle.putInt("discussId", msglists.get(position).getDiscuss().getId());
                         intent.putExtras(bundle);
                         context.startActivity(intent);
                     }
                 });
                } else {
                    // Hidden explicitly because a recycled view may still be showing the link from
                    // an earlier row.
                    holder.see_reply_discuss.setVisibility(View.GONE);
                }
                // Content is passed through CommonUtils.decode before display; the creation time
                // below is formatted with the "dd/MM,yyyy" pattern.
                holder.detail_discuss_content.setText(CommonUtils.decode(msglists.get(position).getDiscuss().getContent().toString()));
                holder.discuss_like_number.setText("" + msglists.get(position).getDiscuss().getLikes());
                holder.detail_discuss_username.setText(msglists.get(position).getDiscuss().getUserName().toString());
                holder.detail_discuss_time.setText(CommonUtils.transhms(msglists.get(position).getDiscuss().getCreatedTime(), "dd/MM,yyyy"));
                String pName = msglists.get(position).getDiscuss().getpUserName();
                // A reply-to name equal to the text "null" marks a top-level comment and hides
                // both reply-to views; otherwise the name is shown with a colon, so "abc" becomes
                // "abc:".
                if (pName.equals("null")) {
                    holder.discuss_answer.setVisibility(View.GONE);
                    holder.discuss_pname.setVisibility(View.GONE);

                } else {
                    holder.discuss_answer.setVisibility(View.VISIBLE);
                    holder.discuss_pname.setVisibility(View.VISIBLE);
                    holder.discuss_pname.setText(pName + ":");

                }
                // The icon is reset on every bind so a recycled view never keeps the previous
                // row's liked state.
                if (msglists.get(position).isLike()) {
                    holder.discuss_like.setImageResource(R.drawable.liked);
                } else {
                    holder.discuss_like.setImageResource(R.drawable.like);
                }
                // The avatar is loaded with the application context, cropped to a circle, and
                // shows head_kong both while loading and when loading fails.
                Glide.with(App.getAppContext())
                        .load(msglists.get(position).getDiscuss().getAvatarUrl())
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.drawable.head_kong)
                        .error(R.drawable.head_kong)
                        .into(holder.detail_discuss_avatar);
                holder.discuss_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is read at click time rather than bind time, so logging in after
                        // the list was drawn takes effect immediately.
                        userId = (int) SharedPreUtils.get("userId", 0);
                        token = (String) SharedPreUtils.get("Token", "");
                        if (userId != 0) {
                            idLike = msglists.get(position).isLike();
                            likeNumber = msglists.get(position).getDiscuss().getLikes();
                            MyLog.e("haifeng", likeNumber + "当前点赞状态" + idLike);
                            if (idLike) {
                                netCancleLike(position);
                            } else {
                                netAddLike(position);
                            }
                        } else {
                            // No stored user id sends the user to LoginActivity instead of making
                            // a request.
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }

                    }
                });

        }

        return convertView;
    }

    /**
     * Sends a DELETE with the userId and token fields and an empty parameter map; the row changes
     * only if the 200 response's JSON carries "msg" true, in which case the flag clears and the
     * count drops by one, e.g. 5 becomes 4.
     */
    private void netCancleLike(final int position){
        final int discussId = msglists.get(position).getDiscuss().getId();
        // 取消点赞
        String url = "https://api.service.example/discuss/v1/cancelLike?userId=" + userId + "&discussId=" + discussId;
        Map<String, Object> params = new HashMap<>();
        // The callback may run off the main thread, so list changes are posted through
        // CommonUtils.runOnUIThread before notifyDataSetChanged.
        HttpClient.requestDeleteAsync(url, token, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the row keeps its liked state and count.
                MyLog.e("haifeng", "走onFailure");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    // Reading the body with string() consumes it, so it is read once and reused
                    // for logging and parsing.
                    final String json = response.body().string();
                    MyLog.e("haifeng", "cancle赞 json=" + json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing or not a boolean, which
                        // takes the error branch and shows a toast.
                        final boolean msg = obj.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(false);
                                    msglists.get(position).getDiscuss().setLikes(msglists.get(position).getDiscuss().getLikes() - 1);
                                    MyLog.e("haifeng", "点赞成功");
                                    notifyDataSetChanged();
                                } else {
                                    MyLog.e("haifeng", "点赞失败");
                                    ToastUtils.showToast("数据错误");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any non-200 status leaves the row unchanged; the response is closed here
                    // because its body was not read.
                    MyLog.e("haifeng","cancle赞成功 response.code()="+response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Adds a like with a GET carrying the userId and token fields; when the 200 response's JSON
     * has "msg" true the flag is set and the count rises by one, e.g. 5 becomes 6, and when it is
     * false the failure is only logged, with no toast.
     */
    private void netAddLike(final int position){
        int discussId = msglists.get(position).getDiscuss().getId();

        // 点赞
        String baseUrl = "https://api.service.example/discuss/v1/addLike?userId=" + userId + "&discussId=" + discussId;
        MyLog.e("haifeng", "点赞接口 url=" + baseUrl);

        HttpClient.requestGetAsync(baseUrl, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "点赞接口：onFailure");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("haifeng", "点赞接口：json=" + json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        final boolean msg = obj.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    msglists.get(position).setLike(true);
                                    msglists.get(position).getDiscuss().setLikes(msglists.get(position).getDiscuss().getLikes() + 1);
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
                }else{
                    MyLog.e("haifeng","点赞接口：response.code()="+response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Caches the looked-up views of one row in its tag; for type 1 rows every field stays null.
     */
    private class DiscussHolder{
        RoundedImageView detail_discuss_avatar;
        ImageView discuss_like;
        ImageView detail_discuss_image;
        TextView detail_discuss_content,discuss_like_number,detail_discuss_time,detail_discuss_username;
        TextView discuss_pname,discuss_answer;
        LinearLayout see_reply_discuss;
        TextView reply_counts;
    }
}
