package com.mivivik.cordova.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.me.FeedBackActivity;
import com.mivivik.cordova.ui.activity.me.ILikeActivity;
import com.mivivik.cordova.ui.activity.me.MySettingActivity;
import com.mivivik.cordova.ui.activity.me.NewsActivity;
import com.mivivik.cordova.ui.activity.me.Ping2Activity;
import com.mivivik.cordova.ui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.view.AlertDialog;
import com.mivivik.cordova.ui.view.SelectPicPopupWindow;
import com.mivivik.cordova.ui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment
{
    private View view;
    private File outPutPhoto;

    private Uri photoUri;
    private SelectPicPopupWindow menuWindow;
    private File outPutPhotos;
    private File imagePath;
    private String avatar;
    private String token;
    private int userId;
    private int showimg;

    private ImageView me_background;
    private RoundedImageView me_head_img;
    private TextView me_head_name;
    private ImageView me_loading_img;
    private ImageView me_msg_notify;
    private RotateAnimation rotateAnimation;
    private RelativeLayout my_headback;
    private RelativeLayout me_head_layout;
    private TextView me_head_desc;
    private LinearLayout me_phone;
    private ServicePopupWindow servicePopupWindow;

    public MeFragment meFragment;

    private Uri uri;
    private String backImg;
    private String kongUrl="https://avatars.example/defaultImg.png";

    @Override
    protected int setLayout()
    {
        return R.layout.layout_fragment_me;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        this.view = view;

        my_headback = (RelativeLayout) view.findViewById(R.id.my_headback);
        me_head_layout = (RelativeLayout) view.findViewById(R.id.me_head_layout);
        me_background = (ImageView) view.findViewById(R.id.me_background);
        me_head_img = (RoundedImageView) view.findViewById(R.id.me_head_img);
        me_head_name = (TextView) view.findViewById(R.id.me_head_name);
        me_head_desc = (TextView) view.findViewById(R.id.me_head_desc);
        me_msg_notify = (ImageView) view.findViewById(R.id.me_msg_notify);
        me_loading_img = (ImageView) view.findViewById(R.id.me_loading_img);
        me_phone= (LinearLayout) view.findViewById(R.id.me_phone);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        me_loading_img.setVisibility(View.GONE);

        //设置背景图片的高度

        int screenWidth = CommonUtils.getScreenWidth(context);
        my_headback.getLayoutParams().height = screenWidth*265/375;
        me_background.getLayoutParams().height = screenWidth*265/375;

        initDate();
        loadData();

        setViewListener(view);
        meFragment=this;
    }

    /**
     * 检查网络后在子线程中检测新消息
     */
    private void loadData()
    {
        if (!CommonUtils.isNetworkAvailable())
        {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        }else
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    checkNewDiscuss();
                }
            }).start();
        }

    }

    private void initDate()
    {
        //获取登录相关信息
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        avatar = SharedPreUtils.get(App.getAppContext(), "avatar", kongUrl).toString();
        backImg = SharedPreUtils.get(App.getAppContext(), "backImg", "").toString();


        //设置顶部图片的长宽
        ViewGroup.LayoutParams params = my_headback.getLayoutParams();
        int screenWidth = CommonUtils.getScreenWidth(context);
        params.height = screenWidth * 245 / 375;

        ViewGroup.LayoutParams params2=me_head_layout.getLayoutParams();
        params2.height=screenWidth*90/375;
        params2.width=screenWidth*90/375;

        if (userId != 0)
        {
            me_background.setVisibility(View.VISIBLE);

            String name = SharedPreUtils.get(App.getAppContext(), "name", "").toString();


            me_head_name.setText(name);

            //加载头像
            Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
            if (!backImg.equals(""))
            {
                //加载背景图片并处理高斯模糊
                Picasso.with(App.getAppContext()).load(avatar).into(me_background, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        blurImageView(context, me_background, 3f);
                    }

                    @Override
                    public void onError()
                    {
                    }
                });
            }
        }else
        {
            me_head_name.setText("未登录");
            me_background.setVisibility(View.INVISIBLE);
            Picasso.with(App.getAppContext()).load(R.drawable.head_kong).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
        }

    }

    private void setViewListener(View view)
    {
        // 头像
        me_head_img.setOnClickListener(this);

        // 设置
        view.findViewById(R.id.me_setting).setOnClickListener(this);
        // 我的订单
        view.findViewById(R.id.me_order).setOnClickListener(this);
        // 我的购物车
        view.findViewById(R.id.me_shopcar).setOnClickListener(this);
        // 送货地址
        view.findViewById(R.id.me_address).setOnClickListener(this);
        // 我喜欢的
        view.findViewById(R.id.me_i_like).setOnClickListener(this);
        // 我的消息
        view.findViewById(R.id.me_message).setOnClickListener(this);
        // 关于平2
        view.findViewById(R.id.me_about_ping2).setOnClickListener(this);
        // 意见反馈
        view.findViewById(R.id.me_return_msg).setOnClickListener(this);
        //平2客服
        me_phone.setOnClickListener(this);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("我的");

        MobclickAgent.onPause(context);
    }

    @Override
    protected void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.me_background:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    showimg = 1;
                    menuWindow = new SelectPicPopupWindow(context, itemsOnClick, R.layout.layout_view_addpic_pop,"请选择背景图");
                    // 显示窗口 设置layout在PopupWindow中显示的位置
                    menuWindow.showAtLocation(view.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;

            case R.id.me_head_img:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    showimg = 0;
                    menuWindow = new SelectPicPopupWindow(context, itemsOnClick, R.layout.layout_view_addpic_pop,"请选择头像");
                    // 显示窗口 设置layout在PopupWindow中显示的位置
                    menuWindow.showAtLocation(view.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;

            case R.id.me_setting:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    startActivityForResult(new Intent(context, MySettingActivity.class),104);
                }

                break;

            case R.id.me_order:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    context.startActivity(new Intent(context, OrderGrops.class));
                }

                break;

            case R.id.me_shopcar:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    context.startActivity(new Intent(context, ShopCarActivity2.class));
                }

                break;

            case R.id.me_address:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    context.startActivity(new Intent(context, ShopAddressActivity.class));
                }

                break;

            case R.id.me_i_like:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    context.startActivity(new Intent(context, ILikeActivity.class));
                }

                break;

            case R.id.me_message:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    startActivityForResult(new Intent(context, NewsActivity.class),324);
                }

                break;

            case R.id.me_about_ping2:
                context.startActivity(new Intent(context, Ping2Activity.class));
                break;

            case R.id.me_return_msg:
                if (userId ==0)
                {
                    goLogin();
                }else
                {
                    context.startActivity(new Intent(context, FeedBackActivity.class));
                }

                break;
            case R.id.me_phone:
                servicePopupWindow=new ServicePopupWindow(context,meFragment,1,null);
                servicePopupWindow.showAtLocation(view.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    private void goLogin()
    {
        startActivityForResult(new Intent(context, LoginActivity.class),104);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;

                case R.id.btn_take_photo:
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                Integer.parseInt("100"));
                    } else
                    {
                        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //设置拍照后的照片存放的位置
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
                        startActivityForResult(getImageByCamera, 100);
                        menuWindow.dismiss();
                    }
                    break;
                case R.id.btn_pick_photo:
                    //在相册里面选择好相片将它返回
                    imagePath = null;
                    Intent getImage = new Intent(Intent.ACTION_PICK);
                    getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getImage, 101);
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * activity返回相关数据
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 相关数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // 拍照返回
            case 100:
                if (Activity.RESULT_OK == resultCode)
                {
                    MyLog.e("dev","打印保存照片地址path"+outPutPhoto.getAbsolutePath());

                    int degree = CommonUtils.getBitmapDegree(outPutPhoto.getAbsolutePath());
                    MyLog.e("dev","打印旋转尺寸"+degree);


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 5;
                    //设置位图格式为RGB_565，防止OOM
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    MyLog.e("dev","做尺寸压缩");
                    Bitmap bitmap = BitmapFactory.decodeFile(outPutPhoto.getAbsolutePath(), options);
                    MyLog.e("dev","bitmap大小打印"+bitmap.getRowBytes()*bitmap.getHeight());

                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    MyLog.e("dev","做角度变换了");
                    Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    MyLog.e("dev","returnBm大小打印"+returnBm.getRowBytes()*returnBm.getHeight());


                    File imagePath = new File(context.getCacheDir(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                    File parentFile = imagePath.getParentFile();
                    if (!parentFile.exists())
                        parentFile.mkdirs();

                    try
                    {
                        OutputStream os = new FileOutputStream(imagePath);
                        //对图片做质量压缩压缩
                        returnBm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        MyLog.e("dev","做质量压缩压缩进硬盘");
                        os.flush();
                        os.close();
                    } catch (FileNotFoundException e1)
                    {
                        e1.printStackTrace();
                    } catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }

                    //清楚变换旋转尺寸前生成的bitmap
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        // 回收
                        bitmap.recycle();
                    }
                    System.gc();

                    //清楚角度变换后生成的bitmap
                    if (returnBm != null && !returnBm.isRecycled())
                    {
                        //回收
                        returnBm.recycle();
                    }
                    System.gc();


                    MyLog.e("dev","拍照后压缩过的图片File="+imagePath);

                    //上传图片，更改用户头像或背景图
                    if (showimg == 0)
                    {
                        //修改用户头像
                        editAvatar(imagePath);
                        //将压缩好的图片设置给头像
                        Picasso.with(App.getAppContext()).load(imagePath).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
                        //加载背景图片并做模糊动态处理
                        Picasso.with(App.getAppContext()).load(imagePath).into(me_background, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                blurImageView(context, me_background, 3f);
                            }

                            @Override
                            public void onError()
                            {
                            }
                        });
                    } else if (showimg == 1)
                    {
                        //更改背景图片
                        editAvatarBackground(imagePath);
                        //加载背景图片
                        Picasso.with(App.getAppContext()).load(imagePath).into(me_background);
                    }

                }
                break;

            // 读取系统相册并上传文件
            case 101:
                if (Activity.RESULT_OK == resultCode && data != null)
                {
                    MyLog.e("dev","相册返回"+data.getData());
                    Uri uri = data.getData();

                    String path = CommonUtils.getRealFilePath(context,uri);
                    File file = new File(path);

                    if (showimg == 0)
                    {
                        //修改用户头像
                        editAvatar(file);
                        //将选中的图片设置给头像
                        Picasso.with(App.getAppContext()).load(file).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
                        //加载背景图片并做模糊动态处理
                        Picasso.with(App.getAppContext()).load(file).into(me_background, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                blurImageView(context, me_background, 3f);
                            }

                            @Override
                            public void onError()
                            {
                            }
                        });
                    } else if (showimg == 1)
                    {
                        //更改背景图片
                        editAvatarBackground(file);
                        //加载背景图片
                        Picasso.with(App.getAppContext()).load(file).into(me_background);
                    }
                }
                break;
            case 104:
                if (resultCode==401)
                {
                    MyLog.e("dev","退出登录");

                    initDate();
                }

                break;
            case 324:
                checkNewDiscuss();

                break;
        }

    }

    /**
     * 获取拍照后保存照片输出路径
     */
    private Uri getOutputPhoto()
    {
        if (photoUri == null || outPutPhoto == null)
        {
            String fileName = Calendar.getInstance().getTimeInMillis() + ".JPG";
            outPutPhoto = new File(CommonUtils.getDiskCacheDir(App.getAppContext(), "data"), fileName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }

    /**
     * 修改用户头像网络请求
     * @param file 新的头像文件
     */
    private void editAvatar(final File file)
    {
        me_loading_img.setAnimation(rotateAnimation);
        me_loading_img.setVisibility(View.VISIBLE);


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("token", token);

        HttpClient.PostAsyncupLoadFile("https://api.app.example/user/userInfo/v1/editAvatar", file, params, new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                MyLog.e("dev", "走onFailure");

                CommonUtils.runOnUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        me_loading_img.clearAnimation();
                        me_loading_img.setVisibility(View.GONE);
                        //将原图设置给头像
                        Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.code() == 200)
                {
                    String json = response.body().string();
                    MyLog.e("dev", "用户头像修改 json=" + json);

                    try
                    {
                        final String msg = new JSONObject(json).optString("msg");
                        MyLog.e("dev", "msg=" + msg);

                        CommonUtils.runOnUIThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                SharedPreUtils.put(App.getAppContext(), "avatar", msg);
                                me_loading_img.clearAnimation();
                                me_loading_img.setVisibility(View.GONE);
                            }
                        });

                    } catch (JSONException e)
                    {
                        MyLog.e("dev", "走异常");
                        CommonUtils.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                me_loading_img.clearAnimation();
                                me_loading_img.setVisibility(View.GONE);
                                //将原图设置给头像
                                Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                        e.printStackTrace();
                    }
                } else
                {
                    CommonUtils.runOnUIThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            me_loading_img.clearAnimation();
                            me_loading_img.setVisibility(View.GONE);
                            //将原图设置给头像
                            Picasso.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(me_head_img);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                    MyLog.e("dev", "用户头像修改接口 response.code()=" + response.code());
                }
            }
        });
    }
    /**
     * 修改用户背景图网络请求
     * @param file 新的背景图文件
     */
    private void editAvatarBackground(final File file)
    {
        me_loading_img.setAnimation(rotateAnimation);
        me_loading_img.setVisibility(View.VISIBLE);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("token", token);

        HttpClient.PostAsyncupLoadFile("https://api.app.example/user/userInfo/v1/editBackGround ", file, params, new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                MyLog.e("dev", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        me_loading_img.clearAnimation();
                        me_loading_img.setVisibility(View.GONE);

                        //将原图设置给背景图
                        Picasso.with(App.getAppContext()).load(backImg).into(me_background);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.code() == 200)
                {
                    String json = response.body().string();
                    MyLog.e("dev", "头像背景图修改 json=" + json);
                    try
                    {
                        final String msg = new JSONObject(json).optString("msg");
                        MyLog.e("dev", "msg=" + msg);
                        CommonUtils.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                SharedPreUtils.put(App.getAppContext(), "backImg", msg);
                                //加载背景图
                                Picasso.with(App.getAppContext()).load(msg).into(me_background);
                                me_loading_img.clearAnimation();
                                me_loading_img.setVisibility(View.GONE);
                            }
                        });

                    } catch (JSONException e)
                    {
                        MyLog.e("dev", "走异常");
                        CommonUtils.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                me_loading_img.clearAnimation();
                                me_loading_img.setVisibility(View.GONE);
                                //将原图设置给背景图
                                Picasso.with(App.getAppContext()).load(backImg).into(me_background);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");

                            }
                        });
                        e.printStackTrace();
                    }
                } else
                {
                    CommonUtils.runOnUIThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            me_loading_img.clearAnimation();
                            me_loading_img.setVisibility(View.GONE);
                            //将原图设置给背景图
                            Picasso.with(App.getAppContext()).load(backImg).into(me_background);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                    MyLog.e("dev", "头像背景图修改 response.code()=" + response.code());
                }

            }
        });
    }

    /**
     * 检测是否存在新消息
     */
    public void checkNewDiscuss()
    {
        final String url = "https://api.app.example/discuss/v1/getUnReadDiscuss?userId=" + userId + "&userId" + "=" + userId + "&token=" + token;

        MyLog.e("dev", "检测新消息：userId= " + userId);

        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                MyLog.e("dev", "检测新消息：onFailure ");
                CommonUtils.runOnUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.code() == 200)
                {
                    final String json = response.body().string();
                    MyLog.e("dev", "检测新消息： json=" + json);

                    CommonUtils.runOnUIThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            try
                            {
                                Boolean msg = new JSONObject(json).optBoolean("msg");

                                if (msg)
                                {
                                    me_msg_notify.setVisibility(View.VISIBLE);
                                } else
                                {
                                    me_msg_notify.setVisibility(View.GONE);
                                }


                            } catch (JSONException e)
                            {
                                MyLog.e("dev", "走异常");
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                e.printStackTrace();
                            }
                        }
                    });
                } else
                {
                    MyLog.e("dev", "response.code()有误");
                }
            }
        });
    }

    /**
     * 采用RenderScript实现图片高斯模糊效果
     *
     * @param context
     *            传递进来的Activity现场
     * @param view
     *            要进行处理的view
     * @param radius
     *            模糊半径(最大为25)
     */
    private void blurImageView(Context context, ImageView view, float radius)
    {
        Bitmap oldBitmap = drawableToBitmap(view.getDrawable());

        Bitmap blur = blurBitmap(context, oldBitmap, radius);
        if (blur != null)
        {
            view.setImageBitmap(blur);
        }
    }

    /**
     * Drawable转换为Bitmap
     *
     * @param drawable
     *            要转换的Drawable
     * @return 转换后的Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
            {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 实现图片高斯模糊效果的另一种方式,采用Renderscript实现, 此方法每次执行前长宽会缩小为原图的30%
     *
     * @param context
     *            上下文
     * @param oldBitmap
     *            原图
     * @param radius
     *            模糊半径(0-25), 当>25时,将采用25作为半径
     * @return 模糊后的Bitmap, 失败时为null
     */
    private Bitmap blurBitmap(Context context, Bitmap oldBitmap, float radius)
    {
        if (radius < 0)
            radius = 0;
        if (radius > 25)
            radius = 25;
        Bitmap blurredBitmap = null;
        try
        {
            //检测类是否存在
            Class.forName("android.renderscript.ScriptIntrinsicBlur");

            final float BITMAP_SCALE = 0.3f;
            int width = Math.round(oldBitmap.getWidth() * BITMAP_SCALE);
            int height = Math.round(oldBitmap.getHeight() * BITMAP_SCALE);
            if (width < 2 || height < 2)
                return null;

            Bitmap inputBitmap = Bitmap.createScaledBitmap(oldBitmap, width, height, false);
            blurredBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
            blurScript.setRadius(radius);
            blurScript.setInput(tmpIn);
            blurScript.forEach(tmpOut);
            tmpOut.copyTo(blurredBitmap);
        } catch (Exception e)
        {
            Log.e("Blur_Error", "Android版本过低");
            blurredBitmap = null;
        }
        return blurredBitmap;
    }

    private void blurImageView(Context context, ImageView view, float radius, int color)
    {
        Drawable oldDrawable = view.getDrawable();
        Bitmap oldBitmap = drawableToBitmap(oldDrawable);

        Bitmap blur = blurBitmap(context, oldBitmap, radius);
        if (blur != null)
        {
            Drawable coverBlur = coverColor(context, blur, color);
            view.setImageDrawable(coverBlur);
        } else
        {
            view.setImageBitmap(null);
            view.setBackgroundColor(color);
        }
    }

    private Drawable coverColor(Context context, Bitmap bitmap, int color)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rectF, 0, 0, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public void onCall()
    {
        int callPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (callPhonePermission != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE}, Integer.parseInt("123"));

        }else
        {
            getActivity().startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + "000-00000000")));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    onCall();
                } else
                {
                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;
            case 100:
                int camerapermission = getActivity().getPackageManager().checkPermission("android.permission.CAMERA", "com.mivivik.cordova");
                if (camerapermission == PackageManager.PERMISSION_GRANTED)
                {
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //设置拍照后的照片存放的位置
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
                    startActivityForResult(getImageByCamera, 100);
                    menuWindow.dismiss();
                } else
                {
                    //相机权限没有被授权，显示对话框提示用户前往设置界面打开权限
                    new AlertDialog(getActivity()).builder()
                            .setTitle(null)
                            .setMsg("是否前往允许拍照权限？")
                            .setPositiveButton("前往", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    //跳转到应用详情界面
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MeFragment.this.getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {

                                }
                            }).show();
                }
        }
    }
}
