/*
 * Supplies the pages of a horizontal timeline carousel: setList swaps in the server list, and
 * because getItemPosition returns POSITION_NONE every page is rebuilt from it. instantiateItem
 * inflates a card per position and fills cover, title, status tag, product count and corner badge
 * from that item. Each card gets a tap that logs an analytics event before opening either the full
 * timeline list, for the last card, or that timeline's detail screen. checkUserHistory queries the
 * user's viewing history for one timeline and either resumes playback or offers a dialog leading
 * to voice search.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.common.entity.HomeRecommendEntity;
import com.mivivik.cordova.ui.timeline.AllTimeLineActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 瞄一眼主界面, 时间轴滑动区域
 *
 */

public class SeeHomePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Overwritten by every instantiateItem call, so it refers to the tag of the most recently
     * built page, not of the page on screen.
     */
    private TextView timeLineItemTag;
    // 网络请求返回数据
    private List<HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean> list = new ArrayList<>();

    // 记录用户id
    private int userId = (int) SharedPreUtils.get("userId", 0);

    public SeeHomePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Page positions run from 0 to size minus 1, each indexing the list directly.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; it is attached to the pager further down, and destroyItem
        // removes this same view.
        View view = LayoutInflater.from(context).inflate(R.layout.home_viewpager_item_layout, null);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);

        ImageView home_timeline_img = (ImageView) view.findViewById(R.id.time_line_item_img);
        if (list != null && !list.isEmpty()) {
            // Cover loads at high priority with a half-size thumbnail first and rounded corners,
            // showing the placeholder drawable until it arrives.
            Glide.with(context).load(list.get(position).getCoverImgUrl()).placeholder(R.drawable.kong_all_timelone).priority(Priority.HIGH).thumbnail(0.5f).transform(new GlideRoundTransform(context, 5)).into(home_timeline_img);
        }
        home_timeline_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on each tap rather than taken from the field, so a login after this
                // adapter was built is reported; 0 is logged as 未登录.
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map<String, String> mapr = new HashMap<String, String>();
                mapr.put("来源", "时间轴滑动区域");
                mapr.put("内容分类", "时间轴");
                mapr.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                mapr.put("时间轴id", list.get(position).getId() + "");
                TCAgent.onEvent(context, "1-5时间轴滑动区域", "", mapr);
                //条目点击跳详情
                if (list.size() == position + 1) {
                    // The last card opens the full timeline list instead of a detail screen: with
                    // 5 items, position 4 goes here and positions 0 to 3 open detail with their id
                    // as contentId.
                    Intent intent = new Intent(context, AllTimeLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("timeLineId", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("contentId", list.get(position).getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        TextView timeLineItemTitle = (TextView) view.findViewById(R.id.time_line_item_title);
        timeLineItemTag = (TextView) view.findViewById(R.id.time_line_item_tag);

        timeLineItemTitle.setText(list.get(position).getName());
        // The last card's status tag is hidden; since each page is freshly inflated, no other card
        // inherits this.
        if (list.size() == position + 1) {
            timeLineItemTag.setVisibility(View.INVISIBLE);
        }

        //条目上标签
        if (list != null && !list.isEmpty()) {
            // lineClass 1 shows 预告版 or 完整版 by serialState; classes 2 and 3 show the episode count
            // reached or 已完结. E.g. class 2 with serialState true and serialResults 12 gives
            // 已更新至12集. Any other class keeps the layout's own text.
            if (list.get(position).getLineClass() == 1) {
                if (list.get(position).isSerialState()) {
                    timeLineItemTag.setText("预告版");
                } else {
                    timeLineItemTag.setText("完整版");
                }
            } else if (list.get(position).getLineClass() == 2) {
                if (list.get(position).isSerialState()) {
                    timeLineItemTag.setText("已更新至" + list.get(position).getSerialResults() + "集");
                } else {
                    timeLineItemTag.setText("已完结");
                }
            } else if (list.get(position).getLineClass() == 3) {
                if (list.get(position).isSerialState()) {
                    timeLineItemTag.setText("已更新至" + list.get(position).getSerialResults() + "集");
                } else {
                    timeLineItemTag.setText("已完结");
                }
            }
        }


        TextView item_time_line_tag_count = (TextView) view.findViewById(R.id.time_line_item_tag_count);

        if (list == null || list.isEmpty()) {

        } else {
            // The first product amount wins when non-zero, the second is the fallback, and with
            // both 0 the label is removed from the layout; e.g. 0 and 3 give 3件同款单品.
            if (list.get(position).getFirstProdAmount() != 0) {

                item_time_line_tag_count.setText(list.get(position).getFirstProdAmount() + "件同款单品");

            } else if (list.get(position).getSecondProdAmount() != 0) {
                item_time_line_tag_count.setText(list.get(position).getSecondProdAmount() + "件同款单品");
            } else {
                item_time_line_tag_count.setVisibility(View.GONE);
            }
        }

        TextView time_line_new_tag = (TextView) view.findViewById(R.id.time_line_new_tag);
        RelativeLayout new_tag_layout = (RelativeLayout) view.findViewById(R.id.new_tag_layout);

        if (list == null || list.isEmpty()) {

        } else {
            // Codes -1 and 0 set text but hide the badge; 1 to 4 show it with a one-character
            // label. Any other code leaves the badge as the layout defines it.
            switch (list.get(position).getTagName()) {
                case -1:
                    time_line_new_tag.setText("不推荐");
                    new_tag_layout.setVisibility(View.GONE);
                    break;
                case 0:
                    time_line_new_tag.setText("推荐");
                    new_tag_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    time_line_new_tag.setText("新");
                    new_tag_layout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    time_line_new_tag.setText("热");
                    new_tag_layout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    time_line_new_tag.setText("预");
                    new_tag_layout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    time_line_new_tag.setText("荐");
                    new_tag_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The voice search icon from the shared page layout is hidden on every card.
        view.findViewById(R.id.voice_search_img).setVisibility(View.GONE);

        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * 监测用户观看历史
     *
     * @param position
     */
    private void checkUserHistory(int userId, int position) {
        // Sends user id, stored token and the timeline id at that position; the same version and
        // access-token headers are added in onBefore.
        OkGo.get("http://api.app.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("timelineId", list.get(position).getId()).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                CheckTimelineHistoryEntity bean = gson.fromJson(s, CheckTimelineHistoryEntity.class);
                // A non-null msg means a saved playback point: the detail screen opens at that
                // episode number and timeline node, for the timeline id the server returned.
                if (bean.getMsg() != null) {
                    //有记录直接播放进度
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("drama", bean.getMsg().getSeriesNum());
                    bundle.putLong("dramaTime", bean.getMsg().getTimelineNode());
                    bundle.putInt("contentId", bean.getMsg().getTimelineId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // Without a record, a centered, cancelable dialog offers voice search for this
                    // timeline; its tap handler closes it after starting the search screen.
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new ViewHolder(R.layout.check_timeline_dialog_layout))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setInAnimation(-1)
                            .setOutAnimation(-1)
                            .setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .create();
                    View holderView = dialog.getHolderView();
                    View goSearch = holderView.findViewById(R.id.go_search);
                    goSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调用VoiceSearchActivity
                            Intent intent = new Intent(context, VoiceSearchActivity.class);
                            // The timeline id goes as a String extra under timelineID, unlike the
                            // int extras used for the other screens.
                            intent.putExtra("timelineID", list.get(position).getId() + "");
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager discard and recreate every page on
        // notifyDataSetChanged, so no page keeps old content after setList.
        return POSITION_NONE;
    }

    public void setList(List<HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean> list) {
        // Keeps the caller's list object, not a copy, so later changes to it affect getCount;
        // notifyDataSetChanged then rebuilds all pages.
        this.list = list;
        notifyDataSetChanged();
    }
}
