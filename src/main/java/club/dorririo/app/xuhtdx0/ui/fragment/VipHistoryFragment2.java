/*
 * Shows the user's download history as one scrolling list, either image records or video records
 * depending on the static status flag (1 for images, otherwise videos), and lets a paying user
 * download or share each entry again. Pages of 20 are fetched with ApiService.downloadHistory into
 * the shared static list that VipHistory2Adapter renders; swipe refresh, load-more scrolling,
 * EventBus events and handler message 3 all restart or extend that paging. A download or share
 * first copies the item's name to the clipboard, may ask for storage permission, then calls
 * addWatermarking. Its reply either saves files directly, shares or opens ChangeSYActivity,
 * depending on the CLIENTSWITCH preference. Background downloads report back through the static
 * handler, which closes the spinner dialog and shows the result toast.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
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
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VipHistory2Adapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.HistoryImgAndVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.HistoryPicBean;
import club.dorririo.app.xuhtdx0.bean.home.HistoryVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.VipHistoryMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.activity.ChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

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

import retrofit2.Call;
import retrofit2.Response;

public class VipHistoryFragment2 extends Fragment {

    /**
     * Item type (1 image, 2 video) of the last tapped row, kept with position and downId so
     * onRequestPermissionsResult can resume the same download after the permission dialog.
     */
    private int myType;
    private RecyclerView recyclerView;
    static Activity context;
    private static SwipeRefreshLayout refreshLayout;
    private static LinearLayoutManager layoutManager;
    private int position;
    /**
     * Static, so every instance and the static loaders share one list; the adapter is built over
     * this same list object.
     */
    static List<HistoryImgAndVideoBean> list = new ArrayList<>();

    /**
     * Next page to request for the image tab; page2 is the video counter. Both start at 1 and are
     * reset to 1 by refresh, reload events and handler message 3.
     */
    private static int page1 = 1;
    private static int page2 = 1;
    /**
     * 1 selects the image history and any other value the video history; it is also sent as the
     * record type in the history request.
     */
    static int status = 1;
    /**
     * Becomes true after the first successful image page; load-more scrolling does nothing until
     * then. isOne2 plays the same role for videos.
     */
    static boolean isOne1 = false;
    static boolean isOne2 = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * messages sent from the download threads run there rather than on the worker.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Success path from onDownLoad and downVideo; the toast reports that the
                    // caption was copied because fenxiang and xiazai put the item name on the
                    // clipboard before starting.
                    pd.dismiss();
                    ToastUtil.ToastMsgShort(context, "下载成功，文案已经复制");
                    break;
                case 2:
                    // Failure path: dismisses both the spinner and the custom dialog, which
                    // stopProgressDialog also nulls.
                    pd.dismiss();
                    stopProgressDialog();
                    break;

                case 3:
                    //按分类重新加载
                    if (status == 1) {
                        page1 = 1;
                        // A null obj clears the category filter, so the reload returns all
                        // categories.
                        if (msg.obj == null) {
                            category = null;
                        } else {
                            category = (String) msg.obj;
                        }
                        getDataList();
                    } else {
                        page2 = 1;
                        if (msg.obj == null) {
                            category = null;
                        } else {
                            category = (String) msg.obj;
                        }
                        getVideos();
                    }
                    break;


            }
        }
    };
    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so the
     * next start builds a new dialog.
     */
    static CustomProgressDialog progressDialog;
    /**
     * Permission request codes tell the two flows apart in onRequestPermissionsResult: 1101
     * resumes a download, 1102 resumes a share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    static VipHistory2Adapter adapter;
    private String downId;
    /**
     * Empty-state view, shown whenever the list is empty after a load.
     */
    static LinearLayout noLL;

    /**
     * Spinner shown before every addWatermarking call. It is static and replaced on each
     * onCreateView, so it always refers to the latest view's dialog.
     */
    static ProgressDialog pd;

    public VipHistoryFragment2() {
    }

    /**
     * Writes the activity and tab into static fields, so creating a second instance changes status
     * for all instances.
     */
    public VipHistoryFragment2(Activity context, int status) {
        VipHistoryFragment2.context = context;
        VipHistoryFragment2.status = status;

    }

    /**
     * Category filter sent with every history request; null means no filter.
     */
    static String category = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a context passed to the constructor and falls back to the host activity otherwise.
        if (context == null) {
            context = getActivity();
        }
        getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The subscription lasts from onCreateView to onDestroyView.
        EventBus.getDefault().register(this);
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        initView(view);
        return view;

    }

    protected void initView(View view) {
        noLL = (LinearLayout) view.findViewById(R.id.no_ll);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to the static list; the loaders mutate that list and then
        // call refresh.
        adapter = new VipHistory2Adapter(getActivity(), list, layoutManager, new MyItemCallbackListener() {
            @Override
            public void delete(View view, int type) {

            }

            @Override
            public void zan(int poistion, String id, int type) {

            }

            @Override
            public void fenxiang(int poistion, String id, String oldImg, int type) {

                // Only acts when UserUtils.userType is 1; for any other value the tap does
                // nothing.
                if (UserUtils.userType == 1) {


                    Utils.buryingPoint("下载记录", "分享", "视频");

                    // The tapped row is recorded before the permission request because the grant
                    // arrives later in onRequestPermissionsResult.
                    downId = id;
                    position = poistion;
                    myType = type;

                    // Copies the record's name, from the image or the video part depending on
                    // type, so it can be pasted with the shared media.
                    ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (type == 1) {
                        systemService.setText("" + list.get(poistion).getImgs().getName());
                    }else {
                        systemService.setText("" + list.get(poistion).getVideos().getName());

                    }
                    // From Android M on, storage permission is requested first and the share
                    // continues in onRequestPermissionsResult under code 1102.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                    }else {
                        pd.show();
                        // type 2 with fen 1 asks the server for a shareable watermarked image and
                        // then shares it or opens the editor.
                        addWatermarking(downId, 2, 1);
                    }


                }
            }

            @Override
            public void xiazai(int poistion, String id, int type) {
                if (UserUtils.userType == 1) {


                    Utils.buryingPoint("下载记录", "下载", "视频");
                    position = poistion;
                    downId = id;
                    myType = type;

                    ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (type == 1) {
                        systemService.setText("" + list.get(poistion).getImgs().getName());
                    }else {
                        systemService.setText("" + list.get(poistion).getVideos().getName());

                    }
                    // Same permission step as sharing, but under code 1101, so the grant resumes
                    // the download branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                    } else {
                        if (myType == 1) {
                            // An image record with exactly two image files offers a choice:
                            // photograph requests a single combined image (type 2, fen 2) and
                            // album requests the separate images (type 1). Any other count goes
                            // straight to type 1.
                            if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {

                                DialogUtil.pingjie(getActivity(), new MyDetailCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        pd.show();
                                        addWatermarking(downId, 2, 2);

                                    }

                                    @Override
                                    public void album() {
                                        pd.show();
                                        addWatermarking(downId, 1, 1);

                                    }
                                });

                            } else {
                                pd.show();
                                addWatermarking(downId, 1, 1);
                            }
                        } else {
                            pd.show();

                            // Video records use type 3, which downloads the file through
                            // downVideo.
                            addWatermarking(downId, 3, 1);
                        }
                    }
                }

                }



            @Override
            public void onOnItemClick(int postion) {

            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (status == 1) {
                    page1 = 1;
                    getDataList();
                } else {
                    page2 = 1;
                    getVideos();
                }
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after the first image page loads, isOne1 is true and scrolling to the
                // end raises page1 from 1 to 2 and appends the next 20 rows.
                if (status == 1) {//加载
                    if (isOne1) {
                        page1++;
                        getDataList();
                    }
                } else {
                    if (isOne2) {
                        page2++;
                        getVideos();
                    }
                }

            }
        });


        // Initial load for the tab chosen by status.
        if (status == 1) {
            getDataList();
        } else {
            getVideos();
        }
        new UserUtils().getUserType(getActivity());

    }

    /**
     * Reloads the current tab from its first page. The null check skips the
     * event when no instance has set context yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VipHistoryMessageEvent event) {
        if (context != null) {
            if (status == 1) {
                page1 = 1;
                getDataList();

            } else {
                page2 = 1;
                getVideos();

            }
        }
    }

    //图片下载记录
    static void getDataList() {
        // Remembers which page this call asked for so onFailure can undo only its own increment.
        final int requestPage = page1;

        // Arguments are an empty string, the category filter, the page of the active tab, page
        // size 20, the record type from status and the stored PERSONAL_TOKEN.
        HttpUtils.getInstance().create(ApiService.class).downloadHistory("", category, status == 1 ? page1 : page2, 20, status, "" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is turned into a string and parsed again as HistoryPicBean; if
                // any level is null, the list is left unchanged.
                HistoryPicBean userBean = gson.fromJson("" + response.body().getData(), HistoryPicBean.class);
                if (userBean != null && userBean.getData() != null && userBean.getData().getRows() != null) {

                    List<HistoryPicBean.DataBean.RowsBean> rows = userBean.getData().getRows();


                    // Page 1 replaces the list and later pages append, so a refresh never
                    // duplicates rows.
                    if (page1 == 1) {
                        list.clear();
                    }

                    for (HistoryPicBean.DataBean.RowsBean bean : rows) {
                        HistoryImgAndVideoBean bean1 = new HistoryImgAndVideoBean();
                        // Type 1 tells the adapter and the click callbacks to read getImgs() for
                        // this row.
                        bean1.setType(1);
                        bean1.setImgs(bean);
                        list.add(bean1);
                    }


                    adapter.refresh(list);
                }
                // The empty view is updated even when the body held no rows, so a failed parse on
                // page 1 still shows whatever the list already held.
                if (list.size()>0){
                    noLL.setVisibility(View.GONE);
                }else {
                    noLL.setVisibility(View.VISIBLE);

                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne1 = true;

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Example: load-more raised page1 to 3 and the call fails, so page1 returns to 2
                // and the next scroll asks for 3 again. If a refresh reset page1 to 1 meanwhile,
                // the counts differ and nothing is undone.
                if (requestPage > 1 && page1 == requestPage) {
                    page1--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });

    }


    //视频下载记录
    static void getVideos() {
        // Video counterpart of getDataList; the same paging and rollback rules apply to page2 and
        // isOne2.
        final int requestPage = page2;

        HttpUtils.getInstance().create(ApiService.class).downloadHistory("", category, status == 1 ? page1 : page2, 20, status, "" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // Parsed as HistoryVideoBean; rows get type 2 so the adapter and the callbacks
                // read getVideos().
                HistoryVideoBean userBean = gson.fromJson("" + response.body().getData(), HistoryVideoBean.class);
                if (userBean != null && userBean.getData() != null && userBean.getData().getRows() != null) {
                    List<HistoryVideoBean.DataBean.RowsBean> rows = userBean.getData().getRows();

                    if (page2 == 1) {
                        list.clear();
                    }

                    for (HistoryVideoBean.DataBean.RowsBean bean : rows) {
                        HistoryImgAndVideoBean bean1 = new HistoryImgAndVideoBean();
                        bean1.setType(2);
                        bean1.setVideos(bean);
                        list.add(bean1);
                    }


                    adapter.refresh(list);

                }
                if (list.size()>0){
                    noLL.setVisibility(View.GONE);
                }else {
                    noLL.setVisibility(View.VISIBLE);

                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne2 = true;

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (requestPage > 1 && page2 == requestPage) {
                    page2--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });

    }

    //    编辑水印
    void EditShuiyin(ArrayList<String> imgs, int type, int selType) {
        // Opens the watermark editor with the returned URLs, the current downId and a history flag
        // of 1; type and selType come from the addWatermarking branch that called it.
        startActivity(new Intent(context, ChangeSYActivity.class).putExtra("history", 1).putExtra("selType", selType).putExtra("type", type).putExtra("id", downId + "").putStringArrayListExtra("urls", imgs));

    }

    //    生成水印接口
    void addWatermarking(String imageId, int type, int fen) {
        // The current CLIENTSWITCH value (default "2") is sent with the request and also chooses
        // below between acting directly and opening the editor.
        HttpUtils.getInstance().create(ApiService.class).addWatermarking(imageId, type, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""), "" + SPUtils.get(context, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // type 1 is an image download, 2 a share or combined-image download, and 3 a video
                // download.
                if (type == 1) {//图片
                    // When CLIENTSWITCH is "1" it is set back to "2" before acting, so each later
                    // request uses the editor path until the preference is set to "1" again.
                    if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                        SPUtils.put(getActivity(), "CLIENTSWITCH", "2");

                        // DownPicBean holds a list of image URLs, which onDownLoad saves in a
                        // background thread.
                        onDownLoad(new Gson().fromJson(response.body().getData() + "", DownPicBean.class).getData());
                    } else {
                        // Otherwise the URLs are copied into an ArrayList because the intent extra
                        // requires one.
                        ArrayList<String> oldlist = new ArrayList<>();
                        List<String> data = new Gson().fromJson(response.body().getData() + "", DownPicBean.class).getData();
                        for (String url : data) {
                            oldlist.add(url);
                        }
                        EditShuiyin(oldlist, 1, 1);

                    }
                } else if (type == 2) {//分享
                    // fen 1 shares the single returned image; fen 2 saves it as a download.
                    if (fen == 1) {
                        if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(getActivity(), "CLIENTSWITCH", "2");

                            // The same SharePicBean URL feeds both the UMImage and
                            // DialogUtil.share.
                            UMImage image = new UMImage(getActivity(), new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                            DialogUtil.share(getActivity(), image, new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                        } else {
                            ArrayList<String> oldlist = new ArrayList<>();
                            oldlist.add(new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                            EditShuiyin(oldlist, 2, 2);
                        }
                    } else {
                        if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(getActivity(), "CLIENTSWITCH", "2");

                            List<String> oldlist = new ArrayList<>();
                            oldlist.add(new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                            // The single combined image goes through the same saver as a normal
                            // image download.
                            onDownLoad(oldlist);
                        } else {
                            ArrayList<String> oldlist = new ArrayList<>();
                            oldlist.add(new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                            EditShuiyin(oldlist, 2, 1);
                        }
                    }
                } else if (type == 3) {//视频
                    // For videos, the direct path downloads the file, while the editor path parses
                    // the reply as SharePicBean and opens the editor with editor type 1 and
                    // selType 1.
                    if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                        SPUtils.put(getActivity(), "CLIENTSWITCH", "2");

                        downVideo(new Gson().fromJson(response.body().getData() + "", DownVideoBean.class).getData());
                    } else {
                        ArrayList<String> oldlist = new ArrayList<>();
                        oldlist.add(new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                        EditShuiyin(oldlist, 1, 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure shows the error text and closes the spinner. The success branches leave
                // the spinner open until a handler message arrives or onPause runs.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                pd.dismiss();

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the spinner when the fragment leaves the foreground, which includes when
        // ChangeSYActivity is opened from EditShuiyin.
        pd.dismiss();
    }

    /**
     * Saves the given image URLs with DownLoadImageService on a new thread. Each callback posts a
     * message to the handler, which updates the dialog and shows the toast on the handler's
     * thread.
     */
    private void onDownLoad(List<String> images) {
        DownLoadImageService service = new DownLoadImageService(getActivity(),
                images,
                false,
                "100",
                new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String str) {
                        // Only the bitmap variant of the success callback posts message 1; the
                        // File variant does nothing.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
        //开启一个线程，保存图片
        new Thread(service).start();
    }

    //    动态权限申请结果，返回结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the grant, repeats the branch that xiazai runs below Android M, using the row
        // stored in position, downId and myType. A denied request does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                if (myType == 1) {
                    if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {

                        DialogUtil.pingjie(getActivity(), new MyDetailCallbackListener() {
                            @Override
                            public void photograph() {
                                pd.show();
                                addWatermarking(downId, 2, 2);

                            }

                            @Override
                            public void album() {
                                pd.show();
                                addWatermarking(downId, 1, 1);

                            }
                        });

                    } else {
                        pd.show();
                        addWatermarking(downId, 1, 1);
                    }
                } else {
                    pd.show();
                    addWatermarking(downId, 3, 1);
                }

            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            // Share grant resumes the same call as the pre-M share path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                addWatermarking(downId, 2, 1);

            }
        }
    }


    /**
     * The message is applied only when a new dialog is created; if one already exists it is shown
     * again with its old text.
     */
    protected void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }

        progressDialog.show();
    }

    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void downVideo(final String url) {
        // 创建下载任务,url就是下载链接
        new Thread() {
            @Override
            public void run() {
                try {
                    // URLs that start with "https" are used as they are, and anything else goes
                    // through Utils.getUrl. A URL shorter than five characters makes substring
                    // throw, and the catch sends message 2.
                    File file = getFileFromServer((url.substring(0, 5).equals("https")) ? url : Utils.getUrl(url), pd, true);

                    // If storage was not mounted, file is null and the getName call in
                    // getVideoContentValues throws, so the catch reports failure through message
                    // 2.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

                    // Besides the scan broadcast, a MediaStore row is inserted so the video
                    // appears in the gallery.
                    ContentResolver resolver = getActivity().getContentResolver();
                    ContentValues values = getVideoContentValues(getActivity(), file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // Waits one second before reporting success to the handler.
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();

    }

    /**
     * Builds the MediaStore row for a saved video. The single timestamp, time, is used for the
     * taken, modified and added dates (added and modified in seconds).
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        // From Android Q on, RELATIVE_PATH puts the entry under Pictures/ymzs, the same folder
        // getFileFromServer writes to when fullPath is true. Example: time 123456789 ms gives
        // DATE_TAKEN 123456789 and DATE_MODIFIED 123456.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Streams the URL into a new .mp4 file and updates pd as bytes arrive. fullPath chooses
     * between the public Pictures/ymzs folder and ymzs under the app files directory. Returns null
     * without connecting when external storage is not mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean fullPath) throws Exception {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 如果相等的话，表示当前的sdcard挂载在手机上并且是可用的
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            pd.setMax(conn.getContentLength());
            // The spinner's maximum was set from the content length, which HttpURLConnection
            // reports as -1 when the server does not send one.
            InputStream is = conn.getInputStream();
            File f = new File(fullPath ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile() : context.getFilesDir(), "ymzs");
            if (!f.exists())
                f.mkdirs();
            // The file name is the current time in milliseconds, so each download gets its own
            // file.
            File file = new File(f,
                    System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = null;
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                fos = new FileOutputStream(file);
                // Copies 1024 bytes at a time; total is the running byte count passed to
                // setProgress.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // The streams and connection are closed in finally, so a failed read still
                // releases them before the exception reaches downVideo's catch.
                if (fos != null) {
                    fos.close();
                }
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }

    }


}
