/*
 * Shows a paged, pull-to-refresh list of the user's download history in one of two modes: images
 * when status is 1, videos otherwise. It also lets a user whose UserUtils.userType is 1 download
 * or share an entry. Most fields are static, so the list, adapter, views, page counters, search
 * text and category are shared by every instance and reachable from the static handler and
 * loaders. A load starts from initView, a swipe refresh, load-more, a VipHistoryMessageEvent
 * carrying a search term, or a what 3 message on handler carrying a category; each sets page1 or
 * page2 and calls getDataList or getVideos, which replace or extend list. A download or share
 * copies the entry's name to the clipboard, asks for storage permission on Android 6.0 and later,
 * then calls addWatermarking. Its reply either saves files through onDownLoad, opens a share
 * dialog, or opens ChangeSYActivity.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import club.dorririo.app.xuhtdx0.adapter.HistoryAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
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

/**
 * ValidFragment is suppressed for the two-argument constructor; when the framework recreates the
 * fragment through the empty constructor, the static context and status keep whatever values they
 * last held.
 */
@SuppressLint("ValidFragment")
public class VipHistoryFragment extends Fragment {

    /**
     * Static so the static loaders and handler can reach the views of whichever instance ran
     * initView last.
     */
    private static SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to HistoryAdapter; each entry wraps either an image row (type 1) or a
     * video row (type 2). It is cleared when page 1 of the current mode arrives and appended to
     * for later pages.
     */
    static List<HistoryImgAndVideoBean> list = new ArrayList<>();
    private static LinearLayoutManager layoutManager;
    /**
     * One-based page numbers, page1 for images and page2 for videos. They are set back to 1 on
     * refresh, search or category change and incremented by load-more.
     */
    private static int page1 = 1;
    private static int page2 = 1;
    static HistoryAdapter adapter;
    static LinearLayout noLL;

    public VipHistoryFragment() {
    }

    @SuppressLint("ValidFragment")
    public VipHistoryFragment(Activity context, int status) {
        this.context = context;
        this.status = status;
    }

    static Activity context;
    static ProgressDialog pd;
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private String downId;
    /**
     * 1 selects images and any other value selects videos; the same value is sent to the server as
     * the history type.
     */
    static int status = 1;
    /**
     * Search text from the last VipHistoryMessageEvent; empty until one arrives.
     */
    private static String searchValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an Activity already set by the two-argument constructor and only falls back to the
        // host when none is set.
        if (context == null) {
            context = getActivity();
        }
        Bundle args = getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so each view registers once and stops receiving
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        EventBus.getDefault().register(this);
        // pd is static and rebuilt for every view. It is shown before each addWatermarking call
        // and closed by the handler, by onFailure or by onPause.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    /**
     * Set after the first successful load of each mode and never cleared in this class, so
     * load-more does nothing until page 1 of that mode has arrived.
     */
    static boolean isOne1 = false;
    static boolean isOne2 = false;
    /**
     * position, myType and downId remember the tapped entry so onRequestPermissionsResult can
     * finish the action after the permission prompt.
     */
    private int position;
    private int myType;

