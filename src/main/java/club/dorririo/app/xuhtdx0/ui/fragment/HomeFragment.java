/*
 * Builds the home tab: a banner carousel, a four-entry feature grid, a course list and a
 * production list. Each is filled by an asynchronous Retrofit call whose callback parses the
 * response's data string with Gson or JSONObject. A production tap stores its id, kind and
 * position in static fields and asks for storage permission. It then calls the static
 * downloadedProduction, which picks plain download, sharing or watermarking from the stored
 * CLIENTSWITCH flag, the kind and courseType. Worker threads report back only through the static
 * handler, and the two-argument constructor must run first because static code reads context and
 * activity.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomGridViewAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.bean.home.CourseNewBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.GiveDayBean;
import club.dorririo.app.xuhtdx0.bean.home.HomeBean;
import club.dorririo.app.xuhtdx0.bean.home.IsSignBean;
import club.dorririo.app.xuhtdx0.bean.home.PhoneBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.bean.home.WinningBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.FaXianListener;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDialogOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuiyinListener;
import club.dorririo.app.xuhtdx0.photoeditor.EditImageActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AddSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ArticleCaseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CourseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CourseDetailNewActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CourseNewActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.PictureCaseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SettingActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaskCenterActivity;
import club.dorririo.app.xuhtdx0.ui.activity.VideoCaseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WatermarkRemovalActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebHomeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebHomeCJActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.NetImageHolderView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.SpanAreaClick;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.media.UMImage;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    /**
     * Every image URL of the production being watermarked. getWxLogoPhoto stores it, and the
     * JIXUSHUIYIN case walks it with myPhotoUrlsPosition, one URL per round.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    /**
     * Media width as a string. downVideo fills it from the first half of Utils.getPlayTime's
     * comma-separated result, and Integer.parseInt reads it in downVideo and in the handler's case
     * 10. It is also handed to DownLoadImageService. It stays null until a watermarked video has
     * reported a size.
     */
    static String width = null;
    /**
     * Height counterpart of width, taken from the second half of the same comma-separated string.
     */
    static String height = null;
    /**
     * Start of the current visible period in milliseconds, or 0 while no period is being timed.
     * setUserVisibleHint sets it on show and reports the difference on hide.
     */
    public long time = 0l;
    /**
     * Grid entries, filled once in init in the order that the grid click handler's positions
     * expect.
     */
    List<HomeBean> list = new ArrayList<>();
    /**
     * Banner entries from the latest getBanner success. The banner click listener reads the tapped
     * entry by its position here, so this must be the same list that was given to setPages.
     */
    List<BannerBean.DataBean> localImages = new ArrayList<>();
    /**
     * Message codes for handler. PORGRESSBAR and JIXUSHUIYIN are public, so code outside this
     * class can post them. The handler also answers the bare code 10.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    /**
     * Request codes. 1101 continues as a download and 1102 as a share in
     * onRequestPermissionsResult. 1104 is the activity request code for the video recorder and is
     * checked in onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private static final int PERMISSION_REQUEST3_CODE = 1103;
    private static final int PERMISSION_REQUEST4_CODE = 1104;
    CustomGridViewAdapter customGridViewAdapter;
    CustomGridView customGridView;
    /**
     * Sent to downloadedProduction as courseType, where 1 selects the watermarking branches.
     * Nothing in this class assigns it, so calls from here pass 1 unless other code changes it.
     */
    public static int downType = 1;
    /**
     * Id of the production tapped last. It is stored before the permission prompt so that
     * onRequestPermissionsResult and the DOWNLOAD message can reissue the same request.
     */
    public static String downId;
    /**
     * Kind of that production as the adapter reported it. Both downloadedProduction and the
     * success toast treat 2 as image-text and any other value as video.
     */
    public static int myType;
    public static int palyIndex = -1;
    /**
     * 1 for download and 2 for share. It is set just before each downloadedProduction call and
     * read later by the handler to pick the toast, the app launch or the share dialog.
     */
    private static int selType;
    private ConvenientBanner convenientBanner;
    /**
     * Static so that productionPraise's callback can look up the on-screen row for a position.
     */
    private static RecyclerView recyclerView;
    FaXianAdapter adapter;
    private List<PhoneBean> phoneDtos;
    /**
     * Set only by the two-argument constructor. The handler uses it to reach the files directory
     * it clears.
     */
    public static Activity activity;
    /**
     * Context used by every static method and by the handler for toasts, dialogs, preferences and
     * starting activities.
     */
    static Context context;
    /**
     * Production rows shared with FaXianAdapter. Every position the adapter passes back indexes
     * this list, and myPosition indexes it again when a download is reissued.
     */
    static List<ProductionBean.DataBean.RowsBean> TJlist = new ArrayList<>();
    /**
     * Turns true in the first onStart, so setUserVisibleHint reloads only after the fragment has
     * started.
     */
    boolean isShow = false;
    /**
     * Null when the no-argument constructor was used, so the more button checks it before calling.
     */
    FaXianListener faXianListener;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    LinearLayout homeCourseAddView;
    /**
     * Filled by onStart's user lookup with the user's code as a string.
     */
    String myCode = "";

    /**
     * Stores the context in static fields and casts it to Activity, so a context that is not an
     * Activity throws ClassCastException. The no-argument constructor sets none of these, and the
     * static fields keep their earlier values.
     */
    public HomeFragment(Context context, FaXianListener faXianListener) {
        HomeFragment.context = context;
        activity = (Activity) context;
        this.faXianListener = faXianListener;
    }

    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * pd is the single spinner dialog that every download path shows. It is static so that the
     * static download code and the handler can show, update and dismiss it.
     */
    static ProgressDialog pd, aboutDialog;
    /**
     * Row index of the production tapped last. It is used to read that row's price when the
     * download is reissued.
     */
    static int myPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // A new dialog replaces pd each time the view is created, and later static calls use that
        // newest one.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        // init must run before getClassList, because the course callback adds views to
        // homeCourseAddView, which init looks up.
        init(view);
        getClassList();

        return view;
    }

    /**
     * Looks up the views and attaches the banner, grid, button and list handlers. getBanner and
     * allWinning only start network calls here and finish in their callbacks.
     */
    private void init(View v) {
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
        homeCourseAddView = (LinearLayout) v.findViewById(R.id.home_course_addView);
        getBanner();
        // ConvenientBanner keeps its page indicator as a sibling of the loop view pager. The loop
        // searches that parent for loPageTurningPoint, centers it horizontally and lifts it 50
        // pixels from the bottom. The cast assumes the indicator's layout params are
        // RelativeLayout params.
        View lex_dot = convenientBanner.findViewById(R.id.cbLoopViewPager);
        ViewGroup parent = (ViewGroup) lex_dot.getParent();

        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.loPageTurningPoint) {
                View pointRoot = parent.getChildAt(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointRoot
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 0, 50);
                pointRoot.setLayoutParams(layoutParams);
            }
        }
        customGridView = (CustomGridView) v.findViewById(R.id.custom_gridView);
        // Four fixed entries. The index 0 to 3 here is the position the click handler receives, so
        // reordering them changes which action a tile triggers.
        for (int i = 0; i < 4; i++) {
            HomeBean homeBean = new HomeBean();
            if (i == 0) {
                homeBean.setTitle("视频美化");
                homeBean.setImg(R.mipmap.icon_shuiyin);
            } else if (i == 1) {
                homeBean.setTitle("快捷加水印");
                homeBean.setImg(R.mipmap.icon_addshuiyin);
            } else if (i == 2) {
                homeBean.setTitle("一美课堂");
                homeBean.setImg(R.mipmap.icon_ketang);
            } else if (i == 3) {
                homeBean.setTitle("聊天技巧");
                homeBean.setImg(R.mipmap.icon_yunsou);
            }
            list.add(homeBean);
        }
        customGridViewAdapter = new CustomGridViewAdapter(getActivity(), list);
        customGridView.setAdapter(customGridViewAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps go through only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    if (position == 5) {
                        startActivity(new Intent().setClass(getActivity(), ArticleCaseActivity.class));
                    }
                    // Position 2 opens the course list once a token exists. Every other position
                    // goes to userType, which asks the server for membership before opening
                    // anything. An empty PERSONAL_TOKEN means the user is not logged in.
                    if (position == 2) {//一美课堂
                        if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CourseNewActivity.class));
                        }

                    } else {
                        userType(position);
                    }
                }
            }
        });

        v.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because only the two-argument constructor sets the listener.
                if (faXianListener != null) {
                    faXianListener.faxian();
                }
            }
        });
        v.findViewById(R.id.course_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), CourseNewActivity.class));
            }
        });
        v.findViewById(R.id.qiandao_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent().setClass(getActivity(), TaskCenterActivity.class));
                }
            }
        });


        allWinning();

        recyclerView = v.findViewById(R.id.id_rv_orders);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //取消RecyclerView中图片闪光
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FaXianAdapter(getActivity(), TJlist, layoutManager, 2, new MyItemCallbackListener() {

            @Override
            public void delete(View v, int position) {

            }

            @Override
            public void onOnItemClick(int position) {

            }

            // Share path. It saves id, kind and position in static fields and copies the row's
            // text to the clipboard. On Android 6.0 and later it asks for storage permission and
            // finishes in onRequestPermissionsResult with selType 2. On older versions it
            // downloads only when isVip is 1.
            @Override
            public void fenxiang(int position, String id, String path, int type) {
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The row's text goes to the clipboard before the download starts, and the
                // download-success toast refers to that copied text.
                cmb.setText(TJlist.get(position).getContent() + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Fragment.requestPermissions delivers the answer to this fragment's
                    // onRequestPermissionsResult, not to the activity's.
                    requestPermissions(permissions, PERMISSION_REQUEST2_CODE);
                } else if (TJlist.get(position).getIsVip() == 1) {
                    selType = 2;
                    downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                }

            }

            // Download path, the same as the share path but with request code 1101, which leads to
            // selType 1. On older versions pd is shown before the isVip check.
            @Override
            public void xiazai(int position, String id, int type) {
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(TJlist.get(position).getContent() + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    pd.show();
                    if (TJlist.get(position).getIsVip() == 1) {
                        selType = 1;
                        downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                    }
                }


            }

            @Override
            public void zan(int position, String id, int isZan) {
                // Likes or unlikes the row through productionPraise, which also updates the
                // visible row.
                productionPraise(position, id, isZan);
            }
        });

        recyclerView.setAdapter(adapter);
    }


    /**
     * Runs on every start: it refreshes the client switch flag, marks the fragment as started and
     * reloads the user's code.
     */
    @Override
    public void onStart() {
        super.onStart();
        allPublishProduction();
        //全局开关监听
        clientSwitch();
        isShow = true;
        new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userinfoDto) {
                myCode = userinfoDto.getData().getCode() + "";
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //TODO 获取轮播图
    void getBanner() {
        // Loads banner entries and shows them in the carousel with two indicator images and a
        // click handler, then starts automatic turning. A failure only shows the error message.
        HttpUtils.getInstance().create(ApiService.class)
                .getBanner("2")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The response's data is turned into a string and parsed again with Gson.
                        // The other callbacks in this class follow the same pattern.
                        BannerBean result = gson.fromJson(response.body().getData() + "", BannerBean.class);
                        localImages = result.getData();
                        convenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new NetImageHolderView(itemView, getActivity());
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_image;
                            }
                        }, localImages)
                                .setPageIndicator(new int[]{R.mipmap.home_index2, R.mipmap.home_index1})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPointViewVisible(true)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Banner taps need a login token. Entry type 2 opens its
                                        // url in WebHomeActivity, 3 opens the renewal screen, 4
                                        // opens a fixed web page with the token appended as a
                                        // query value, and 5 opens the feedback form. Any other
                                        // type does nothing.
                                        if (ActivityUtils.isFastClick()) {
                                            if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                                                startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                                            } else {
                                                if (localImages.get(position).getType() == 2) {//2-外链
                                                    startActivity(new Intent().putExtra("url", localImages.get(position).getUrl()).setClass(getActivity(), WebHomeActivity.class));
                                                } else if (localImages.get(position).getType() == 3) {//3-续费
                                                    startActivity(new Intent().setClass(getActivity(), XuFeiActivity.class));
                                                } else if (localImages.get(position).getType() == 4) {//4-抽奖
                                                    startActivity(new Intent().putExtra("url", "https://app.example/game?token=" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).setClass(getActivity(), WebHomeCJActivity.class));
                                                } else if (localImages.get(position).getType() == 5) {//5-问题反馈
                                                    startActivity(new Intent().setClass(getActivity(), FeedbackActivity.class));
                                                }
                                            }
                                        }
                                    }
                                });
                        // Turning starts only after setPages, once the pages exist.
                        convenientBanner.startTurning();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });

    }

    //TODO 官方客服端全局开关
    void clientSwitch() {
        // Stores the server's data string under CLIENTSWITCH, except that a stored
        // CLIENTSWITCH_ERROR of error forces 1. downloadedProduction skips every watermark branch
        // when this value is 1, and the default read elsewhere is 2.
        HttpUtils.getInstance().create(ApiService.class)
                .clientSwitch("2")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // If the data key is missing, getString throws a JSONException, which
                            // is caught and leaves the stored flag unchanged.
                            JSONObject jsStr = new JSONObject(response.body().getData() + "");
                            String data = jsStr.getString("data");
                            if (SPUtils.get(getActivity(), "CLIENTSWITCH_ERROR", "2").equals("error")) {
                                SPUtils.put(getActivity(), "CLIENTSWITCH", "1");
                            } else {
                                SPUtils.put(getActivity(), "CLIENTSWITCH", data);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });

    }

    /**
     * Shows the gift-days dialog only when the server's giveDate differs from the stored GIVEDAY.
     * It stores the new date first, so each date is shown once per device.
     */
    void giveDayIsNot() {
        HttpUtils.getInstance().create(ApiService.class)
                .giveDayIsNot(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        GiveDayBean giveDayBean = gson.fromJson(response.body().getData() + "", GiveDayBean.class);
                        if (giveDayBean != null) {
                            if (!SPUtils.get(getActivity(), "GIVEDAY", "").equals(giveDayBean.getData().getGiveDate())) {//赠送日期
                                SPUtils.put(getActivity(), "GIVEDAY", giveDayBean.getData().getGiveDate() + "");
                                DialogUtil.giveDays(getActivity(), giveDayBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the winners and turns each one into a congratulation sentence whose prize name is
     * colored through SpanAreaClick.
     */
    void allWinning() {
        HttpUtils.getInstance().create(ApiService.class)
                .allWinning()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        WinningBean myBean = gson.fromJson(response.body().getData() + "", WinningBean.class);
                        List<SpannableString> SpcontentList = new ArrayList<>();
                        for (WinningBean.DataBean bean : myBean.getData()) {
                            String str = "恭喜用户" + bean.getUserName() + "在幸运抽奖中抽得" + bean.getName();
                            String startStr = bean.getName();
                            SpannableString spanString = new SpannableString(str);
                            // The sentence always ends with the prize name, so lastIndexOf lands
                            // on that final copy even when the user name contains the same text.
                            // For example, user A and prize A give a span over the last A only.
                            int start = str.lastIndexOf(startStr);
                            if (start != -1) {
                                SpanAreaClick span = new SpanAreaClick(null, getActivity(), R.color.home_cj, false);

                                spanString.setSpan(span, start, start + startStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                            SpcontentList.add(spanString);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        pd.dismiss();
                    }
                });

    }

    //TODO 视频课堂 user类型
    void userType(int type) {
        // Works out the membership level and stores it in the static UserUtils.userType. If the
        // level is not 0, it opens the screen for the grid position passed as type. Level 0 opens
        // nothing.
        HttpUtils.getInstance().create(ApiService.class)
                .getOneYmzsUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response.body().getData() + "", UserInfo.class);
                        // When the body parses to null, UserUtils.userType keeps the value from
                        // the previous call.
                        if (userInfo != null) {
                            try {
                                // Reset to 0 before parsing, so a ParseException leaves 0 unless
                                // the role check below raises it. An expireTime later than now
                                // gives 1; otherwise a publishTime later than now gives 2. For
                                // example, an expireTime in the past and a publishTime tomorrow
                                // give 2.
                                UserUtils.userType = 0;
                                if (userInfo.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {//年费
                                    UserUtils.userType = 1;
                                } else if (userInfo.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {//投稿的职能
                                    UserUtils.userType = 2;//1是开通，2是投稿的
                                } else {//并不是投稿
                                    UserUtils.userType = 0;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Roles 1, 2, 6 and 8 count as level 1 whatever the dates say.
                            if (userInfo.getData().getRole() == 1 || userInfo.getData().getRole() == 2 || userInfo.getData().getRole() == 6 || userInfo.getData().getRole() == 8) {
                                UserUtils.userType = 1;//1是开通，2是投稿的
                            }
                        }

                        // Type -1 opens settings and 0 opens WatermarkRemovalActivity. 2 opens the
                        // course screen, 3 opens a titled web page, and 4 starts two case screens
                        // one after the other.
                        if (UserUtils.userType != 0) {
                            if (type == -1) {
                                startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
                            } else if (type == 0) {//视频美化
                                startActivity(new Intent().setClass(getActivity(), WatermarkRemovalActivity.class));
                            } else if (type == 1) {//快捷加水印
                                // The watermark dialog returns a choice. 1 opens the image editor,
                                // 2 opens the video recorder for a result, and 3 opens
                                // AddSYActivity. Other values do nothing.
                                DialogUtil.shuiyin(getActivity(), new ShuiyinListener() {
                                    @Override
                                    public void shuiyin(int i) {
                                        if (i == 1) {
                                            startActivity(new Intent().setClass(getActivity(), EditImageActivity.class));
                                        } else if (i == 2) {
                                            startActivityForResult(new Intent().setClass(getActivity(), RecordedActivity.class), PERMISSION_REQUEST4_CODE);
                                        } else if (i == 3) {
                                            startActivity(new Intent().setClass(getActivity(), AddSYActivity.class));
                                        }
                                    }
                                });
                            } else if (type == 2) {//一美课堂
                                startActivity(new Intent().setClass(getActivity(), CourseActivity.class));
                            } else if (type == 3) {//聊天技巧
                                startActivity(new Intent().putExtra("title", "聊天技巧").putExtra("url", "https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID&source=dingadmin#/").setClass(getActivity(), WebActivity.class));

                            } else if (type == 4) {//案例模板
                                startActivity(new Intent().setClass(getActivity(), PictureCaseActivity.class));
                                startActivity(new Intent().setClass(getActivity(), VideoCaseActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A message containing the re-login text logs the user out. It opens
                        // login, clears the token, resets TEAMTYPE to 1, removes the push alias
                        // bound to the stored ID, and then clears PHONE and ID.
                        if (t.getMessage().contains("重新登录")) {
                            //跳转到登录
                            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                            SPUtils.put(getActivity(), "PERSONAL_TOKEN", "");
                            SPUtils.put(getActivity(), "TEAMTYPE", "1");
                            // ID is read here before it is reset to 0 below, so the alias removed
                            // belongs to the user being logged out.
                            String phone = "" + SPUtils.get(getActivity(), "ID", 0);
                            PushAgent.getInstance(getActivity()).deleteAlias(phone, "userId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i("AppMonitorDelegate", "deviceToken：------phone-->" + s);
                                }
                            });
                            SPUtils.put(getActivity(), "PHONE", "");
                            SPUtils.put(getActivity(), "ID", 0);
                        } else if (t.getMessage().contains("请续费")) {

                        }
                    }
                });

    }

    //TODO 爆款 点赞
    void productionPraise(int position, String id, int isZan) {
        // isZan 1 means the row is already liked, so 2 is sent to undo the like; any other value
        // sends 1. praise is final so that the callback can read it.
        int zan = 1;
        if (isZan == 1) {
            zan = 2;//取消点赞
        }
        final int praise = zan;
        HttpUtils.getInstance().create(ApiService.class)
                .productionPraise(id, zan, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The shown count is likes plus downloads, read before praiseNum changes.
                        // With 3 likes and 2 downloads, a like shows 6 and stores 4, and an unlike
                        // shows 4 and stores 2. An unlike that brings the sum to 0 shows the text
                        // label instead of a number.
                        int praiseSum = TJlist.get(position).getPraiseNum() + TJlist.get(position).getDownloadNum();
                        TJlist.get(position).setPraiseStatus(praise);
                        if (praise == 1) {//点赞
                            // A 30 ms vibration through Utils.vibrate, which is given the static
                            // context cast to Activity.
                            Utils.vibrate(((Activity) context), 30);
                            // findViewByPosition returns null for a row that has scrolled off
                            // screen; its data is still updated below.
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
                            if (itemView != null) {
                                ImageView zan_img = (ImageView) itemView.findViewById(R.id.zan_img);
                                TextView zan_tv = (TextView) itemView.findViewById(R.id.zan);
                                zan_tv.setText((praiseSum + 1) + "");
                                zan_img.setBackgroundResource(R.drawable.gc_sc);
                                // gc_sc is set as the background and cast to AnimationDrawable, so
                                // that resource must be an animation list. start plays it from the
                                // first frame.
                                AnimationDrawable animationDrawable = (AnimationDrawable) zan_img.getBackground();
                                animationDrawable.start();
                            }
                            TJlist.get(position).setPraiseNum(TJlist.get(position).getPraiseNum() + 1);
                        } else {//取消点赞
                            TJlist.get(position).setPraiseNum(TJlist.get(position).getPraiseNum() - 1);
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
                            if (itemView != null) {
                                TextView zan_tv = (TextView) itemView.findViewById(R.id.zan);
                                String zan = "" + (praiseSum - 1);
                                if (zan.equals("0")) {
                                    zan_tv.setText("收藏");
                                } else {
                                    zan_tv.setText(zan);
                                }
                                ((ImageView) itemView.findViewById(R.id.zan_img)).setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());

                    }
                });

    }

    //TODO 签到
    void todayIsSignOrNot() {
        // Asks whether today's sign-in is done. Only todayIsSign 2 opens the sign-in dialog, whose
        // confirm button calls signEverydayGetBeautyCoin with that dialog and a value s.
        HttpUtils.getInstance().create(ApiService.class)
                .todayIsSignOrNot(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        IsSignBean isSignBean = gson.fromJson(response.body().getData() + "", IsSignBean.class);
                        IsSignBean.DataBean dataBean = isSignBean.getData();
                        if (dataBean.getTodayIsSign() == 2) {//当天未签到 弹出签到框
                            DialogUtil.signInTwo(getActivity(), dataBean, new MyDialogOnClickListener() {
                                @Override
                                public void onClick(Dialog mDialog, String s) {
                                    signEverydayGetBeautyCoin(mDialog, s);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });

    }

    //签到
    void signEverydayGetBeautyCoin(Dialog mDialog, String s) {
        // On success it shows a toast with s appended and closes the dialog 500 ms later through
        // handler. On failure the dialog stays open and only the message is shown.
        HttpUtils.getInstance().create(ApiService.class)
                .signEverydayGetBeautyCoin(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(getActivity(), "签到成功，经验值+" + s);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                            }
                        }, 500);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }

    private String getVersionCode() {
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        String versionCode = "";
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager
                    .getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode + "";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void check() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the video recorder started with request code 1104 shows the
        // saved-to-album toast. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PERMISSION_REQUEST4_CODE) {
                ToastUtil.ToastMsgShort(getActivity(), "已经保存到相册");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, is checked. 1101 continues as a download
        // and 1102 as a share, using the saved downType, downId and myPosition. Unlike the pre-6.0
        // path, no isVip check is made here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, 1, TJlist.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, 2, TJlist.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes pd when the fragment pauses. Threads that are already downloading keep running,
        // and the handler may dismiss pd again later.
        pd.dismiss();
    }

    /**
     * Static so the handler's DOWNLOAD case can re-run it after payment. The server decides what
     * this costs and returns the file URLs. type 1 means download and 2 means share, and myType 2
     * means image-text while anything else is treated as video. On success, pd is closed later by
     * the handler's MSG_VISIBLE or MSG_ERROR, or once a single image goes to the share dialog. On
     * failure it is closed here.
     */
    static void downloadedProduction(int courseType, String id, int type, String price) {
        // Shown before the request so that every branch below, success or failure, has an open
        // dialog to close.
        pd.show();
        HttpUtils.getInstance().create(ApiService.class)
                .downloadedProduction(courseType, id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                        type, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Switch value 1 never watermarks. Otherwise, courseType 1 watermarks
                        // images through getWxLogoPhoto and videos through getWxLogo, and any
                        // other courseType takes the plain routes.
                        if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {
                            if (type == 1) {//type 1-下载， 2-分享
                                if (myType == 2) {//2-图文  1-视频
                                    // All image URLs go to onDownLoad with no logo, which ends in
                                    // MSG_VISIBLE or MSG_ERROR.
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {//1-视频
                                    // Only the first URL in data is used as the video.
                                    downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                }
                            } else {
                                // Sharing several images downloads them all first. A single image
                                // goes straight to the share dialog by URL, and pd closes at once.
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {

                                    // Each branch parses the body again with a new Gson, and every
                                    // parse yields the same list.
                                    UMImage umImage = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    DialogUtil.share(context, umImage, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    pd.dismiss();
                                }
                            }
                        } else {//客服端开关不为1 需要做水印
                            if (type == 1) {//type 1-下载， 2-分享
                                if (myType == 2) {//2-图文  1-视频
                                    if (courseType == 1) {//爆款
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {//美业
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }
                                } else {//1-视频
                                    if (courseType == 1) {//爆款
                                        getWxLogo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));//爆款视频加水印
                                    } else {//美业
                                        downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                    }
                                }
                            } else {//分享
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                    if (courseType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }
                                } else {
                                    // courseType 1 also watermarks a single shared image. The
                                    // JIXUSHUIYIN case later sees selType 2 and a one-item list,
                                    // and opens the share dialog with the watermarked file.
                                    if (courseType == 1) {//爆款
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {//美业
                                        UMImage umImage = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        DialogUtil.share(context, umImage, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        pd.dismiss();
                                    }
                                }
                            }


                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The messages 1 and 2 mark watermark states: 1 offers to open
                        // MyWatermarkActivity and 2 only informs. A message containing the
                        // low-balance text offers the coin top-up screen, and anything else is
                        // shown as a toast. pd closes in every case.
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String content = "";
                            String yes = "";
                            if (t.getMessage().equals("1")) {//水印未申请
                                content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                yes = "去申请";
                            } else if (t.getMessage().equals("2")) {//水印已申请，但未上传或审核中
                                content = "您的水印正在审核制作中，请等待~";
                                yes = "知道了";
                            }
                            DialogUtil.queren(context, content, yes, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else if (t.getMessage().contains("一美币不足")) {

                            DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                        pd.dismiss();
                    }
                });

    }

    protected void startProgressDialog(String str_msg) {
        // Creates the custom dialog lazily and applies str_msg only at creation. A later call with
        // a different message keeps the first one until stopProgressDialog clears it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (str_msg != null) {
                progressDialog.setMessage(str_msg);
            }
        }

        progressDialog.show();
    }

    protected static void stopProgressDialog() {
        // Dismisses the dialog and drops it, so the next startProgressDialog builds a new one.
        // MSG_ERROR calls this as well.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    static CustomProgressDialog progressDialog = null;


    /**
     * Video downloaded for watermarking in downVideo. The handler's case 10 reads its path.
     */
    static File file;

    /**
     * 下载视频到指定路径
     *
     * @param myUrl
     * @param path
     * @param mylogoBitmap
     */
    private static void downVideo(String myUrl, String path, Bitmap mylogoBitmap) {
        // Without a logo, it downloads into the public Pictures/ymzs folder, asks the media
        // scanner to index the file, waits one second and sends MSG_VISIBLE. With a logo, it
        // downloads into the private files folder, reads the video size and passes the logo to
        // AddWatermarkUtil with handler. Any exception sends MSG_ERROR. path is not read.
        if (mylogoBitmap == null) {//不加水印
            new Thread() {
                public void run() {
                    try {
                        String url = "";
                        Log.i("retrofit_log", "前面5位" + myUrl.substring(0, 5));
                        // URLs starting with "https" are used as they are. Anything else,
                        // including "http", goes through Utils.getUrl. A URL shorter than 5
                        // characters throws, and MSG_ERROR closes the dialog.
                        if (myUrl.substring(0, 5).equals("https")) {
                            url = myUrl;
                        } else {
                            url = Utils.getUrl(myUrl);
                        }

                        File file2 = getFileFromServer(url, pd, true);
                        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI lets the gallery list the
                        // new video.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + file2)));   //告诉系统文件变化，更新媒体库
                        sleep(1000);
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        } else {
            new Thread() {
                public void run() {
                    try {
                        String url = "";
                        Log.i("retrofit_log", "前面5位" + myUrl.substring(0, 5));
                        if (myUrl.substring(0, 5).equals("https")) {
                            url = myUrl;
                        } else {
                            url = Utils.getUrl(myUrl);
                        }
                        file = getFileFromServer(url, pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");

                        // getPlayTime's result is split on the comma into width and height. When
                        // it is empty, both keep their previous values. If those are still null,
                        // Integer.parseInt throws and the catch sends MSG_ERROR.
                        String palyTime = Utils.getPlayTime(context, myUrl);
                        if (!palyTime.equals("")) {
                            width = palyTime.split(",")[0];
                            height = palyTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // WXTYPE, default 1, is passed along with the size and the logo.
                        AddWatermarkUtil.createWaterMaskImage(context, Integer.parseInt(width), Integer.parseInt(height), mylogoBitmap, (int) SPUtils.get(context, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }


    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. Every
     * worker thread and callback in this class reports through it.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shows 100% and dismisses pd, then restores the base message for the next
                // download. Sharing shows a toast chosen by myType and opens the launch intent for
                // the named package when getLaunchIntentForPackage finds one. Downloads show a
                // toast chosen by FaXianAdapter.JUDGE_PAY.
                case MSG_VISIBLE:
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    try {
                        // Only the ymzs folder in the private files directory is cleared, so
                        // videos saved under public Pictures stay. Any failure here is ignored.
                        Utils.deleteFilesByDirectory(new File(activity.getFilesDir(), "ymzs"));
                    } catch (Exception e) {
                    }
                    break;
                // Closes pd and also the custom progress dialog, whichever is open.
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    HomeFragment.stopProgressDialog();
                    break;
                case DOWNLOAD:
                    // Reissues the saved download with selType read from OrderPayActivity.selType.
                    selType = OrderPayActivity.selType;
                    downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                    break;
                case PORGRESSBAR:
                    // msg.arg1 is shown as the percent.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // Watermarks the images one at a time. After each image, if more remain, the index
                // moves on and the next single URL goes to onDownLoad with the static logo; with
                // three URLs the index runs 0, 1, 2 and then stops. At the end, a single shared
                // image opens the share dialog with the file path in msg.obj. Otherwise
                // MSG_VISIBLE finishes.
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition = myPhotoUrlsPosition + 1;
                        List<String> list = new ArrayList<>();
                        list.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(list, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage umImage = new UMImage(context, new File((String) msg.obj));
                            DialogUtil.share(context, umImage, new File((String) msg.obj));
                            pd.dismiss();
                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }
                    }


                    break;
                // Builds the watermarked video. It names a new .mp4 in public Pictures/ymzs by the
                // current milliseconds, and Utils.makeVideo2 makes it from the path in msg.obj,
                // the saved width and height, and the downloaded file.
                case 10:
                    File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");

                    if (!file1.exists()) {//没有该文件夹
                        file1.mkdirs();
                    }
                    File videoFile = new File(file1, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height),
                            file.getPath(), videoFile, handler, 0);
                    break;
            }
        }
    };
    /**
     * Logo bitmap kept for the JIXUSHUIYIN rounds, and myPhotoUrlsPosition holds the index of the
     * image being processed.
     */
    static Bitmap mylogoBitmap;
    static int myPhotoUrlsPosition;


    /**
     * Fills MediaStore-style video columns for an mp4. Title and display name are the file name,
     * and path and size are the file's absolute path and its current length. The taken, modified
     * and added dates all get time.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * 从服务器获取文件
     *
     * @param path
     * @param pd
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isPublic) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Runs only when external storage is mounted; otherwise the method returns null. The
            // connection waits up to 5 seconds to connect.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            // pd's maximum has just been set from getContentLength, which is -1 when the server
            // sends no length.
            InputStream is = conn.getInputStream();
            File file;
            // isPublic true saves into public Pictures/ymzs, where the gallery can see the file.
            // false saves into the private ymzs folder. The folder is created if it is missing.
            if (isPublic) {//存到Environment.getExternalStoragePublicDirectory这个目录下就能在相册中看到了
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
            } else {
                file = new File(context.getFilesDir(), "ymzs");
            }
            if (!file.exists()) {//没有该文件夹
                file.mkdirs();
            }
            // Named by the current milliseconds with an .mp4 suffix, so each download gets a new
            // file.
            File newFile = new File(file, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(newFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies in 1 KB chunks and sets pd's progress to the running byte total.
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
                // Streams and connection are closed in finally, so a failed read still releases
                // them before the exception reaches the caller.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return newFile;
        } else {
            return null;
        }
    }

    /**
     * 获取白标
     *
     * @param url
     */
    static void getWxLogo(String url) {
        // Fetches the user's logo record. With state 1, the logo image is downloaded on a new
        // thread and passed to downVideo together with url. Otherwise, or when that download
        // fails, MSG_ERROR closes the dialogs.
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        // The list always holds exactly one entry. Work goes on only when that
                        // entry exists and its state is 1. Otherwise the progress dialog closes.
                        if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {//有白标
                            List<String> wxLogoUrl = new ArrayList<>();
                            wxLogoUrl.add(list.get(0).getPath() + "");
                            DownLoadImageService service = new DownLoadImageService(context, wxLogoUrl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                    downVideo(url, filePath, bitmap);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            //启动图片下载线程
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        pd.dismiss();
                    }
                });
    }

    //分享的时候会全部下载到本地  然后给用户选择要分享哪一张或者多张
    static void getWxLogoPhoto(List<String> url) {
        // Same logo lookup as getWxLogo, but for images: with state 1, the logo is downloaded and
        // then applied to each image URL in turn.
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {//有白标
                            List<String> wxLogourl = new ArrayList<>();
                            wxLogourl.add(list.get(0).getPath() + "");
                            DownLoadImageService service = new DownLoadImageService(context, wxLogourl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                    // Stores the logo, the full URL list and index 0 in static
                                    // fields for the JIXUSHUIYIN case, then starts with the first
                                    // URL alone.
                                    mylogoBitmap = bitmap;
                                    myPhotoUrls = url;
                                    myPhotoUrlsPosition = 0;
                                    List<String> turl = new ArrayList<>();
                                    turl.add(url.get(0));
                                    onDownLoad(turl, bitmap, url, 0);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            //启动图片下载线程
                            new Thread(service).start();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        pd.dismiss();
                    }
                });

    }

    /**
     * 下载图片
     *
     * @param urls
     */

    private static void onDownLoad(List<String> urls, Bitmap mylogoBitmap, List<String> photoUrls, int position) {
        // Without a logo, the images are downloaded and success posts MSG_VISIBLE. With a logo,
        // each downloaded image is sized and marked, and the result is sent to Utils.makeImg with
        // handler. Either route posts MSG_ERROR when DownLoadImageService reports failure.
        if (mylogoBitmap == null) {//不加水印
            DownLoadImageService service = new DownLoadImageService(context, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                    Message message = new Message();
                    message.what = MSG_VISIBLE;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            //启动图片下载线程
            new Thread(service).start();
        } else {//加水印
            DownLoadImageService service = new DownLoadImageService(context, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                    new Thread() {//获取bitmap的宽高是耗时操作     所以放到线程中
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", urls.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);
                                File file = new File(filePath);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeFile fill only outWidth and
                                // outHeight, without loading the pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filePath, options);
                                // These local width and height hide the static fields and hold
                                // only this image's size.
                                String width = options.outWidth + "";
                                String height = options.outHeight + "";
                                Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                Bitmap mark = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), mylogoBitmap, (int) SPUtils.get(context, "WXTYPE", 1));
                                File file1 = new File(context.getFilesDir(), "ymzs");
                                if (!file1.exists()) {//没有该文件夹
                                    file1.mkdir();
                                }
                                // The fixed file name means each image overwrites the previous
                                // mark file. MSG_VISIBLE later empties this folder.
                                File newFile = new File(file1, "myshuiyin" + ".png");
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(newFile);
                                    mark.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // HomeFragment.mylogoBitmap is the same static logo that
                                // getWxLogoPhoto and the JIXUSHUIYIN case pass in as the
                                // parameter.
                                Utils.makeImg(context, HomeFragment.mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height),
                                        file.getPath(), file, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            //启动图片下载线程
            new Thread(service).start();
        }
    }

    //TODO 获取课程
    void getClassList() {
        // Requests courses with the fixed arguments 1 and 2 and the token. On success the course
        // container is rebuilt from the returned list.
        HttpUtils.getInstance().create(ApiService.class)
                .getClassList(null, null, 1, 2, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        CourseNewBean courseNewBean = gson.fromJson(response.body().getData() + "", CourseNewBean.class);
                        // Cleared first so that a repeated load, such as after the view is
                        // recreated, does not add the same courses twice.
                        homeCourseAddView.removeAllViews();
                        for (CourseNewBean.DataBean data : courseNewBean.getData()) {
                            addCourse(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    //TODO 添加课程
    public void addCourse(CourseNewBean.DataBean data) {
        // Inflated with no parent, so the row's root layout attributes are dropped and addView
        // applies default layout params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_course, null);
        ImageView im = view.findViewById(R.id.img);
        ImageView isRecommend = view.findViewById(R.id.is_recommend);
        TextView bodyTv = view.findViewById(R.id.body_tv);
        TextView number = view.findViewById(R.id.number);
        TextView price = view.findViewById(R.id.price);
        TextView etVideoName = view.findViewById(R.id.name_tv);
        TextView type_tv = view.findViewById(R.id.type_tv);

        // The static context is used for the Glide load of the cover image with rounded corners.
        GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, data.getCurriculumCoverPlan(), null, im);
        etVideoName.setText(data.getLecturerName());
        bodyTv.setText(data.getCurriculumName());
        number.setText(data.getCount() + "人购买");
        price.setText("¥" + data.getPrice());
        if (data.getIsRecommend() == 1) {
            isRecommend.setVisibility(View.VISIBLE);
        } else {
            isRecommend.setVisibility(View.GONE);
        }
        // Types 1, 2 and 3 get their own labels, and any other value gets the fourth label.
        if (data.getType() == 1) {
            type_tv.setText("医美咨询");
        } else if (data.getType() == 2) {
            type_tv.setText("医美营销");
        } else if (data.getType() == 3) {
            type_tv.setText("渠道开发");
        } else {
            type_tv.setText("运营管理");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is sent as a string through + "", so a null field arrives as the
                // text null.
                startActivity(new Intent().putExtra("id", data.getId() + "").putExtra("URL", data.getCurriculumVideo() + "")
                        .putExtra("img", data.getCurriculumCoverPlan() + "").putExtra("title", data.getCurriculumName() + "")
                        .putExtra("body", data.getCurriculumIntroduce() + "").putExtra("level", data.getContentLevel() + "")
                        .putExtra("counts", data.getViewCounts() + "").putExtra("price", data.getPrice() + "")
                        .putExtra("type", data.getType() + "").putExtra("isRecommend", data.getIsRecommend() + "")
                        .putExtra("lecturerName", data.getLecturerName() + "").putExtra("isCollection", data.getIsCollection() + "")
                        .putExtra("lecturerAvatar", data.getLecturerAvatar() + "").putExtra("lecturer", data.getLecturer() + "")
                        .setClass(getActivity(), CourseDetailNewActivity.class));
            }
        });
        homeCourseAddView.addView(view);
    }

    /**
     * 获取最新发布
     */
    void allPublishProduction() {

    }

    /**
     * Showing the page starts the timer and reloads once the fragment has started. Hiding it
     * reports the elapsed milliseconds and stops every row. For example, shown at 10,000 and
     * hidden at 25,000 reports 15,000, then time returns to 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//显示此页面
            Log.i("setUserVisibleHint", "home    111111111111111111111");
            time = System.currentTimeMillis();
            if (isShow) {
                allPublishProduction();
            }

        } else if (!isVisibleToUser) {
            Log.i("setUserVisibleHint", "home    2222222222222222222222");
            // A hide without a prior show finds time at 0, so nothing is reported.
            if (time != 0) {
                Utils.buryingPoint("首页", (System.currentTimeMillis() - time));
                time = 0;
            }
            // Clears the started flag on every row, so the rows are stopped while the page is
            // hidden.
            for (ProductionBean.DataBean.RowsBean d : TJlist) {
                d.setStart(false);
            }
            // This can run before onCreateView, when adapter is still null.
            if (adapter != null) adapter.refresh(TJlist);
        }

    }
}
