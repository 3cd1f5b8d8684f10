/*
 * Shows the user's library of team material as a paged list, where each row can be pinned or
 * unpinned, deleted, downloaded to the device or passed to a share dialog. Every server call goes
 * through the Retrofit ApiService and sends the token stored in SPUtils under PERSONAL_TOKEN.
 * Adapter callbacks save the row's position, id and type in fields. On Android M and later,
 * onRequestPermissionsResult reads those fields back to continue the action after the permission
 * prompt. Images go to DownLoadImageService on a worker thread, and videos are streamed to
 * external storage by getFileFromServer. Both report back through a main-thread Handler, which
 * dismisses the progress dialog and picks a toast from selType and myType.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.TeamProductionAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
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
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description：我的素材库
 */
public class SourceMaterialActivity extends BaseActivity {
    /**
     * Role read from the user info in onStart, starting at 1 until that arrives; being static, the
     * value outlives any one instance of the activity.
     */
    public static int myRole = 1;
    public static int myUserId;
    CustomProgressDialog progressDialog = null;
    private RecyclerView recyclerView;
    TeamProductionAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows shown by the adapter and the list that every adapter position indexes into;
     * getTeamProduction replaces it for page 1 and appends to it for later pages.
     */
    List<TeamProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * One-based page number sent with a page size of 20. The scroll listener increments it,
     * onStart, setTop and delete reset it to 1, and a failed later page steps it back.
     */
    private int page = 1;
    /**
     * Spinner shown before each download or share request and dismissed by failure callbacks, by
     * the Handler and in onPause.
     */
    ProgressDialog pd;
    /**
     * Id of the row last chosen for download or share, kept in a field so the permission callback
     * can continue with the same row after the prompt.
     */
    private String downId;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_source_meterial);
        initTitlebar("素材库", R.mipmap.nav_btn_back,0, "");
        judgeProductionStatus();
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        // Touching outside does not close the dialog, so it stays up until code dismisses it at
        // the end of a download or share.
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.time).setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object and the layout manager. Each callback gets a
        // row position that is looked up in list.
        adapter = new TeamProductionAdapter(this, list, layoutManager, new SourceMaterialCallbackListener() {
            @Override
            public void onOnItemClick(int itemPosition) {
                // Toggles pinning. A row whose getIsTop is 1 sends type "2" and any other value
                // sends "1"; for example, a pinned row with id 42 calls setTop("42", "2"), and the
                // page 1 reload on success shows the new order.
                position = itemPosition;
                if (list.get(position).getIsTop() == 1) {
                    setTop(list.get(position).getId() + "", "2");
                } else {
                    setTop(list.get(position).getId() + "", "1");
                }

            }

            @Override
            public void xiazai(int itemPosition, String id, int type) {
                // Stored in fields rather than passed along because on M and later the download
                // continues later, in onRequestPermissionsResult, which has only these fields to
                // go on.
                downId = id;
                myType = type;
                position = itemPosition;
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager)getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The row's text is copied to the clipboard as soon as the download is chosen,
                // before and regardless of the permission outcome.
                cm.setText(list.get(itemPosition).getContent() + "");
                // On M and later nothing is downloaded here; PERMISSION_REQUEST_CODE tells
                // onRequestPermissionsResult to run the download branch once access is granted.
                // Older versions grant storage access at install, so the download starts at once.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,};
                    //动态申请SD卡读写权限
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    // selType 1 marks a plain download, so the Handler shows the success toast
                    // instead of taking the share path.
                    selType = 1;

                    /***
                     * TODO 素材下载
                     * */
                    if (myType == 2) {
                        if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                            if (list.get(position).getFileUrl().split(",").length == 2) {
                                DialogUtil.pingjie(SourceMaterialActivity.this, new MyDetailCallbackListener() {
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
                                DialogUtil.pingjie(SourceMaterialActivity.this, new MyDetailCallbackListener() {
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
                        // Rows of other types go through dwTeamProduction with selType 1, whose
                        // success branch sends type 3 rows to downVideo and the rest to
                        // onDownLoad.
                        pd.show();
                        dwTeamProduction(downId, selType);
                    }
                }
            }

            @Override
            public void fenxiang(int itemPosition, String id, String userId, int type) {
                // Follows the same pattern as xiazai, but with PERMISSION_REQUEST2_CODE, so the
                // permission callback takes the share branch.
                downId = id;
                myType = type;
                position = itemPosition;
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager)getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cm.setText(list.get(itemPosition).getContent() + "");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,};
                    //动态申请SD卡读写权限
                    requestPermissions(permissions, PERMISSION_REQUEST2_CODE);
                } else {
                    pd.show();
                    // selType 2 marks sharing. dwTeamProduction then either downloads every URL
                    // when there are several or opens the share dialog for a single one.
                    selType = 2;
                    /***
                     * TODO 素材下载
                     * */
                    dwTeamProduction(downId, selType);

                }
            }

            @Override
            public void delete(int position) {
                // Copied into the outer field because the parameter shadows it and the confirm
                // callback runs later. That callback reads the outer field to find the row to
                // delete.
                SourceMaterialActivity.this.position = position;
                DialogUtil.myDialog(SourceMaterialActivity.this, "确认删除该素材吗?", "删除", new OutListener() {
                    @Override
                    public void out() {
                        /***
                         * TODO 删除该条数据
                         * */
                        delTeamProduction(list.get(SourceMaterialActivity.this.position).getId() + "",
                                SourceMaterialActivity.this.position);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // isOne is cleared before the next page is requested and set again when the response or
        // failure arrives, so at most one load-more request is in flight. It starts false, so
        // scrolling loads nothing until the first page has arrived.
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
     * Index into list of the row last acted on. It is shared by the adapter callbacks, the delete
     * confirmation and the permission handler.
     */
    private int position;


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes myRole each time the screen becomes visible, so a role change made elsewhere
        // is picked up.
        new UserUtils().getUserInfoByToken(SourceMaterialActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                myRole = userInfo.getData().getRole();
            }
        }, true);
        // The list is reloaded from page 1 each time the activity becomes visible.
        page = 1;
        getTeamProduction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Sends the pin type ("1" or "2", chosen by the item click) with the row id and token. Success
     * reloads from page 1 so the order matches the server. A failure is ignored and the list stays
     * as it was.
     */
    void setTop(String id, String type) {
        Call<BaseRespone>  call = HttpUtils.getInstance().create(ApiService.class).setTop(type, id + "", "" + SPUtils.get(this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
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

    void delTeamProduction(String id, int position) {
        // The row object is captured before the request, and success removes it by identity rather
        // than by index, so the right row goes even if positions shift while the call is pending.
        final TeamProductionBean.DataBean.RowsBean row = list.get(position);
        Call<BaseRespone>  call = HttpUtils.getInstance().create(ApiService.class).delTeamProduction(id + "", "" + SPUtils.get(this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                list.remove(row);
                page = 1;
                // The page 1 reload then replaces list with the server's current rows.
                getTeamProduction();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
            }
        });
    }

    void getTeamProduction() {
        // Captures the page this request is for, so the callback can tell a first-page response
        // from a later one even if page has changed in the meantime.
        final int requestPage = page;
        Call<BaseRespone>  call = HttpUtils.getInstance().create(ApiService.class).getTeamProduction(page, 20, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is turned into a string and parsed again by Gson into
                // TeamProductionBean.
                TeamProductionBean bean = gson.fromJson(response.body().getData() + "",
                        TeamProductionBean.class);
                // Page 1 swaps in a new list object and later pages append to it. For example,
                // page 3 with 20 rows grows the list from 40 to 60, and refresh passes the current
                // reference to the adapter either way.
                if (requestPage == 1) {
                    list = bean.getData().getRows();
                } else {
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list);
                // Re-arms the scroll listener for the next page.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Steps back only when the failed request was a later page and page has not moved
                // since. If page 3 fails while page is still 3, it returns to 2 so the next scroll
                // retries page 3; if onStart has already reset page to 1, it stays 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
		isOne = true;
            }

        });
    }


    /**
     * Reads the "data" field of the JSON response as a status string. Status "1" or "6" shows a
     * publish button on the title bar that opens TeamPublishActivity with a bottom-to-top
     * animation. Any other status, a failure or malformed JSON leaves the title bar unchanged.
     */
    void judgeProductionStatus() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).judgeProductionStatus("" + SPUtils.get(this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String status = object.getString("data") + "";
                    if (status.equals("1") || status.equals("6")) {
                        imgRight.setImageResource(R.mipmap.fabu);
                        imgRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SourceMaterialActivity.this, TeamPublishActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                            }
                        });
                        imgRight.setVisibility(View.VISIBLE);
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
    /**
     * 1 for a plain download and 2 for sharing; the Handler reads it to decide what to show when a
     * download ends.
     */
    private int selType;
    /**
     * Calls the same endpoint as dwTeamProduction. Here type is the variant picked from the
     * two-URL dialog (2 or 1), and the returned URL list always goes to onDownLoad. The spinner
     * stays up until the Handler or the failure callback dismisses it.
     */
    void dwTeamProductionDown(String id, int type) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).dwTeamProduction(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), type);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                FaXianBean bean = gson.fromJson(response.body().getData() + "",
                        FaXianBean.class);
                onDownLoad(bean.getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
                pd.dismiss();
            }
        });
    }
    /**
     * Here type is selType, so the response is handled as a download (1) or a share (2).
     */
    void dwTeamProduction(String id, int type) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).dwTeamProduction(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), type);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // For a download, myType 3 is treated as a video and only the first returned URL
                // is streamed by downVideo; any other type downloads every URL through onDownLoad.
                if (type == 1) {
                    if (myType == 3) {
                        Gson gson = new Gson();
                        FaXianBean bean = gson.fromJson(response.body().getData() + "",
                                FaXianBean.class);
                        downVideo(bean.getData().get(0));
                    }else {
                        Gson gson = new Gson();
                        FaXianBean bean = gson.fromJson(response.body().getData() + "",
                                FaXianBean.class);
                        onDownLoad(bean.getData());
                    }
                } else {
                    Gson gson = new Gson();
                    FaXianBean bean = gson.fromJson(response.body().getData() + "",
                            FaXianBean.class);
                    // For a share, more than one URL downloads them all, and the Handler then
                    // takes the share path. Exactly one URL dismisses the spinner and opens the
                    // share dialog with a UMImage built from that URL.
                    if (bean.getData().size() > 1) {
                        onDownLoad(bean.getData());
                    } else {
                        pd.dismiss();
                        UMImage image = new UMImage(SourceMaterialActivity.this, bean.getData().get(0));
                        DialogUtil.share(SourceMaterialActivity.this, image, bean.getData().get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
                pd.dismiss();
            }
        });
    }

    /**
     * Sends the row id, the token and the CLIENTSWITCH setting (default "2"), then downloads the
     * URLs from the DownPicBean response. On failure, a message of "1" or "2" picks one of two
     * dialogs. Only "1" opens MyWatermarkActivity when confirmed, and any other message is shown
     * as a toast. Every failure dismisses the spinner.
     */
    void watermarking(String id) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).watermarking(
                id,
                "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),
                SPUtils.get(mContext, "CLIENTSWITCH", "2")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                DownPicBean bean = gson.fromJson(response.body().getData() + "",
                        DownPicBean.class);
                onDownLoad(bean.getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String message = "";
                    String bt = "";
                    if (t.getMessage().equals("1")) {
                        message = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        bt = "去申请";
                    } else  if (t.getMessage().equals("2")) {
                        message = "您的水印正在审核制作中，请等待~";
                        bt = "知道了";
                    }
                    DialogUtil.queren(SourceMaterialActivity.this,message
                            , bt, new OutListener(){

                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent()
                                                .setClass(SourceMaterialActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });
                } else {
                    ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
                }
                pd.dismiss();
            }

        });
    }

    /**
     * Takes the same arguments as watermarking, but the single URL in the SharePicBean response is
     * parsed twice, once for the UMImage and once for the share dialog. Failures follow
     * watermarking's "1" and "2" dialogs and dismiss the spinner.
     */
    void watermarkingLong(String id) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).watermarkingLong(
                id,
                "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),
                SPUtils.get(mContext, "CLIENTSWITCH", "2")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                UMImage image = new UMImage(SourceMaterialActivity.this,gson.fromJson(response.body().getData() + "",
                        SharePicBean.class).getData());
                DialogUtil.share(SourceMaterialActivity.this, image, gson.fromJson(response.body().getData() + "",
                        SharePicBean.class).getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String message = "";
                    String bt = "";
                    if (t.getMessage().equals("1")) {
                        message = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        bt = "去申请";
                    } else  if (t.getMessage().equals("2")) {
                        message = "您的水印正在审核制作中，请等待~";
                        bt = "知道了";
                    }
                    DialogUtil.queren(SourceMaterialActivity.this,message
                            , bt, new OutListener(){

                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent()
                                                .setClass(SourceMaterialActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });
                } else {
                    ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
                }
                pd.dismiss();
            }

        });
    }
