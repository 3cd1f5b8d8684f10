/*
 * Shows a paged, category-filtered feed of works in a list whose header holds category tags, and
 * lets the user favourite, delete, download or share each one. allPublishFreeProduction fills
 * mList page by page. The swipe refresh, both tag rows, both filter popups and the scroll listener
 * reset or advance page before they call it. A download or share starts from an item action,
 * passes through a storage permission request, then goes to downloadedProduction, which picks a
 * plain or a watermarked path. Those paths run on worker threads and report back through the
 * static handler, so the activity, dialog, list, chosen item and watermark data sit in static
 * fields shared across calls.
 */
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
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.WenAnAdapter;
import club.dorririo.app.xuhtdx0.adapter.WenAnTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.view.TopPopWenAnWindow;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WenAnFragment extends Fragment implements View.OnClickListener {

    /**
     * Index in mList of the item last chosen for download or share. onRequestPermissionsResult and
     * the handler read it later, outside the item callback.
     */
    private static int myPosition;

    /**
     * Static so that the static handler and the favourite update can look up item views; each new
     * view creation replaces it.
     */
    private static HeaderRecyclerView mRecyclerView;
    /**
     * Handler message codes: MSG_VISIBLE ends a download with a success message, MSG_ERROR ends it
     * silently, and DOWNLOAD bumps the row's count and requests the item again.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    /**
     * PORGRESSBAR messages carry a percent in arg1, which the handler appends to the dialog text.
     */
    public static final int PORGRESSBAR = 4;
    private static final int PERMISSION_REQUEST_CODE = 1101;//存储权限的requestCode
    /**
     * Marks the share path, so the permission answer can tell it apart from a download.
     */
    private static final int PERMISSION_REQUEST2_CODE = 1102;//存储权限的requestCode
    /**
     * Message code that moves the watermark image chain on to the next URL in myPhotoUrls.
     */
    public static final int JIXUSHUIYIN = 6;
    /**
     * One layout manager drives the tag row inside the list header and the other drives its copy
     * in the floating bar ll.
     */
    private CenterLayoutManager typeLayoutManager;
    private CenterLayoutManager typeLayoutManager2;
    WenAnTypeAdapter typeAdapter;
    WenAnTypeAdapter typeAdapter2;
    private LinearLayoutManager mLayoutManager;
    private WenAnAdapter mAdapter;
    ImageView shaixuanImg;
    ImageView shaixuanImg2;
    View headerView;
    LinearLayout ll;
    FrameLayout frameLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shared list of the rows on screen. A page 1 answer replaces or refills it, later pages
     * append to it, and mAdapter is refreshed with it after each answer.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent to the server with a page size of 20.
     */
    int page = 1;
    /**
     * downId, myType and downType are static so the static download code can read them. myType 2
     * marks a picture item and any other value a video.
     */
    public static String downId;
    public static int myType;
    /**
     * Set only by the one-argument constructor. Every static method and the handler use it for
     * context, preferences, dialogs and starting activities.
     */
    static Activity activity;
    /**
     * Created in initView and shown while a download runs. onPause, the failure callbacks and the
     * handler's end cases dismiss it.
     */
    static ProgressDialog pd;
    /**
     * Passed as dwType to downloadedProduction. Outside the CLIENTSWITCH case, the value 1 routes
     * the files through the user's watermark.
     */
    public static int downType = 1;
    private RecyclerView typeRecyclerView;
    private RecyclerView typeRecyclerView2;


    /**
     * Category code sent with each page request. It is empty while the leading "all" tag at
     * position 0 is selected.
     */
    String code = "";
    /**
     * Nothing assigns it after this line, so every page request sends it empty.
     */
    String type = "";
    /**
     * Running sum of the vertical scroll deltas. Zero or below is treated as being at the top of
     * the list.
     */
    public int overallYScroll = 0;
    /**
     * False while a page request is in flight and until the first answer, so neither load-more
     * trigger asks for another page before then.
     */
    boolean isOne = false;
    /**
     * Tracks whether the floating bar ll is shown, so its show or hide animation starts only once
     * per change of direction.
     */
    boolean isMoreShow = true;

    public WenAnFragment() {
    }


    /**
     * Stores the host activity in the static field that every static method uses. The no-argument
     * constructor leaves that field unchanged.
     */
    public WenAnFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All wiring happens in initView, so each new view rebuilds the adapters and listeners and
        // sends the first page request.
        View view = inflater.inflate(R.layout.fragment_wenan, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(final View view) {

    }

    protected void initView(View view) {

        // Spinner dialog shared by every download path. Touches outside it do not close it.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

        // ll and its tag row typeRecyclerView2 form the bar that slides in while the user scrolls
        // up. frameLayout is handed to the filter popup.
        ll = (LinearLayout) view.findViewById(R.id.ll2);
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_menu2);

        // The header holds the first tag row and filter icon and scrolls with the list. It is
        // inflated with no parent because addHeaderView attaches it below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_new_head, null);
        shaixuanImg = (ImageView) headerView.findViewById(R.id.shaixuan_img);
        shaixuanImg2 = (ImageView) view.findViewById(R.id.shaixuan_img2);
        typeRecyclerView = (RecyclerView) headerView.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = (RecyclerView) view.findViewById(R.id.type_recyclerView2);

        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        mRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Turning off change animations avoids the cross-fade when a row is rebound after its data
        // changes, such as after a favourite toggle.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Tag tap in the header row: every tag is cleared, the tapped one is selected, code
        // follows it and the list reloads from page 1.
        typeAdapter = new WenAnTypeAdapter(getActivity(), tags,typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : tags) {
                    dictDataList.setSel(false);
                }
                tags.get(pos).setSel(true);
                typeAdapter.refresh(tags);

                // Position 0 is the added "all" entry, which has an empty code. For example,
                // tapping position 2 sends the dict code of tags.get(2).
                if (pos==0){
                    code = "";
                }else {
                    code = tags.get(pos).getDictCode();
                }
                // Resetting page to 1 makes the answer replace mList instead of appending to it.
                page = 1;
                allPublishFreeProduction();
            }

            @Override
            public void onItemLongCallBack(int pos) {

            }
        });
        // Tag tap in the floating bar. It takes the same steps as the header row, but it refreshes
        // both adapters so the highlight matches in both rows.
        typeAdapter2 = new WenAnTypeAdapter(getActivity(), tags,typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : tags) {
                    dictDataList.setSel(false);
                }
                tags.get(pos).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);

                if (pos==0){
                    code = "";
                }else {
                    code = tags.get(pos).getDictCode();
                }
                page = 1;
                allPublishFreeProduction();
            }

            @Override
            public void onItemLongCallBack(int pos) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);


        // Item actions: a click asks for confirmation and then deletes, fenxiang shares, xiazai
        // downloads and zan toggles favourite.
        mAdapter = new WenAnAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(final int position) {
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void fenxiang(int position, String id, String url, int type) {//分享
                // Saved in static fields because the work goes on in onRequestPermissionsResult or
                // the handler, after this callback has returned.
                downId = id;
                myType = type;
                myPosition = position;
                // The item's text is copied to the clipboard before anything downloads; the
                // download success message later reports this.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("" + mList.get(position).getContent());
                // From API 23 on, the share waits for the permission dialog and continues in
                // onRequestPermissionsResult under PERMISSION_REQUEST2_CODE. Earlier versions
                // start it at once with selType 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                }
            }

            @Override
            public void xiazai(int position, String id, int type) {//下载
                // Same steps as fenxiang, but with PERMISSION_REQUEST_CODE and selType 1, which
                // mark a download.
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {

                    selType = 1;
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                }
            }

            @Override
            public void zan(int position, final String id, final int type) {
                productionPraise(position, id, type);
            }

            @Override
            public void delete(View view, int pos) {

            }
        },"-1");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addHeaderView(headerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light
        );
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull to refresh reloads page 1 with the current code. The answer, or a failure, stops
        // the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishFreeProduction();
            }
        });


        // Two triggers can ask for the next page: onLoadMore and the position check in onScrolled.
        // Whichever runs first clears isOne, so each answer allows only one new request.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne false means a page request is still pending, so this trigger does nothing.
                if (isOne) {
                    isOne = false;
                    page++;
                    allPublishFreeProduction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down, so the sum follows the distance from the
                // top.
                overallYScroll += dy;
                Log.i("isHomeIcon", overallYScroll + "    ---------    ");
                if (overallYScroll > 0) {
                    // An upward move of more than 25 px in one event shows the bar, and any
                    // downward move hides it. isMoreShow stops the animation from restarting on
                    // every event.
                    if (dy < -25 && !isMoreShow) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.inputodown);
                        ll.startAnimation(animation);
                        ll.setVisibility(View.VISIBLE);
                        isMoreShow = true;
                    } else if (dy > 0 && isMoreShow) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.outdowntoup);
                        ll.startAnimation(animation);
                        ll.setVisibility(View.GONE);
                        isMoreShow = false;
                    }
                } else {
                    // At or above the top, the bar is hidden without animation.
                    ll.setVisibility(View.GONE);
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // With 20 rows a page, page 1 asks for page 2 once the first visible position
                    // passes 15 (1*20-5), and page 2 asks for page 3 once it passes 35.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // 接近当前页末尾时提前加载下一页
                    if (isOne && firstVisibleItemPosition > (page * 20 - 5)) {
                        isOne = false;
                        page++;
                        allPublishFreeProduction();
                    }
                }
            }
        });


        // Opens the filter popup over frameLayout with the current code and tag list. isFastClick
        // must allow the tap. Picking a tag reloads page 1, as a tag tap does.
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    TopPopWenAnWindow topPopWindow = new TopPopWenAnWindow(getActivity(), code, frameLayout,shaixuanImg,tags);
                    topPopWindow.showPopupWindow(view, new MyOnItemCallBackListener() {
                        @Override
                        public void onItemCallBack(int pos) {
                            for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : tags) {
                                dictDataList.setSel(false);
                            }
                            tags.get(pos).setSel(true);
                            typeAdapter.refresh(tags);
                            if (pos==0){
                                code = "";
                            }else {
                                code = tags.get(pos).getDictCode();
                            }
                            page = 1;
                            allPublishFreeProduction();

                        }

                        @Override
                        public void onItemLongCallBack(int pos) {

                        }
                    });
                }
            }
        });
        // Same popup, opened from the floating bar's icon. After a choice, both tag rows are
        // refreshed.
        shaixuanImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    TopPopWenAnWindow topPopWindow = new TopPopWenAnWindow(getActivity(), code, frameLayout,shaixuanImg2,tags);
                    topPopWindow.showPopupWindow(view, new MyOnItemCallBackListener() {
                        @Override
                        public void onItemCallBack(int pos) {
                            for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : tags) {
                                dictDataList.setSel(false);
                            }
                            tags.get(pos).setSel(true);
                            typeAdapter.refresh(tags);
                            typeAdapter2.refresh(tags);
                            if (pos==0){
                                code = "";
                            }else {
                                code = tags.get(pos).getDictCode();
                            }
                            page = 1;
                            allPublishFreeProduction();

                        }

                        @Override
                        public void onItemLongCallBack(int pos) {

                        }
                    });
                }
            }
        });

        // First load when the view is created. While tags is still empty, its answer also builds
        // the tag rows.
        allPublishFreeProduction();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the download dialog when the fragment pauses. Threads already started keep
        // running and still post to the handler.
        pd.dismiss();
    }

    /**
     * Toggles favourite. praiseType 1 means the item is already a favourite, so 2 is sent to undo
     * it; any other value sends 1. The row changes only after the server answers.
     */
    void productionPraise(final int myPosition, String id, final int praiseType) {
        int praiseState = praiseType == 1 ? 2 : 1;
        final int praise = praiseState;
        HttpUtils.getInstance().create(ApiService.class).
                productionPraise(id, praiseState, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // voiceNum is favourites plus downloads before the change. For example, 3
                        // + 4 = 7, so the count shows 8 after favouriting or 6 after undoing.
                        int voiceNum = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                        mList.get(myPosition).setPraiseStatus(praise);

                        if (praise == 1) {
                            Utils.vibrate(activity, 30);
                            // The view exists only while the row is on screen. Otherwise only the
                            // row's data is changed.
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                                TextView tv = (TextView) itemView.findViewById(R.id.zan);
                                tv.setText(voiceNum + 1 + "");
                                imageView.setBackgroundResource(R.drawable.gc_sc);
                                // gc_sc is set as a background and cast to AnimationDrawable, so
                                // that resource must be an animation list.
                                AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
                                anim.start();
                            }
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                        } else {
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);

                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                TextView tv = (TextView) itemView.findViewById(R.id.zan);
                                // When the new sum is 0, the count view shows a text label instead
                                // of a number.
                                tv.setText(("" + (voiceNum - 1)).equals("0") ? "收藏" : "" + (voiceNum - 1));
                                ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                                imageView.setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }



    /**
     * tags backs both tag rows and the popups, and shaiTags receives the same entries. Both stay
     * empty until the first page 1 answer that has rows.
     */
    ArrayList<ProductionBean.DataBean.RowsBean.DictDataList> tags = new ArrayList<>();
    ArrayList<ProductionBean.DataBean.RowsBean.DictDataList> shaiTags = new ArrayList<>();
    private void allPublishFreeProduction() {
        // Captured so the callback knows which page it answers even if page changes while the call
        // is pending.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).
                allPublishFreeProduction(code, "",  page, 20, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "",type,"1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and then parsed again as
                        // ProductionBean.
                        final ProductionBean productionBean = new Gson().fromJson(response.body().getData() + "", ProductionBean.class);

                        if (requestPage == 1) {
                            // The tag list is built only once: on a page 1 answer with at least
                            // one row while tags is still empty. A leading "all" entry with an
                            // empty code comes first, then the first row's dict list if it has
                            // one.
                            if (tags.size() == 0 && (productionBean.getData() !=null && productionBean.getData().getRows()!=null && productionBean.getData().getRows().size()>0)) {
                                tags.clear();
                                shaiTags.clear();
                                ProductionBean.DataBean.RowsBean.DictDataList dictDataList = new ProductionBean.DataBean.RowsBean.DictDataList();
                                dictDataList.setDictCode("");
                                dictDataList.setDictLabel("全部");
                                tags.add(dictDataList);
                                shaiTags.add(dictDataList);
                                if (productionBean.getData().getRows().get(0).getDictDataList() != null) {
                                    tags.addAll(productionBean.getData().getRows().get(0).getDictDataList());
                                    shaiTags.addAll(productionBean.getData().getRows().get(0).getDictDataList());
                                }
                                for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList2 : tags) {
                                    dictDataList2.setSel(false);
                                }
                                // Only the "all" entry starts selected, which matches the empty
                                // code.
                                tags.get(0).setSel(true);
                                typeAdapter.refresh(tags);
                                typeAdapter2.refresh(tags);
                            }


                            // When BaseParams.SHShow is set, rows are taken as returned and mList
                            // now refers to the response's own list. Otherwise mList is cleared
                            // and refilled through the filter.
                            if (BaseParams.SHShow) {
                                mList = productionBean.getData().getRows();
                            } else {
                                mList.clear();
                                for (ProductionBean.DataBean.RowsBean rowsBean : productionBean.getData().getRows()) {
                                    // A row is dropped if its big type equals either of two listed
                                    // codes or its type name contains any of six listed words.
                                    // Both fields must be non-null, or equals or contains throws.
                                    if (!(rowsBean.getProductionBigType().equals("315") ||
                                            rowsBean.getProductionBigType().equals("332") ||
                                            rowsBean.getProductionTypeName().contains("腰腹") ||
                                            rowsBean.getProductionTypeName().contains("玻尿酸") ||
                                            rowsBean.getProductionTypeName().contains("臀") ||
                                            rowsBean.getProductionTypeName().contains("胸") ||
                                            rowsBean.getProductionTypeName().contains("乳房") ||
                                            rowsBean.getProductionTypeName().contains("腿")
                                            )) {

                                        mList.add(rowsBean);
                                    }

                                }
                            }
                        } else {
                            // Later pages append to mList and pass through the same filter as page
                            // 1.
                            if (BaseParams.SHShow) {
                                mList.addAll(productionBean.getData().getRows());
                            } else {
                                for (ProductionBean.DataBean.RowsBean rowsBean : productionBean.getData().getRows()) {
                                    if (!(rowsBean.getProductionBigType().equals("315") ||
                                            rowsBean.getProductionBigType().equals("332") ||
                                            rowsBean.getProductionTypeName().contains("腰腹") ||
                                            rowsBean.getProductionTypeName().contains("玻尿酸") ||
                                            rowsBean.getProductionTypeName().contains("臀") ||
                                            rowsBean.getProductionTypeName().contains("胸") ||
                                            rowsBean.getProductionTypeName().contains("乳房") ||
                                            rowsBean.getProductionTypeName().contains("腿")
                                            )) {

                                        mList.add(rowsBean);
                                    }

                                }
                            }
                        }

                        // isOne is set after an answer, which enables load-more.
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isOne = true;
                        // A failed later page steps page back, but only if no other request has
                        // moved it since. For example, a failed page 3 sets page back to 2, so the
                        // next trigger asks for 3 again. A failed page 1 leaves page at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * The row at pos when the request is sent is the one removed on success, wherever it stands
     * by then.
     */
    private void delProduction(final int pos) {
        final ProductionBean.DataBean.RowsBean row = mList.get(pos);
        HttpUtils.getInstance().create(ApiService.class).
                delProduction(mList.get(pos).getId(), SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The row is removed by reference; if a reload dropped it in the meantime,
                        // remove finds nothing and the list stays as it is.
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }

    /**
     * 1 for download and 2 for share. It is set before each downloadedProduction call, and the
     * handler reads it to choose the end message.
     */
    private static int selType;//选择下载/分享
    /**
     * Filled from the video's size in the watermark branch of downVideo and kept for later calls.
     * width is also passed to each DownLoadImageService.
     */
    static String width = null;//视频宽
    static String height = null;//视频高
    /**
     * The raw video downloaded for watermarking. Message 10 reads it as the source.
     */
    static File file;

    /**
     * Asks the server for the item's files, then routes by outcome. If CLIENTSWITCH is "1", it is
     * reset to "2" and the files go out without a watermark. Otherwise dwType 1 fetches the user's
     * watermark first. type 1 downloads pictures (myType 2) or a video; type 2 shares.
     */
    static void downloadedProduction(final int dwType, final String id, final int type, String price) {
        // Shown here; the success paths close it through the handler's end messages.
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).
                downloadedProduction(dwType, id, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "", type, SPUtils.get(activity, "CLIENTSWITCH", "2") + "", price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // CLIENTSWITCH is read from preferences with default "2", and the same
                        // value was sent with the request.
                        if ((SPUtils.get(activity, "CLIENTSWITCH", "2") + "").equals("1")) {
                            SPUtils.put(activity, "CLIENTSWITCH", "2");
                            if (type == 1) {//下载

                                if (myType == 2) {//图片
                                    // Data is a list of URLs. For a video, only the first URL is
                                    // used.
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                }
                            } else {
                                // Sharing more than one image saves them all. A single image opens
                                // the share dialog with a UMImage built from its URL.
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {//多张图片
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {//单张图片
                                    UMImage image = new UMImage(activity, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    DialogUtil.share(activity, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                }
                            }
                        } else {
                            if (type == 1) {//下载

                                if (myType == 2) {//图片

                                    // dwType 1 adds the watermark; other values save the pictures
                                    // as sent.
                                    if (dwType == 1) {

                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {

                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }

                                } else {//视频

                                    if (dwType == 1) {
                                        getWxLogo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    } else {
                                        downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                    }
                                }

                            } else {
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {//多张图片

                                    if (dwType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }

                                } else {//单张图片
                                    if (dwType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        UMImage image = new UMImage(activity, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        DialogUtil.share(activity, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, final Throwable t) {
                        // The server's error message doubles as a code. "1" or "2" report the
                        // watermark state in a confirm dialog, and only "1" opens
                        // MyWatermarkActivity when confirmed.
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String msg = "";
                            String msg2 = "";
                            if (t.getMessage().equals("1")) {
                                msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                msg2 = "去申请";
                            } else {
                                if (t.getMessage().equals("2")) {
                                    msg = "您的水印正在审核制作中，请等待~";
                                    msg2 = "知道了";
                                }
                            }
                            DialogUtil.queren(activity, msg, msg2, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else {
                            // A low-balance message offers to open MyGoldCoinTwoActivity; any
                            // other message is shown as a toast.
                            if (t.getMessage().contains("一美币不足")) {
                                DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                                    }
                                });
                            } else {
                                ToastUtil.ToastMsgShort(activity, t.getMessage());
                            }
                        }
                        // Every failure closes the dialog, whatever message was shown.
                        pd.dismiss();
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked. A grant resumes the saved item with selType 1; a
            // denial shows a toast and nothing starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(activity, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            // Same as above, but a grant resumes the share with selType 2.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(activity, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * With no bitmap, saves the video to the public Pictures/ymzs folder and reports success. With
     * a watermark bitmap, saves it to the app's private ymzs folder, reads its size and has the
     * watermark image built; the handler then composes the final video under message 10.
     */
    private static void downVideo(final String url, final String name, final Bitmap bmpSY) {
        if (bmpSY == null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // A URL already starting with "https" is used as is. Any other, including
                        // plain "http", goes through Utils.getUrl. A URL shorter than five
                        // characters throws, and the catch below reports it as an error.
                        File file1 = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // null means external storage is not mounted.
                        if (file1 == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The media scan broadcast lets the gallery list the new file.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file1)));
                        // 下载完成提示
                        sleep(1000);


                        Message msg = new Message();
                        msg.what = MSG_VISIBLE;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            };
            thread.start();


        } else {


            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {


                        // isSinPic false puts the raw video in the private ymzs folder, which
                        // MSG_VISIBLE later clears.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String playTime = Utils.getPlayTime(activity, url);
                        // getPlayTime gives "width,height"; for example, "720,1280" sets width to
                        // "720" and height to "1280". An empty answer keeps the earlier values. If
                        // none were ever set, parseInt throws and the catch sends MSG_ERROR.
                        if (!playTime.equals("")) {
                            width = playTime.split(",")[0];
                            height = playTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // The handler is passed on so the watermark step can post back to it.
                        // WXTYPE defaults to 1 in preferences.
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            };
            thread.start();
        }


    }


    /**
     * Builds MediaStore-style column values for a video file, using time for the taken, modified
     * and added dates.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        // The mime type is fixed at video/mp4, which every saved file is.
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * Downloads path into a new file named after the current time in milliseconds plus ".mp4" and
     * returns it, or returns null when external storage is not mounted. isSinPic true saves to the
     * public Pictures/ymzs folder; false saves to ymzs under the app's files dir. The dialog's max
     * is the content length, which is -1 when the server sends none.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isSinPic) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step gets a timeout; no read timeout is set.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // 保存在名为ymzs的文件夹里
            File pathFile = isSinPic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile() : activity.getFilesDir();
            File file = new File(pathFile, "ymzs");
            if (!file.exists()) {
                file.mkdirs();
            }
            File exporeFile = new File(file, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(exporeFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // total counts the bytes written and becomes the dialog's progress against the
                    // max set above.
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
            return exporeFile;
        } else {
            return null;
        }
    }


    /**
     * Receives the end and step messages of all the download work. It reads the static selType,
     * myType, myPosition, width, height, file and the watermark chain state set earlier.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // A share (selType 2) shows a picture or video note, then launches the app
                    // with the listed package if it is installed. A download shows a message that
                    // depends on FaXianAdapter.JUDGE_PAY and adds JUDGE_PAY_PRICE when that is not
                    // 1.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }


                    // 清除应用内部的临时文件
                    try {
                        // Clears the private ymzs folder, which holds raw videos and the watermark
                        // png. Any error here is ignored.
                        File filesDir = activity.getFilesDir();
                        File file1 = new File(filesDir, "ymzs");
                        Utils.deleteFilesByDirectory(file1);
                    } catch (Exception e) {
                    }
                    break;
                // Error end: closes the dialog and restores its text, with no message to the user.
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                // Progress step: for example, arg1 42 shows the download text followed by 42%.
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case DOWNLOAD:
                    // When the row is visible, adds one to its on-screen download count, looking
                    // it up at myPosition + 1, and then requests the item again. The count text
                    // must parse as an integer.
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    if (downloadRow != null) {
                        TextView tv2 = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        tv2.setText((Integer.parseInt(tv2.getText().toString()) + 1) + "");
                    }

                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                    break;

                // msg.obj is a path string. width, height and file must already be set by the
                // watermark branch of downVideo. The output goes to the public Pictures/ymzs
                // folder.
                case 10:
                    // 合成带水印的视频
                    File movFileImg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile(), "ymzs");
                    if (!movFileImg.exists()) {
                        movFileImg.mkdirs();
                    }
                    File outFile = new File(movFileImg, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), outFile, handler, 0);
                    break;
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    // Walks the chain over myPhotoUrls. With 3 URLs, for example, positions 0, 1
                    // and 2 run one after another, each started when the previous one posts this
                    // message; after position 2 the chain ends.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> url = new ArrayList<>();
                        url.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(url, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A single-image share opens the share dialog with the finished file at
                        // msg.obj. Every other case ends with MSG_VISIBLE.
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity, image, new File((String) msg.obj));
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
     * State of the watermark image chain, set by getWxLogoPhoto: the URLs, the index in progress
     * and the downloaded logo.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;
    static Bitmap mylogoBitmap;

    /**
     * Fetches the user's watermark record and goes on only when its state is 1: it downloads the
     * watermark image and passes it with the video url to downVideo. Any other state sends
     * MSG_ERROR.
     */
    static void getWxLogo(final String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        // The list always holds exactly one entry, possibly null, so the null and
                        // state checks decide.
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {
                            List<String> urls1 = new ArrayList<>();
                            urls1.add(list.get(0).getPath() + "");
                            DownLoadImageService service = new DownLoadImageService(activity, urls1, true,width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap bmpSY,String path) {
                                    downVideo(url, path, bmpSY);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        pd.dismiss();
                    }
                });
    }

    /**
     * With logoBitmap null, downloads urls as they are and reports success with MSG_VISIBLE.
     * Otherwise each downloaded image gets a watermark built to its own size and written as
     * myshuiyin.png in the private ymzs folder, and Utils.makeImg is called with the static
     * mylogoBitmap on the image's file.
     */
    private static void onDownLoad(final List<String> urls, final Bitmap logoBitmap, final List<String> list1, int position) {


        if (logoBitmap == null) {
            DownLoadImageService service = new DownLoadImageService(activity, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bmpSY,String url) {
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


            new Thread(service).start();
        } else {

            DownLoadImageService service = new DownLoadImageService(activity, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bmpSY,final String path) {

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", urls.get(0));
                                Log.i("FFmpegLogLOGCAT", path);
                                File file = new File(path);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // inJustDecodeBounds reads only the size into opts and does not
                                // load the pixels.
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, opts);
                                int wt = opts.outWidth;
                                int ht = opts.outHeight;
                                Log.i("FFmpegLogLOGCAT", wt + " -------------" + ht);
                                Bitmap  shuiBitmap = AddWatermarkUtil.createWaterMaskImage(wt, ht, logoBitmap, (int) SPUtils.get(activity, "WXTYPE", 1));

                                File myshuiyin = new File(activity.getFilesDir(), "ymzs");
                                if (!myshuiyin.exists()) {
                                    myshuiyin.mkdir();
                                }
                                // The same file name is used for every image, so each one
                                // overwrites the one before.
                                myshuiyin = new File(myshuiyin, "myshuiyin" + ".png");
                                try {
                                    FileOutputStream out = new FileOutputStream(myshuiyin);
                                    shuiBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                Utils.makeImg(activity, mylogoBitmap, wt, ht, file.getPath(), file, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    };
                    thread.start();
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
            new Thread(service).start();
        }
    }

    /**
     * Like getWxLogo, but for a list of images. Once the logo downloads, it stores the logo and
     * the URLs in static fields and starts the chain at index 0. url must hold at least one entry.
     */
    static void getWxLogoPhoto(List<String> url) {
        final List<String> finalUrl = url;
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {
                            List<String> urls1 = new ArrayList<>();
                            urls1.add(list.get(0).getPath() + "");

                            DownLoadImageService service = new DownLoadImageService(activity, urls1, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap mylogoBitmap2,String url) {
                                    // Kept in a static field because the JIXUSHUIYIN step reuses
                                    // this logo for every following image.
                                    mylogoBitmap = mylogoBitmap2;

                                    myPhotoUrls = finalUrl;
                                    myPhotoUrlsPosition = 0;
                                    List<String> url1 = new ArrayList<>();
                                    url1.add(myPhotoUrls.get(myPhotoUrlsPosition));
                                    onDownLoad(url1, mylogoBitmap2, finalUrl, myPhotoUrlsPosition);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            new Thread(service).start();


                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        pd.dismiss();
                    }
                });
    }
}