    protected void initView(View view) {
        noLL = (LinearLayout) view.findViewById(R.id.no_ll);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HistoryAdapter(getActivity(), list, layoutManager, new MyItemCallbackListener() {
            @Override
            public void delete(View v, int position) {

            }

            @Override
            public void zan(int position, String id, int type) {

            }

            @Override
            public void fenxiang(int position, String id, String name, int type) {
                // Only users whose UserUtils.userType is 1 can share; for anyone else the tap does
                // nothing.
                if (UserUtils.userType == 1) {
                    Utils.buryingPoint("下载记录", "分享", "图片");
                    downId = id;
                    VipHistoryFragment.this.position = position;
                    myType = type;
                    // The name goes to the clipboard before any network call; the "" + prefix
                    // turns a null name into the text null.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (type == 1) {
                        cmb.setText("" + list.get(position).getImgs().getName());
                    } else {
                        cmb.setText("" + list.get(position).getVideos().getName());
                    }
                    // From Android 6.0 the storage permissions are requested at runtime and the
                    // share continues in onRequestPermissionsResult under code 1102. Older
                    // versions go straight to addWatermarking with type 2 and fen 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                        requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                    } else {
                        pd.show();
                        addWatermarking(downId, 2, 1);
                    }
                }
            }

            @Override
            public void onOnItemClick(int position) {

            }

            @Override
            public void xiazai(int position, String id, int type) {
                if (UserUtils.userType == 1) {
                    Utils.buryingPoint("下载记录", "下载", "图片");
                    VipHistoryFragment.this.position = position;
                    downId = id;
                    myType = type;
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (type == 1) {
                        cmb.setText("" + list.get(position).getImgs().getName());
                    } else {
                        cmb.setText("" + list.get(position).getVideos().getName());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                        requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                    } else {
                        if (myType == 1) {
                            // An image entry with exactly two files offers a choice: photograph
                            // asks for type 2 with fen 2 (one URL, then save or edit), and album
                            // asks for type 1 (a list of URLs). Any other file count goes to type
                            // 1 directly.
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
                            // Videos use type 3, whose reply always opens the editor.
                            pd.show();
                            addWatermarking(downId, 3, 1);
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts only the current mode at page 1, which also makes the loader
                // replace the list instead of appending.
                if (status == 1) {
                    page1 = 1;
                    getDataList();
                } else {
                    page2 = 1;
                    getVideos();
                }
                // 刷新数据
            }
        });
        // Advances the page of the current mode only after its first page has loaded. Example:
        // page1 goes from 1 to 2, and getDataList asks for the second block of 20 rows.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (status == 1) {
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
        if (status == 1) {
            getDataList();
        } else {
            getVideos();
        }
        UserUtils uu = new UserUtils();
        uu.getUserType(getActivity());
    }

    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    /**
     * Lets background callers reach the dialogs: what 1 and 2 come from onDownLoad, and what 3
     * comes from any caller that wants to reload with a category.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    // The toast mentions copied text because fenxiang and xiazai already put the
                    // entry's name on the clipboard.
                    ToastUtil.ToastMsgShort(context, "下载成功，文案已经复制");
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    // Also closes the custom progress dialog if startProgressDialog showed one.
                    stopProgressDialog();
                    break;
                // Reloads page 1 of the current mode. msg.obj, when present, must be a String
                // category, and a null obj clears the filter for later loads too.
                case 3:
                    // 开始异步请求数据
                    if (status == 1) {
                        page1 = 1;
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VipHistoryMessageEvent messageEvent) {
        // Ignored until context is set. Both counters reset, so switching mode later also starts
        // from page 1 with the new search.
        if (context != null) {
            page1 = 1;
            page2 = 1;
            searchValue = messageEvent.getMessage();
            if (status == 1) {
                getDataList();
            } else {
                getVideos();
            }
        }
    }

    static String category = null;

    @SuppressLint("CheckResult")
    static void getDataList() {
        // The page asked for is captured so onFailure rolls back only this request's increment.
        final int requestPage = page1;
        // Requests 20 rows per page. The page sent follows status rather than the method, so in
        // image mode page1 is sent. The stored token is sent as text, with an empty default.
        HttpUtils.getInstance().create(ApiService.class).downloadHistory(searchValue, category, status == 1 ? page1 : page2, 20, status, "" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // data is turned to text and parsed again as HistoryPicBean; each row is wrapped
                // as a type 1 entry.
                String data = "" + response.body().getData();
                HistoryPicBean bean = gson.fromJson(data, HistoryPicBean.class);
                List<HistoryPicBean.DataBean.RowsBean> datas = bean.getData().getRows();
                // Page 1 replaces the list and later pages append; after page 2 succeeds the list
                // holds up to 40 rows.
                if (page1 == 1) {
                    list.clear();
                }
                for (HistoryPicBean.DataBean.RowsBean b : datas) {
                    HistoryImgAndVideoBean img = new HistoryImgAndVideoBean();
                    img.setType(1);
                    img.setImgs(b);
                    list.add(img);
                }
                adapter.refresh(list);
                // noLL is the empty-state view, shown only when the list holds no rows.
                if (list.size() > 0) {
                    noLL.setVisibility(View.GONE);
                } else {
                    noLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne1 = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Undoes a load-more increment. If page 3 failed and page1 is still 3, it goes
                // back to 2 so the next load-more retries page 3. A failed page 1 is left as is.
                if (requestPage > 1 && page1 == requestPage) {
                    page1--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    static void getVideos() {
        // Same flow as getDataList, but paged with page2 and parsed as HistoryVideoBean.
        final int requestPage = page2;
        HttpUtils.getInstance().create(ApiService.class).downloadHistory(searchValue, category, status == 1 ? page1 : page2, 20, status, "" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                String data = "" + response.body().getData();
                HistoryVideoBean bean = gson.fromJson(data, HistoryVideoBean.class);
                List<HistoryVideoBean.DataBean.RowsBean> datas = bean.getData().getRows();
                // Page 1 replaces the list; each video row is wrapped as a type 2 entry.
                if (page2 == 1) {
                    list.clear();
                }
                for (HistoryVideoBean.DataBean.RowsBean b : datas) {
                    HistoryImgAndVideoBean img = new HistoryImgAndVideoBean();
                    img.setType(2);
                    img.setVideos(b);
                    list.add(img);
                }
                adapter.refresh(list);
                if (list.size() > 0) {
                    noLL.setVisibility(View.GONE);
                } else {
                    noLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne2 = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Same rollback as getDataList, applied to page2.
                if (requestPage > 1 && page2 == requestPage) {
                    page2--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * history is always 1 from this screen. type is 2 for images and 1 for a video; selType is 1
     * for downloads and 2 for shares.
     */
    void EditShuiyin(ArrayList<String> datas, int type, int selType) {
        // The "" + prefix sends a null downId as the text null rather than omitting the extra.
        startActivity(new Intent(context, ChangeSYActivity.class).putExtra("history", 1).putExtra("selType", selType).putExtra("type", type).putExtra("id", "" + downId).putStringArrayListExtra("urls", datas));
    }

    void addWatermarking(String id, int type, int fen) {
        // type selects what the server returns: 1 gives a list of image URLs, 2 and 3 give a
        // single URL. fen splits type 2 into share (1) and save (2). CLIENTSWITCH is sent with
        // default "2". For types 1 and 2, a value of "1" means the reply is saved or shared
        // directly and the flag is reset to "2" first, so later requests open the editor.
        HttpUtils.getInstance().create(ApiService.class).addWatermarking(id, type, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""), "" + SPUtils.get(context, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (type == 1) {
                    if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                        SPUtils.put(getActivity(), "CLIENTSWITCH", "2");
                        // Direct path: onDownLoad saves every URL, and the handler closes pd when
                        // it reports back.
                        List<String> img = new Gson().fromJson("" + response.body().getData(), DownPicBean.class).getData();
                        onDownLoad(img);
                    } else {
                        ArrayList<String> datas = new ArrayList<>();
                        List<String> img = new Gson().fromJson("" + response.body().getData(), DownPicBean.class).getData();
                        for (String a : img) {
                            datas.add(a);
                        }
                        // Editor path, opened as an image download. pd stays open here until
                        // onPause closes it as ChangeSYActivity comes to the front.
                        EditShuiyin(datas, 2, 1);
                    }
                } else if (type == 2) {
                    if (fen == 1) {
                        if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(getActivity(), "CLIENTSWITCH", "2");
                            // Both the share image and the share dialog use the single URL parsed
                            // from SharePicBean.
                            UMImage image = new UMImage(getActivity(), new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                            DialogUtil.share(context, image, new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                        } else {
                            ArrayList<String> datas = new ArrayList<>();
                            datas.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                            // selType 2 makes the editor share rather than save.
                            EditShuiyin(datas, 2, 2);
                        }
                    } else {
                        if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(getActivity(), "CLIENTSWITCH", "2");
                            List<String> datas = new ArrayList<>();
                            datas.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                            // A single photograph URL is saved through the same background
                            // download as the album path.
                            onDownLoad(datas);
                        } else {
                            ArrayList<String> datas = new ArrayList<>();
                            datas.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                            EditShuiyin(datas, 2, 1);
                        }
                    }

                } else if (type == 3) {
                    // A video comes back as one URL and opens the editor as a video (type 1).
                    ArrayList<String> datas = new ArrayList<>();
                    datas.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                    EditShuiyin(datas, 1, 1);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Any failure shows the throwable's message and closes the spinner; nothing is
                // retried.
                ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
                pd.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the download spinner whenever the fragment pauses, including when
        // ChangeSYActivity starts.
        pd.dismiss();
    }

    /**
     * The download runs on its own thread, so the callbacks post MSG_VISIBLE and MSG_ERROR to the
     * handler instead of touching the dialog directly.
     */
    private void onDownLoad(List<String> datas) {
        new Thread(new DownLoadImageService(getActivity(), datas, false, "100", new DownLoadImageService.ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                Message message = new Message();
                message.what = MSG_VISIBLE;
                handler.sendMessage(message);
            }

            @Override
            public void onDownLoadFailed() {
                Message message = new Message();
                message.what = MSG_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onDownLoadSuccess(File file) {

            }
        })).start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1101 resumes xiazai and 1102 resumes fenxiang, using the position, downId and
        // myType stored before the request. Only the first result, WRITE_EXTERNAL_STORAGE, is
        // checked; if it is denied nothing happens and no spinner is shown.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (myType == 1) {
                    // Same choice as in xiazai: two files offer photograph or album, any other
                    // count uses type 1.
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
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                addWatermarking(downId, 2, 1);
            }
        }
    }

    // 进度条
    static CustomProgressDialog progressDialog = null;

    /**
     * Creates the dialog lazily. The message is applied only on creation, so a later call with
     * another msg keeps the first text until stopProgressDialog clears the field.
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
            // Nulling the field lets the next start build a fresh dialog for the current Activity.
            progressDialog = null;
        }
    }

    /**
     * The keys are MediaStore column names. time fills all three date columns, and the MIME
     * type is fixed regardless of the file's extension.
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
        // The length is read at call time, so the file should be fully written first; a missing
        // file gives 0.
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    public static File getFileFromServer(String path, ProgressDialog pd, boolean isPicture) throws Exception {

        File file;
        // Returns null, without any network access, when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            URL url = new URL(path);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5 * 1000);

            // getContentLength returns -1 when the server sends no length, and that value still
            // becomes the dialog's maximum.
            int max = conn.getContentLength();

            pd.setMax(max);

            InputStream is = conn.getInputStream();

            File dir;
            // Pictures go to the public Pictures folder; anything else goes to the app's private
            // files folder through the static context, which must already be set.
            if (isPicture) {
                dir = Environment.getExternalStoragePublicDirectory(

                        Environment.DIRECTORY_PICTURES);
            } else {
                dir = context.getFilesDir();
            }
            File absoluteDir = dir.getAbsoluteFile();

            // Both cases use a ymzs subfolder, created with any missing parents.
            file = new File(absoluteDir, "ymzs");

            if (!file.exists()) {

                file.mkdirs();

            }

            // The name is the current time in milliseconds plus .mp4, even when isPicture is true.
            File file1 = new File(file, System.currentTimeMillis() + ".mp4");

            FileOutputStream fos = null;

            BufferedInputStream bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];

            int len;

            int total = 0;

            // Copies in 1 KB chunks and sets the progress to the running byte total. The finally
            // block closes the streams and disconnects even when the copy throws, and the
            // exception still reaches the caller.
            try {
                fos = new FileOutputStream(file1);
                while ((len = bis.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);

                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file1;

        } else {

            return null;

        }

    }
}