/**
 * Type of the row last chosen. Type 2 takes the image URL choice in xiazai, type 3 is downloaded
 * as a video by dwTeamProduction, and the Handler also uses it to pick the share toast.
 */
private  int myType;
    /**
     * Codes the download workers post to handler: MSG_VISIBLE for success and MSG_ERROR for
     * failure.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the spinner whenever the activity leaves the foreground, so it is not left on
        // screen over a hidden activity.
        pd.dismiss();
    }

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper. Worker threads can post here to touch the dialog, toasts and activity launches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    // For a share, after the toast chosen by myType, the launch intent for a fixed
                    // package name is started only when that package is installed (a null intent
                    // means it is not). A plain download just shows the success toast.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(SourceMaterialActivity.this, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(SourceMaterialActivity.this, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.ToastMsgShort(SourceMaterialActivity.this, "下载成功");
                    }
                    break;
                case MSG_ERROR:
                    // Failure also stops BaseActivity's static progress dialog and shows no
                    // message.
                    pd.dismiss();
                    BaseActivity.stopProgressDialog();
                    break;
            }
        }
    };

    /**
     * Runs DownLoadImageService on a new thread with the URL list and the given flag and value.
     * Its bitmap success callback posts MSG_VISIBLE, its File success callback does nothing, and
     * its failure callback posts MSG_ERROR. All UI work then happens in handler.
     */
    private void onDownLoad(List<String> listData) {
        DownLoadImageService service = new DownLoadImageService(SourceMaterialActivity.this,
                listData,
                false,
                "100",
                new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String path) {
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
        // 启动图片下载线程
        new Thread(service).start();
    }

    /**
     * Load-more gate: true means no page request from the scroll listener is pending.
     */
    boolean isOne = false;
    /**
     * Request codes that tell onRequestPermissionsResult which action was waiting: 1101 for
     * download and 1102 for share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the write permission listed first in the request, is checked. A
        // denial does nothing, so no spinner is shown and no request is sent.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // Repeats the download branch from xiazai, using the id, type and position saved
                // before the prompt.
                selType = 1;
                if (myType == 2) {
                    if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                        if (list.get(position).getFileUrl().split(",").length == 2) {
                            DialogUtil.pingjie(SourceMaterialActivity.this, new MyDetailCallbackListener() {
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
                            DialogUtil.pingjie(SourceMaterialActivity.this, new MyDetailCallbackListener() {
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
        }else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // Continues the share with type 2 for the saved row id.
                pd.show();
                selType = 2;
                dwTeamProduction(downId, 2);
            }
        }
    }

    /**
     * Sends the same arguments as watermarking and streams the single URL from the DownVideoBean
     * response through downVideo. On failure the spinner is dismissed first, then the "1" and "2"
     * dialogs or a toast follow as in watermarking.
     */
    void videoProcessing(String id) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).videoProcessing(
                id,
                "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),
                SPUtils.get(mContext, "CLIENTSWITCH", "2")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                DownVideoBean bean = gson.fromJson(response.body().getData() + "",
                        DownVideoBean.class);
                downVideo(bean.getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                pd.dismiss();
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String message = "";
                    String bt = "";
                    if (t.getMessage().equals("1")) {
                        message = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        bt = "去申请";
                    } else  if (t.getMessage().equals("2")) {
                        message = "您的水印正在审核制作中，请等待~";
                        bt = "知道了";
                    }
                    DialogUtil.queren(SourceMaterialActivity.this,message
                            , bt, new OutListener(){

                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent()
                                                .setClass(SourceMaterialActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });
                } else {
                    ToastUtil.ToastMsgShort(SourceMaterialActivity.this, t.getMessage());
                }
            }

        });
    }


    /**
     * On a worker thread, downloads the video, asks the media scanner to index it, inserts a
     * MediaStore video row, sets up a MyVideoEditor with a progress logger, waits one second and
     * posts MSG_VISIBLE. Any exception on the way posts MSG_ERROR instead.
     */
    private void downVideo(String videoUrl) {
        new Thread() {
                @Override
                public void run() {
                    try {
                        // Only a URL whose first five characters are "https" is used as given; any
                        // other value, including an "http:" URL or a relative path such as
                        // "/v/a.mp4", goes through Utils.getUrl first.
                        File     file= getFileFromServer(videoUrl.substring(0,5).equals("https")?videoUrl: Utils.getUrl(videoUrl), pd);
                        // 通知图库更新
                       sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file)));
                        ContentResolver resolver = getContentResolver();
                        ContentValues values = getVideoContentValues(SourceMaterialActivity.this, file, System.currentTimeMillis());


                        // The row carries the file's absolute path in _data, which ties the new
                        // MediaStore entry to the saved file.
                        resolver .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Log.i("VideoEditor", "开始转码");
                        MyVideoEditor editor = new MyVideoEditor();
                        editor.setOnProgessListener(new onVideoEditorProgressListener() {
                            @Override
                            public void onProgress(VideoEditor v, int percent) {
                                Log.i("VideoEditor", percent + "");
                            }
                        });
                        // Holds the worker for one second before the success message is posted.
                        sleep(1000);

                        Message msg = new Message();
                        msg.what = MSG_VISIBLE;
                        handler.sendMessage(msg);
                        pd.dismiss();
                    } catch (Exception e) {

                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
        }.start();
    }
    /**
     * Builds MediaStore video columns for the file. Title and display name are both the file name,
     * and the taken, modified and added times all come from the timestamp passed in (added and
     * modified in seconds).
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time)
    {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time / 1000));
        values.put("date_added", Long.valueOf(time / 1000));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }
    /**
     * Works only when external storage is mounted and returns null otherwise. It opens the
     * connection with a 5000 ms connect timeout and sets the dialog's maximum to the reported
     * content length, which HttpURLConnection gives as -1 when unknown. The body is then copied in
     * 1024-byte chunks, and the running byte total becomes the progress value.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sd卡存在
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // Files go into a "ymzs" folder under the public Pictures directory, which is created
            // on first use.
            File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();

            File dir = new File(baseDir, "ymzs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File videoFile = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            // Names the file after the current time in milliseconds, for example "<millis>.mp4",
            // so each download gets a new file rather than overwriting an earlier one.
            videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            // 在SD卡上写入视频文件
            fos = new FileOutputStream(videoFile);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // Counts bytes, the same unit as the maximum set from the content length, so progress
            // reaches the maximum when the whole body has been read.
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
                conn.disconnect();
            }
            return videoFile;
        } else {

            return null;
        }
    }
}
