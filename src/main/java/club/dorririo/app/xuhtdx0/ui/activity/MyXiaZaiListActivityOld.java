/*
 * Shows the signed-in user's downloaded productions in a pull-to-refresh list and lets each row be
 * deleted, liked, downloaded or shared. A row's download or share tap stores its id, type and
 * position in fields and copies its text to the clipboard. On Android M and above it then asks for
 * storage permission, and the flow resumes in onRequestPermissionsResult. getWxLogo(Context,
 * listener) checks the watermark state before the choice dialog calls downloadedProduction. Its
 * response picks a plain image download, a plain or watermarked video, a per-photo watermark
 * chain, or a share dialog. Background threads report back through the static handler, which reads
 * the static pd, selType, myType, activity and mContext, so loadContentView and a row tap must
 * have set these before any download starts.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.XiaZaiAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyXiaZaiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyXiaZaiListActivityOld extends BaseActivity {

    /**
     * Posted when a download job has finished. The handler dismisses pd, shows a toast chosen by
     * selType and myType, and clears the internal ymzs temp directory.
     */
    private static final int MSG_VISIBLE = 0x001;
    /**
     * Posted on any failure in the download, logo or watermark steps. The handler closes pd and
     * BaseActivity's progress dialog.
     */
    private static final int MSG_ERROR = 0x002;
    /**
     * Permission request code for the download action; when granted, the flow continues with
     * selType 1.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Permission request code for the share action; when granted, the flow continues with selType
     * 2.
     */
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    /**
     * 1 for download and 2 for share. It is sent as the type argument of downloadedProduction and
     * read by the static handler to pick its toast and follow-up, so it must be static.
     */
    private static int selType;
    /**
     * Type of the tapped row as reported by the adapter. downloadedProduction and the handler
     * treat 2 as a set of images and any other value as a video.
     */
    private static int myType;
    private RecyclerView mRecyclerView;
    private XiaZaiAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list shared with XiaZaiAdapter, so every position handed to the callbacks indexes
     * into this list.
     */
    private List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private LinearLayout noDataLL;
    /**
     * Static references set in loadContentView. The static handler and static download helpers
     * reach the screen only through these.
     */
    public static Activity activity;
    public static Context mContext;
    /**
     * Logo bitmap for the current photo watermark chain. It is set in getWxLogoPhoto and read by
     * onDownLoad for every photo of the chain.
     */
    static Bitmap mylogoBitmap;
    /**
     * URLs of the photo watermark chain, walked one by one. JIXUSHUIYIN advances
     * myPhotoUrlsPosition until it reaches the last index.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;
    /**
     * Page requested by selectYmUserListByToken. A refresh resets it to 1 and a load-more
     * increments it.
     */
    int page = 1;
    /**
     * Load-more only advances the page while this is true.
     */
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        // The layout must be inflated before ButterKnife.bind and findViewById can find its views.
        setContentView(R.layout.activity_anli_list);
        initTitlebar("我的下载", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // pd is static, so each new instance of this screen replaces it. The handler and download
        // threads then use whichever dialog was assigned last.
        pd = new ProgressDialog(this);
        //设置进度条风格，风格为圆形，旋转的
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置ProgressDialog 提示信息
        pd.setMessage("下载中...");
        // Keeps the download dialog from closing on an outside tap while a download is in
        // progress.
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        noDataLL = findViewById(R.id.no_data_ll);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Adapter callbacks: a row tap asks before deleting, fenxiang starts a share, xiazai
        // starts a download, and zan toggles a like.
        mAdapter = new XiaZaiAdapter(this, mList, mLayoutManager, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                // delProduction runs only if the user confirms the dialog; cancelling leaves the
                // list untouched.
                DialogUtil.myDialog(MyXiaZaiListActivityOld.this, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void fenxiang(int position, String id, String content, int type) {
                // Stored in fields because on M and above the flow continues later in
                // onRequestPermissionsResult, which has no access to these arguments.
                downId = id;
                myType = type;
                myPosition = position;
                //创建一个剪切板对象
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //setText()方法是传入要复制的内容
                clip.setText("" + mList.get(position).getContent());
                // On M and above, only a granted result for code 1102 continues the share flow;
                // below M, the watermark check starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST2_CODE);
                } else {
                    getWxLogo(MyXiaZaiListActivityOld.this, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            // Share path: selType 2 is later sent to the server and read by the
                            // handler.
                            selType = 2;
                            // The dialog's int becomes dwType, and the price of the row at
                            // myPosition is passed as a string.
                            DialogUtil.xiazai(MyXiaZaiListActivityOld.this, new MyXiaZaiOnClickListener() {
                                @Override
                                public void onClick(int i) {
                                    //点击下载
                                    downloadedProduction(i, downId, selType, "" + mList.get(myPosition).getPrice());
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void xiazai(int position, String id, int type) {
                // Same steps as fenxiang, except that it uses request code 1101 and selType 1.
                downId = id;
                myType = type;
                myPosition = position;
                //创建一个剪切板对象
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //setText()方法是传入要复制的内容

                clip.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    getWxLogo(MyXiaZaiListActivityOld.this, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            DialogUtil.xiazai(MyXiaZaiListActivityOld.this, new MyXiaZaiOnClickListener() {
                                @Override
                                public void onClick(int i) {
                                    //点击下载
                                    downloadedProduction(i, downId, selType, "" + mList.get(myPosition).getPrice());
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void zan(int position, String productionId, int type) {
                // The row's current like type is passed on so that productionPraise can send the
                // opposite state.
                productionPraise(position, productionId, type);
            }

            @Override
            public void delete(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page.
                page = 1;
                selectYmUserListByToken();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches the next page only while isOne allows it.
                if (isOne) {
                    page++;
                    selectYmUserListByToken();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // First load of the list, with page still 1.
        selectYmUserListByToken();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // isFastClick drops repeated taps so that two dialogs don't open.
                if (ActivityUtils.isFastClick()) {
                    // Only an IS_PUBLISH value of 1 opens the publish dialog; 0, the default,
                    // leads to RealNameActivity instead.
                    if ((int) SPUtils.get(this, "IS_PUBLISH", 0) == 1)
                        DialogUtil.publish(this);
                    else {
                        DialogUtil.queren(this, "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(MyXiaZaiListActivityOld.this, RealNameActivity.class));
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the download dialog whenever the screen leaves the foreground. Download threads
        // keep running and may still post to it through the handler.
        pd.dismiss();
    }

    private void selectYmUserListByToken() {

    }

    /**
     * Toggles a like. type 1 sends 2, and any other type sends 1; for example, type 0 sends praise
     * 1. The local row and its visible views are updated only after the server answers.
     */
    void productionPraise(int position, String productionId, int type) {
        int praise = 1;
        if (type == 1)
            praise = 2;
        // The effectively final copy can be captured by the anonymous callback.
        int finalPraise = praise;
        HttpUtils.getInstance().create(ApiService.class)
                .productionPraise(productionId, praise, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The number shown is the row's praise count plus its download count,
                        // taken before the change. With praise 3 and downloads 2, count is 5, so a
                        // like shows 6 and an unlike shows 4.
                        int count = mList.get(position).getPraiseNum() + mList.get(position).getDownloadNum();
                        mList.get(position).setPraiseStatus(finalPraise);
                        if (finalPraise == 1) {
                            Utils.vibrate(MyXiaZaiListActivityOld.this, 30L);
                            // findViewByPosition returns null when the row is off screen. Then
                            // only the model changes, and the next bind shows it.
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                            if (itemView != null) {
                                ImageView view = itemView.findViewById(R.id.zan_img);
                                TextView tv = itemView.findViewById(R.id.zan);
                                tv.setText("" + (count + 1));
                                view.setBackgroundResource(R.drawable.gc_sc);
                                // The cast assumes that gc_sc is an animation-list drawable; start
                                // plays it once on the new background.
                                AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
                                animationDrawable.start();
                            }
                            // Model count changes after the view text, which was already computed
                            // from count + 1.
                            mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() + 1);

                        } else {
                            mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() - 1);
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                            if (itemView != null) {
                                TextView view = itemView.findViewById(R.id.zan);
                                // When the new total is 0, a text label is shown instead of the
                                // digit. For example, praise 1 and downloads 0 give count 1, so
                                // the total is 0 and the label is shown.
                                view.setText(("" + (count - 1)).equals("0") ? "收藏" : "" + (count - 1));
                                ImageView iimg = itemView.findViewById(R.id.zan_img);
                                iimg.setBackgroundResource(R.mipmap.sc_0);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the model and views keep their previous like state.
                        ToastUtil.ToastMsgShort(MyXiaZaiListActivityOld.this, t.getMessage());
                    }
                });
    }

    private void delProduction(int position) {
        // The row is captured before the request starts, because the list can change before the
        // callback runs.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        // The server receives the id of the row at position at the moment of confirmation.
        HttpUtils.getInstance().create(ApiService.class)
                .delProduction(mList.get(position).getId(), "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Removes the row captured when the delete was confirmed, wherever it stands
                        // now.
                        mList.remove(row);
                        // The adapter is handed the same list after the removal so that it
                        // rebinds.
                        mAdapter.refresh(mList);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MyXiaZaiListActivityOld.this, t.getMessage());
                    }
                });
    }

    /**
     * 全局记录当前下载条目id
     */
    private String downId;
    /**
     * Index of the row whose price is sent with the download; it is set by the fenxiang and xiazai
     * callbacks.
     */
    private int myPosition;

    /**
     * dwType is the dialog choice, type is selType, and CLIENTSWITCH (default "2") is sent as a
     * string. pd is shown first and later closed by the handler, a share branch or onFailure.
     */
    void downloadedProduction(int dwType, String productionId, int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class)
                .downloadedProduction(dwType, productionId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),
                        type, "" + SPUtils.get(mContext, "CLIENTSWITCH", "2"), price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // CLIENTSWITCH "1" is a one-time mode: it is reset to "2" at once, dwType
                        // is ignored, and no watermark step is used.
                        if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(activity, "CLIENTSWITCH", "2");//还原
                            // Download with CLIENTSWITCH "1": for an image set (myType 2) every
                            // URL goes to onDownLoad; otherwise only the first URL is fetched as a
                            // video.
                            if (type == 1) {
                                if (myType == 2) {
                                    onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                                }

                            } else {
                                // Share with CLIENTSWITCH "1": more than one URL is downloaded,
                                // while a single URL closes pd and opens the share dialog at once.
                                if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                                    onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    pd.dismiss();
                                    UMImage image = new UMImage(MyXiaZaiListActivityOld.this, new Gson().fromJson("" + response.body().getData(),
                                            FaXianBean.class).getData().get(0));
                                    DialogUtil.share(MyXiaZaiListActivityOld.this, image, new Gson().fromJson("" + response.body().getData(),
                                            FaXianBean.class).getData().get(0));
                                }
                            }
                        } else {
                            // Default mode: dwType 1 picks the watermarked variant of each path,
                            // and any other value picks the plain one.
                            if (type == 1) {
                                if (myType == 2) {
                                    // Image set: dwType 1 runs the per-photo watermark chain
                                    // through getWxLogoPhoto.
                                    if (dwType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);

                                    }
                                } else {
                                    // Video: dwType 1 fetches the logo and then downloads the
                                    // first URL with a watermark.
                                    if (dwType == 1) {
                                        getWxLogo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));

                                    } else {
                                        downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);

                                    }
                                }
                            } else {
                                // Share with several URLs behaves like an image-set download:
                                // watermark chain or plain download, depending on dwType.
                                if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                                    if (dwType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);

                                    }
                                } else {
                                    // A single URL with dwType 1 still runs the chain. JIXUSHUIYIN
                                    // then opens the share dialog with the watermarked file
                                    // because selType is 2 and the list has one item.
                                    if (dwType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                                    } else {
                                        // A single unwatermarked image is shared straight from its
                                        // URL, so pd is closed here instead of by the handler.
                                        pd.dismiss();
                                        UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(),
                                                FaXianBean.class).getData().get(0));
                                        DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(),
                                                FaXianBean.class).getData().get(0));
                                    }
                                }
                            }
                        }
                    }


                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MyXiaZaiListActivityOld.this, t.getMessage());
                        // Closes the dialog opened at the start of downloadedProduction.
                        pd.dismiss();
                    }
                });


    }

    /**
     * Only grantResults[0], the write permission, decides whether the flow continues.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Download request: on a grant, the same watermark check and choice dialog as below M run
        // with selType 1.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getWxLogo(MyXiaZaiListActivityOld.this, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        selType = 1;
                        DialogUtil.xiazai(MyXiaZaiListActivityOld.this, new MyXiaZaiOnClickListener() {
                            @Override
                            public void onClick(int i) {
                                //点击下载
                                downloadedProduction(i, downId, selType, "" + mList.get(myPosition).getPrice());

                            }
                        });
                    }
                });
            } else {
                // Permission Denied
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }

        // Share request: on a grant, the same steps run with selType 2.
        if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getWxLogo(MyXiaZaiListActivityOld.this, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        selType = 2;
                        DialogUtil.xiazai(MyXiaZaiListActivityOld.this, new MyXiaZaiOnClickListener() {
                            @Override
                            public void onClick(int i) {
                                //点击下载
                                downloadedProduction(i, downId, selType, "" + mList.get(myPosition).getPrice());
                            }
                        });
                    }
                });

            } else {
                // Permission Denied
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * Source video downloaded for the watermark path. Handler case 10 reads its path.
     */
    static File file;
    /**
     * Static so the static handler and the download threads can update and close it.
     */
    static ProgressDialog pd;
    /**
     * Video size as strings parsed from Utils.getPlayTime's "w,h" result. They are static because
     * case 10 parses them after the download thread has ended.
     */
    static String width;
    static String height;
    /**
     * Progress message: arg1 is shown as a percentage in pd.
     */
    public static final int PORGRESSBAR = 0x4;
    /**
     * Posted when one watermarked photo is done. msg.obj is read as that file's path.
     */
    public static final int JIXUSHUIYIN = 0x6;

    /**
     * Built with the no-argument constructor during class initialization, so it binds to the
     * looper of the thread that first loads this class, which for an activity is the main thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case MSG_VISIBLE:
                    //主线程
                    pd.dismiss();
                    // Resets the text so that the next download doesn't start showing the old
                    // percentage.
                    pd.setMessage("下载中...");
                    // Share path: after the toast chosen by myType, the launch intent of a fixed
                    // external package is started.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");

                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");

                        }
                        // getLaunchIntentForPackage returns null when that package isn't
                        // installed, and then nothing is launched.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }

                    } else {
                        ToastUtil.ToastMsgShort(activity, "下载成功，文案已经复制");

                    }
                    // Deletes the internal ymzs files left by the watermark steps, such as the
                    // source video and myshuiyin.png. Any error is ignored, so a failed cleanup
                    // never blocks the success path.
                    try {
                        File f = mContext.getFilesDir();
                        File tempDir = new File(f, "ymzs");
                        Utils.deleteFilesByDirectory(tempDir);
                    } catch (Exception e) {
                    }
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // Also closes the progress dialog held by BaseActivity, in case it was
                    // showing.
                    BaseActivity.stopProgressDialog();
                    break;
                // Writes the watermarked video to public Pictures/ymzs/<millis>.mp4. msg.obj is
                // the path string given to Utils.makeVideo2 with the downloaded file.
                // Integer.parseInt throws if width or height was never set.
                case 10:
                    File fold = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!fold.exists()) {
                        fold.mkdirs();
                    }
                    File myView = new File(fold, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), myView, handler, 0);
                    break;
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    // Moves to the next photo until the last index is reached. With 3 URLs,
                    // positions 0 and 1 each lead to one more onDownLoad, and at position 2 the
                    // chain ends.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        // Each step passes a one-element list, so onDownLoad handles one photo at
                        // a time.
                        List<String> list = new ArrayList<>();
                        list.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(list, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        if (selType == 2) {
                            // Sharing a single photo opens the share dialog with the finished file
                            // named in msg.obj instead of the success toast.
                            if (myPhotoUrls.size() == 1) {
                                pd.dismiss();
                                UMImage image = new UMImage(MyXiaZaiListActivityOld.activity, new File((String) msg.obj));
                                DialogUtil.share(activity, image, new File((String) msg.obj));
                            } else {
                                // Several photos on the share path end with MSG_VISIBLE, which
                                // shows the toast and starts the external app.
                                Message message = new Message();
                                message.what = MSG_VISIBLE;
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }


                    }
                    break;
            }

        }
    };


    /**
     * A null bitmap means a plain download into public Pictures/ymzs followed by a media scan.
     * Otherwise the video goes to internal storage, its size is read and a watermark image is
     * built, and the handler carries on from there.
     */
    private static void downVideo(String url, String filePath, Bitmap bitmap) {
        if (null == bitmap) {//不是水印视频
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A URL whose first five characters are "https" is used as is; anything
                        // else goes through Utils.getUrl. A URL shorter than five characters
                        // throws here. Like any failure in this thread, it is printed and
                        // MSG_ERROR closes the dialog.
                        File futureStudioIconFile = MyXiaZaiListActivityOld.getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // A null file means external storage was not mounted.
                        if (futureStudioIconFile == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // Asks the media scanner to index the new file so that it shows up in the
                        // gallery.
                        MyXiaZaiListActivityOld.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + futureStudioIconFile)));
                        // One-second pause before the success message, so the scan broadcast goes
                        // out first.
                        sleep(1000);
                        Message msg = new Message();
                        msg.what = MSG_VISIBLE;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        } else {//是水印视频
            new Thread() {
                @Override
                public void run() {
                    try {
                        // flag false stores the source video in internal files/ymzs, which the
                        // MSG_VISIBLE cleanup later empties.
                        file = getFileFromServer(url, pd, false);
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String time = Utils.getPlayTime(activity, url);
                        // For example, "720,1280" gives width "720" and height "1280". An empty
                        // result keeps the size from an earlier video.
                        if (!time.equals("")) {
                            width = time.split(",")[0];
                            height = time.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // WXTYPE, default 1, is passed along with the handler, so the watermark
                        // utility can post the next step.
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bitmap, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a MediaStore row for paramFile. paramLong is written unchanged to all three date
     * columns, so the caller picks the units. The MIME type is fixed to video/mp4.
     */
    public static ContentValues getVideoContentValues(Context mContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.MediaColumns.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.MediaColumns.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.MediaColumns.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.MediaColumns.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.MediaColumns.SIZE, paramFile.length());
        return localContentValues;
    }


    /**
     * Streams a URL into a new <millis>.mp4 file and returns it, or returns null when external
     * storage isn't mounted. flag true writes to public Pictures/ymzs, and false writes to
     * internal files/ymzs. Progress is shown in bytes on pd.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean flag) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect time is limited to 5000 ms; reading can wait without a limit.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file;
            if (flag) {
                File sdDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                File tempDir = new File(sdDirectory, "ymzs");
                if (!tempDir.exists()) {//判断文件目录是否存在
                    tempDir.mkdirs();
                }
                file = new File(tempDir, System.currentTimeMillis() + ".mp4");
            } else {
                File f = mContext.getFilesDir();
                File tempDir = new File(f, "ymzs");
                if (!tempDir.exists()) {//判断文件目录是否存在
                    tempDir.mkdirs();
                }
                file = new File(tempDir, System.currentTimeMillis() + ".mp4");
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies 1 KB at a time. total is the running byte count and matches the unit used for
            // the max.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // Streams and the connection are closed even when a read or write throws; the
                // exception still reaches the caller.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * Video counterpart of getWxLogoPhoto. When the watermark state is 1, it fetches the logo and
     * calls downVideo with it, which takes the watermark branch. Any other state, or a failed
     * request or logo download, ends with MSG_ERROR.
     */
    static void getWxLogo(String url) {
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Wrapping the single result in a list makes size() always 1, so only the
                        // null and state checks decide the outcome.
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {
                            List<String> logoUrlList = new ArrayList<>();
                            logoUrlList.add("" + list.get(0).getPath());
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    logoUrlList, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String file) {
                                            downVideo(url, file, bitmap);
                                        }

                                        @Override
                                        public void onDownLoadSuccess(File file) {
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    });
                            //启动线程下载图片
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    //下载水印图片
    private static void onDownLoad(List<String> list, Bitmap watermark, List<String> photoUrls, int position) {
        // Plain images: the whole list is given to one DownLoadImageService, and every success
        // callback posts MSG_VISIBLE.
        if (null == watermark) {//普通图片下载
            DownLoadImageService service = new DownLoadImageService(activity, list,
                    false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String file) {
                            Message msg = new Message();
                            msg.what = MSG_VISIBLE;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message msg = new Message();
                            msg.what = MSG_ERROR;
                            handler.sendMessage(msg);
                        }
                    });
            //启动线程下载图片
            new Thread(service).start();
        } else {//说明时水印图片下载,需要处理图片
            // Watermark path: list holds only the current photo of the chain. Its success callback
            // continues on a new thread to build and apply the watermark.
            DownLoadImageService service = new DownLoadImageService(activity, list,
                    false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String file) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", list.get(0));
                                        Log.i("FFmpegLogLOGCAT", file);
                                        File imgfile = new File(file);
                                        // inJustDecodeBounds reads only the size, with no pixels.
                                        // A 1080x1920 file gives outWidth 1080 and outHeight 1920.
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(file, options);
                                        // Local strings that hide the static width and height, so
                                        // the photo size never overwrites the video size.
                                        String width = options.outWidth + "";
                                        String height = options.outHeight + "";
                                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                        Bitmap watermarkBitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), watermark,
                                                (int) SPUtils.get(activity, "WXTYPE", 1));
                                        File f = activity.getFilesDir();
                                        File tempDir = new File(f, "ymzs");
                                        if (!tempDir.exists()) {//判断文件目录是否存在
                                            tempDir.mkdir();
                                        }
                                        // Same file name for every photo, so each step overwrites
                                        // the watermark image of the one before.
                                        File myView = new File(tempDir, "myshuiyin.png");
                                        try {
                                            FileOutputStream out = new FileOutputStream(myView);
                                            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            // Only FileNotFoundException is caught here; other
                                            // errors reach the outer catch and post MSG_ERROR.
                                            out.close();
                                        } catch (FileNotFoundException e1) {
                                            e1.printStackTrace();
                                        }
                                        // Uses the static mylogoBitmap and writes over the same
                                        // image path. JIXUSHUIYIN expects the finished message's
                                        // obj to be that path string.
                                        Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), imgfile.getPath(), imgfile, handler);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }
                            }.start();
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message msg = new Message();
                            msg.what = MSG_ERROR;
                            handler.sendMessage(msg);
                        }
                    });
            //启动线程下载图片
            new Thread(service).start();
        }

    }


    /**
     * Starts the per-photo watermark chain. Only watermark state 1 downloads the logo; any other
     * state, a missing watermark or a request failure ends with MSG_ERROR.
     */
    static void getWxLogoPhoto(List<String> list) {
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> watermarks = new ArrayList<>();
                        watermarks.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                        if (watermarks.size() > 0 && watermarks.get(0) != null && watermarks.get(0).getState() == 1) {
                            List<String> logoUrlList = new ArrayList<>();
                            logoUrlList.add("" + watermarks.get(0).getPath());
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    logoUrlList, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String file) {
                                            // Chain state is reset before the first photo so that
                                            // JIXUSHUIYIN counts from index 0 of this list.
                                            // list.get(0) requires at least one URL.
                                            mylogoBitmap = bitmap;
                                            //下载所有图片
                                            myPhotoUrls = list;
                                            myPhotoUrlsPosition = 0;
                                            List<String> firstPhotoUrl = new ArrayList<>();
                                            firstPhotoUrl.add(list.get(0));
                                            onDownLoad(firstPhotoUrl, bitmap, list, 0);

                                        }

                                        @Override
                                        public void onDownLoadSuccess(File file) {
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    });
                            //启动线程下载图片
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    /**
     * 判断水印是否可用，可用时执行回调
     *
     * @param context
     * @param listener
     */
    void getWxLogo(Context context, MyOnClickListener listener) {
        // Gate before the download choice dialog: listener runs only when the watermark state is
        // 1. Other states or a missing watermark show a dialog, and a failed request shows only a
        // toast.
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                        // Null data means no watermark exists, and that dialog offers
                        // CreateWatermarkActivity. Any state other than 1 gets an info dialog that
                        // does nothing further.
                        if (list.size() > 0 && list.get(0) != null) {
                            if (list.get(0).getState() == 1) {

                                listener.onClick();
                            } else {
                                DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                                    @Override
                                    public void out() {
                                    }
                                });
                            }
                        } else {
                            DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                                @Override
                                public void out() {
                                    context.startActivity(new Intent().setClass(context, CreateWatermarkActivity.class));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }

}
