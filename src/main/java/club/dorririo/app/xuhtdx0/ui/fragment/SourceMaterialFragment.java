/*
 * Shows a paged list of team material rows in a RecyclerView and lets the user download, share,
 * pin or delete each row, with a fan-out menu for settings and publishing. Adapter callbacks
 * record the chosen row in downId, myType and position and copy its text to the clipboard. On
 * Android M and later they then wait for onRequestPermissionsResult before asking the server for
 * the file URLs. Those URLs go either to DownLoadImageService on a worker thread or to downVideo,
 * and both report back through handler, which ends the spinner and shows the result. A pin, a
 * delete or an EventBus message "2" reloads the list from page 1, while scrolling appends further
 * pages.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.TeamProductionAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.MessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.TeamProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.SourceMaterialCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SourceMaterialActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TeamPublishActivity;
import club.dorririo.app.xuhtdx0.ui.activity.VipTeamSettingActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.umeng.socialize.media.UMImage;
import com.zhaoss.weixinrecorded.util.MyVideoEditor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SourceMaterialFragment extends BaseFragment {

    private RecyclerView recyclerView;
    View view;
    TeamProductionAdapter adapter;
    ImageView menu, setImg, fabuImg;
    /**
     * Start of the current visible span in milliseconds; 0 means no span is being timed, so a hide
     * without a prior start reports nothing.
     */
    long time = 0;
    CustomProgressDialog progressDialog = null;
    /**
     * Rows shown by the adapter, and the list that adapter callback indexes point into. Page 1
     * replaces it and later pages append to it.
     */
    List<TeamProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * page is the last page requested, starting at 1. myType is the row type from the last
     * download or share tap: 2 is logged as image, other values as video, and dwTeamProduction
     * sends 3 to downVideo. selType is 1 for download and 2 for share. position is the tapped row
     * index.
     */
    private int page = 1, myType, selType, position;
    /**
     * Separate request codes let onRequestPermissionsResult tell a download tap (1101) from a
     * share tap (1102).
     */
    private static final int PERMISSION_REQUEST_CODE = 1101, PERMISSION_REQUEST2_CODE = 1102;
    private LinearLayoutManager layoutManager;
    /**
     * Reassigned on each menu open and close and on the initial fade; every call builds fresh
     * animators instead of reversing the previous ones.
     */
    private ObjectAnimator animatorfb, animatorset, animatorfbAlpha, animatorsetAlpha;
    /**
     * Server id of the row from the last download or share tap, read again once the permission
     * result arrives.
     */
    private String downId;
    /**
     * what codes that worker threads post to handler: MSG_VISIBLE after a file is saved, MSG_ERROR
     * after a failed download.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    /**
     * Static and shared with SourceMaterialActivity; they hold 1 and 0 until the user info request
     * in onStart answers and writes both.
     */
    public static int myRole = 1, myUserId = 0;
    /**
     * Spinner shown while a download or share runs; dismissed by handler, by failure callbacks and
     * in onPause.
     */
    ProgressDialog pd;

    Context context;

    /**
     * Every request and dialog here reads context. The no-argument constructor leaves it null, and
     * onCreateView then takes it from the activity.
     */
    public SourceMaterialFragment(Context context) {
        this.context = context;
    }

    /**
     * Used when the framework recreates the fragment, which needs a public no-argument
     * constructor; context is then filled in by onCreateView.
     */
    public SourceMaterialFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        view = inflater.inflate(R.layout.fragment_source_meterial, container, false);
        // loadContentView runs before initView, so judgeProductionStatus is already in flight when
        // the views are looked up. Its Retrofit callback arrives later on the main thread, after
        // menu, setImg and fabuImg are assigned.
        loadContentView();
        initView();
        return view;
    }

    protected void loadContentView() {
        judgeProductionStatus();
        // pd is built here, before any tap can show it; every later show and dismiss relies on it
        // being non-null.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        // Registered once per created view and unregistered in onDestroyView; EventBus throws if
        // the same subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    FrameLayout flMenuBg;

    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        menu = view.findViewById(R.id.menu);
        setImg = view.findViewById(R.id.set_img);
        fabuImg = view.findViewById(R.id.fabu_img);
        flMenuBg = view.findViewById(R.id.fl_menu);
        // Fades the settings and publish buttons to transparent in 100 ms, so the folded menu
        // starts hidden until startAnimator fades them back in.
        setMyAlpha();
        view.findViewById(R.id.time).setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 创建Adapter，并指定数据集
        adapter = new TeamProductionAdapter(context, list,layoutManager, new SourceMaterialCallbackListener() {
            // Share tap: logs the event, saves the row, copies its content text to the clipboard,
            // then shares with selType 2.
            @Override
            public void fenxiang(int index, String id, String title, int type) {
                if (type == 2) {
                    Utils.buryingPoint("素材", "分享", "图片");
                } else {
                    Utils.buryingPoint("素材", "分享", "视频");
                }
                // downId, myType and position must be saved before requestPermissions, because the
                // permission callback reads these fields instead of the tap's arguments.
                downId = id;
                myType = type;
                position = index;
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("" + list.get(index).getContent());
                // From Android M the request waits for onRequestPermissionsResult with code 1102;
                // earlier versions go straight to the server call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    pd.show();
                    // selType is set before the request because handler reads it later to choose
                    // the share or download message.
                    selType = 2;
                    dwTeamProduction(downId, selType);
                }


            }

            // Toggles pinning: a row whose isTop is 1 sends type "2", and any other value sends
            // "1". For example, a pinned row posts setTop(id, "2"), and a successful call reloads
            // page 1 so the new order shows.
            @Override
            public void onOnItemClick(int index) {
                position = index;
                if (list.get(position).getIsTop() == 1) {
                    setTop("" + list.get(position).getId(), "2");
                } else {
                    setTop("" + list.get(position).getId(), "1");
                }
            }

            // Download tap: same bookkeeping as the share tap, but with permission code 1101. The
            // branching below repeats in onRequestPermissionsResult for Android M and later.
            @Override
            public void xiazai(int index, String id, int type) {
                if (type == 2) {
                    Utils.buryingPoint("素材", "下载", "图片");
                } else {
                    Utils.buryingPoint("素材", "下载", "视频");
                }
                downId = id;
                myType = type;
                position = index;
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("" + list.get(index).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    // Image rows (myType 2) go through dwTeamProductionDown, which always hands
                    // the URLs to onDownLoad; every other row goes through dwTeamProduction with
                    // selType 1.
                    if (myType == 2) {
                        // A non-empty safety URL list takes precedence over the plain file URL
                        // list. Only exactly two comma-separated entries open the choice dialog:
                        // "a.jpg,b.jpg" splits into 2 and asks, while "a.jpg" or "a,b,c" go
                        // straight to type 1.
                        if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                            if (list.get(position).getFileUrl().split(",").length == 2) {
                                // photograph requests type 2 and album requests type 1; pd is
                                // shown only once the user has picked.
                                DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        pd.show();
                                        dwTeamProductionDown(downId, 2);
                                    }

                                    @Override
                                    public void album() {
                                        pd.show();
                                        dwTeamProductionDown(downId, 1);
                                    }
                                });
                            } else {
                                pd.show();
                                dwTeamProductionDown(downId, 1);
                            }

                        } else {
                            if (list.get(position).getFileUrlSafety().split(",").length == 2) {
                                DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        pd.show();
                                        dwTeamProductionDown(downId, 2);
                                    }

                                    @Override
                                    public void album() {
                                        pd.show();
                                        dwTeamProductionDown(downId, 1);
                                    }
                                });
                            } else {
                                pd.show();
                                dwTeamProductionDown(downId, 1);
                            }
                        }
                    } else {
                        pd.show();
                        dwTeamProduction(downId, selType);
                    }

                }


            }

            // Asks for confirmation first. out() reads position when the user confirms, so it
            // still points at this row unless another adapter callback has changed position in
            // between.
            @Override
            public void delete(int index) {
                position = index;
                DialogUtil.myDialog(context, "确认删除该素材吗?", "删除", new OutListener() {
                    @Override
                    public void out() {
                        delTeamProduction("" + list.get(position).getId(), position);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        // Load-more is gated by isOne, which stays false until the first load ends and again while
        // a further page is in flight. For example, after page 1 a scroll sets isOne false and
        // requests page 2, and further scroll events are ignored until that callback sets isOne
        // true.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    getTeamProduction();
                }

            }
        });
    }
    /**
     * Times how long this page stays visible. Timing starts only when VipFragmentNew.vipFragment
     * is true, and on hide a started span is reported in milliseconds and cleared. For example,
     * shown at 10,000 ms and hidden at 25,000 ms reports 15,000.
     */
    @Override
    public void setUserVisibleHint(boolean value) {
        super.setUserVisibleHint(value);
        if (value) {
            if (VipFragmentNew.vipFragment) {
                time = System.currentTimeMillis();
            }
        } else {
            if (time != 0){
                Utils.buryingPoint("素材库", System.currentTimeMillis() - time);
                time = 0;
            }
        }
    }

    /**
     * Only message "2" is acted on; it reloads page 1 on the main thread, and other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        if (event.getMessage().equals("2")) {
            page = 1;
            getTeamProduction();
        }
    }

    /**
     * Opens the fan-out menu: fabuImg moves 70 dp left and setImg 70 dp up, and both fade in over
     * 200 ms. The three evenly spaced keyframes put each button at its offset by 150 ms and hold
     * it there until 300 ms.
     */
    @SuppressLint("NewApi")
    public void startAnimator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorfb = ObjectAnimator.ofFloat(fabuImg, "translationX", 0f, -Utils.dp2px(getActivity(), 70), -Utils.dp2px(getActivity(), 70));
            animatorfb.setDuration(300);
            animatorfb.setStartDelay(0);
            animatorfb.start();
            animatorset = ObjectAnimator.ofFloat(setImg, "translationY", 0f, -Utils.dp2px(getActivity(), 70), -Utils.dp2px(getActivity(), 70));
            animatorset.setDuration(300);
            animatorset.setStartDelay(0);
            animatorset.start();
            //根据渐变变化为目标值 0->1
            animatorfbAlpha = ObjectAnimator.ofFloat(fabuImg, "alpha", 0F, 1F);
            animatorfbAlpha.setDuration(200);
            animatorfbAlpha.setStartDelay(0);
            animatorfbAlpha.start();
            animatorsetAlpha = ObjectAnimator.ofFloat(setImg, "alpha", 0F, 1F);
            animatorsetAlpha.setDuration(200);
            animatorsetAlpha.setStartDelay(0);
            animatorsetAlpha.start();
            showBg();
        }
    }

    /**
     * Only alpha changes here; translation stays at 0, the same closed position overAnimator
     * returns to.
     */
    @SuppressLint("NewApi")
    public void setMyAlpha() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorfbAlpha = ObjectAnimator.ofFloat(fabuImg, "alpha", 1F, 0F);
            animatorfbAlpha.setDuration(100);
            animatorfbAlpha.setStartDelay(0);
            animatorfbAlpha.start();
            animatorsetAlpha = ObjectAnimator.ofFloat(setImg, "alpha", 1F, 0F);
            animatorsetAlpha.setDuration(100);
            animatorsetAlpha.setStartDelay(0);
            animatorsetAlpha.start();
        }
    }

    /**
     * Reverse of startAnimator: the keyframes -70, 0, 0 bring each button home by 150 ms of the
     * 300 ms run. The buttons fade out over 200 ms and the background hides.
     */
    @SuppressLint("NewApi")
    public void overAnimator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorfb = ObjectAnimator.ofFloat(fabuImg, "translationX", -Utils.dp2px(getActivity(), 70), 0, 0);
            animatorfb.setDuration(300);
            animatorfb.setStartDelay(0);
            animatorfb.start();
            animatorset = ObjectAnimator.ofFloat(setImg, "translationY", -Utils.dp2px(getActivity(), 70), 0, 0);
            animatorset.setDuration(300);
            animatorset.setStartDelay(0);
            animatorset.start();
            //根据渐变变化为目标值 1->0
            animatorfbAlpha = ObjectAnimator.ofFloat(fabuImg, "alpha", 1F, 0F);
            animatorfbAlpha.setDuration(200);
            animatorfbAlpha.setStartDelay(0);
            animatorfbAlpha.start();
            animatorsetAlpha = ObjectAnimator.ofFloat(setImg, "alpha", 1F, 0F);
            animatorsetAlpha.setDuration(200);
            animatorsetAlpha.setStartDelay(0);
            animatorsetAlpha.start();
            hideBg();
        }
    }

    /**
     * Acts only when the background is GONE, so a repeated open doesn't restart the fade; the fade
     * runs from 0.1 to 1 over 300 ms.
     */
    void showBg() {
        if (flMenuBg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1f);
            animation.setDuration(300);
            flMenuBg.setVisibility(View.VISIBLE);
            flMenuBg.setAnimation(animation);
        }
    }

    /**
     * Has no visibility check, unlike showBg; the fade-out is attached before the view is set
     * GONE.
     */
    void hideBg() {
        Animation animation = new AlphaAnimation(1f, 0.1f);
        animation.setDuration(300);
        flMenuBg.setAnimation(animation);
        flMenuBg.setVisibility(View.GONE);
    }

    /**
     * 首次加载完成后才允许加载更多
     */
    boolean isOne = false;

    @Override
    public void onStart() {
        super.onStart();
        // The role refresh and the list reload run side by side; the list does not wait for the
        // role. The list reloads from page 1, which replaces the pages loaded before.
        new UserUtils().getUserInfoByToken(context, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // TeamProductionAdapter reads the role and id of SourceMaterialActivity.
                myRole = SourceMaterialActivity.myRole = userInfo.getData().getRole();
                myUserId = SourceMaterialActivity.myUserId = userInfo.getData().getId();
            }
        }, false);
        page = 1;
        getTeamProduction();
    }

    /**
     * type is sent as given, "1" or "2" from onOnItemClick. A failure is dropped silently and the
     * list keeps its old order.
     */
    void setTop(String id, String type) {
        HttpUtils.getInstance().create(ApiService.class).setTop(type, id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        page = 1;
                        getTeamProduction();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * p is fixed when the call is made. On success that row is removed locally, and then page 1
     * is reloaded, which replaces the list.
     */
    void delTeamProduction(String id, final int p) {
        final TeamProductionBean.DataBean.RowsBean row = list.get(p);
        HttpUtils.getInstance().create(ApiService.class).delTeamProduction(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.remove(row);
                        page = 1;
                        getTeamProduction();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the row stays in the list and the error text is shown as a
                        // toast.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }

    /**
     * Shared loader for the first page, refreshes and load-more. The response's data field is
     * turned back into a JSON string and parsed into TeamProductionBean.
     */
    void getTeamProduction() {
        final int requestPage = page;
        // The page size is 20, so page 3 asks for rows 41 to 60. The page-1 check reads the page
        // this request asked for.
        HttpUtils.getInstance().create(ApiService.class).getTeamProduction(page, 20, SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        TeamProductionBean bean = new Gson().fromJson(response.body().getData() + "", TeamProductionBean.class);
                        if (requestPage == 1) {
                            // Page 1 replaces the list object itself and drops every earlier row;
                            // later pages append to that new object.
                            list = bean.getData().getRows();
                        } else {
                            list.addAll(bean.getData().getRows());
                        }
                        adapter.refresh(list);
                        // A pull-to-refresh that is spinning on VipFragmentNew is stopped here,
                        // and again in the failure path, whichever way the load ends.
                        if (VipFragmentNew.refreshLayout != null && VipFragmentNew.refreshLayout.isRefreshing()) {
                            VipFragmentNew.refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Steps page back so the next scroll retries the failed page: page 3
                        // failing leaves page at 2, and the next load-more asks for 3 again. If a
                        // refresh has reset page to 1 in the meantime, page no longer equals
                        // requestPage and is left alone.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        if (VipFragmentNew.refreshLayout != null && VipFragmentNew.refreshLayout.isRefreshing()) {
                            VipFragmentNew.refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }
                });
    }

    /**
     * True while the fan-out menu is open; menu taps toggle it and the two buttons reset it to
     * false.
     */
    boolean isShow = false;

    /**
     * Asks the server for a status value. Only a value of "1" wires the three buttons and makes
     * menu visible; any other value, a parse error or a failed request leaves them without
     * listeners.
     */
    void judgeProductionStatus() {
        HttpUtils.getInstance().create(ApiService.class).judgeProductionStatus(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The response data is itself a JSON object whose "data" field holds
                            // the status; getString throws JSONException when that key is missing,
                            // and the catch below only logs it.
                            JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                            String result = jsonObject.getString("data");
                            if ((result + "").equals("1")) {
                                setImg.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(View v) {
                                        // isFastClick gates each tap. The button then closes the
                                        // menu and resets isShow, so the next menu tap opens it
                                        // again.
                                        if (ActivityUtils.isFastClick()) {
                                            startActivity(new Intent(getActivity(), VipTeamSettingActivity.class));
                                            menu.setImageDrawable(getResources().getDrawable(R.mipmap.sucai_more));
                                            overAnimator();
                                            isShow = false;
                                        }

                                    }
                                });
                                fabuImg.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(View v) {
                                        if (ActivityUtils.isFastClick()) {
                                            // The cast needs context to be an Activity, which
                                            // holds whenever context came from getActivity in
                                            // onCreateView.
                                            startActivity(new Intent(context, TeamPublishActivity.class));
                                            ((Activity) context).overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                                            menu.setImageDrawable(getResources().getDrawable(R.mipmap.sucai_more));
                                            overAnimator();
                                            isShow = false;
                                        }

                                    }
                                });
                                menu.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(View v) {
                                        // The role is fetched fresh on each tap instead of being
                                        // read from myRole. Roles 4 and 6 toggle the fan-out menu
                                        // and swap the menu icon; every other role opens
                                        // TeamPublishActivity directly with the bottom-up
                                        // transition.
                                        if (ActivityUtils.isFastClick()) {
                                            new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                                                @Override
                                                public void getUser(UserInfo userInfo) {
                                                    if (userInfo.getData().getRole() == 4 || userInfo.getData().getRole() == 6) {
                                                        if (isShow) {
                                                            menu.setImageDrawable(getResources().getDrawable(R.mipmap.sucai_more));
                                                            overAnimator();
                                                        } else {
                                                            menu.setImageDrawable(getResources().getDrawable(R.mipmap.sucai_more_n));
                                                            startAnimator();
                                                        }
                                                        isShow = !isShow;
                                                    } else {
                                                        startActivity(new Intent(context, TeamPublishActivity.class));
                                                        ((Activity) context).overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                                                    }
                                                }
                                            }, false);
                                        }
                                    }
                                });
                                // The menu is made visible only here, on a status of "1";
                                // otherwise it keeps the visibility set by the layout.
                                menu.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    //主动处理一次视频
    void videoProcessing(String id) {
        // Sends the row id, the token and CLIENTSWITCH (default "2"); on success the returned URL
        // is passed to downVideo, which ends the spinner through handler.
        HttpUtils.getInstance().create(ApiService.class).videoProcessing(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", SPUtils.get(context, "CLIENTSWITCH", "2") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DownVideoBean bean = new Gson().fromJson(response.body().getData() + "", DownVideoBean.class);
                        downVideo(bean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // pd is dismissed before the message check. Failure text "1" shows a
                        // dialog about a missing watermark whose button opens MyWatermarkActivity.
                        // "2" shows a dialog that the watermark is under review, with no further
                        // action. Any other text is shown as a toast.
                        pd.dismiss();
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String btitle = "", title = "";

                            if (t.getMessage().equals("1")) {
                                title = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                btitle = "去申请";
                            } else if (t.getMessage().equals("2")) {
                                title = "您的水印正在审核制作中，请等待~";
                                btitle = "知道了";

                            }

                            DialogUtil.queren(context, title, btitle, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                    }
                });

    }

    /**
     * Image counterpart of videoProcessing: the returned URL list goes to onDownLoad, and handler
     * dismisses pd when the worker reports back. Failures show the same "1" and "2" dialogs and
     * dismiss pd afterwards.
     */
    void watermarking(String id) {
        HttpUtils.getInstance().create(ApiService.class).watermarking(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", SPUtils.get(context, "CLIENTSWITCH", "2") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DownPicBean bean = new Gson().fromJson(response.body().getData() + "", DownPicBean.class);
                        onDownLoad(bean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String btitle = "", title = "";

                            if (t.getMessage().equals("1")) {
                                title = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                btitle = "去申请";
                            } else if (t.getMessage().equals("2")) {
                                title = "您的水印正在审核制作中，请等待~";
                                btitle = "知道了";

                            }

                            DialogUtil.queren(context, title, btitle, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }

    /**
     * The server returns a single image URL, which is wrapped in a UMImage and passed with the URL
     * to DialogUtil.share. Failures are handled as in watermarking.
     */
    void watermarkingLong(String id) {
        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", SPUtils.get(context, "CLIENTSWITCH", "2") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SharePicBean bean = new Gson().fromJson(response.body().getData() + "", SharePicBean.class);
                        UMImage image = new UMImage(context, bean.getData());//网络图片
                        DialogUtil.share(context, image, bean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String btitle = "", title = "";

                            if (t.getMessage().equals("1")) {
                                title = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                btitle = "去申请";
                            } else if (t.getMessage().equals("2")) {
                                title = "您的水印正在审核制作中，请等待~";
                                btitle = "知道了";

                            }

                            DialogUtil.queren(context, title, btitle, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }

    /**
     * Starting another activity, such as a share target or the launched app, pauses this fragment,
     * so the spinner is closed here instead of staying on screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    /**
     * Runs DownLoadImageService on a new thread. Its callbacks only post messages to handler, so
     * pd and the toasts are handled on handler's thread.
     */
    private void onDownLoad(List<String> photoList) {
        DownLoadImageService service = new DownLoadImageService(context, photoList, false, "100", new DownLoadImageService.ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                // 在這裡更新 ui
                Message m = new Message();
                m.what = MSG_VISIBLE;
                handler.sendMessage(m);
            }

            @Override
            public void onDownLoadFailed() {
                // 在這裡更新 ui

                Message m = new Message();
                m.what = MSG_ERROR;
                handler.sendMessage(m);
            }
        });
        //开启一个线程下载图片
        new Thread(service).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * which must have a Looper; the worker threads in onDownLoad and downVideo reach the UI
     * through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    // selType from the last tap chooses the message. For a share (2) it shows a
                    // toast depending on myType, then launches the package named below only if
                    // getLaunchIntentForPackage finds it. For a download (1) it shows a success
                    // toast.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");    //利用包名启动微信
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.ToastMsgShort(context, "下载成功");
                    }
                    break;
                case MSG_ERROR:
                    // pd is dismissed and stopProgressDialog also runs; no message is shown for a
                    // failed download.
                    pd.dismiss();
                    stopProgressDialog();
                    break;
            }
        }
    };


    /**
     * Only grantResults[0], the write permission, is checked. A denial does nothing, so no spinner
     * appears and no request is sent. The branches mirror the pre-M paths in xiazai and fenxiang
     * and read the downId, myType and position saved by the tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                if (myType == 2) {
                    if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                        if (list.get(position).getFileUrl().split(",").length == 2) {
                            DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                                @Override
                                public void photograph() {
                                    pd.show();
                                    dwTeamProductionDown(downId, 2);
                                }

                                @Override
                                public void album() {
                                    pd.show();
                                    dwTeamProductionDown(downId, 1);
                                }
                            });
                        } else {
                            pd.show();
                            dwTeamProductionDown(downId, 1);
                        }

                    } else {
                        if (list.get(position).getFileUrlSafety().split(",").length == 2) {
                            DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                                @Override
                                public void photograph() {
                                    pd.show();
                                    dwTeamProductionDown(downId, 2);
                                }

                                @Override
                                public void album() {
                                    pd.show();
                                    dwTeamProductionDown(downId, 1);
                                }
                            });
                        } else {
                            pd.show();
                            dwTeamProductionDown(downId, 1);
                        }
                    }
                } else {
                    pd.show();
                    dwTeamProduction(downId, selType);
                }
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                selType = 2;
                dwTeamProduction(downId, selType);
            }
        }
    }

    /**
     * Same endpoint as dwTeamProduction, but the result always goes to onDownLoad as image URLs.
     * type is sent as given: 2 after photograph, 1 after album or when no choice is needed.
     */
    void dwTeamProductionDown(String id, final int type) {
        HttpUtils.getInstance().create(ApiService.class).dwTeamProduction(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                        onDownLoad(faXianBean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        pd.dismiss();
                    }
                });
    }

    /**
     * With type 1 (download), myType 3 downloads the first URL as a video and any other row saves
     * every URL as an image. With type 2 (share), more than one URL saves them all before handler
     * launches the app, and exactly one URL opens the share dialog with that image.
     */
    void dwTeamProduction(String id, final int type) {
        HttpUtils.getInstance().create(ApiService.class).dwTeamProduction(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (type == 1) {
                            if (myType == 3) {
                                downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            } else {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                            }
                        } else {
                            // The body is parsed again for each use. An answer with ["x","y"]
                            // takes the save path, while ["x"] takes the share dialog.
                            if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                            } else {

                                UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));//网络图片
                                DialogUtil.share(context, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            }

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
     * Runs on its own thread: it downloads to Pictures/ymzs, sends a media-scanner broadcast for
     * the file and inserts a MediaStore row, then waits 1 s and posts MSG_VISIBLE. Any exception
     * posts MSG_ERROR instead, including a URL shorter than five characters or a null file that
     * fails in getVideoContentValues.
     */
    private void downVideo(final String url) {
                    /*新开一个线程下载MP4*/
        new Thread() {
            @Override
            public void run() {
                try {
                    String video;
                    // A URL starting with "https" is used unchanged; any other URL goes through
                    // Utils.getUrl first.
                    if (url.substring(0, 5).equals("https")) {
                        video = url;
                    } else {
                        video = Utils.getUrl(url);
                    }

                    File file = getFileFromServer(video, pd);
                    //把文件插入到系统图库  如果报错  不管他
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = getVideoContentValues(context, file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Log.i("VideoEditor", "开始转码");
                    MyVideoEditor videoEditor = new MyVideoEditor();
                    videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                        @Override
                        public void onProgress(VideoEditor v, int percent) {
                            Log.i("VideoEditor", percent + "");
                        }
                    });
                    // Holds the success message for 1000 ms after the MediaStore insert.
                    sleep(1000);
                    Message m = new Message();
                    m.what = MSG_VISIBLE;
                    handler.sendMessage(m);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }.start();
    }


    /**
     * Builds a MediaStore video row for an MP4. The title and display name come from the file
     * name, all three date columns get the same time value, and the path and size are read from
     * the downloaded file.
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
     * Streams the URL into Pictures/ymzs/<current millis>.mp4 with a 5 s connect timeout and
     * updates pd as bytes arrive; it returns null when external storage isn't mounted. Reads are
     * up to 1024 bytes each, so a 3000-byte body might arrive as 1024, 1024 and 952, moving
     * progress to 1024, 2048 and 3000 against a max of 3000.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File files = new File(file, "ymzs");
            if (!files.exists()) {
                //创建目录
                files.mkdirs();
            }
            File file1 = new File(files, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file1);
            BufferedInputStream bis = new BufferedInputStream(is);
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
                fos.close();
                bis.close();
                is.close();
            }
            return file1;
        } else {
            return null;
        }

    }

    /**
     * Stops EventBus delivery to a fragment whose views are gone, and lets the next onCreateView
     * register again without throwing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
