/*
 * Shows one ranking board: it fetches the ranked rows for the type in status, shows rows 0 to 2 in
 * three fixed header slots and hands rows from index 3 on to FaXianRankAdapter in a RecyclerView.
 * allPublishProduction is the one path for data: initView calls it first, pull-to-refresh and
 * scroll-to-end call it again, and a finished follow or unfollow in attentionProductionUser calls
 * it to reload. Each reply replaces the shared field list, raises each row's heat by its position,
 * re-slices list2 for the adapter and rebinds the header views and their listeners. The header
 * listeners and the adapter callback read list when tapped, so they act on the latest reply, and
 * opening a row's detail first fills RankTaListActivity's static fields. Each header tap checks
 * for a saved PERSONAL_TOKEN and opens LoginActivity when it is empty.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianRankAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.RankingBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankTaListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class FaXianRankingSubFragment extends Fragment {

    /**
     * Views of the three header slots; suffix n shows row n - 1 of list, and its heat, level
     * badge, media markers and follow button are all set from that row.
     */
    ImageView avatar1, avatar2, avatar3;
    TextView name1, name2, name3;
    ImageView lv1, lv2, lv3;
    ImageView caseImg1, caseImg2, caseImg3;
    ImageView imgVideo1, imgVideo2, imgVideo3;
    ImageView imgImg1, imgImg2, imgImg3;
    TextView heat1, heat2, heat3;
    /**
     * Follow buttons: text 关注 on a green shape when the row's attentionStatus is 2, otherwise text
     * 已关注 on a grey shape and hidden.
     */
    TextView gzTv1, gzTv2, gzTv3;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    FaXianRankAdapter adapter;
    /**
     * All rows of the latest successful reply, header rows included; it is replaced, not appended
     * to, on each reply, and every listener reads it at tap time.
     */
    List<RankingBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Rows from index 3 on, the part the adapter shows; index i in list2 is index i + 3 in list.
     */
    List<RankingBean.DataBean.RowsBean> list2 = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set to 1 on pull-to-refresh and raised by one on each load-more.
     */
    private int page = 1;
    /**
     * Becomes true once a reply reaches onSuccess, with or without rows; until then scrolling to
     * the end starts no request.
     */
    boolean isOne = false;
    ProgressDialog pd;
    /**
     * Null when the no-argument constructor built the fragment; onCreate then falls back to the
     * host activity.
     */
    Context context;
    /**
     * Ranking type: sent as rankType, passed on as the type extra, and picks the heat multiplier
     * (3 gives 1, 1 gives 12, any other value 123).
     */
    int status;

    /**
     * Used when the system re-creates the fragment; status then comes from the kept arguments and
     * context from the host activity, both in onCreate.
     */
    public FaXianRankingSubFragment() {
    }

    /**
     * The context is used for the dialog, the layout manager, the adapter, resources and starting
     * activities; status selects the ranking type sent to the server and also scales the heat
     * adjustment. status is kept in the arguments too, for a fragment the system re-creates.
     */
    public FaXianRankingSubFragment(Context context, int status) {
        this.context = context;
        this.status = status;
        // The constructor runs before the fragment can be attached, so setting the arguments here
        // always happens in time.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the pixel format of the host activity's whole window, not just this fragment's
        // area.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The argument value wins over the field, so a re-created fragment, whose fields start at
        // 0, still gets its ranking type; without arguments status stays as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("status");
        }
        // Needed because the dialog, layout manager, adapter and every listener use context, and
        // onCreate runs before onCreateView.
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_faxian_ranking_sub, container, false);
        //        下载弹窗
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        initView(contentView);
        return contentView;
    }

    protected void initView(View contentView) {
        // Each header slot binds the same eight views from ids carrying its suffix;
        // allPublishProduction fills slots 1 to 3 from rows 0 to 2.
        avatar1 = contentView.findViewById(R.id.avatar_img1);
        name1 = contentView.findViewById(R.id.name1);
        lv1 = contentView.findViewById(R.id.lv_img1);
        caseImg1 = contentView.findViewById(R.id.img_1);
        imgVideo1 = contentView.findViewById(R.id.img_video1);
        imgImg1 = contentView.findViewById(R.id.img_img1);
        heat1 = contentView.findViewById(R.id.heat1);
        gzTv1 = contentView.findViewById(R.id.gz_tv1);

        avatar2 = contentView.findViewById(R.id.avatar_img2);
        name2 = contentView.findViewById(R.id.name2);
        lv2 = contentView.findViewById(R.id.lv_img2);
        caseImg2 = contentView.findViewById(R.id.img_2);
        imgVideo2 = contentView.findViewById(R.id.img_video2);
        imgImg2 = contentView.findViewById(R.id.img_img2);
        heat2 = contentView.findViewById(R.id.heat2);
        gzTv2 = contentView.findViewById(R.id.gz_tv2);

        avatar3 = contentView.findViewById(R.id.avatar_img3);
        name3 = contentView.findViewById(R.id.name3);
        lv3 = contentView.findViewById(R.id.lv_img3);
        caseImg3 = contentView.findViewById(R.id.img_3);
        imgVideo3 = contentView.findViewById(R.id.img_video3);
        imgImg3 = contentView.findViewById(R.id.img_img3);
        heat3 = contentView.findViewById(R.id.heat3);
        gzTv3 = contentView.findViewById(R.id.gz_tv3);


        recyclerView = contentView.findViewById(R.id.recyclerView);
        refreshLayout = contentView.findViewById(R.id.swiperefreshlayout);
        // The same layout manager is set on the RecyclerView and handed to the adapter.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on list2 as it is now, empty on first creation, and gets each reply's
        // slice through refresh in allPublishProduction.
        adapter = new FaXianRankAdapter(context, list2, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                RankTaListActivity.rankBean = null;
                // The adapter counts positions from list2, whose first row is list index 3, so pos
                // 0 opens row 3; the row and the whole list go to RankTaListActivity through its
                // static fields, not through extras.
                RankTaListActivity.rankBean = list.get(pos + 3);
                RankTaListActivity.position = pos + 3;
                RankTaListActivity.list = list;
                // Copies the real all-time download count into the download count on the same row
                // object list holds, so the change shows through list as well.
                RankTaListActivity.rankBean.setDownloadNum(RankTaListActivity.rankBean.getDownloadRealAllNum());
                // Every extra is made text by concatenation, so a null avatar or name arrives as
                // the text null; unlike the header taps, no token check comes first.
                context.startActivity(new Intent().putExtra("userId", "" + list.get(pos + 3).getUserId()).
                        putExtra("avatar", "" + list.get(pos + 3).getAvatar()).
                        putExtra("name", "" + list.get(pos + 3).getUserName()).
                        putExtra("attentionStatus", "" + list.get(pos + 3).getAttentionStatus()).
                        putExtra("type", "" + status).
                        setClass(context, RankTaListActivity.class));
            }

            @Override
            public void onItemLongCallBack(int i) {

            }
        });
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Resets page and refetches; the spinner is stopped in either callback of
        // allPublishProduction.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction(status);
            }
        });
        // Gated by isOne so no load-more request goes out before the first reply has been handled.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    page++;
                    allPublishProduction(status);
                }
            }
        });
        // Runs last, after the header views, adapter and refresh layout are bound, because the
        // reply handler uses all of them.
        allPublishProduction(status);
    }

    /**
     * Only forwards to the base class; starting does not refetch.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only forwards to the base class; becoming visible does not start a fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests the ranking for rankType with the saved token, empty text when none is saved, and
     * handles the reply asynchronously; calls are not merged, so each reply that arrives rebinds
     * the whole screen and the last to arrive decides what is shown.
     */
    void allPublishProduction(int rankType) {
        HttpUtils.getInstance().create(ApiService.class).queryProductionStatistics("" + SPUtils.get(context, "PERSONAL_TOKEN", ""),
                rankType).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The data payload is made text by concatenation and parsed again with Gson, so
                // each reply yields new row objects.
                RankingBean bean = gson.fromJson(response.body().getData() + "", RankingBean.class);
                // With no data or no rows nothing on screen changes, but isOne is still set and
                // the spinner stopped below.
                if (bean.getData() != null && bean.getData().getRows() != null) {
                    // From here on, listeners that read list see the new rows.
                    list = bean.getData().getRows();

                    // Multiplier for the heat boost: 1 for status 3, 12 for status 1, 123 for any
                    // other type.
                    int kj = 123;
                    if (status == 3) {
                        kj = 1;
                    } else if (status == 1) {
                        kj = 12;
                    }
                    Random random = new Random();
                    // Boost heat by rank position, scaled by ranking type
                    for (int i = 0; i < list.size(); i++) {
                        // Row i gains (19 - i) * 11 * kj. With status 1, row 0 gains 19 * 11 * 12
                        // = 2508 and row 19 gains 0; row 20 gets -11 * 12 = -132. The rows are
                        // fresh objects from the parse, so the boost is added once per reply, not
                        // stacked.
                        list.get(i).setHeat(list.get(i).getHeat() + ((19 - i) * 11) * kj);
                    }

                    // list2 is a subList view backed by list. When three or fewer rows come back,
                    // it is empty, so the adapter drops its earlier rows.
                    list2 = list.subList(Math.min(3, list.size()), list.size());
                    // The adapter's positions now index this slice, which the item callback
                    // offsets by 3.
                    adapter.refresh(list2);

                    // Each header slot is filled only when its row exists. A slot with no row is
                    // not cleared and keeps its earlier content, but loses its listeners, which
                    // would read a row that is gone.
                    View[][] slots = {{avatar1, name1, caseImg1, gzTv1}, {avatar2, name2, caseImg2, gzTv2}, {avatar3, name3, caseImg3, gzTv3}};
                    // Starts at the row count: with 2 rows only slot 3 is cleared, with 0 rows all
                    // three, with 3 or more none.
                    for (int i = list.size(); i < slots.length; i++) {
                        for (View slotView : slots[i]) {
                            slotView.setOnClickListener(null);
                        }
                    }
                    // Slot 1 shows row 0; each listener below reads list.get(0) when tapped, which
                    // is the row of the latest reply.
                    if (list.size() >= 1) {
                        GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(0).getAvatar(), avatar1);
                        name1.setText(list.get(0).getUserName());
                        // Avatar and name taps open the row owner's publish list with its userId,
                        // or the login screen when no token is saved.
                        avatar1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(0).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        name1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(0).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        // Level texts 1 to 8 map to the matching badge; any other level text
                        // leaves the earlier badge in place.
                        if (list.get(0).getLevel().equals("1")) {
                            lv1.setImageResource(R.mipmap.lv1);
                        } else if (list.get(0).getLevel().equals("2")) {
                            lv1.setImageResource(R.mipmap.lv2);
                        } else if (list.get(0).getLevel().equals("3")) {
                            lv1.setImageResource(R.mipmap.lv3);
                        } else if (list.get(0).getLevel().equals("4")) {
                            lv1.setImageResource(R.mipmap.lv4);
                        } else if (list.get(0).getLevel().equals("5")) {
                            lv1.setImageResource(R.mipmap.lv5);
                        } else if (list.get(0).getLevel().equals("6")) {
                            lv1.setImageResource(R.mipmap.lv6);
                        } else if (list.get(0).getLevel().equals("7")) {
                            lv1.setImageResource(R.mipmap.lv7);
                        } else if (list.get(0).getLevel().equals("8")) {
                            lv1.setImageResource(R.mipmap.lv8);
                        }

                        // Type 2 is shown as images; every other type is shown as a video with the
                        // video marker.
                        if (list.get(0).getType() == 2) {
                            // The field holds comma-separated entries; more than one shows the
                            // multi-image marker, so a,b gives 2 entries and shows it, a alone
                            // hides it.
                            if (list.get(0).getFileViewUrlSafety().split(",").length > 1) {
                                imgImg1.setVisibility(View.VISIBLE);
                            } else {
                                imgImg1.setVisibility(View.GONE);
                            }
                            imgVideo1.setVisibility(View.GONE);
                            // Only the first entry is loaded, through Utils.getUrl, with a
                            // processing query asking for a scaled-down image.
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(0).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=image/resize,p_30", caseImg1);
                        } else {
                            imgVideo1.setVisibility(View.VISIBLE);
                            imgImg1.setVisibility(View.GONE);
                            // For videos the first entry gets a snapshot query, so a still frame
                            // is loaded instead of the video.
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(0).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=video/snapshot,t_1,m_fast", caseImg1);
                        }
                        // Opening the detail mirrors the adapter callback with position 0, but
                        // asks for a saved token first.
                        caseImg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    RankTaListActivity.rankBean = null;
                                    RankTaListActivity.rankBean = list.get(0);
                                    // position must equal the index of rankBean in list; here both
                                    // are 0.
                                    RankTaListActivity.position = 0;
                                    RankTaListActivity.list = list;
                                    RankTaListActivity.rankBean.setDownloadNum(RankTaListActivity.rankBean.getDownloadRealAllNum());
                                    startActivity(new Intent().putExtra("userId", "" + list.get(0).getUserId()).
                                            putExtra("avatar", "" + list.get(0).getAvatar()).
                                            putExtra("name", "" + list.get(0).getUserName()).
                                            putExtra("attentionStatus", "" + list.get(0).getAttentionStatus()).
                                            putExtra("type", "" + status).
                                            setClass(context, RankTaListActivity.class));
                                }
                            }
                        });
                        // Shows the heat after the position boost, not the value the server sent.
                        heat1.setText("" + list.get(0).getHeat());

                        // Status 2 means not followed and shows the green follow button; any other
                        // value shows the grey followed look and hides the button.
                        if (list.get(0).getAttentionStatus() == 2) {
                            gzTv1.setBackground(context.getResources().getDrawable(R.drawable.shape_green_bg_10));
                            gzTv1.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv1.setText("关注");
                        } else {
                            gzTv1.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_3));
                            gzTv1.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv1.setText("已关注");
                            gzTv1.setVisibility(View.GONE);
                        }
                        // Toggles follow for row 0; the request type comes from the row's
                        // attentionStatus at tap time.
                        gzTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    // Status 1 (followed) asks for type 2, an unfollow; status 2
                                    // or any other value asks for type 1, a follow.
                                    int sk = 1;
                                    if (list.get(0).getAttentionStatus() == 1) {
                                        sk = 2;
                                    }
                                    // A copy is needed because sk is reassigned, so the anonymous
                                    // listener below cannot capture it.
                                    int finalSk = sk;
                                    // An unfollow waits for DialogUtil.cancelAttention to call
                                    // back; a follow is sent at once.
                                    if (sk == 2) {
                                        DialogUtil.cancelAttention(context, list.get(0).getUserName(), new MyOnClickListener() {
                                            @Override
                                            public void onClick() {
                                                attentionProductionUser(list, 0, gzTv1, finalSk);
                                            }
                                        });
                                    } else {
                                        attentionProductionUser(list, 0, gzTv1, finalSk);
                                    }
                                }
                            }
                        });
                    }
                    // Slot 2 repeats slot 1 for row 1; its listeners read list.get(1) when tapped.
                    if (list.size() >= 2) {
                        GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(1).getAvatar(), avatar2);
                        name2.setText(list.get(1).getUserName());
                        avatar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(1).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        name2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(1).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        if (list.get(1).getLevel().equals("1")) {
                            lv2.setImageResource(R.mipmap.lv1);
                        } else if (list.get(1).getLevel().equals("2")) {
                            lv2.setImageResource(R.mipmap.lv2);
                        } else if (list.get(1).getLevel().equals("3")) {
                            lv2.setImageResource(R.mipmap.lv3);
                        } else if (list.get(1).getLevel().equals("4")) {
                            lv2.setImageResource(R.mipmap.lv4);
                        } else if (list.get(1).getLevel().equals("5")) {
                            lv2.setImageResource(R.mipmap.lv5);
                        } else if (list.get(1).getLevel().equals("6")) {
                            lv2.setImageResource(R.mipmap.lv6);
                        } else if (list.get(1).getLevel().equals("7")) {
                            lv2.setImageResource(R.mipmap.lv7);
                        } else if (list.get(1).getLevel().equals("8")) {
                            lv2.setImageResource(R.mipmap.lv8);
                        }
                        if (list.get(1).getType() == 2) {
                            if (list.get(1).getFileViewUrlSafety().split(",").length > 1) {
                                imgImg2.setVisibility(View.VISIBLE);
                            } else {
                                imgImg2.setVisibility(View.GONE);
                            }
                            imgVideo2.setVisibility(View.GONE);
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(1).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=image/resize,p_30", caseImg2);
                        } else {
                            imgVideo2.setVisibility(View.VISIBLE);
                            imgImg2.setVisibility(View.GONE);
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(1).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=video/snapshot,t_1,m_fast", caseImg2);
                        }
                        caseImg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    RankTaListActivity.rankBean = null;
                                    RankTaListActivity.rankBean = list.get(1);
                                    // Index 1 matches the row taken from list just above, so the
                                    // detail screen starts on this row.
                                    RankTaListActivity.position = 1;
                                    RankTaListActivity.list = list;
                                    RankTaListActivity.rankBean.setDownloadNum(RankTaListActivity.rankBean.getDownloadRealAllNum());
                                    startActivity(new Intent().putExtra("userId", "" + list.get(1).getUserId()).
                                            putExtra("avatar", "" + list.get(1).getAvatar()).
                                            putExtra("name", "" + list.get(1).getUserName()).
                                            putExtra("attentionStatus", "" + list.get(1).getAttentionStatus()).
                                            putExtra("type", "" + status).
                                            setClass(context, RankTaListActivity.class));
                                }
                            }
                        });
                        // Row 1's boost with status 3 is 18 * 11 * 1 = 198.
                        heat2.setText("" + list.get(1).getHeat());

                        if (list.get(1).getAttentionStatus() == 2) {
                            gzTv2.setBackground(context.getResources().getDrawable(R.drawable.shape_green_bg_10));
                            gzTv2.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv2.setText("关注");
                        } else {
                            gzTv2.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_3));
                            gzTv2.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv2.setText("已关注");
                            gzTv2.setVisibility(View.GONE);
                        }
                        // Follow toggle for row 1: status 1 sends an unfollow after confirmation,
                        // any other status a follow.
                        gzTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    int sk = 1;
                                    if (list.get(1).getAttentionStatus() == 1) {
                                        sk = 2;
                                    }
                                    int finalSk = sk;
                                    if (sk == 2) {
                                        DialogUtil.cancelAttention(context, list.get(1).getUserName(), new MyOnClickListener() {
                                            @Override
                                            public void onClick() {
                                                attentionProductionUser(list, 1, gzTv2, finalSk);
                                            }
                                        });
                                    } else {
                                        attentionProductionUser(list, 1, gzTv2, finalSk);
                                    }
                                }
                            }
                        });

                    }
                    // Slot 3 shows row 2; with exactly three rows list2 is empty and the adapter
                    // shows nothing below the header.
                    if (list.size() >= 3) {
                        GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(2).getAvatar(), avatar3);
                        name3.setText(list.get(2).getUserName());
                        avatar3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(2).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        name3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("userId", "" + list.get(2).getUserId()).setClass(context, TaPublishListActivity.class));
                                }
                            }
                        });
                        if (list.get(2).getLevel().equals("1")) {
                            lv3.setImageResource(R.mipmap.lv1);
                        } else if (list.get(2).getLevel().equals("2")) {
                            lv3.setImageResource(R.mipmap.lv2);
                        } else if (list.get(2).getLevel().equals("3")) {
                            lv3.setImageResource(R.mipmap.lv3);
                        } else if (list.get(2).getLevel().equals("4")) {
                            lv3.setImageResource(R.mipmap.lv4);
                        } else if (list.get(2).getLevel().equals("5")) {
                            lv3.setImageResource(R.mipmap.lv5);
                        } else if (list.get(2).getLevel().equals("6")) {
                            lv3.setImageResource(R.mipmap.lv6);
                        } else if (list.get(2).getLevel().equals("7")) {
                            lv3.setImageResource(R.mipmap.lv7);
                        } else if (list.get(2).getLevel().equals("8")) {
                            lv3.setImageResource(R.mipmap.lv8);
                        }
                        if (list.get(2).getType() == 2) {
                            if (list.get(2).getFileViewUrlSafety().split(",").length > 1) {
                                imgImg3.setVisibility(View.VISIBLE);
                            } else {
                                imgImg3.setVisibility(View.GONE);
                            }
                            imgVideo3.setVisibility(View.GONE);
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(2).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=image/resize,p_30", caseImg3);
                        } else {
                            imgVideo3.setVisibility(View.VISIBLE);
                            imgImg3.setVisibility(View.GONE);
                            GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(2).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=video/snapshot,t_1,m_fast", caseImg3);
                        }
                        caseImg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    RankTaListActivity.rankBean = null;
                                    RankTaListActivity.rankBean = list.get(2);
                                    // Index 2 matches the row taken from list just above.
                                    RankTaListActivity.position = 2;
                                    RankTaListActivity.list = list;
                                    RankTaListActivity.rankBean.setDownloadNum(RankTaListActivity.rankBean.getDownloadRealAllNum());
                                    startActivity(new Intent().putExtra("userId", "" + list.get(2).getUserId()).
                                            putExtra("avatar", "" + list.get(2).getAvatar()).
                                            putExtra("name", "" + list.get(2).getUserName()).
                                            putExtra("attentionStatus", "" + list.get(2).getAttentionStatus()).
                                            putExtra("type", "" + status).
                                            setClass(context, RankTaListActivity.class));
                                }
                            }
                        });
                        // Row 2's boost with status 1 is 17 * 11 * 12 = 2244.
                        heat3.setText("" + list.get(2).getHeat());

                        if (list.get(2).getAttentionStatus() == 2) {
                            gzTv3.setBackground(context.getResources().getDrawable(R.drawable.shape_green_bg_10));
                            gzTv3.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv3.setText("关注");
                        } else {
                            gzTv3.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_3));
                            gzTv3.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv3.setText("已关注");
                            gzTv3.setVisibility(View.GONE);
                        }
                        // Passes index 2 and gzTv3 so the reply updates this slot's row and
                        // button.
                        gzTv3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    int sk = 1;
                                    if (list.get(2).getAttentionStatus() == 1) {
                                        sk = 2;
                                    }
                                    int finalSk = sk;
                                    if (sk == 2) {
                                        DialogUtil.cancelAttention(context, list.get(2).getUserName(), new MyOnClickListener() {
                                            @Override
                                            public void onClick() {
                                                attentionProductionUser(list, 2, gzTv3, finalSk);
                                            }
                                        });
                                    } else {
                                        attentionProductionUser(list, 2, gzTv3, finalSk);
                                    }
                                }
                            }
                        });
                    }
                }
                // Set on every success callback, so load-more is allowed from here on.
                isOne = true;
                // The spinner is stopped only if it is showing, after a reply with or without
                // rows.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The screen keeps its earlier rows and only the refresh spinner stops; isOne is
                // not set here.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing a dialog that is not showing has no effect.
        pd.dismiss();
    }

    /**
     * Sends a follow (type 1) or unfollow (type 2) for the user of row pos, then updates gzTv and
     * that row. The list given is the one read at tap time, so if a reload lands in between, the
     * update goes to the older row object.
     */
    void attentionProductionUser(List<RankingBean.DataBean.RowsBean> list, int pos, TextView gzTv, int type) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser("" + SPUtils.get(context, "PERSONAL_TOKEN", ""),
                "" + type, "" + list.get(pos).getUserId()).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Any success callback counts as done and the reply body is not read; type 2 turns
                // the button back to follow and stores status 2, type 1 shows followed and stores
                // 1.
                if (type == 2) {
                    gzTv.setBackground(context.getResources().getDrawable(R.drawable.shape_green_bg_10));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("关注");
                    list.get(pos).setAttentionStatus(2);
                } else {
                    gzTv.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_3));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("已关注");
                    list.get(pos).setAttentionStatus(1);
                }
                // Raises the static flag on FaXianGZFragment; this fragment does not read it
                // itself.
                FaXianGZFragment.isUpdata = true;
                // Reloads the ranking with status, not with the list given; if that reply gives a
                // just-followed header row status 1, the rebind hides its button.
                allPublishProduction(status);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
