/*
 * Drives a ViewPager whose first page shows a scene (image, description, gradient overlay, like
 * and save buttons) and whose later pages each show one product from departureBean's product list,
 * with pargerList supplying one image URL per page. instantiateItem inflates a fresh page for each
 * wrapped position and keeps the latest views in fields. The like button calls netChangeCollect,
 * which toggles the collect state on the server and, on success, updates both departureBean and
 * the icon held in depart_first_like. The save button downloads the scene image on a worker thread
 * and writes it to external storage, and the thread field keeps it to one download at a time.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.bean.DepartureBean;
import com.mivivik.cordova.ui.bean.ProductListBean;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * One image URL per page: entry 0 is the scene image and entry k (k ≥ 1) is the image of
     * product k−1 in departureBean.getProductList(), so the two lists have to stay aligned.
     */
    private final List<String> pargerList;
    private final DepartureBean departureBean;
    /**
     * Overwritten by every instantiateItem call, so it only refers to the current page inside that
     * call.
     */
    private View view;
    /**
     * These hold the views of the most recently inflated first page; the netChangeCollect callback
     * changes the icon through depart_first_like.
     */
    private SimpleDraweeView depart_first_img;
    private ImageView imageView;
    private ImageView depart_first_like;
    private TextView depart_first_desc;
    /**
     * Login state is read from SharedPreUtils here and again on each like tap; a userId of 0
     * counts as not logged in.
     */
    private String token;

    private int userId;
    /**
     * bitmap carries the downloaded scene image from the worker thread to the UI runnable; thread
     * stays non-null while a save runs, which blocks further taps.
     */
    private Bitmap bitmap;
    private Thread thread;

    public DepartPagerAdapter(Context context, List<String> pargerList, DepartureBean departureBean) {
        this.context = context;
        this.pargerList = pargerList;
        this.departureBean = departureBean;
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        MyLog.e("lihua", "出镜 Adapter了 ");
    }

    @Override
    public int getCount() {
        // The page count comes from the URL list, not from the product list.
        return pargerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // wrap the position into the range of the list
        int i = position % pargerList.size();
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up: with 4
        // URLs, position 9 gives 1, and position -1 gives -1 + 4 = 3.
        if (i < 0) {
            i = i + pargerList.size();
        }
        // Index 0 is the scene page and every other index is a product page.
        if (i == 0) {
            view = View.inflate(context, R.layout.layout_view_departure_pager_first, null);
            depart_first_img = (SimpleDraweeView) view.findViewById(R.id.depart_first_img);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            depart_first_like = (ImageView) view.findViewById(R.id.depart_first_like);
            depart_first_desc = (TextView) view.findViewById(R.id.depart_first_desc);

            depart_first_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fresco's aspect ratio is width divided by height, so a view 835 px wide is laid out
            // 1000 px tall.
            depart_first_img.setAspectRatio(835f / 1000f);
            MyLog.e("收藏", "===" + departureBean.getCollectStatus());
            if (departureBean.getCollectStatus()) {
                depart_first_like.setImageResource(R.drawable.collected);
            } else {
                depart_first_like.setImageResource(R.drawable.collect);
            }
            depart_first_img.setImageURI(Uri.parse(departureBean.getSceneInfo().imgUrl));
            depart_first_desc.setText(departureBean.getSceneInfo().desc);
            // Picasso also loads pargerList entry 0 into the same view, using kong_all_timelone as
            // both placeholder and error image.
            Picasso.with(App.getAppContext()).load(pargerList.get(i))
                    .placeholder(R.drawable.kong_all_timelone)
                    .error(R.drawable.kong_all_timelone)
                    .into(depart_first_img);
            String colorValue = departureBean.getSceneInfo().colorValue;
            // A non-empty colour becomes the bottom of a gradient that fades to transparent at the
            // top; Color.parseColor throws IllegalArgumentException for text that is not a valid
            // colour, even after trimming.
            if (colorValue != null && !colorValue.equals("")) {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(colorValue.trim()), Color.parseColor("#00000000")});
                imageView.setBackground(gradientDrawable);
            } else {
                MyLog.e("lihua", "空色值");
                // Without a colour the overlay starts at black with alpha 0x99, about 60% opaque.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")});
                imageView.setBackground(gradientDrawable);
            }
            depart_first_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reading here picks up a login that happened after construction; when no
                    // userId is stored the default 0 sends the user to LoginActivity instead.
                    token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                    userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                    if (userId != 0) {
                        // The current state is passed as the cancel flag: a collected scene (true)
                        // asks the server to remove it, and an uncollected one (false) asks it to
                        // add it.
                        netChangeCollect(departureBean.getCollectStatus());
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            view.findViewById(R.id.depart_first_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a save is running thread is non-null, so repeated taps do nothing
                    // until the UI runnable clears it.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = CommonUtils.returnBitmap(departureBean.getSceneInfo().imgUrl);
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result means the download produced nothing: show
                                        // the failure toast and clear thread so the user can tap
                                        // again.
                                        if (bitmap == null) {
                                            ToastUtils.showToast(App.getAppContext(), "保存图片失败，请重试");
                                            thread = null;
                                            return;
                                        }
                                        // Files go under Ping2 in the external storage root and
                                        // are named by the current epoch milliseconds, so each
                                        // save writes a new file.
                                        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ping2", Calendar.getInstance().getTimeInMillis() + ".jpg");
                                        File parentFile = imagePath.getParentFile();
                                        if (!parentFile.exists()) {
                                            parentFile.mkdirs();
                                        }
                                        // saved becomes true only if compress, flush and close all
                                        // finish without an exception; otherwise the gallery step
                                        // and the success toast are skipped.
                                        boolean saved = false;
                                        try {
                                            OutputStream fos = new FileOutputStream(imagePath);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            MyLog.e("lihua", "做质量压缩压缩进硬盘");
                                            fos.flush();
                                            fos.close();
                                            saved = true;
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (saved) {
                                            MyLog.e("lihua", "保存图" + imagePath);
                                            CommonUtils.saveImageToDICM(App.getAppContext(), imagePath);
                                            ToastUtils.showToast(App.getAppContext(), "已保存到相册");
                                        }
                                        // Recycling frees the pixel memory once the file is
                                        // written, and nulling the field keeps the recycled
                                        // instance from being used again.
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                            bitmap = null;
                                            System.gc();
                                        }
                                        // Clearing thread re-enables the save button for the next
                                        // tap.
                                        if (thread != null) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                    }
                                });
                            }
                        });
                        thread.start();
                    }

                }
            });

        } else {

            view = View.inflate(context, R.layout.layout_view_departure_pager_product, null);
            SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.depart_product_img);
            TextView depart_product_title = (TextView) view.findViewById(R.id.depart_product_title);
            TextView depart_product_price = (TextView) view.findViewById(R.id.depart_product_price);
            // The image uses URL i, while the text comes from product i−1 because index 0 belongs
            // to the scene: i = 2 shows the title and price of productList.get(1).
            img.setImageURI(Uri.parse(pargerList.get(i)));

            // Copied into a final local so the anonymous listeners below can capture it.
            final int finalPosition = i;

            depart_product_title.setText(departureBean.getProductList().get(finalPosition - 1).brandName + "-" + departureBean.getProductList().get(finalPosition - 1).prodName.toString());
            depart_product_price.setText("￥" + departureBean.getProductList().get(finalPosition - 1).priceValue);

            // Both the buy button and see_scene_product open ShopDetail with the product id under
            // the key productid.
            view.findViewById(R.id.depart_product_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", departureBean.getProductList().get(finalPosition - 1).id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            view.findViewById(R.id.see_scene_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.e("lihua", "进详情");
                    Intent intent = new Intent(context, ShopDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", departureBean.getProductList().get(finalPosition - 1).id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // any existing parent is detached first.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e("lihua", "adapter中测试点击====");
            }
        });
        // The returned View is the page key that isViewFromObject and destroyItem compare and
        // remove.
        return view;
    }

    /**
     * cancel true removes the scene from the user's collection and false adds it; the request
     * sends the scene id, userId, collectType 3 and the token read at the last tap.
     */
    private void netChangeCollect(final boolean cancel) {
        MyLog.e("lihua", "收藏turn 取消收藏；false/kong 添加收藏=" + cancel);

        String url = "https://api.app.example/user/userCollect/v1/saveCollect?collectId=" + departureBean.getSceneInfo().id + "&userId=" + userId + "&collectType=3&cancel=" + cancel + "&userId=" + userId;
        MyLog.e("lihua", "收藏url=" + url);
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.getAppContext(), "网络不给力");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only for a 200 status; any other code closes the response and
                // shows the network toast.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("lihua", "收藏json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean gives false when msg is missing or not a boolean, and that is
                        // handled the same way as a refusal.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success both departureBean and the icon flip to the opposite
                                // of cancel, so the next tap sends the reverse request.
                                if (msg) {
                                    if (cancel) {
                                        MyLog.e("lihua", "取消收藏");
                                        departureBean.setCollectStatus(false);
                                        depart_first_like.setImageResource(R.drawable.collect);
                                    } else {
                                        MyLog.e("lihua", "收藏成功");
                                        departureBean.setCollectStatus(true);
                                        depart_first_like.setImageResource(R.drawable.collected);
                                    }
                                } else {
                                    ToastUtils.showToast(App.getAppContext(), "数据错误");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed body only prints the stack trace, so the state and the icon
                        // stay unchanged and no toast appears.
                        e.printStackTrace();
                    }

                } else {
                    MyLog.e("lihua", "收藏 response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "网络不给力");
                        }
                    });
                }
            }
        });
    }
}
