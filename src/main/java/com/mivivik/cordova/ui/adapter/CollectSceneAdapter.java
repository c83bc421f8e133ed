/*
 * Shows collected scenes as rows with an image, a description and a color-tinted gradient, and
 * lets the user remove a scene from the collection by tapping its state icon. The tap sends a GET
 * to the collection endpoint using the user id and token given at construction. When the JSON
 * reply has a true "msg", the bean is removed from the shared list on the UI thread and the list
 * is refreshed. Network or status failures show a toast and leave the list unchanged.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectSceneAdapter extends BaseAdapter{

	private final List<CollectSceneBean> collectlists;
	private final Context context;
	/**
	 * userId and token are fixed for the adapter's life and are used only to build the removal
	 * request.
	 */
	private final long userId;
	private final String token;

	public CollectSceneAdapter(Context context,List<CollectSceneBean> collectlists,long userId,String token) {
		
		this.collectlists=collectlists;
		this.context=context;
		this.userId=userId;
		this.token=token;
	}

	@Override
	public int getCount() {
		return collectlists.size();
	}

	@Override
	public Object getItem(int position) {
		return collectlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.layout_view_collect_sceneitem, null);
			
			holder=new ViewHolder();
			holder.collect_img=(ImageView) convertView.findViewById(R.id.colllect_scene_img);
			holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
			holder.collect_scene_desc=(TextView) convertView.findViewById(R.id.collect_scene_desc);
			holder.collect_scene_loading=(ImageView) convertView.findViewById(R.id.collect_scene_loading);
			holder.collect_scene_state=(ImageView) convertView.findViewById(R.id.collect_scene_state);
			convertView.setTag(holder);
			
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The gradient runs from the item's color at the bottom to transparent at the top. The
		// value is trimmed before parsing, so " #80112233 " works, but a value that
		// Color.parseColor cannot read throws IllegalArgumentException.
		String colorVal=collectlists.get(position).colorValue;
		if (colorVal!=null&&!colorVal.equals("")) {
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(colorVal.trim()),Color.parseColor("#00000000")});
			holder.imageView.setBackground(drawable);
		}else{
			MyLog.e("devtag", "空色值");
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"),Color.parseColor("#00000000")});
			holder.imageView.setBackground(drawable);
		
		}
		
		
		
		Picasso.with(App.getAppContext()).load(collectlists.get(position).imgUrl)
		.placeholder(R.drawable.kong_all_timelone)
		.error(R.drawable.kong_all_timelone)
		.into(holder.collect_img);
		
		holder.collect_scene_desc.setText(collectlists.get(position).desc);
		
		// The listener is rebound on each call, so the position it captures is the one this row
		// now shows.
		holder.collect_scene_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				netChangeCollect(position);
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sends the cancel-collect request for the item at position, with collectType=3, cancel=true
	 * and the item id in the query string.
	 */
	private void netChangeCollect(final int position) {
		// The bean is captured now and later removed as an object, so a reply that arrives after
		// the list has shifted still removes the right item. A second reply for a bean that is
		// already gone changes nothing.
		final CollectSceneBean bean = collectlists.get(position);

		String url="https://api.app.example/user/userCollect/v1/saveCollect?collectId="+collectlists.get(position).id+"&userId="+userId
				+"&collectType=3&cancel=true&userId="+userId;
		
		MyLog.e("devtag", "收藏url="+url);
		
		HttpClient.requestGetAsync(url, token, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				// Only status 200 reads the body, and string() consumes it. A body that is not
				// JSON only prints the stack trace, with no toast.
				if (response.code()==200) {
					final String json=response.body().string();
					MyLog.e("devtag", "收藏json="+json);
					
					JSONObject ayo;
					try {
						ayo = new JSONObject(json);
						// optBoolean gives false when "msg" is missing, and that is treated as a
						// failed removal.
						final boolean msg=ayo.optBoolean("msg");
					
						// The list change and notifyDataSetChanged are posted to the UI thread
						// because the list backs views that are drawn there.
						CommonUtils.runOnUIThread(new Runnable() {
							
							@Override
							public void run() {
								if (msg) {
									collectlists.remove(bean);
									notifyDataSetChanged();
								}else{
									TempSingleToast.showToast(App.getAppContext(), "数据错误");
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					MyLog.e("devtag", "收藏 response.code()="+response.code());
					// The body is not read in this branch, so the response is closed here to
					// release it.
					response.close();
					CommonUtils.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							TempSingleToast.showToast(App.getAppContext(), "网络不给力");
						}
					});
					
				}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				CommonUtils.runOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						TempSingleToast.showToast(App.getAppContext(), "网络不给力");
					}
				});
			}
		});
		
	}
	

	class ViewHolder{
		ImageView collect_img;
		ImageView collect_scene_loading;
		ImageView collect_scene_state;
		ImageView imageView;
		TextView collect_title;
		TextView collect_tips;
		TextView collect_brand;
		TextView collect_date;
		TextView collect_scene_desc;
		
	}

}
