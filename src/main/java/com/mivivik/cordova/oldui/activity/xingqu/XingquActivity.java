/*
 * Lets a signed-in user pick topics from a three-column grid and submit them as concerns. initView
 * reads userId and token from shared preferences, builds the adapter with the activity as its
 * count listener, and fetches topics. The grid gets its adapter only when that fetch succeeds.
 * Each selection change comes back through getTotalCount, which updates the counter and the button
 * colour. Tapping the bottom button posts the selected ids and then finishes the activity.
 */
package com.mivivik.cordova.oldui.activity.xingqu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class XingquActivity extends BaseActivity implements XingquAdapter.OnItemClickListener {
    private Context context;
    private RecyclerView rc;
    private XingquAdapter adapter;
    private List<XingquModel.msgBean> data;
    private int userId;
    private String token;
    private TextView textView, bottom;

    @Override
    protected int getLayoutId() {
        return R.layout.xingqu_activity;
    }

    @Override
    protected void initView() {
        context = this;
        rc = (RecyclerView) findViewById(R.id.rc);
        textView = (TextView) findViewById(R.id.textView);
        // Missing values default to 0 and an empty string, and both are sent as they are with
        // every request.
        userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        bottom = (TextView) findViewById(R.id.bottom);
        GridLayoutManager layoutManage = new GridLayoutManager(context, 3);
        rc.setLayoutManager(layoutManage);
        // The adapter is created before the fetch so the success callback has one to fill.
        adapter = new XingquAdapter(context, this);
        getTopic();


        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no topic is selected, nothing is posted and the screen stays open.
                if (adapter.getTotalCount() > 0) {
                    addTopic();
                }
            }
        });

    }

    //    getalltopic
    public void getTopic() {
        final String url = "https://api.shop.example/apptopic/v1/getalltopic";

        // userId and token are sent as query parameters.
        GetRequest tag = OkGo.get(url).
                params("userId", userId).
                params("token", token);

        tag.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // Gson maps the response body onto XingquModel, and the list under msg becomes
                // both data and the adapter's model.
                XingquModel item = gson.fromJson(s, XingquModel.class);
                data = item.getMsg();
                adapter.setModel(data);
                // The adapter is attached only after setModel, because its getItemCount calls
                // model.size().
                rc.setAdapter(adapter);
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the default handling runs here, so the grid stays without an adapter.
                super.onError(call, response, e);
            }
        });
    }

    //    话题关注接口（addTopicConcern)
    private void addTopic() {
        String url = "https://api.shop.example/user/userCollect/v1/addTopicConcern";

        PostRequest tag = OkGo.post(url);
        tag.params("userId", userId);
        tag.params("token", token);
        tag.params("cancel", false);
        // Sends topicId once for each selected id, taken from the adapter's live list.
        tag.addIntegersParams("topicId", adapter.getIds());
        tag.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                if (s != null) {
                    try {
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The activity finishes after any successful response, whatever the body contains.
                XingquActivity.this.finish();
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failure also finishes the activity, so the screen never stays open after a
                // submit.
                XingquActivity.this.finish();
            }
        });

    }

    @Override
    public void getTotalCount(int totalCount) {
        // Concatenating with an empty string passes a String, whereas setText(int) would look the
        // number up as a resource id.
        textView.setText("" + totalCount);
        // The button turns yellow once at least one topic is chosen and grey otherwise, matching
        // the guard in its click handler.
        if (totalCount > 0) {
            bottom.setBackgroundResource(R.drawable.img_background_butt_yellow);
        } else {
            bottom.setBackgroundResource(R.drawable.img_bg_grey);
        }
    }
}
