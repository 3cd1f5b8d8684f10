package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.BuWeiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.ui.view.TopPopBuWeiWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopWindow;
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

/**
 * Many fields are static so that the static download methods and the static handler can reach them
 * without an instance. As a result, every instance of this fragment shares list, context, pd,
 * myPosition, selType and the watermark state, and whichever instance assigned them last decides
 * what a running download uses.
 */
public class FaXianSCSubFragment extends Fragment {

    TextView searchTv;
    TextView searchTv2;
    ImageView searchDelete;
    FrameLayout frameLayout;
    FrameLayout frameLayout2;
    private SwipeRefreshLayout refreshLayout;
    private static RecyclerView recyclerView;
    TextView buweiTv;
    TextView paixuTv;
    LinearLayout noDataLL;
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the adapter, the item callbacks and the handler. A successful first-page load
     * replaces the reference with the server's rows, while later pages append to it. For that
     * reason every change is followed by adapter.refresh(list), which passes the current reference
     * to the adapter.
     */
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    FaXianAdapter adapter;
    /**
     * A 1-based page number, sent with a page size of 20. Refresh, search, filter and sort reset
     * it to 1 before reloading, and load-more raises it.
     */
    private int page = 1;
    /**
     * The id of the item last tapped for download or share. The permission callback and the
     * DOWNLOAD handler case reuse it, so it must be set before either of them runs.
     */
    public static String downId;
    /**
     * The callbacks log type 1 as video and any other type as image. downloadedProduction treats 2
     * as images (onDownLoad or getWxLogoPhoto) and any other value as video (downVideo or
     * getWxLogo).
     */
    public static int myType;
    public static int downType = 1;//默认下载有水印0下载无水印
    /**
     * 1 for a download and 2 for a share, set on each click path and by the DOWNLOAD message.
     * MSG_VISIBLE and JIXUSHUIYIN read it to choose between a saved-file toast and the share or
     * launch path.
     */
    private static int selType;//购买类型
    public static String total = "0";
    /**
     * Assigned in the constructor and used by every static method for preferences, toasts, dialogs
     * and starting activities. A later instance overwrites it for all instances.
     */
    static Context context;
    /**
     * The time the page became visible, in milliseconds. Zero means no visible period is being
     * timed.
     */
    long time = 0;
    /**
     * Codes for the static handler. Worker threads and other classes post these so that their
     * results are handled on the handler's thread. The handler also has a case for the literal
     * code 10.
     */
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    private static final int MSG_ERROR = 0x002;
    private static final int MSG_VISIBLE = 0x001;

    /**
     * The search keyword. An empty string means no search, and it is sent as-is with every page
     * request.
     */
    String key = "";
    /**
     * The sort order sent to the server. The sort popup maps 1 to 5 onto the labels default,
     * collect count, download count, time ascending and price.
     */
    int rankType = 1;
    /**
     * The filter tags, filled by selectPartEnumList. Index 0 is a synthetic "全部" entry with
     * dictCode 0, and the server tags follow it.
     */
    List<TagBean.DataBean> tags = new ArrayList<>();
    String chargeModel = "";
    /**
     * The tag filter sent to the server as a string. Empty means no tag filter; otherwise it holds
     * a dictCode.
     */
    String productionType = "";
    String isGoods = "0";//是否是电商视屏（0否，1是）

    /**
     * Stores the context in the static field and the flag as a string, so passing 1 sends "1" as
     * isGoods on every page request.
     */
    public FaXianSCSubFragment(Context context,int isGoods) {
        this.context = context;
        this.isGoods = "" + isGoods;
    }

