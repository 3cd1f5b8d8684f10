/*
 * Shows the user's downloaded works as a list that loads twenty rows per page, with keyword
 * search, a category tag strip and a filter popup, and lets each row be favourited, deleted,
 * downloaded or shared. selectYmUserListByToken handles every list load: it numbers each request
 * so that only the newest reply is applied, and the first load also builds the tags from the first
 * row. Download and share first pass the watermark check in getWxLogo(Context, …), after a storage
 * permission request on Android 6.0 and up, and then open AllChangeSYActivity. A second path,
 * entered through downloadedProduction, fetches files on background threads, stamps the watermark
 * and reports to a static Handler. That Handler updates the progress dialog, steps through image
 * batches and ends with a toast, a share sheet or an app launch. This path keeps its state in
 * static fields (context, dialog, dimensions, batch list and index), so every instance and every
 * job shares that state.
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
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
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
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.SearchTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.XiaZaiAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.AllChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
 * 我下载的Fragment
 *
 */
public class MyXiaZaiFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private CenterLayoutManager typeLayoutManager;
    private XiaZaiAdapter mAdapter;
    /**
     * Rows shown by mAdapter, indexed by the positions the adapter callbacks pass in. A page-1
     * reply replaces this reference and later pages append to it, so anything holding the previous
     * list no longer sees changes.
     */
    private List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView typeRecyclerView;
    /**
     * Static so that the static handler and the download helpers can reach a context. It is set by
     * the Context constructor or, when still null, to the host activity in onCreate, and every
     * instance shares it.
     */
    public static Context mContext;
    public static Activity activity;
    /**
     * Header bar that slides away when the list scrolls down and comes back when it scrolls up;
     * isMoreShow tracks its state.
     */
    LinearLayout ll;
    /**
     * Next page number to request, counted from 1. It is static, so all instances share it. Each
     * refresh, search or filter change resets it to 1, paging raises it, and a failed later page
     * lowers it again.
     */
    static int page = 1;
    private LinearLayout noDataLL;
    /**
     * Cleared as soon as a list request starts and set again by that request's success or failure,
     * so paging is blocked while any list request is pending.
     */
    boolean isOne = false;
    /**
     * Incremented by each list request. A reply is applied only when the value it captured still
     * equals this counter.
     */
    int listRequestSeq;
    /**
     * True while the header is shown, so the slide animation runs once per change of scroll
     * direction and not on every scroll event.
     */
    boolean isMoreShow = true;
    /**
     * Watermark bitmap for the current image batch. getWxLogoPhoto sets it and the JIXUSHUIYIN
     * step reuses it for each following image.
     */
    static Bitmap mylogoBitmap;
    private EditText editQuery;
    /**
     * Passed to the filter popup. A tag tap sets it to "2", and when the popup returns no category
     * it picks which tag is highlighted.
     */
    String rankType = "1";
    /**
     * Category filter sent with each list request; an empty string means no category filter.
     */
    String bigDictDataId = "";
    /**
     * Sub-category filter; when non-empty, selectYmUserListByToken clears bigDictDataId before
     * sending, so the sub-category wins.
     */
    String childId = "";
    String key = "";//关键字搜索

    /**
     * Handler message code for a progress update; the message's arg1 holds the percentage shown in
     * the dialog.
     */
    public static final int PORGRESSBAR = 0X0004;
    /**
     * Video downloaded into the private ymzs folder for watermarking, set by the watermark mode of
     * downVideo.
     */
    static File file;
    /**
     * Video width as text, taken from the first part of Utils.getPlayTime's comma-separated
     * result. Case 10 of the handler parses it, and DownLoadImageService receives it.
     */
    static String width;
    /**
     * Video height as text, the second part of the same result; it keeps its previous value when
     * that result is empty.
     */
    static String height;
    /**
     * 1 for a download and 2 for a share. It is set just before AllChangeSYActivity starts and is
     * read by the handler to choose the final step.
     */
    private static int selType;
    /**
     * Handler message code that moves the image batch to its next URL or finishes it.
     */
    public static final int JIXUSHUIYIN = 0X0006;

    FrameLayout frameLayout2;

    /**
     * Static progress dialog, rebuilt on each onCreateView and used by the background download
     * threads and by the handler.
     */
    static ProgressDialog pd;
    /**
     * Row type captured by the download and share callbacks. In downloadedProduction and in the
     * handler's messages the value 2 selects the image handling.
     */
    private static int myType;
    /**
     * Handler message code for a finished job: it dismisses the dialog, shows the outcome and
     * clears the private ymzs folder.
     */
    private static final int MSG_VISIBLE = 1;
    /**
     * Handler message code for a failed job; it only dismisses and resets the dialog.
     */
    private static final int MSG_ERROR = 2;
    ImageView shaixuanImg;
    /**
     * The two request codes let onRequestPermissionsResult tell a download from a share and resume
     * the matching flow.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;//申请SD权限请求
    private static final int PERMISSION_REQUEST2_CODE = 1102;//申请SD权限请求
    private String downId;
    /**
     * Row index saved before asking for permission, because onRequestPermissionsResult has no
     * other way to find the row.
     */
    private int myPosition;
    /**
     * Static so that the static selectPartEnumListNew can refresh the tag strip once tags arrive.
     */
    static SearchTypeAdapter typeAdapter;
    /**
     * The system needs a public no-argument constructor to recreate a fragment; in that case
     * onCreate fills mContext.
     */
    public MyXiaZaiFragment() {
    }

    /**
     * Stores the context in the static field, so the most recently constructed instance decides
     * the context that every instance uses.
     */
    public MyXiaZaiFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled only when still null, so a context set earlier by any instance or by the
        // constructor is kept.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Sets the whole host window's pixel format, not just this fragment's view.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_xiazai_list, container, false);
        // The dialog is rebuilt for each new view and stored statically, so background jobs always
        // use the newest one.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        initView(rootView);
        // Passing true makes this first load also fetch the category tags; every later reload
        // passes false.
        page = 1;
        selectYmUserListByToken(true);
        return rootView;
    }

    protected void initView(View view) {
        ll = view.findViewById(R.id.ll);
        shaixuanImg = view.findViewById(R.id.shaixuan_img);
        frameLayout2 = view.findViewById(R.id.fl_menu2);
        typeRecyclerView = view.findViewById(R.id.type_recyclerView);

        noDataLL = view.findViewById(R.id.no_data_ll);
        editQuery = view.findViewById(R.id.edit_query);
        // The keyboard's search action replaces the keyword and reloads from page 1, returning
        // true so the action is consumed; other actions fall through.
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = editQuery.getText().toString();
                    page = 1;
                    selectYmUserListByToken(false);
                    return true;

                }
                return false;
            }
        });
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from page 1, so typing sends one request per change. The
                // sequence check in selectYmUserListByToken keeps only the reply to the last one.
                key = s.toString();
                page = 1;
                selectYmUserListByToken(false);
            }
        });
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);

        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current filters and shaiTags, which holds the same group
                // objects as the tag strip after a tag load.
                TopPopTypeWindow typeWindow = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout2, shaiTags);
                typeWindow.showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankTypea, String bigDictDataIda, String childIda) {
                        // The popup's choice replaces all three filter values before the tags are
                        // re-highlighted.
                        rankType = rankTypea;
                        bigDictDataId = bigDictDataIda;
                        childId = childIda;
                        int postion = 0;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        // An empty parent id means no category was picked in the popup. Rank type
                        // "2" then highlights tag 1 when a category follows "全部"; otherwise tag 0
                        // is highlighted, if the tags have loaded.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean bean : tags) {
                                bean.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                postion = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                            }
                        } else {
                            // Otherwise the tag whose id, as text, equals bigDictDataId is
                            // highlighted and all others are cleared. If none matches, no tag is
                            // highlighted and the strip scrolls to position 0.
                            for (int i = 0; i < tags.size(); i++) {
                                if ((tags.get(i).getId() + "").equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    postion = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        // Scrolls the tag strip to the highlighted tag, using a fresh
                        // RecyclerView.State, before the list reloads from page 1.
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), postion);
                        page = 1;
                        selectYmUserListByToken(false);
                    }
                });
            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // The cast assumes the list still uses its default item animator. Turning off change
        // animations stops a refreshed row from cross-fading.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mAdapter = new XiaZaiAdapter(getActivity(), mList, mLayoutManager, new MyItemCallbackListener() {
            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void onOnItemClick(int position) {
                // A row click asks for confirmation; only the confirm button calls delProduction
                // with that position.
                DialogUtil.myDialog(getActivity(), "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void zan(int p, String id, int type) {
                // The row's current praise state is passed through as type; productionPraise turns
                // it into the opposite request.
                productionPraise(p, id, type);
            }

            @Override
            public void xiazai(int p, String id, int type) {
                // Saved to fields because on Android 6.0 and up the flow resumes in
                // onRequestPermissionsResult, which does not receive p.
                downId = id;
                myType = type;
                myPosition = p;
                // The row's text goes to the clipboard before any check, so it is copied even when
                // the flow stops at the permission or watermark step.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mList.get(p).getContent() + "");
                // The permission is requested on every download. The flow continues in
                // onRequestPermissionsResult under PERMISSION_REQUEST_CODE, and a denial only
                // shows a toast there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST_CODE);
                    //申请权限
                } else {
                    // Below Android 6.0 there is no runtime permission, so the watermark check
                    // runs at once and the activity starts only if it passes.
                    getWxLogo(getActivity(), new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            List<String> urls = new ArrayList<>();
                            // Rows of type 2 supply a list of URLs; every other type supplies a
                            // single URL in a one-element list.
                            if (mList.get(p).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(mList.get(p));
                            } else {

                                urls.add(Utils.getFaXianUrlNew(mList.get(p)));
                            }
                            // isVip is 2 when UserUtils.userType is 0 and 1 otherwise; isPay is
                            // always 1 and xiazai always "yes".
                            getActivity().startActivity(new Intent(getActivity(), AllChangeSYActivity.class).putExtra("selType", selType).putExtra("type", mList.get(p).getType() == 2 ? 2 : 1).putExtra("isPay", 1).putExtra("isVip", (UserUtils.userType == 0 ? 2 : 1)).putExtra("id", mList.get(p).getId() + "").putExtra("price", mList.get(p).getPrice() + "").putExtra("xiazai", "yes").putStringArrayListExtra("urls", (ArrayList<String>) urls));
                        }
                    });

                }

            }

            @Override
            public void fenxiang(int p, String id, String url, int type) {
                // Same flow as xiazai, but it uses request code PERMISSION_REQUEST2_CODE and sets
                // selType to 2, which sends the handler down its share branch.
                downId = id;
                myType = type;
                myPosition = p;
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mList.get(p).getContent() + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST2_CODE);
                    //申请权限
                } else {
                    getWxLogo(getActivity(), new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;
                            List<String> urls = new ArrayList<>();
                            if (mList.get(p).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(mList.get(p));
                            } else {

                                urls.add(Utils.getFaXianUrlNew(mList.get(p)));
                            }
                            // The isVip expression is written the other way round from xiazai but
                            // gives the same values: 2 for userType 0 and 1 otherwise.
                            getActivity().startActivity(new Intent(getActivity(), AllChangeSYActivity.class).putExtra("selType", selType).putExtra("type", mList.get(p).getType() == 2 ? 2 : 1).putExtra("isPay", 1).putExtra("isVip", (UserUtils.userType != 0 ? 1 : 2)).putExtra("id", mList.get(p).getId() + "").putExtra("price", mList.get(p).getPrice() + "").putExtra("xiazai", "yes").putStringArrayListExtra("urls", (ArrayList<String>) urls));
                        }
                    });
                }
            }

        });
        mRecyclerView.setAdapter(mAdapter);

        typeAdapter = new SearchTypeAdapter(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemLongCallBack(int earning_type) {

            }

            @Override
            public void onItemCallBack(int position) {

                // A tapped tag becomes the only highlighted one. Position 0 is the synthetic "全部"
                // tag and clears the category filter; any other position filters by that tag's id.
                for (PublishTypeBean.DataBean bean : tags) {
                    bean.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                if (position == 0) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "2";
                    bigDictDataId = "" + tags.get(position).getId();
                    childId = "";
                }
                // Scrolls the tapped tag into place, then reloads from page 1 with the new filter.
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);

                page = 1;
                selectYmUserListByToken(false);
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1. The spinner stops only when that request's reply
                // arrives, and a superseded reply leaves it to the newer one.
                page = 1;
                selectYmUserListByToken(false);
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne is set once a page has loaded successfully, so the list cannot page
                // before its first result, nor while a list request is in flight.
                if (isOne) {
                    isOne = false;
                    page++;
                    selectYmUserListByToken(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();//获取RecyclerView的LayoutManager
                if (manager instanceof LinearLayoutManager) {//如果LayoutManager是线性布局的实例
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;//获取LinearLayoutManager
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//获取可视的第一个Item的位置
                    Log.i("onScrolled1", "滑动到     " + firstVisibleItemPosition);
                    // Loads ahead before the end of the list. On page 1 the threshold is 1*20-7 =
                    // 13, so once item 14 is the first visible one, page 2 is requested. On page 2
                    // the threshold is 33. Because the request clears isOne, this cannot fire
                    // again until the reply arrives.
                    if (isOne && firstVisibleItemPosition > (page * 20 - 7)) {
                        page++;
                        Log.i("SearchSubFragment", "222222222222222222222222222222222222");
                        selectYmUserListByToken(false);
                    }
                }
                // Scrolling up by more than 20 pixels in one event slides the header in, and any
                // downward scroll slides it out; each happens only on a change of state.
                if (dy < -20 && !isMoreShow) {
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
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    void productionPraise(int p, String id, int type) {//点赞
        // Sends the opposite of the current state: a row reporting type 1 sends 2, and any other
        // type sends 1, which the reply handler treats as adding a praise.
        int praise = 1;
        if (type == 1) {
            praise = 2;
        }
        int finalPraise = praise;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, praise, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The displayed count is praiseNum plus downloadNum. With 3 and 2, s is 5: adding
                // shows 6, and removing shows 4. Removing from a total of 1 shows the "收藏" label
                // instead of 0.
                int s = mList.get(p).getPraiseNum() + mList.get(p).getDownloadNum();
                mList.get(p).setPraiseStatus(finalPraise);
                if (finalPraise == 1) {
                    Utils.vibrate(getActivity(), 30L);
                    // Only a row that currently has a view is updated directly; the list entry's
                    // praise status and count change in both cases.
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(p);
                    if (itemView != null) {
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                        TextView textView = (TextView) itemView.findViewById(R.id.zan);
                        textView.setText((s + 1) + "");
                        imageView.setBackgroundResource(R.drawable.gc_sc);
                        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
                        anim.start();
                    }
                    mList.get(p).setPraiseNum(mList.get(p).getPraiseNum() + 1);
                } else {
                    mList.get(p).setPraiseNum(mList.get(p).getPraiseNum() - 1);
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(p);
                    if (itemView != null) {
                        TextView textView = (TextView) itemView.findViewById(R.id.zan);
                        textView.setText(("" + (s - 1)).equals("0") ? "收藏" : ("" + (s - 1)));
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                        imageView.setBackgroundResource(R.mipmap.sc_0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure nothing local changes and only the error message is shown.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * 获取作品列表
     */
    private void selectYmUserListByToken(boolean isType) {
        // Captured so the reply knows which page it answers, even if paging or a reset has changed
        // page in the meantime.
        final int requestPage = page;
        final int seq = ++listRequestSeq;
        isOne = false;
        // Clearing the field here makes the sub-category filter win, and the field stays cleared
        // for later requests.
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        // The page size of 20 is the same figure the scroll prefetch uses to compute its
        // threshold.
        HttpUtils.getInstance().create(ApiService.class).myDownladProduction(key, bigDictDataId, childId, page, 20, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The body's data is turned into text and parsed again as ProductionBean; the code
                // assumes response.body() is not null.
                ProductionBean recommendBean = gson.fromJson(response.body().getData() + "", ProductionBean.class);
                // Tags are built before the sequence check, so even a superseded first-load reply
                // fetches them, provided it has rows and its first row has dict data.
                if (recommendBean.getData().getRows().size() > 0) {
                    if (isType) {
                        if (recommendBean.getData().getRows().get(0) != null && recommendBean.getData().getRows().get(0).getDictDataList() != null) {
                            selectPartEnumListNew(recommendBean.getData().getRows().get(0).getDictDataList());
                        }
                    }

                }
                // A reply to a request that a later refresh, search or page has replaced is
                // dropped.
                if (seq != listRequestSeq) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it. Example: page 1 gives 20
                // rows, then page 2 adds 20 more, for 40.
                if (requestPage == 1) {
                    mList = recommendBean.getData().getRows();
                } else {
                    mList.addAll(recommendBean.getData().getRows());
                }

                mAdapter.refresh(mList);
                // The empty-state view tracks the whole list, not just the latest page.
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (seq != listRequestSeq) {
                    return;
                }
                // Failure also re-enables paging, so scrolling can retry.
                isOne = true;
                // Rolls back a failed later page if nothing has moved page since. Example: page 3
                // fails, page returns to 2, and the next load-more asks for 3 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(mContext, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Contents of the tag strip: the synthetic "全部" tag at index 0, then the filtered groups.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    /**
     * Groups for the filter popup: the same group objects as tags, without the synthetic first
     * tag.
     */
    static ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    private static void selectPartEnumListNew(List<ProductionBean.DataBean.RowsBean.DictDataList> dictDataLists) {
        // Keeps only the children whose id equals some dictCode in dictDataLists and drops groups
        // left without children. Example: group A with children 11 and 12, group B with child 21,
        // and codes {12}: A keeps only 12 and B is removed. A failed request changes nothing.
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                PublishTypeBean tagBean = gson.fromJson(response.body().getData() + "", PublishTypeBean.class);
                if (tagBean.getData() != null) {
                    // Both lists are cleared only when data is present, so a reply without data
                    // keeps the previous tags.
                    tags.clear();
                    shaiTags.clear();
                    // The synthetic first tag always exists, so the strip has at least one entry
                    // and index 0 is always valid.
                    PublishTypeBean.DataBean aBean = new PublishTypeBean.DataBean();
                    aBean.setId(1);
                    aBean.setTitle("全部");
                    tags.add(aBean);
                    Log.i("selectPartEnumListNew", "筛选前一共" + tagBean.getData().size());
                    for (PublishTypeBean.DataBean dataBean : tagBean.getData()) {
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> it = dataBean.getChildren().iterator();
                        while (it.hasNext()) {
                            PublishTypeBean.DataBean.ChildrenBean child = it.next();
                            boolean isZZ = true;
                            for (ProductionBean.DataBean.RowsBean.DictDataList dictData : dictDataLists) {
                                if (child.getId().equals(dictData.getDictCode())) {
                                    isZZ = false;
                                }
                            }
                            if (isZZ) {
                                it.remove();
                            }
                        }
                    }
                    // Runs as a second pass, after every group's children have been filtered, so
                    // the emptiness check sees the final child lists.
                    Iterator<PublishTypeBean.DataBean> it1 = tagBean.getData().iterator();
                    while (it1.hasNext()) {
                        PublishTypeBean.DataBean group = it1.next();
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> it2 = group.getChildren().iterator();
                        if (group.getChildren().size()==0){
                            it1.remove();
                        }
                    }
                    Log.i("selectPartEnumListNew", "筛选后一共" + tagBean.getData().size());
                    tags.addAll(tagBean.getData());
                    shaiTags.addAll(tagBean.getData());
                    // Clears any highlight left on the group objects, then highlights the
                    // synthetic tag.
                    for (PublishTypeBean.DataBean bean : tags) {
                        bean.setSel(false);
                    }
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //删除作品
    private void delProduction(int p) {
        // The row is removed locally only after the server confirms the delete. The row is the one
        // at the position captured when the dialog was opened, wherever it stands by then.
        final ProductionBean.DataBean.RowsBean row = mList.get(p);
        // The request uses the row id read at confirmation time; the local list changes only in
        // onSuccess.
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(p).getId(), SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Removes by object, not position. If a reload has replaced mList since the dialog
                // opened, the new list may not contain this object, and then nothing is removed.
                mList.remove(row);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
            }
        });
    }

    void downloadedProduction(int type, String id, int dwType, String size) {
        // The dialog opens before the request; the share callbacks, the handler's messages or the
        // failure branch dismiss it.
        pd.show();
        // CLIENTSWITCH is sent with a default of "2" when nothing is stored.
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(type, id, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", dwType, SPUtils.get(mContext, "CLIENTSWITCH", "2") + "", size).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // A stored "1" selects the branch the log calls the server route. It resets
                // CLIENTSWITCH to "2" and clears CLIENTSWITCH_ERROR, so this branch runs at most
                // once each time "1" is stored.
                if (SPUtils.get(getActivity(), "CLIENTSWITCH", "2").equals("1")) {
                    Log.i("retrofit_log", "走服务器加水印");
                    SPUtils.put(getActivity(), "CLIENTSWITCH", "2");
                    SPUtils.put(getActivity(), "CLIENTSWITCH_ERROR", "");
                    if (dwType == 1) {//下载
                        // For myType 2 every returned URL is downloaded as is; otherwise only the
                        // first URL is downloaded, through downVideo's plain mode.
                        if (myType == 2) {
                            Gson gson = new Gson();
                            FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                            onDownLoad(recommendBean.getData(), null, null, 0);
                        } else {
                            Gson gson = new Gson();
                            FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                            downVideo(recommendBean.getData().get(0), "", null);
                        }

                    } else {//分享
                        Gson gson = new Gson();
                        FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                        // A share with more than one URL downloads them all, while a single URL is
                        // handed to the share sheet as a network image.
                        if (recommendBean.getData().size() > 1) {
                            onDownLoad(recommendBean.getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(getActivity(), recommendBean.getData().get(0));//网络图片
                            new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    pd.dismiss();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    pd.dismiss();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    pd.dismiss();
                                }
                            }).open();
                        }
                    }
                } else {
                    // In the local route, type 1 fetches the watermark and stamps each file on the
                    // device; any other type downloads the files unchanged.
                    Log.i("retrofit_log", "走本地加水印");
                    if (dwType == 1) {//下载
                        Log.i("retrofit_log", "走本地加水印-----下载");
                        if (myType == 2) {
                            // Type 1 starts the batch chain in getWxLogoPhoto; otherwise all URLs
                            // go to onDownLoad's plain mode.
                            if (type == 1) {
                                Gson gson = new Gson();
                                FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);

                                getWxLogoPhoto(recommendBean.getData());
                            } else {
                                Gson gson = new Gson();
                                FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                                onDownLoad(recommendBean.getData(), null, null, 0);
                            }

                        } else {
                            if (type == 1) {
                                Log.i("retrofit_log", "走本地加水印-----下载---视频 加水印");
                                Gson gson = new Gson();
                                FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                                // Type 1 fetches the watermark, and getWxLogo then runs
                                // downVideo's watermark mode on the first URL.
                                getWxLogo(recommendBean.getData().get(0));
                            } else {
                                Log.i("retrofit_log", "走本地加水印-----下载---视频 不加水印");
                                Gson gson = new Gson();
                                FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                                downVideo(recommendBean.getData().get(0), "", null);
                            }
                        }
                    } else {//分享
                        Log.i("retrofit_log", "走本地加水印-----分享");
                        Gson gson = new Gson();
                        FaXianBean recommendBean = gson.fromJson(response.body().getData() + "", FaXianBean.class);
                        // A share of several files follows the same type split as a download: type
                        // 1 watermarks them one by one, other types download them as is.
                        if (recommendBean.getData().size() > 1) {
                            if (type == 1) {
                                Gson gsonn = new Gson();
                                FaXianBean recommend = gsonn.fromJson(response.body().getData() + "", FaXianBean.class);
                                getWxLogoPhoto(recommend.getData());
                            } else {
                                Gson gsonn = new Gson();
                                FaXianBean recommend = gsonn.fromJson(response.body().getData() + "", FaXianBean.class);
                                onDownLoad(recommend.getData(), null, null, 0);
                            }
                        } else if (type == 1) {
                            Gson gsonn = new Gson();
                            FaXianBean recommend = gsonn.fromJson(response.body().getData() + "", FaXianBean.class);
                            getWxLogoPhoto(recommend.getData());
                        } else {
                            // The cast needs mContext to be an Activity, which holds when onCreate
                            // set it from getActivity().
                            UMImage image = new UMImage(mContext, recommendBean.getData().get(0));

                            new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    pd.dismiss();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    pd.dismiss();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    pd.dismiss();
                                }
                            }).open();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed request only shows the message and closes the dialog; no file work
                // starts.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                pd.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //获取sd卡权限
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same watermark check and activity launch as the pre-Android 6.0 branch of
                // xiazai, but the row comes from myPosition.
                getWxLogo(getActivity(), new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        selType = 1;
                        List<String> urls = new ArrayList<>();
                        if (mList.get(myPosition).getType() == 2) {
                            urls = Utils.getFaXianListUrlNew(mList.get(myPosition));
                        } else {

                            urls.add(Utils.getFaXianUrlNew(mList.get(myPosition)));
                        }
                        getActivity().startActivity(new Intent(getActivity(), AllChangeSYActivity.class).putExtra("selType", selType).putExtra("type", mList.get(myPosition).getType() == 2 ? 2 : 1).putExtra("isPay", 1).putExtra("isVip", (UserUtils.userType == 0 ? 2 : 1)).putExtra("id", mList.get(myPosition).getId() + "").putExtra("price", mList.get(myPosition).getPrice() + "").putExtra("xiazai", "yes").putStringArrayListExtra("urls", (ArrayList<String>) urls));
                    }
                });
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Share counterpart: selType is 2 and the isVip expression gives the same values
                // as above.
                getWxLogo(getActivity(), new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        selType = 2;
                        List<String> urls = new ArrayList<>();
                        if (mList.get(myPosition).getType() == 2) {
                            urls = Utils.getFaXianListUrlNew(mList.get(myPosition));
                        } else {

                            urls.add(Utils.getFaXianUrlNew(mList.get(myPosition)));
                        }
                        getActivity().startActivity(new Intent(getActivity(), AllChangeSYActivity.class).putExtra("selType", selType).putExtra("type", mList.get(myPosition).getType() == 2 ? 2 : 1).putExtra("isPay", 1).putExtra("isVip", (UserUtils.userType != 0 ? 1 : 2)).putExtra("id", mList.get(myPosition).getId() + "").putExtra("price", mList.get(myPosition).getPrice() + "").putExtra("xiazai", "yes").putStringArrayListExtra("urls", (ArrayList<String>) urls));
                    }
                });
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        }

    }

    /**
     * Static and built with the no-argument constructor, so it uses the Looper of the thread that
     * initialises the class. Background threads post to it, and the dialog and toast work runs on
     * that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_VISIBLE:

                    // Closes the dialog and puts back the plain message, removing any percentage
                    // left by progress updates.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // A share shows a message that depends on myType and then opens the app with
                    // the package name given, if it is installed. A download only confirms that
                    // the text was copied.
                    if (selType == 2) {

                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(mContext, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(mContext, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");//不同软件包名不一样
                        // getLaunchIntentForPackage returns null when no such app is installed;
                        // then nothing is launched.
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    } else {
                        ToastUtil.ToastMsgShort(mContext, "下载成功，文案已经复制");
                    }

                    // Deletes the private ymzs working folder, where watermark-mode downloads and
                    // myshuiyin.png are written; any error here is ignored.
                    try {
                        File f = mContext.getFilesDir();
                        File f1 = new File(f, "ymzs");
                        Utils.deleteFilesByDirectory(f1);
                    } catch (Exception e) {
                    }

                    break;
                case MSG_ERROR:
                    // Failures show no message here; callers that want one show a toast
                    // themselves.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                case PORGRESSBAR:

                    // arg1 is shown as a percentage after the download message.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case JIXUSHUIYIN:
                    // Steps through myPhotoUrls one URL at a time. With 3 URLs, getWxLogoPhoto
                    // starts index 0, the first message starts 1, the second starts 2, and the
                    // third finishes the batch.
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1);
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> mList = new ArrayList<>();
                        mList.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        // Each step passes a one-element list and reuses the stored watermark
                        // bitmap.
                        onDownLoad(mList, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        if (selType == 2) {

                            // A share of exactly one photo opens the share sheet with the local
                            // file whose path is in msg.obj. Larger batches, and every download,
                            // finish through MSG_VISIBLE.
                            if (myPhotoUrls.size() == 1) {
                                UMImage image = new UMImage(mContext, new File((String) msg.obj));//本地文件
                                new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        pd.dismiss();
                                    }
                                }).open();
                            } else {
                                Message e = new Message();
                                e.what = MSG_VISIBLE;
                                handler.sendMessage(e);
                            }
                        } else {
                            Message e = new Message();
                            e.what = MSG_VISIBLE;
                            handler.sendMessage(e);

                        }
                    }
                    break;
                case 10:
                    // A message with code 10 carries a file path in obj; the output goes to a new
                    // timestamped .mp4 in the public Pictures/ymzs folder.
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!appDir.exists()) {
                        boolean mkdirs = appDir.mkdirs();
                    }

                    File file = new File(appDir, System.currentTimeMillis() + ".mp4");
                    // width and height must already hold numeric text from downVideo when this
                    // message arrives.
                    Utils.makeVideo2(mContext, (String) msg.obj, Integer
                            .parseInt(width), Integer.parseInt(height), file.getPath(), file, handler, 0);
                    break;
            }
        }

    };
    /**
     * URLs of the current watermark batch, set by getWxLogoPhoto and walked by the JIXUSHUIYIN
     * case.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    /**
     * Index into myPhotoUrls of the image being processed.
     */
    static int myPhotoUrlsPosition;

    //下载视频
    private static void downVideo(String url, String path, Bitmap bitmap) {
        // Without a bitmap the file is downloaded to the public Pictures folder and reported as
        // done; with one it is downloaded privately and sent through the watermark step.
        if (bitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A URL starting with "https" is used as given; any other goes through
                        // Utils.getUrl. A URL shorter than five characters throws inside the try
                        // and ends as MSG_ERROR.
                        File file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // A null file means external storage was not mounted.
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The media scan broadcast makes the file visible to other apps; the
                        // thread then waits one second before reporting success.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + file)));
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
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Stored in the static file field; this path has no null check, so an
                        // unmounted store fails later in the chain.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // The result is split on the comma, so "720,1280" gives width "720" and
                        // height "1280".
                        String videoInfo = Utils.getPlayTime(mContext, url);
                        // An empty result keeps the previous width and height. If they were never
                        // set, parseInt fails and the catch posts MSG_ERROR.
                        if (!videoInfo.equals("")) {
                            width = videoInfo.split(",")[0];
                            height = videoInfo.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // The handler is passed in so that the watermark step can report through
                        // the same messages.
                        AddWatermarkUtil.createWaterMaskImage(mContext, Integer.parseInt(width), Integer.parseInt(height), bitmap,
                                (Integer) SPUtils.get(mContext, "WXTYPE", 1), handler);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                }
            }.start();
        }
    }

    /**
     * All three date columns receive the same timestamp, and the MIME type is always video/mp4,
     * as every saved file is.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        // Display name and MIME type use raw column names, and the size is read from the file when
        // this is called.
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * 从服务器获取文件
     */

    public static File getFileFromServer(String path, ProgressDialog pd, boolean toPublicDir) throws Exception {

        //如果相等的话表示ok
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Returns null unless external storage is mounted; this check applies in both modes.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, at five seconds.
            conn.setConnectTimeout(5000);
            //获取到的文件大小
            pd.setMax(conn.getContentLength());
            // The dialog maximum is the reported content length in bytes, which HttpURLConnection
            // gives as -1 when the server does not report it.
            InputStream is = conn.getInputStream();
            File f1;
            // Public mode writes to Pictures/ymzs; private mode writes to ymzs under the app's
            // files directory, which MSG_VISIBLE later clears.
            if (toPublicDir) {
                File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                f1 = new File(sdDir, "ymzs");
            } else {
                File f = mContext.getFilesDir();
                f1 = new File(f, "ymzs");
            }

            if (!f1.exists()) {
                boolean mkdirs = f1.mkdirs();
            }

            // The name is the current time in milliseconds with an .mp4 suffix, whatever the
            // content is.
            File file = new File(f1, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // The loop reads 1024 bytes at a time and passes the running byte total to the dialog.
            // The finally block closes the streams and the connection, and read errors propagate
            // to the caller's catch.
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
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取自定义的水印
     */
    static void getWxLogo(String url) {
        // Fetches the user's watermark record. If it is approved (state 1), downloads its image
        // and then runs downVideo's watermark mode on url; any other state posts MSG_ERROR.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                List<WatermarkBean.DataBean> recommendBean = new ArrayList<WatermarkBean.DataBean>();
                // The one-element list always has size 1, so only the null check decides; with
                // null data neither branch runs.
                recommendBean.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (recommendBean.size() > 0 && recommendBean.get(0) != null) {
                    if (recommendBean.get(0).getState() == 1) {//通过

                        List<String> urlList1 = new ArrayList<>();
                        urlList1.add(recommendBean.get(0).getPath() + "");

                        Log.i("retrofit_log", "获取水印，地址： " + recommendBean.get(0).getPath());
                        // The watermark image is downloaded on its own thread, and its success
                        // callback passes the bitmap on to downVideo.
                        DownLoadImageService service = new DownLoadImageService(mContext, urlList1, true, width, new DownLoadImageService.ImageDownLoadCallBack() {

                            @Override
                            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                Log.i("retrofit_log", "执行图片保存方法 " + url);
                                downVideo(url, path, bitmap);
                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }

                            @Override
                            public void onDownLoadSuccess(File file) {

                            }
                        });
                        //开启线程下载图片
                        new Thread(service).start();
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failed lookup only shows a toast.
                ToastUtil.ToastMsgShort(mContext, e.getMessage());
            }
        });
    }

    private static void onDownLoad(List<String> urls, Bitmap bitmap, List<String> mlist, int mPosition) {
        // Without a bitmap the URLs are downloaded as they are and success posts MSG_VISIBLE; with
        // one, the downloaded image goes through the watermark step.
        if (bitmap == null) {
            DownLoadImageService service = new DownLoadImageService(mContext, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String file) {
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }
            });
            //开启线程下载图片
            new Thread(service).start();
        } else {
            // In the shown calls this mode always gets a one-element list, and the handler's
            // JIXUSHUIYIN case moves on to the next URL.
            DownLoadImageService service = new DownLoadImageService(mContext, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(Bitmap bitmapa, String path) {


                    // The decoding and file work runs on another new thread, separate from the
                    // download service's thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", urls.get(0));
                                Log.i("FFmpegLogLOGCAT", path);
                                File f1 = new File(path);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;//只读边,不读内容
                                // With inJustDecodeBounds set, decodeFile reads only the
                                // dimensions, so the image's pixels are never loaded.
                                BitmapFactory.decodeFile(path, options);
                                String width1 = options.outWidth + "";
                                String height1 = options.outHeight + "";
                                Log.i("FFmpegLogLOGCAT", width1 + " -------------" + height1);

                                // The overlay is sized to the downloaded photo and styled by the
                                // stored WXTYPE, which defaults to 1.
                                Bitmap bitmapa = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width1), Integer.parseInt(height1), bitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                File file = mContext.getFilesDir();
                                File appDir = new File(file, "ymzs");
                                if (!appDir.exists()) {
                                    appDir.mkdir();
                                }
                                // A fixed name, so each image in the batch overwrites the previous
                                // overlay file.
                                File file1 = new File(appDir, "myshuiyin.png");
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file1);
                                    bitmapa.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // mylogoBitmap is used here; in the shown callers it is the same
                                // bitmap passed into onDownLoad.
                                Utils.makeImg(mContext, mylogoBitmap, Integer
                                        .parseInt(width1), Integer.parseInt(height1), f1.getPath(), f1, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure in decoding, saving or stamping ends the job as
                                // MSG_ERROR.
                                handler.sendEmptyMessage(MSG_ERROR);
                            }

                        }
                    }.start();
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }
            });
            //开启线程下载图片
            new Thread(service).start();

        }

    }

    /**
     * 获取自定义的水印
     */
    static void getWxLogoPhoto(List<String> url) {
        // Same watermark lookup as getWxLogo(String), but on approval it starts the photo batch
        // instead of a video.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                List<WatermarkBean.DataBean> recommendBean = new ArrayList<WatermarkBean.DataBean>();
                recommendBean.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (recommendBean.size() > 0 && recommendBean.get(0) != null) {
                    if (recommendBean.get(0).getState() == 1) {//通过


                        List<String> urlList1 = new ArrayList<>();
                        urlList1.add(recommendBean.get(0).getPath() + "");

                        DownLoadImageService service = new DownLoadImageService(mContext, urlList1, true, width, new DownLoadImageService.ImageDownLoadCallBack() {

                            @Override
                            public void onDownLoadSuccess(Bitmap bitmap, String file) {
                                // Batch state is stored before the first image starts, so the
                                // handler can continue from index 0.
                                mylogoBitmap = bitmap;
                                myPhotoUrls = url;
                                myPhotoUrlsPosition = 0;
                                List<String> mList = new ArrayList<>();
                                mList.add(url.get(0));
                                onDownLoad(mList, bitmap, url, 0);
                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }

                            @Override
                            public void onDownLoadSuccess(File file) {

                            }
                        });
                        //开启线程下载图片
                        new Thread(service).start();
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * 获取自定义的水印
     */
    void getWxLogo(Context context, MyOnClickListener myOnClickListener) {
        // Gate for downloading and sharing: the listener runs only when the watermark record
        // exists and its state is 1.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                List<WatermarkBean.DataBean> recommendBean = new ArrayList<WatermarkBean.DataBean>();
                recommendBean.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (recommendBean.size() > 0 && recommendBean.get(0) != null) {
                    if (recommendBean.get(0).getState() == 1) {//通过
                        myOnClickListener.onClick();
                    } else {

                        // A record in any other state only shows a notice, and the listener is not
                        // called.
                        DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {
                            }
                        });
                    }
                } else {
                    // With no record at all, the dialog's button opens CreateWatermarkActivity.
                    DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {

                        @Override
                        public void out() {
                            context.startActivity(new Intent().setClass(context, CreateWatermarkActivity.class));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }


}
