/*
 * Shows the signed-in user's collected works as a paged list, with a row of category tags, a
 * keyword search and a filter popup that all narrow the same server query. allPublishProduction
 * fetches each page, and the first fetch also builds the tag rows through selectPartEnumListNew.
 * From each row the user can cancel the collection, delete the work, or download or share it.
 * Download and share first store the chosen row in static fields, then wait for the
 * storage-permission result before calling the server. The static helpers that follow report back
 * through the shared static handler, which closes the progress dialog and shows the final message.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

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
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * mContext, pd and progressDialog are used by the static download helpers and by the handler, so
 * loadContentView has to set up mContext and pd before any row action can start a download.
 */
public class FaXianSCListActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private CenterLayoutManager typeLayoutManager;
    long time = 0;
    /**
     * Page number for the list request, starting at 1. Every filter, search or refresh change
     * resets it to 1, load-more increments it, and a failed load-more rolls it back in
     * allPublishProduction's failure callback.
     */
    private int page = 1;
    FrameLayout frameLayout, frameLayout2;
    private ImageView shaixuanImg;
    FaXianTypeAdapter typeAdapter;
    private RecyclerView typeRecyclerView;
    /**
     * Static so that the static handler's DOWNLOAD case can look up the on-screen view for
     * myPosition.
     */
    private static RecyclerView recyclerView;
    /**
     * Rows shown by adapter. A page-1 response replaces this reference and later pages are
     * appended to it, so adapter.refresh must receive the current reference after each change. The
     * static download helpers read the price and VIP flag from it through myPosition.
     */
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    FaXianAdapter adapter;
    LinearLayout noDataLL;
    TextView searchTv, searchTv2, buweiTv, paixuTv;
    ImageView searchDelete;
    /**
     * Search keyword sent with every list request. An empty string is sent as it is when no search
     * is active.
     */
    String key = "";
    /**
     * Tags shown in the horizontal row. Index 0 is always the synthetic "全部" entry once
     * selectPartEnumListNew has run, which is why the tag handlers treat position 0 as meaning no
     * category.
     */
    List<PublishTypeBean.DataBean> tags = new ArrayList<>();
    /**
     * The same categories as tags but without the "全部" entry. This list is what the filter popup
     * receives.
     */
    ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    String chargeModel = "";
    String productionType = "";
    /**
     * Constant value passed as the isGoods argument of every list request.
     */
    String isGoods = "3";
    /**
     * Stays false until a page has loaded successfully, so scroll events that arrive before the
     * first response cannot trigger load-more.
     */
    boolean isOne = false;
    /**
     * Filter state shared with the popup and with the tag clicks. The three static fields outlive
     * this activity, which is why loadContentView resets them every time it runs.
     */
    static String rankType = "1";
    static String bigDictDataId = "";
    static String childId = "";

    @Override
    protected void loadContentView() {
        // mContext has to be assigned before anything else, because the static helpers below use
        // it for preferences, toasts and file paths.
        mContext = this;
        setContentView(R.layout.activity_fxsc_list);
        initTitlebar("我的收藏", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // pd is static, so it now belongs to this instance. getFileFromServer sets its max and
        // progress, and the handler changes its message text and dismisses it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        // Resets the static filters so that a new instance starts unfiltered even if an earlier
        // instance left a selection behind.
        rankType = "1";
        bigDictDataId = "";
        childId = "";
    }

    @Override
    protected void initView() {
        // Builds the views, both adapters and all listeners, then ends with the first list
        // request. That request passes isType true, so the category tags are built from its first
        // row.
        typeRecyclerView = (RecyclerView) findViewById(R.id.type_recyclerView);
        typeLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        shaixuanImg = (ImageView) findViewById(R.id.shaixuan_img);

        findViewById(R.id.img_left).setOnClickListener(this);
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchTv2 = (TextView) findViewById(R.id.search_tv2);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        frameLayout = (FrameLayout) findViewById(R.id.fl_menu);
        frameLayout2 = (FrameLayout) findViewById(R.id.fl_menu2);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        buweiTv = (TextView) findViewById(R.id.buwei_tv);
        paixuTv = (TextView) findViewById(R.id.paixu_tv);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //删除动画结束后刷新列表
        recyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder item) {
                super.removeAnimationEnd(item);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        });
        // Item click asks for confirmation before delProduction runs. The position is passed on
        // unchanged, and delProduction looks up its row when it is called.
        adapter = new FaXianAdapter(this, list, layoutManager, 3, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                //删除
                DialogUtil.myDialog(FaXianSCListActivity.this, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });

            }

            // Share flow. type 1 is logged as video and any other value as image, and the same
            // value is stored in myType, which the handler and downloadedProduction branch on.
            // downId, myType and myPosition are kept in statics so the permission callback and the
            // static helpers can carry on with this row.
            @Override
            public void fenxiang(int position, String id, String extra, int type) {
                if (type == 1) {
                    Utils.buryingPoint("收藏", "分享", "视频");
                } else {
                    Utils.buryingPoint("收藏", "分享", "图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                //把文案复制到剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the row's text before any network call, so it is already on the clipboard
                // when the download or share finishes. Concatenating with "" turns a null content
                // into the text "null" instead of throwing.
                cm.setText("" + list.get(position).getContent());
                // On M and later, the flow continues in onRequestPermissionsResult under
                // PERMISSION_REQUEST2_CODE. Below M no runtime grant is needed, so it branches at
                // once: VIP rows (getIsVip of 1) go to the paid path with selType 2, and all other
                // rows go to watermarkingLong.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    FaXianSCListActivity.this.requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    if (list.get(position).getIsVip() == 1) {
                        selType = 2;
                        downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                    } else {
                        watermarkingLong(downId);
                    }
                }
            }

            // Download flow, built like fenxiang, but it uses PERMISSION_REQUEST_CODE, selType 1
            // and watermarking instead of watermarkingLong.
            @Override
            public void xiazai(int position, String id, int type) {
                if (type == 1) {
                    Utils.buryingPoint("收藏", "下载", "视频");
                } else {
                    Utils.buryingPoint("收藏", "下载", "图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                //把文案复制到剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("" + list.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    FaXianSCListActivity.this.requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    // Shows the download dialog before either call. On the VIP branch,
                    // downloadedProduction calls pd.show again, which leaves a dialog that is
                    // already showing unchanged.
                    pd.show();
                    if (list.get(position).getIsVip() == 1) {
                        selType = 1;
                        downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                    } else {
                        watermarking(downId);
                    }
                }
            }

            @Override
            public void delete(View view, int position) {

            }

            // A type of 1 is treated as currently collected, so cancelling needs a confirmation
            // dialog first, while any other type sends the request directly. isFastClick returning
            // false drops repeated taps.
            @Override
            public void zan(int position, String id, int type) {
                if (ActivityUtils.isFastClick()) {
                    if (type == 1) {
                        DialogUtil.queren(FaXianSCListActivity.this, "确定取消这条收藏吗？", "确定", new OutListener() {
                            @Override
                            public void out() {
                                productionPraise(position, id, type);
                            }
                        });
                    } else {
                        productionPraise(position, id, type);
                    }
                }
            }
        });
        //分类标签
        typeAdapter = new FaXianTypeAdapter(this, tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                if (position == 0) {//全部
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "1";
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }
                page = 1;
                allPublishProduction(false);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);
        // 设置下拉进度的背景颜色，默认就是白色的
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // Pull-to-refresh reloads page 1 with the current tag, filter and keyword. The success and
        // failure callbacks both stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction(false);
            }
        });
        //加载更多
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {//第一次加载完成后才加载更多
                    page++;
                    allPublishProduction(false);
                }
            }
        });
        // Switches the main screen to its first tab and the home pager to item 2, then closes this
        // screen. Each static reference is null-checked because this class does not set them.
        findViewById(R.id.go_gc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (MainActivityNew.navigationBar != null) {
                        MainActivityNew.navigationBar.selectTab(0);
                    }
                    if (HomeNew.viewPager != null) {
                        HomeNew.viewPager.setCurrentItem(2);
                    }
                    finish();
                }
            }
        });
        // Opens the search screen with request code 100. onActivityResult reads the keyword it
        // returns.
        findViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    startActivityForResult(new Intent(FaXianSCListActivity.this, SearchActivity.class), 100);
                }
            }
        });
        // Clearing the search resets the keyword and page, swaps the keyword label back for the
        // placeholder, and reloads the list.
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    key = "";
                    page = 1;
                    searchTv.setVisibility(View.GONE);
                    searchTv2.setVisibility(View.VISIBLE);
                    searchDelete.setVisibility(View.GONE);
                    allPublishProduction(false);
                }
            }
        });
        // The popup starts from the current filter values and returns three new ones. The callback
        // stores them, moves the tag selection to match and reloads page 1.
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TopPopTypeWindow(FaXianSCListActivity.this, rankType, bigDictDataId,
                        childId, frameLayout2, shaiTags).showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankType2, String bigDictDataId2, String childId2) {
                        rankType = rankType2;
                        bigDictDataId = bigDictDataId2;
                        childId = childId2;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        // Index that the tag row scrolls to. It stays 0 when nothing matches.
                        int position = 0;
                        // With no parent id, a rankType of "2" selects tag 1 when a category
                        // follows "全部"; otherwise "全部" is selected, if the tags have loaded.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                position = 1;
                                tags.get(1).setSel(true);
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                            }
                        } else {
                            // When a parent id is set, the tag whose id text equals it is
                            // selected. For example bigDictDataId "5" on the tag at index 3
                            // selects index 3 and scrolls there. If no tag matches, every tag is
                            // cleared and the row scrolls to 0.
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    position = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        // A fresh RecyclerView.State is enough here because CenterLayoutManager
                        // only needs the target position to scroll the tag row.
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                        page = 1;
                        allPublishProduction(false);
                    }
                });
            }
        });
        // First load of the list. isType true here is the only place that lets a response build
        // the category tags.
        allPublishProduction(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed to this method, through setOnClickListener(this) in
        // initView.
        switch (v.getId()) {
            case R.id.img_left://返回
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the download dialog when the screen loses focus, so it is not left open over
        // another screen.
        pd.dismiss();
    }


    //获取产品列表
    void allPublishProduction(boolean isType) {
        startProgressDialog("");
        // A child category takes precedence over its parent: when childId is set, the parent id is
        // cleared before sending. For example bigDictDataId "5" with childId "9" sends "" and "9".
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        // The page this request was made for is kept in requestPage, because page can change
        // before the response arrives. The failure callback compares the two.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class)
                .allPublishProduction3(bigDictDataId, childId, key, rankType, page, 20, isGoods, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        // The data payload is turned into text by concatenation, then parsed again
                        // by Gson into the list bean.
                        ProductionBean mBean = mGson.fromJson(response.body().getData() + "", ProductionBean.class);
                        if (mBean.getData().getRows().size() > 0 && isType) {//头部
                            if (mBean.getData().getRows().get(0) != null && mBean.getData().getRows().get(0).getDictDataList() != null) {
                                selectPartEnumListNew(mBean.getData().getRows().get(0).getDictDataList());
                            }
                        }
                        if (page == 1) {
                            // Page 1 replaces the list reference. Setting the adapter again makes
                            // the RecyclerView rebind from scratch, and adapter.refresh below
                            // gives the adapter the new reference.
                            list = mBean.getData().getRows();
                            recyclerView.setAdapter(adapter);
                        } else {
                            list.addAll(mBean.getData().getRows());
                        }
                        if (list.size() == 0) {
                            noDataLL.setVisibility(View.VISIBLE);
                        } else {
                            noDataLL.setVisibility(View.GONE);
                        }
                        // The empty view above depends only on the accumulated list. A later page
                        // that returns no rows leaves the existing rows and the empty view as they
                        // were.
                        adapter.refresh(list);
                        //第一页时滚动回顶部
                        if (page == 1) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        stopProgressDialog();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Marks that a page has loaded, which allows load-more from now on.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Rolls back only a load-more that is still the latest request. For
                        // example, if page 3 fails while page is still 3, page becomes 2. If a
                        // refresh has already reset page to 1, it is left alone.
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

    //收藏作品
    void productionPraise(int position, String productionId, int type) {
        // The status sent to the server: 2 when the row is collected now (type 1), which cancels
        // it, and 1 otherwise, which collects it. The row object is captured so the callback finds
        // it by identity even if the list has been reloaded meanwhile.
        int myType = 1;//点赞状态
        if (type == 1) {
            myType = 2;
        }
        int finalMyType = myType;
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        HttpUtils.getInstance().create(ApiService.class)
                .productionPraise(productionId, myType, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //收藏
                        row.setPraiseStatus(finalMyType);
                        int index = list.indexOf(row);
                        // indexOf is negative when a page-1 reload has replaced the list since the
                        // request was sent. In that case the count and status change only on the
                        // detached row object, and the screen is not touched.
                        if (index < 0) return;
                        if (finalMyType == 1) {
                            // Collecting adds one to the count and redraws only that row.
                            // Cancelling takes one away and then removes the row.
                            row.setPraiseNum(row.getPraiseNum() + 1);
                            adapter.setList(list);
                            adapter.notifyItemChanged(index);
                        } else {
                            ToastUtil.ToastMsgShort(FaXianSCListActivity.this, "取消收藏");
                            row.setPraiseNum(row.getPraiseNum() - 1);
                            // Cancelling removes the row where it stands now. The item animator
                            // then triggers the full refresh.
                            list.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(FaXianSCListActivity.this, t.getMessage());
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the search screen's request code 100 and only on RESULT_OK. The extra
        // named "value" becomes the new keyword, which is shown in place of the placeholder.
        if (resultCode == RESULT_OK && requestCode == 100) {
            key = data.getStringExtra("value");
            page = 1;
            searchTv.setText(key);
            searchTv.setVisibility(View.VISIBLE);
            searchTv2.setVisibility(View.GONE);
            searchDelete.setVisibility(View.VISIBLE);
            allPublishProduction(false);
        }
    }

    //删除作品
    private void delProduction(int position) {
        // The row object is captured before the call. On success it is removed as an object, not
        // by index, so a shift in the list while the request was pending cannot remove a different
        // row.
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        HttpUtils.getInstance().create(ApiService.class)
                .delProduction(list.get(position).getId(), SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.remove(row);
                        // The empty view is shown once the last row is gone.
                        if (list.size() == 0) {
                            noDataLL.setVisibility(View.VISIBLE);
                        } else {
                            noDataLL.setVisibility(View.GONE);
                        }
                        adapter.refresh(list);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(FaXianSCListActivity.this, t.getMessage());
                    }
                });
    }

    //获取加水印的图片并下载
    void watermarking(String productionId) {
        HttpUtils.getInstance().create(ApiService.class)
                .watermarking(productionId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "",
                        SPUtils.get(mContext, "CLIENTSWITCH", "2") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        DownPicBean mBean = mGson.fromJson(response.body().getData() + "", DownPicBean.class);
                        onDownLoad(mBean.getData(), null, null, 0);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The failure messages "1" and "2" are treated as watermark states, not as
                        // errors. "1" means no watermark has been set up, so a dialog offers
                        // MyWatermarkActivity. "2" means the watermark is under review, so the
                        // dialog is only acknowledged. Any other message is shown as a toast.
                        if (!t.getMessage().equals("1") && !t.getMessage().equals("2")) {
                            ToastUtil.ToastMsgShort(FaXianSCListActivity.this, t.getMessage());
                        } else {
                            String content = "";
                            String button;
                            if (t.getMessage().equals("1")) {//未添加水印
                                content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                button = "去申请";
                            } else if (t.getMessage().equals("2")) {//水印审核中
                                content = "您的水印正在审核制作中，请等待~";
                                button = "知道了";
                            } else {
                                button = "";
                            }
                            DialogUtil.queren(FaXianSCListActivity.this, content, button, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(FaXianSCListActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        }
                        // The dialog is closed on every failure, because xiazai may have shown it
                        // before this call.
                        pd.dismiss();
                    }
                });
    }

    //获取加水印的长图并分享
    void watermarkingLong(String productionId) {
        HttpUtils.getInstance().create(ApiService.class)
                .watermarkingLong(productionId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "",
                        SPUtils.get(mContext, "CLIENTSWITCH", "2") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        SharePicBean mBean = mGson.fromJson(response.body().getData() + "", SharePicBean.class);
                        UMImage image = new UMImage(FaXianSCListActivity.this, mBean.getData());
                        DialogUtil.share(FaXianSCListActivity.this, image, mBean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (!t.getMessage().equals("1") && !t.getMessage().equals("2")) {
                            ToastUtil.ToastMsgShort(FaXianSCListActivity.this, t.getMessage());
                        } else {
                            String content = "";
                            String button;
                            if (t.getMessage().equals("1")) {//未添加水印
                                content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                button = "去申请";
                            } else if (t.getMessage().equals("2")) {//水印审核中
                                content = "您的水印正在审核制作中，请等待~";
                                button = "知道了";
                            } else {
                                button = "";
                            }
                            DialogUtil.queren(FaXianSCListActivity.this, content, button, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(FaXianSCListActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        }
                        pd.dismiss();
                    }
                });
    }

    //下载作品
    static void downloadedProduction(int dwType, String productionId, int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class)
                .downloadedProduction(dwType, productionId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", type,
                        SPUtils.get(mContext, "CLIENTSWITCH", "2") + "", price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        // When CLIENTSWITCH is "1", the preference is reset to "2" right away, so
                        // only this one response takes the branch that skips the logo overlay.
                        if (SPUtils.get(mContext, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(mContext, "CLIENTSWITCH", "2");
                            List<String> urls = mGson.fromJson(response.body().getData() + "", FaXianBean.class).getData();
                            // Download with myType 2 saves every URL as an image. Any other myType
                            // downloads the first URL as a video. A share with more than one URL
                            // saves them all, and a share with one URL opens the share dialog
                            // directly.
                            if (type == 1) {//下载
                                if (myType == 2) {
                                    onDownLoad(urls, null, null, 0);
                                } else {
                                    downVideo(urls.get(0), "", null);
                                }
                            } else if (urls.size() > 1) {
                                onDownLoad(urls, null, null, 0);
                            } else {
                                UMImage image = new UMImage(mContext, urls.get(0));
                                DialogUtil.share(mContext, image, urls.get(0));
                            }
                        } else {
                            List<String> urls = mGson.fromJson(response.body().getData() + "", FaXianBean.class).getData();
                            // Same routing as above, but with dwType 1 the logo is added first.
                            // For example, a video download goes through getWxLogo on the first
                            // URL, and an image download or share goes through getWxLogoPhoto on
                            // the whole list.
                            if (type == 1) {//下载
                                if (myType == 2) {
                                    if (dwType == 1) {
                                        getWxLogoPhoto(urls);
                                    } else {
                                        onDownLoad(urls, null, null, 0);
                                    }
                                } else if (dwType == 1) {
                                    getWxLogo(urls.get(0));
                                } else {
                                    downVideo(urls.get(0), "", null);
                                }
                            } else if (urls.size() > 1) {
                                if (dwType == 1) {
                                    getWxLogoPhoto(urls);
                                } else {
                                    onDownLoad(urls, null, null, 0);
                                }
                            } else if (dwType == 1) {
                                getWxLogoPhoto(urls);
                            } else {
                                UMImage image = new UMImage(mContext, urls.get(0));
                                DialogUtil.share(mContext, image, urls.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Besides the two watermark states handled as in watermarking, a message
                        // containing the balance text opens a dialog that leads to
                        // MyGoldCoinTwoActivity. Any other message is shown as a toast.
                        if (!t.getMessage().equals("1") && !t.getMessage().equals("2")) {
                            if (t.getMessage().contains("一美币不足")) {
                                DialogUtil.homeDialog2(mContext, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        mContext.startActivity(new Intent().setClass(mContext, MyGoldCoinTwoActivity.class));
                                    }
                                });
                            } else {
                                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                            }
                        } else {
                            String content = "";
                            String button;
                            if (t.getMessage().equals("1")) {//未添加水印
                                content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                button = "去申请";
                            } else if (t.getMessage().equals("2")) {//水印审核中
                                content = "您的水印正在审核制作中，请等待~";
                                button = "知道了";
                            } else {
                                button = "";
                            }
                            DialogUtil.queren(mContext, content, button, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        mContext.startActivity(new Intent().setClass(mContext, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        }
                        pd.dismiss();
                    }
                });
    }


    /**
     * The two request codes let onRequestPermissionsResult tell the download flow (xiazai) apart
     * from the share flow (fenxiang).
     */
    private final static int PERMISSION_REQUEST_CODE = 1101;
    private final static int PERMISSION_REQUEST2_CODE = 1102;

    /**
     * Production id of the row most recently chosen for download or share.
     */
    public static String downId;
    /**
     * Passed as dwType. 1 makes downloadedProduction overlay the user's logo.
     */
    public static int downType = 1;//下载类型
    public static String total = "0";
    /**
     * Set from the row action: 1 means video, and downloadedProduction and the handler treat 2 as
     * image.
     */
    public static int myType;//类型
    /**
     * 1 means download and 2 means share. The handler's MSG_VISIBLE and JIXUSHUIYIN cases branch
     * on it, and the DOWNLOAD case replaces it.
     */
    private static int selType;
    /**
     * Index into list of the row being acted on. The permission callback and the handler read the
     * price, VIP flag and row view through it.
     */
    static int myPosition = 0;
    /**
     * Image URLs still to be watermarked one at a time, with the index of the current one.
     * getWxLogoPhoto sets both, and the handler's JIXUSHUIYIN case advances the index.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;
    /**
     * Logo bitmap downloaded by getWxLogoPhoto. Utils.makeImg uses it for every image in the
     * batch.
     */
    static Bitmap mylogoBitmap;

    //图片合成视频静态变量
    static File file;
    static String width = null, height = null;
    static ProgressDialog pd;
    static CustomProgressDialog progressDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On the download path the VIP branch does not call pd.show, but
                // downloadedProduction shows pd itself.
                if (list.get(myPosition).getIsVip() == 1) {
                    selType = 1;
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                } else {
                    watermarking(downId);
                }
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (list.get(myPosition).getIsVip() == 1) {
                    selType = 2;
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                } else {
                    watermarkingLong(downId);

                }
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    @Override
    protected void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }

    /**
     * Static so that the handler's MSG_ERROR case can call it as well as the list callbacks.
     * Setting the field to null makes the next start create a new dialog.
     */
    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //下载视频，有水印图时生成水印
    private static void downVideo(String url, String picUrl, Bitmap bitmap) {
        if (bitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // URLs whose first five characters are "https" are used as they are, and
                        // all others go through Utils.getUrl. A URL shorter than five characters
                        // throws inside the try block and ends as MSG_ERROR.
                        File file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // A null file means external storage was not mounted.
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        //需要发一个广播进行刷新，不然不会重新扫描
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        // Waits one second after the scan request before reporting success.
                        sleep(1000);
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    } catch (Exception e) { // 捕获异常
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
                        // Downloaded into app-private storage, so that the watermarked result, not
                        // this intermediate file, is what ends up in the public folder. The
                        // handler's success case later clears this folder.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);

                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String whStr = Utils.getPlayTime(mContext, url);
                        // Utils.getPlayTime gives "width,height". On an empty result, width and
                        // height keep their earlier values, and if those are still null, parseInt
                        // throws and the catch posts MSG_ERROR.
                        if (!whStr.equals("")) {
                            width = whStr.split(",")[0];
                            height = whStr.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        AddWatermarkUtil.createWaterMaskImage(mContext, Integer.parseInt(width), Integer.parseInt(height),
                                bitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1), handler);
                    } catch (Exception e) { // 捕获异常
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a MediaStore video row, writing the same timestamp to all three date columns.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // The MIME type is fixed whatever the file's extension, and SIZE is the file's length at
        // the moment this is called.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Streams path into a new <millis>.mp4 file under ymzs. With isWallpaper true the file goes in
     * the public pictures folder, otherwise in app-private storage. It returns null when external
     * storage is not mounted, even for the private target. Errors propagate to the caller once the
     * finally block has closed everything.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isWallpaper) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file;
            if (isWallpaper) {
                //下载到公用的图片目录下
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                file = mContext.getFilesDir();
            }
            //判断文件目录是否存在
            file = new File(file, "ymzs");
            if (!file.exists()) {
                file.mkdirs();
            }
            File videoFile = new File(file, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = null;
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                fos = new FileOutputStream(videoFile);
                byte[] buffer = new byte[1024];
                int len;
                // This local total hides the static total field. It counts the bytes written so
                // far, and each 1024-byte chunk advances the dialog.
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // fos is null only if opening the output file failed. The input stream and the
                // connection are closed in either case.
                if (fos != null) {
                    fos.close();
                }
                bis.close();
                is.close();
                conn.disconnect();
            }
            return videoFile;
        }
        return null;
    }

    //添加水印图和logo生成视频
    static void getWxLogo(String url) {
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        WatermarkBean submitMsg = mGson.fromJson(response.body().getData() + "", WatermarkBean.class);
                        List<WatermarkBean.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(submitMsg.getData());
                        // The single data object is wrapped in a list, so the size check always
                        // passes. The real checks are for a null object and for state 1.
                        if (dataBeans.size() > 0 && dataBeans.get(0) != null && dataBeans.get(0).getState() == 1) {
                            //生成微信水印图片
                            List<String> mImageUris = new ArrayList<>();
                            mImageUris.add(dataBeans.get(0).getPath() + "");
                            // The true flag and width select this service's logo mode. width is
                            // whatever the last video read set, and null before any video has been
                            // read.
                            DownLoadImageService service = new DownLoadImageService(mContext,
                                    mImageUris, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess(File file) {

                                        }

                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String strPicPath) {
                                            downVideo(url, strPicPath, bitmap);
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    });
                            new Thread(service).start();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        pd.dismiss();
                    }
                });
    }

    /**
     * With a null bitmap, the given URLs are saved as they are, and success or failure is reported
     * to the handler. With a bitmap, the single URL is saved, a watermark sized to that image is
     * built, and Utils.makeImg combines them with mylogoBitmap. The handler's JIXUSHUIYIN case
     * then moves on to the next URL.
     */
    private static void onDownLoad(List<String> mImageUris, Bitmap bitmap, List<String> myPhotoUrls, int myPhotoUrlsPosition) {
        if (bitmap == null) {
            DownLoadImageService service = new DownLoadImageService(mContext,
                    mImageUris, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap downloadedBitmap, String strPicPath) {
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
                    });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(mContext,
                    mImageUris, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap downloadedBitmap, String strPicPath) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", mImageUris.get(0));
                                        Log.i("FFmpegLogLOGCAT", strPicPath);
                                        File file = new File(strPicPath);
                                        final BitmapFactory.Options options = new BitmapFactory.Options();
                                        //只解析图片边沿
                                        options.inJustDecodeBounds = true;
                                        // With inJustDecodeBounds set, decodeFile allocates no
                                        // pixels and only fills outWidth and outHeight, which are
                                        // then used to size the watermark.
                                        BitmapFactory.decodeFile(strPicPath, options);
                                        String width = options.outWidth + "";
                                        String height = options.outHeight + "";
                                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                        Bitmap watermark = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height),
                                                bitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                        //判断文件目录是否存在
                                        File file2 = new File(mContext.getFilesDir(), "ymzs");
                                        if (!file2.exists()) {
                                            file2.mkdir();
                                        }
                                        //保存水印到文件
                                        File myFile = new File(file2, "myshuiyin.png");
                                        FileOutputStream fos = null;
                                        try {
                                            fos = new FileOutputStream(myFile);
                                            // PNG is lossless, so the quality value of 100 has no
                                            // effect. The file is closed only on success, and an
                                            // exception raised by write or close goes to the outer
                                            // catch.
                                            watermark.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            fos.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // The original image path is passed as both the source
                                        // path and the file. The handler is passed too, and its
                                        // JIXUSHUIYIN and 10 cases carry the job forward.
                                        Utils.makeImg(mContext, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file, handler);
                                    } catch (Exception e) { // 捕获异常
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }
                            }.start();
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }
                    });
            new Thread(service).start();
        }
    }

    /**
     * Message codes for the static handler. 10, used for building the video, has no named
     * constant.
     */
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    private static final int MSG_VISIBLE = 0x0001, MSG_ERROR = 0x0002;
    /**
     * The no-argument constructor binds it to the Looper of the thread that initialises this
     * class. Its cases touch views and dialogs, and the background threads above only post
     * messages to it.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE://图片下载成功
                    // Resetting the message removes any percentage that PORGRESSBAR appended
                    // during the download.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {//分享
                        // When sharing, the toast depends on whether the item was an image (myType
                        // 2), then the launch intent of a fixed package is looked up. It is null
                        // when that package is not installed, and then nothing starts.
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(mContext, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(mContext, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent launchIntentForPackage = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (launchIntentForPackage != null) {
                            mContext.startActivity(launchIntentForPackage);
                        }
                    } else {//存入相册
                        // When saving, the toast is chosen by FaXianAdapter.JUDGE_PAY. Any value
                        // other than 1 also shows JUDGE_PAY_PRICE as experience gained.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(mContext, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(mContext, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    try {
                        File externalFilesDir = mContext.getFilesDir();//获取应用内部文件目录
                        File file = new File(externalFilesDir, "ymzs");
                        // Deletes the private ymzs working files, such as myshuiyin.png and
                        // private video downloads. Any exception is ignored so the success path
                        // still completes.
                        Utils.deleteFilesByDirectory(file);
                    } catch (Exception e) {
                    }
                    break;
                case MSG_ERROR://图片下载失败
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // Also closes the list spinner, so an error never leaves either dialog
                    // showing.
                    stopProgressDialog();
                    break;
                case DOWNLOAD:
                    // Takes selType from OrderPayActivity, adds one to the visible download count
                    // of the row at myPosition, then runs the paid download. findViewByPosition
                    // returns null for a row that is not laid out, and then only the request is
                    // made.
                    selType = OrderPayActivity.selType;
                    //下载数加一
                    View row = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (row != null) {
                        TextView downloadNum = (TextView) row.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                    break;
                case PORGRESSBAR:
                    // msg.arg1 is a percentage. For example, an arg1 of 45 shows "下载中...45%".
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case JIXUSHUIYIN:
                    //继续给下一张图片加水印
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1);
                    // Moves to the next image until the last index has been handled. With three
                    // URLs, the index goes 0, then 1, then 2, and the message at index 2 ends the
                    // batch.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition = myPhotoUrlsPosition + 1;
                        List<String> mImageUris = new ArrayList<>();
                        mImageUris.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(mImageUris, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        //只有单张的分享，才有分享功能
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(mContext, new File((String) msg.obj));
                            DialogUtil.share(mContext, image, new File((String) msg.obj));
                        } else {//可能是单独下载或者多图批量下载
                            Message message1 = new Message();
                            message1.what = MSG_VISIBLE;
                            handler.sendMessage(message1);
                        }

                    }
                    break;
                case 10://合成视频
                    // 文件存储根目录
                    File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    //判断文件目录是否存在
                    File dir = new File(externalFilesDir, "ymzs");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File ems = new File(dir, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(mContext, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), ems, handler, 0);
                    break;
            }
        }
    };

    //添加微信水印(批量)
    static void getWxLogoPhoto(List<String> url) {
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        WatermarkBean submitMsg = mGson.fromJson(response.body().getData() + "", WatermarkBean.class);
                        List<WatermarkBean.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(submitMsg.getData());
                        if (dataBeans.size() > 0 && dataBeans.get(0) != null && dataBeans.get(0).getState() == 1) {
                            //生成微信水印图片
                            List<String> mImageUris = new ArrayList<>();
                            mImageUris.add(dataBeans.get(0).getPath() + "");
                            DownLoadImageService service = new DownLoadImageService(mContext,
                                    mImageUris, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess(File file) {

                                        }

                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String strPicPath) {
                                            //从第一张开始逐张添加水印
                                            mylogoBitmap = bitmap;
                                            // Keeps the caller's list reference. The batch reads
                                            // it until its last index.
                                            myPhotoUrls = url;
                                            myPhotoUrlsPosition = 0;
                                            List<String> mImageUris2 = new ArrayList<>();
                                            mImageUris2.add(url.get(0));
                                            onDownLoad(mImageUris2, bitmap, url, 0);
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    });
                            new Thread(service).start();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        pd.dismiss();
                    }
                });
    }

    //获取作品分类并按当前作品筛选
    private void selectPartEnumListNew(List<ProductionBean.DataBean.RowsBean.DictDataList> mDictDataList) {
        HttpUtils.getInstance().create(ApiService.class)
                .queryProductionDictData()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson mGson = new Gson();
                        PublishTypeBean mBean = mGson.fromJson(response.body().getData() + "", PublishTypeBean.class);
                        // A null data list leaves the existing tags untouched. A failed request
                        // does the same, since its callback is empty.
                        if (mBean.getData() != null) {
                            tags.clear();
                            shaiTags.clear();
                            // Synthetic first entry with id 1. The click handlers never send its
                            // id; position 0 means no category.
                            PublishTypeBean.DataBean dataBean = new PublishTypeBean.DataBean();
                            dataBean.setId(1);
                            dataBean.setTitle("全部");
                            tags.add(dataBean);
                            Log.i("selectPartEnumListNew", "筛选前一共" + mBean.getData().size());
                            //筛选子分类
                            for (PublishTypeBean.DataBean typeBean : mBean.getData()) {
                                for (Iterator<PublishTypeBean.DataBean.ChildrenBean> iterator = typeBean.getChildren().iterator(); iterator.hasNext(); ) {
                                    PublishTypeBean.DataBean.ChildrenBean item = iterator.next();
                                    boolean unused = true;
                                    for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : mDictDataList) {
                                        if (item.getId().equals(dictDataList.getDictCode())) {
                                            unused = false;
                                        }
                                    }
                                    if (unused) {
                                        iterator.remove();
                                    }
                                }
                            }
                            //筛选父分类
                            for (Iterator<PublishTypeBean.DataBean> iterator = mBean.getData().iterator(); iterator.hasNext(); ) {
                                PublishTypeBean.DataBean bean = iterator.next();
                                bean.getChildren().iterator();
                                if (bean.getChildren().size() == 0) {
                                    iterator.remove();
                                }
                            }
                            Log.i("selectPartEnumListNew", "筛选后一共" + mBean.getData().size());
                            // tags gets "全部" followed by the remaining parents, and shaiTags gets
                            // only the parents, so the popup never shows "全部".
                            tags.addAll(mBean.getData());
                            shaiTags.addAll(mBean.getData());

                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            // Selects "全部", which always exists at index 0 at this point, so the
                            // row matches the unfiltered first load.
                            tags.get(0).setSel(true);
                            typeAdapter.refresh(tags);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

}