    /**
     * These two request codes tell onRequestPermissionsResult whether the permission was asked for
     * a download or for a share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_faxian_sub, container, false);
        pd = new ProgressDialog(getActivity());
        // 设置进度条风格
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 提示信息
        pd.setMessage("下载中...");
        // 设置ProgressDialog 点击外部是否取消
        pd.setCanceledOnTouchOutside(false);
        selectPartEnumList();
        initView(inflate);
        return inflate;
    }

    /**
     * Binds the views, builds the adapter with the item callbacks, wires refresh, load-more,
     * search, filter and sort, and finally requests the first page.
     */
    protected void initView(View inflate) {
        searchTv = inflate.findViewById(R.id.search_tv);
        searchTv2 = inflate.findViewById(R.id.search_tv2);
        searchDelete = inflate.findViewById(R.id.search_delete);
        frameLayout = inflate.findViewById(R.id.fl_menu);
        frameLayout2 = inflate.findViewById(R.id.fl_menu2);
        refreshLayout = inflate.findViewById(R.id.swiperefreshlayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        buweiTv = inflate.findViewById(R.id.buwei_tv);
        paixuTv = inflate.findViewById(R.id.paixu_tv);
        noDataLL = inflate.findViewById(R.id.no_data_ll);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 300 ms after a row's remove animation ends, every row is rebound. Callbacks use the
        // bound position directly as an index into list, so positions of rows below a removed one
        // must be brought back in line with the shortened list.
        recyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        });
        adapter = new FaXianAdapter(getActivity(), list, layoutManager, 3, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                DialogUtil.myDialog(getContext(), "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void fenxiang(int position, String id, String typeId, int type) {
                if (type == 1){
                    Utils.buryingPoint("收藏","分享","视频");
                }else {
                    Utils.buryingPoint("收藏","分享","图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                // The clipboard copy happens before the permission request, so the text is copied
                // even if the permission is then denied.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("" + list.get(myPosition).getContent());
                /** 6.0动态权限适配 **/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // 申请权限
                    requestPermissions(perms, PERMISSION_REQUEST2_CODE);
                } else {
                    if (list.get(myPosition).getIsVip() == 1) {//1vip不加水印
                        selType = 2;
                        downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                    } else {
                        watermarkingLong(downId);
                    }
                }
            }

            @Override
            public void xiazai(int position, String id, int type) {
                if (type == 1){
                    Utils.buryingPoint("收藏","下载","视频");
                }else {
                    Utils.buryingPoint("收藏","下载","图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("" + list.get(myPosition).getContent());
                /** 6.0动态权限适配 **/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // 申请权限
                    requestPermissions(perms, PERMISSION_REQUEST_CODE);
                } else {
                    // On this pre-6.0 path the dialog is shown here for both branches. On the 6.0
                    // path only downloadedProduction shows it, because it calls pd.show() itself.
                    pd.show();
                    selType = 1;
                    if (list.get(myPosition).getIsVip() == 1) {//1vip不加水印
                        downloadedProduction(FaXianSCSubFragment.downType, FaXianSCSubFragment.downId, selType, "" + list.get(FaXianSCSubFragment.myPosition).getPrice());
                    } else {
                        watermarking(downId);
                    }
                }
            }

            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void zan(int position, String id, int type) {
                if (ActivityUtils.isFastClick()) {
                    if (type == 1){
                        DialogUtil.queren(getActivity(), "确定取消这条收藏吗？", "确定", new OutListener() {
                            @Override
                            public void out() {
                                productionPraise(position, id, type);
                            }
                        });
                    }else{
                        productionPraise(position, id, type);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from the first page. allPublishProduction then
                // replaces the list instead of appending to it.
                page = 1;
                allPublishProduction();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more is ignored until some page has loaded successfully, and while a
                // load-more is in flight.
                if (isOne){
                    isOne = false;
                    // The page number is raised before the request and rolled back if the
                    // request fails.
                    page++;
                    allPublishProduction();
                }
            }
        });
        // Posts what = 1 to FaXianFragment's static handler. The action taken on that message
        // belongs to FaXianFragment.
        inflate.findViewById(R.id.go_gc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    Message message = new Message();
                    message.what = 1;
                    FaXianFragment.handler.sendMessage(message);
                }
            }
        });
        inflate.findViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // Request code 100 is the one onActivityResult checks for. The keyword comes
                    // back in the "value" extra.
                    startActivityForResult(new Intent(getActivity(), SearchActivity.class), 100);
                }
            }
        });
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // Clearing the search empties the keyword, swaps the two search labels back
                    // and reloads from page 1.
                    key = "";
                    searchTv.setVisibility(View.GONE);
                    searchTv2.setVisibility(View.VISIBLE);
                    searchDelete.setVisibility(View.GONE);
                    page = 1;
                    allPublishProduction();
                }
            }
        });
        buweiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    new TopPopBuWeiWindow(getActivity(), chargeModel, productionType, frameLayout2, tags).showPopupWindow(v, rankType, new BuWeiOnClickListener() {
                        @Override
                        public void onClick(String chargeModel2, String tagsId) {
                            // tagsId is a string index into tags, not a tag code. For example, "2"
                            // sets productionType to tags.get(2).getDictCode() and the label to
                            // that tag's name. Index 0 is the synthetic entry and gives "0", while
                            // an empty tagsId gives "" and the label "全部".
                            chargeModel = chargeModel2;
                            if (!tagsId.equals("")) {
                                productionType = "" + tags.get(Integer.parseInt(tagsId)).getDictCode();
                                buweiTv.setText(tags.get(Integer.parseInt(tagsId)).getDictLabel());
                            } else {
                                productionType = "";
                                buweiTv.setText("全部");
                                buweiTv.setTextColor(getResources().getColor(R.color.blue));
                                Drawable d = getResources().getDrawable(R.mipmap.fx_xl_blue);
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                buweiTv.setCompoundDrawables(null, null, d, null);
                            }
                            Utils.buryingPoint("收藏","筛选",buweiTv.getText().toString());
                            page = 1;
                            allPublishProduction();
                        }
                    });
                }
            }
        });
        paixuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // The sort popup receives the current rankType so it can show the current
                    // choice. A value outside 1 to 5 keeps the old label but is still sent to the
                    // server.
                    new TopPopWindow(getActivity(), frameLayout).showPopupWindow(v, rankType, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int rankType2) {
                            rankType = rankType2;
                            paixuTv.setTextColor(getResources().getColor(R.color.blue));
                            Drawable d = getResources().getDrawable(R.mipmap.fx_xl_blue);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            paixuTv.setCompoundDrawables(null, null, d, null);
                            if (rankType == 1) {
                                paixuTv.setText("默认");
                            } else if (rankType == 2) {
                                paixuTv.setText("收藏排序");
                            } else if (rankType == 3) {
                                paixuTv.setText("下载量排序");
                            } else if (rankType == 4) {
                                paixuTv.setText("时间升序");
                            } else if (rankType == 5) {
                                paixuTv.setText("价格排序");
                            }
                            Utils.buryingPoint("收藏","排序",paixuTv.getText().toString());
                            page = 1;
                            allPublishProduction();
                        }
                    });
                }
            }
        });
        // The first page is requested as soon as the views are wired, while page and the filters
        // still hold their defaults.
        allPublishProduction();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "faxian sub3    111111111111111111111");
            if (FaXianFragment.faXianFragment) {
                time = System.currentTimeMillis();
            }
        } else {
            Log.i("setUserVisibleHint", "faxian sub3    2222222222222222222222");
            if (time != 0) {
                Utils.buryingPoint("收藏", System.currentTimeMillis() - time);
                time = 0;
            }
            for (ProductionBean.DataBean.RowsBean rowsBean : list) {
                rowsBean.setStart(false);
            }
            if (adapter != null) {
                if (list.size() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);
                } else {
                    noDataLL.setVisibility(View.GONE);
                }
                adapter.refresh(list);
            }
        }
    }

    /**
     * Stays false until the first reply, success or failure, arrives. It is set to false again
     * while a load-more is in flight, so a scroll cannot request the same page twice.
     */
    boolean isOne = false;
    /**
     * 发布过的作品
     */
    void allPublishProduction() {
        // The page is captured at send time because page can change before the reply arrives. For
        // example, if page 3 fails while page is still 3, page drops back to 2. If a refresh has
        // meanwhile reset page to 1, page is left alone. A reply for page 1 always replaces the
        // list.
        final int requestPage = page;
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).allPublishProduction(key, rankType, page, 20, productionType, isGoods, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data field is turned into a string and parsed again by Gson into
                // ProductionBean. A non-JSON payload would throw here, before the dialog or the
                // refresh spinner is stopped.
                ProductionBean productionBean = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);
                if (requestPage == 1) {
                    // The first page replaces the shared list instead of clearing it, and the
                    // adapter is set on the RecyclerView again before the new list is handed over
                    // below.
                    list = productionBean.getData().getRows();
                    recyclerView.setAdapter(adapter);
                } else {
                    list.addAll(productionBean.getData().getRows());
                }
                if (list.size() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);
                } else {
                    noDataLL.setVisibility(View.GONE);
                }
                adapter.refresh(list);
                stopProgressDialog();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Load-more is enabled only after a reply, so the first scroll to the bottom
                // cannot run ahead of the first page.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                stopProgressDialog();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 收藏\取消收藏
     *
     * @param position
     * @param id
     */
    void productionPraise(int position, String id, int type) {
        // The row object is captured before the request. On reply it is found again by identity,
        // because deletes or refreshes in the meantime can shift or invalidate the original
        // position.
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        int praiseStatus = 1;//1收藏，2取消收藏
        if (type == 1) {
            praiseStatus = 2;
        }
        int finalPraiseStatus = praiseStatus;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, praiseStatus, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                row.setPraiseStatus(finalPraiseStatus);
                if (finalPraiseStatus == 1) {
                    row.setPraiseNum(row.getPraiseNum() + 1);
                    adapter.setList(list);
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtil.ToastMsgShort(getActivity(), "取消收藏");
                    row.setPraiseNum(row.getPraiseNum() - 1);
                    int index = list.indexOf(row);
                    // A refresh that replaced the list while the request was pending leaves the
                    // row out of the new list. The method then stops here without touching the
                    // adapter.
                    if (index < 0) return;
                    list.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is handled. The keyword is shown in place of the hint
        // label, and the list restarts from page 1 with the new key.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            key = data.getStringExtra("value");
            searchTv.setText(key);
            searchTv.setVisibility(View.VISIBLE);
            searchTv2.setVisibility(View.GONE);
            searchDelete.setVisibility(View.VISIBLE);
            page = 1;
            allPublishProduction();
        }
    }

    /**
     * 删除作品
     *
     * @param position
     */
    private void delProduction(int position) {
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(list.get(position).getId(), "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                list.remove(row);
                if (list.size() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);

                } else {
                    noDataLL.setVisibility(View.GONE);
                }
                adapter.refresh(list);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * pd is the download progress dialog, recreated in each onCreateView. progressDialog is the
     * list-loading dialog. myPosition is the index of the last tapped row. file holds the video
     * that downVideo downloaded for client-side watermarking, which handler case 10 reads later.
     */
    static ProgressDialog pd;
    static CustomProgressDialog progressDialog;
    static int myPosition = 0;
    static File file;

    /**
     * 添加水印下载
     */
    void watermarking(String id) {
        HttpUtils.getInstance().create(ApiService.class).watermarking(id, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""), "" + SPUtils.get(context, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                DownPicBean downPicBean = new Gson().fromJson("" + response.body().getData(), DownPicBean.class);
                onDownLoad(downPicBean.getData(), null, null, 0);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content = "", sureContent = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        sureContent = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        sureContent = "知道了";
                    }
                    DialogUtil.queren(getActivity(), content, sureContent, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(getActivity(), MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    /**
     * 添加水印下载(长按点击分享)
     */
    void watermarkingLong(String id) {
        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(id, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""), "" + SPUtils.get(context, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                SharePicBean sharePicBean = new Gson().fromJson("" + response.body().getData(), SharePicBean.class);
                UMImage image = new UMImage(getActivity(), sharePicBean.getData());
                DialogUtil.share(getActivity(), image, sharePicBean.getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content = "", sureContent = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        sureContent = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        sureContent = "知道了";
                    }
                    DialogUtil.queren(getActivity(), content, sureContent, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(getActivity(), MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    /**
     * 收费作品下载\分享
     *
     * @param downloadtype 1：有水印0：无水印
     */
    static void downloadedProduction(int downloadtype, String id, int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(downloadtype, id, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""), type, "" + SPUtils.get(context, "CLIENTSWITCH", "2"), price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(context, "CLIENTSWITCH", "2");
                    SPUtils.put(context, "CLIENTSWITCH_ERROR", "");
                    if (type == 1) {//下载
                        if (myType == 2) {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            downVideo(faXianBean.getData().get(0), "", null);
                        }
                    } else {//分享
                        FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(context, faXianBean.getData().get(0));
                            DialogUtil.share(context, image, faXianBean.getData().get(0));
                        }
                    }
                } else {
                    if (type == 1) {//下载
                        if (myType == 2) {
                            if (downloadtype == 1) {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogoPhoto(faXianBean.getData());
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                onDownLoad(faXianBean.getData(), null, null, 0);
                            }
                        } else {
                            if (downloadtype == 1) {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogo(faXianBean.getData().get(0));
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                downVideo(faXianBean.getData().get(0), "", null);
                            }
                        }
                    } else {//分享
                        FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {
                            if (downloadtype == 1) {
                                FaXianBean faXianBean2 = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogoPhoto(faXianBean2.getData());
                            } else {
                                FaXianBean faXianBean2 = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                onDownLoad(faXianBean2.getData(), null, null, 0);
                            }
                        } else {
                            // A single shared image that needs the client watermark goes through
                            // getWxLogoPhoto. JIXUSHUIYIN later opens the share dialog on the
                            // stamped local file, because selType is 2 and there is one URL.
                            if (downloadtype == 1) {
                                FaXianBean faXianBean2 = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogoPhoto(faXianBean2.getData());
                            } else {
                                UMImage image = new UMImage(context, faXianBean.getData().get(0));
                                DialogUtil.share(context, image, faXianBean.getData().get(0));
                            }
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The same "1" and "2" watermark codes as in watermarking are handled here. A
                // message containing the balance-shortage text offers a way to
                // MyGoldCoinTwoActivity to top up. Any other message is shown as a toast, and pd
                // is closed in every case.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content = "", sureContent = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        sureContent = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        sureContent = "知道了";
                    }
                    DialogUtil.queren(context, content, sureContent, new OutListener() {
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

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    /**
     * The state for stamping a list of images one by one. getWxLogoPhoto sets the URLs, resets the
     * index to 0 and stores the logo. Each JIXUSHUIYIN message advances the index until the last
     * URL has been processed.
     */
    static int myPhotoUrlsPosition = 0;
    static List<String> myPhotoUrls = new ArrayList<>();
    static Bitmap mylogoBitmap = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //表示允许权限
                selType = 1;
                if (list.get(myPosition).getIsVip() == 1) {//1vip不加水印
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                } else {
                    //下载添加水印
                    watermarking(downId);
                }
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //表示允许权限
                if (list.get(myPosition).getIsVip() == 1) {//1vip不加水印
                    selType = 2;
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                } else {
                    //下载添加水印
                    watermarkingLong(downId);
                }
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * The dialog is created only when none exists, so msg is applied only at creation.
     * stopProgressDialog sets the field to null, which makes the next call build a fresh dialog.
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

    /**
     * 下载视频
     */
    private static void downVideo(String url, String path, Bitmap watermarkBitmap) {
        if (watermarkBitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A URL whose first five characters are "https" is used as-is. Any other
                        // URL is passed through Utils.getUrl first.
                        File file3 = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file3)));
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
                @Override
                public void run() {
                    try {
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");

                        String playTime = Utils.getPlayTime(context, url);
                        // An empty result leaves width and height at whatever the previous call
                        // stored. If no call has stored them, Integer.parseInt(null) throws and
                        // the catch sends MSG_ERROR.
                        if (!playTime.equals("")) {
                            width = playTime.split(",")[0];
                            height = playTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                        AddWatermarkUtil.createWaterMaskImage(context, Integer.parseInt(width), Integer.parseInt(height), watermarkBitmap, (int) SPUtils.get(context, "WXTYPE", 1), handler);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    static String width = null;
    static String height = null;

    /**
     * Builds MediaStore-style columns for an mp4 file. The one time value fills the taken,
     * modified and added dates, and the file's current length fills the size column.
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile, long time) {
        ContentValues values = new ContentValues();

        values.put("title", videoFile.getName());
        values.put("_display_name", videoFile.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", videoFile.getAbsolutePath());
        values.put("_size", Long.valueOf(videoFile.length()));
        return values;
    }

    /**
     * 从服务器下载文件
     *
     * @param path
     */
    public static File getFileFromServer(String path, ProgressDialog pd,boolean isPictures) throws Exception {
        //如果相等的话表示sd卡存在
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            File fileDirectory = null;
            if (isPictures){
                fileDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();//图库显示
            }else{
                fileDirectory = context.getFilesDir();//内部存储
            }
            File dFile = new File(fileDirectory, "ymzs");
            if (!dFile.exists()) {
                dFile.mkdirs();
            }
            File file = new File(dFile, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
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
                // The finally block closes the streams and disconnects even when a read throws.
                // The exception still reaches the caller's catch, which sends MSG_ERROR.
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
     * On a reply with data, the filter tags are rebuilt, with a synthetic selected "全部" entry
     * (dictCode 0) placed first so the popup's index 0 means all. A reply without data or a failed
     * request leaves the previous tags in place.
     */
    private void selectPartEnumList() {
        HttpUtils.getInstance().create(ApiService.class).productionClassify(2).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                TagBean tagBean = new Gson().fromJson("" + response.body().getData(), TagBean.class);
                if (tagBean.getData() != null) {
                    tags.clear();
                    TagBean.DataBean dataBean = new TagBean.DataBean();
                    dataBean.setSel(true);
                    dataBean.setDictCode(0);
                    dataBean.setDictLabel("全部");
                    tags.add(dataBean);
                    tags.addAll(tagBean.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * 获取水印图后下载视频
     */

    static void getWxLogo(String path) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> lists = new ArrayList<>();
                lists.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                // Only a watermark with state 1 continues; any other state ends here with MSG_ERROR.
                if (lists.size() > 0 && lists.get(0) != null && lists.get(0).getState() == 1) {
                    List<String> photoList = new ArrayList<>();
                    photoList.add("" + lists.get(0).getPath());
                    DownLoadImageService service = new DownLoadImageService(context, photoList, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap mylogoBitmap, String filePath) {
                            downVideo(path, filePath, mylogoBitmap);
                        }

                        @Override
                        public void onDownLoadFailed() {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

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
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * 下载图片
     * imgurls：图片地址
     */
    private static void onDownLoad(final List<String> imgurls, Bitmap mylogoBitmap, List<String> myPhotoUrls, int myPhotoUrlsPosition) {
        if (mylogoBitmap == null) {
            DownLoadImageService service = new DownLoadImageService(context, imgurls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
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
        } else {
            DownLoadImageService service = new DownLoadImageService(context, imgurls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", imgurls.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);

                                File file = new File(filePath);

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                /** 设置返回的bitmap是不占内存的，即返回null, 此为第一步 **/
                                BitmapFactory.decodeFile(filePath, options);
                                // These locals shadow the static width and height, so stamping an
                                // image never changes the size that handler case 10 uses for a
                                // video.
                                String width = options.outWidth + "";
                                String height = options.outHeight + "";

                                Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                Bitmap bp = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), mylogoBitmap, (int) SPUtils.get(context, "WXTYPE", 1));

                                File mediaStorageDir = new File(context.getFilesDir(), "ymzs");
                                if (!mediaStorageDir.exists()) {
                                    mediaStorageDir.mkdir();
                                }
                                //创建水印文件
                                File watermarkFile = new File(mediaStorageDir, "myshuiyin.png");
                                try {
                                    FileOutputStream fos = new FileOutputStream(watermarkFile);
                                    //压缩图片
                                    bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // The static logo is passed here, not the parameter. Both hold the
                                // same bitmap, because getWxLogoPhoto stores it before calling
                                // onDownLoad and JIXUSHUIYIN passes the static value back.
                                Utils.makeImg(context, FaXianSCSubFragment.mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file, handler);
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
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            //启动图片下载线程 
            new Thread(service).start();
        }
    }

    /**
     * 获取水印图后逐张下载图片
     */
    static void getWxLogoPhoto(List<String> photoUrls) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> lists = new ArrayList<>();
                lists.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (lists.size() > 0 && lists.get(0) != null && lists.get(0).getState() == 1) {
                    List<String> photoList = new ArrayList<>();
                    photoList.add("" + lists.get(0).getPath());
                    DownLoadImageService service = new DownLoadImageService(context, photoList, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap mylogoBitmap, String filePath) {
                            FaXianSCSubFragment.mylogoBitmap = mylogoBitmap;
                            myPhotoUrls = photoUrls;
                            myPhotoUrlsPosition = 0;
                            List<String> photoList2 = new ArrayList<>();
                            photoList2.add(photoUrls.get(myPhotoUrlsPosition));
                            onDownLoad(photoList2, mylogoBitmap, photoUrls, myPhotoUrlsPosition);
                        }

                        @Override
                        public void onDownLoadFailed() {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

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
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * Created at class initialisation with the no-argument constructor, so it runs on the looper
     * of the thread that first loads this class. Worker threads and other classes post here to get
     * their results back onto that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Closes both dialogs and restores the plain message that PORGRESSBAR updates
                // replaced with a percentage.
                case MSG_ERROR://下载图片失败
                    //终止等待
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                // For a share, a toast is shown and the app with the package named in the code is
                // launched, if it is installed (the launch intent is null otherwise). For a
                // download, the toast depends on FaXianAdapter.JUDGE_PAY. Either way, temporary
                // files under filesDir/ymzs are deleted afterwards, and any error from that is
                // ignored. Files saved under Pictures are kept.
                case MSG_VISIBLE://下载图片成功 分享或者消息通知

                    //终止等待
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        //打开微信
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent2 = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                        if (intent2 != null) {
                            context.startActivity(intent2);
                        }
                    } else {
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    try {
                        File filesDir = context.getFilesDir();//内部存储
                        File dFile = new File(filesDir, "ymzs");
                        Utils.deleteFilesByDirectory(dFile);
                    } catch (Exception e) {

                    }
                    break;

                // Takes the purchase type chosen in OrderPayActivity and adds one to the visible
                // download count of the tapped row. findViewByPosition returns null when the row
                // is off screen, and then the count is skipped. Finally the paid download is
                // started with the stored id and that row's price.
                case DOWNLOAD:
                    selType = OrderPayActivity.selType;
                    View itemView = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (itemView != null) {
                        TextView downloadNum = (TextView) itemView.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    downloadedProduction(FaXianSCSubFragment.downType, downId, selType, "" + list.get(myPosition).getPrice());
                    break;


                case PORGRESSBAR:
                    // arg1 carries the percentage, for example 42, which shows as "下载中...42%".
                    pd.setMessage("下载中..." + message.arg1 + "%");
                    break;

                case JIXUSHUIYIN:
                    // Advances to the next image while the index is below the last one. After the
                    // last image, a share of exactly one image opens the share dialog on the local
                    // file path in message.obj. Anything else posts MSG_VISIBLE.
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        //继续下一张
                        myPhotoUrlsPosition = myPhotoUrlsPosition + 1;
                        List<String> photoList2 = new ArrayList<>();
                        photoList2.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(photoList2, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            //启动分享  分享到微信
                            UMImage image = new UMImage(context, new File((String) message.obj));//本地文件
                            DialogUtil.share(context, image, new File((String) message.obj));
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_VISIBLE;
                            handler.sendMessage(msg);
                        }
                    }
                    break;

                case 10://生成视频
                    // Builds the final watermarked video in Pictures/ymzs under a new timestamp
                    // name. It combines the path string in message.obj with the width, height and
                    // downloaded file that downVideo stored in the static fields, so it relies on
                    // that earlier run.
                    File newVideo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!newVideo.exists()) {
                        newVideo.mkdirs();
                    }
                    File newVideo2 = new File(newVideo, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(context, (String) message.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), newVideo2, handler, 0);
                    break;
            }

        }
    };
}
