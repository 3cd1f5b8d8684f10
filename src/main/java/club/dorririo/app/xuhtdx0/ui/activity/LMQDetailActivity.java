/*
 * Shows one circle's detail screen: a header with circle info, member avatars and a horizontal
 * label strip, then a paged list of the circle's posts. Startup fetches the circle details, the
 * label list and the pinned posts. The pinned-post call chains into page one of the regular list,
 * and page one puts the pinned rows ahead of the regular rows when no label filter is active.
 * Label taps, pull-to-refresh and load-more all set the shared page and labelIds fields before
 * querying again. A running vertical scroll total fades the top bar and shows a second, sticky
 * copy of the label strip that is kept in step with the header one.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.LMQDetailListAdapter;
import club.dorririo.app.xuhtdx0.adapter.LMQTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQArticleListBean;
import club.dorririo.app.xuhtdx0.bean.home.LMQDetailBean;
import club.dorririo.app.xuhtdx0.bean.home.LMQTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyLMQItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.YuanJiaoImageView2;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LMQDetailActivity extends BaseActivity {

    private HeaderRecyclerView mRecyclerView;
    /**
     * The adapter is built over the same list instance, so the post rows show whatever is in list
     * after mAdapter.refresh(list).
     */
    private LMQDetailListAdapter mAdapter;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;

    /**
     * Backing rows for the post list. Page one clears and rebuilds it and later pages append to
     * it. productionPraise reads and writes it by row position.
     */
    List<LMQArticleListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Pinned rows from the last successful pinned-post request. The whole list is replaced on each
     * success, and it is put in front of page one only while labelIds is empty. It starts empty,
     * so a failed first request adds nothing.
     */
    List<LMQArticleListBean.DataBean.RowsBean> topList = new ArrayList<>();

    ImageView lmqBg, addlmq;
    LinearLayout headerLL;
    View headerView;
    YuanJiaoImageView2 avatar;
    TextView name;
    TextView attentionNumAll;
    TextView attentionNum;
    TextView articleNum;
    TextView serumNum;
    CircleImageView subAvatar1, subAvatar2, subAvatar3, subAvatar4, subAvatar5;
    TextView remarkTv;
    private RecyclerView typeRecyclerView, typeRecyclerView2;
    private CenterLayoutManager typeLayoutManager, typeLayoutManager2;
    private LMQTypeAdapter typeAdapter, typeAdapter2;
    private LMQDetailBean.DataBean data;

    /**
     * Label entries shared by both label adapters. Index 0 is a '全部' entry added locally, so
     * positions in tags match the strip positions the click callbacks receive.
     */
    private List<LMQTypeBean.DataBean> tags = new ArrayList<>();

    /**
     * 1-based page of the current or next post request. It is reset to 1 before every fresh load
     * and raised only by load-more.
     */
    int page = 1;
    /**
     * Set to true after the first successful post-list response. Until then load-more does
     * nothing, so page 2 is never asked for before page 1 has arrived.
     */
    boolean isOne = false;

    /**
     * Index in tags of the selected label.
     */
    public int typeTab = 0;
    String circleId = "";
    String hisUserId = "";
    /**
     * Empty means no label filter (the '全部' entry). Otherwise it holds the selected label's id as
     * text, which is sent with the post-list request.
     */
    String labelIds = "";
    String userId = "";
    /**
     * Running sum of vertical scroll deltas for the post list, in pixels. It is static, so all
     * instances of this activity share one value. initView resets it, and onPause and onResume
     * save and restore it for each instance.
     */
    public static int overallYScroll;
    private int savedYScroll;

    /**
     * Join state from the details response. The join button sends 2 when this is 1 and 1
     * otherwise, and the toggle request stores the value it sent back here.
     */
    int joinType = 1;//1已加入圈子

    LinearLayout topbarll;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_lmq_detail);
        ButterKnife.bind(this);
        circleId = getIntent().getStringExtra("circleId");
        userId = getIntent().getStringExtra("userId");
        // userId and hisUserId both come from the same extra. userId goes to the label request,
        // and hisUserId goes to the post and pinned-post requests.
        hisUserId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        overallYScroll = 0;
        lmqBg = findViewById(R.id.lmq_bg);
        addlmq = findViewById(R.id.addlmq);
        // This activity is the click listener for these views; the cases are handled in onClick.
        addlmq.setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.img_right2).setOnClickListener(this);
        topbarll = findViewById(R.id.topbar_ll);
        mRecyclerView = (HeaderRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new LMQDetailListAdapter(this, list, mLayoutManager, new MyLMQItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
            }

            @Override
            public void delete(View view, int position) {
            }

            // Passes the row position and its current like state to productionPraise, which flips
            // the state on the server and updates that row in place.
            @Override
            public void zan(int position, String postArticleId, int likeIs) {
                //点赞
                productionPraise(position, postArticleId, likeIs);
            }

            @Override
            public void xiazai(int position, String postArticleId, int likeIs) {
                //下载
            }
        });
        mRecyclerView.setAdapter(mAdapter);


        headerView = LayoutInflater.from(this).inflate(R.layout.item_lmq_detail_head, null);
        headerLL = headerView.findViewById(R.id.header_ll);
        avatar = headerView.findViewById(R.id.avatar);
        name = headerView.findViewById(R.id.name);
        subAvatar1 = headerView.findViewById(R.id.sub_avatar_1);
        subAvatar2 = headerView.findViewById(R.id.sub_avatar_2);
        subAvatar3 = headerView.findViewById(R.id.sub_avatar_3);
        subAvatar4 = headerView.findViewById(R.id.sub_avatar_4);
        subAvatar5 = headerView.findViewById(R.id.sub_avatar_5);
        attentionNumAll = headerView.findViewById(R.id.attentionNum_all);
        attentionNum = headerView.findViewById(R.id.attentionNum);
        articleNum = headerView.findViewById(R.id.articleNum);
        serumNum = headerView.findViewById(R.id.serumNum);
        remarkTv = headerView.findViewById(R.id.remark_tv);
        // The first label strip sits inside the header view, so it scrolls away with the header.
        typeRecyclerView = headerView.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = findViewById(R.id.type_recyclerView2);
        typeLayoutManager = new CenterLayoutManager(this, CenterLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(this, CenterLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);

        // Both label adapters use the same click logic. It clears every selection, marks the
        // tapped entry, derives labelIds, refreshes and centres both strips so the header strip
        // and the sticky strip stay in step, then restarts the list at page one.
        typeAdapter = new LMQTypeAdapter(this, tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (LMQTypeBean.DataBean bean : tags
                ) {
                    bean.setSel(false);
                }
                typeTab = position;
                tags.get(position).setSel(true);
                // Position 0 is the locally added '全部' entry, which has no server id, so choosing
                // it clears the filter.
                if (position == 0) {
                    labelIds = "";
                } else {
                    labelIds = tags.get(position).getId() + "";
                }
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);
                page = 1;
                // The unfiltered view reloads pinned posts first. That call chains into the
                // regular list, so both branches end in queryMyCoalitionArticleList with page 1.
                if (position == 0) {
                    queryMyCoalitionArticleTopList();
                } else {
                    queryMyCoalitionArticleList();
                }
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        // The second strip is found in the activity layout, not in the header, and is shown only
        // after the header has scrolled past. Its handler does the same as the first one.
        typeAdapter2 = new LMQTypeAdapter(this, tags, typeLayoutManager2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (LMQTypeBean.DataBean bean : tags
                ) {
                    bean.setSel(false);
                }
                typeTab = position;
                tags.get(position).setSel(true);
                if (position == 0) {
                    labelIds = "";
                } else {
                    labelIds = tags.get(position).getId() + "";
                }
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);
                page = 1;
                if (position == 0) {
                    queryMyCoalitionArticleTopList();
                } else {
                    queryMyCoalitionArticleList();
                }
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });

        // The header becomes adapter position 0 of the post list, which is why productionPraise
        // looks up row views at position plus one.
        mRecyclerView.addHeaderView(headerView);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);
        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Takes the same branch a label tap would, but decides by labelIds instead of by
                // position.
                if (labelIds.equals("")) {
                    queryMyCoalitionArticleTopList();
                } else {
                    queryMyCoalitionArticleList();
                }
            }
        });
        //底部加载
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, and queryMyCoalitionArticleList uses it as
                // the page to fetch.
                if (isOne) {
                    page++;
                    queryMyCoalitionArticleList();//底部
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 第一个子view回到顶部时重置累计滚动距离
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // overallYScroll is only a running sum of dy, so it is set back to zero whenever,
                // after a scroll state change, the first attached child sits flush with the top.
                View firstVisibleItem = layoutManager.getChildAt(0);
                float y = firstVisibleItem.getY();
                if (y == 0) {
                    overallYScroll = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /**
                 * dx 水平滚动距离
                 * dy 垂直滚动距离
                 * overallYScroll 垂直移动的总距离
                 */
                overallYScroll += dy;
                // Example: a 600 px header and 35 dp at density 3 (105 px) give a threshold of 705
                // px. Above it the sticky label strip is shown; at or below it the strip is
                // hidden.
                if (overallYScroll > headerLL.getHeight() + Utils.dip2px(LMQDetailActivity.this, 35)) {
                    typeRecyclerView2.setVisibility(View.VISIBLE);
                } else {
                    typeRecyclerView2.setVisibility(View.GONE);
                }
                // The fade divides by header height plus 35 dp but applies only while the total
                // lies between 0 and the header height. With a 600 px header and 105 px for 35 dp,
                // a total of 300 px gives 300/705 ≈ 0.4255, times 255 ≈ 108 alpha. Outside that
                // range, negative totals included, the bar is fully opaque.
                if (overallYScroll >= 0 && overallYScroll <= headerLL.getHeight()) { //设置头部背景颜色透明度的渐变
                    float proportion = overallYScroll / (float) (headerLL.getHeight() + Utils.dip2px(LMQDetailActivity.this, 35));
                    //255 为透明度的最大值
                    float i = proportion * 255;
                    Log.i("isHomeIcon", i + "   " + overallYScroll + "    ---------    " + headerLL.getHeight() + "    " + Utils.dip2px(LMQDetailActivity.this, 35));
                    if (i > 255) {
                        i = 255;
                    }
                    if (topbarll != null) {
                        // mutate gives this view its own drawable state, so the alpha change does
                        // not affect other views that use the same background resource.
                        topbarll.getBackground().mutate().setAlpha((int) i);
                    }
                } else {
                    if (topbarll != null) {
                        topbarll.getBackground().mutate().setAlpha(255);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Three separate requests. The pinned-post one also leads into page one of the post list.
        queryCoalitionCircleDetails();
        queryArticleLabelList();
        queryMyCoalitionArticleTopList();//获取置顶
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // overallYScroll is static and shared, so this instance keeps its own copy here and writes
        // it back in onResume.
        savedYScroll = overallYScroll;
    }

    @Override
    protected void onResume() {
        super.onResume();
        overallYScroll = savedYScroll;
    }

    void queryCoalitionCircleDetails() {
        HttpUtils.getInstance().create(ApiService.class).
                queryCoalitionCircleDetails(circleId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The response data is turned into a string and parsed again with Gson
                        // into the typed bean. Every success handler here parses the same way.
                        LMQDetailBean bean = gson.fromJson("" + response.body().getData(), LMQDetailBean.class);
                        data = bean.getData();
                        GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getHomeUrl(), lmqBg);
                        GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAvatar(), avatar);
                        name.setText(data.getCircleName());
                        attentionNum.setText(data.getAttentionNum() + "");
                        articleNum.setText(data.getArticleNum() + "");
                        serumNum.setText(data.getSerumNum() + "");
                        if (StringUtil.isEmpty(data.getRemark())) {
                            remarkTv.setText("圈主很懒，什么都没有留下~");
                        } else {
                            remarkTv.setText(data.getRemark() + "");
                        }

                        // Owner check: the stored 'ID' preference is compared with the circle's
                        // user id. The owner gets the manage button, the new-post button and a
                        // member count. Anyone else gets a join or leave toggle.
                        if ((int) SPUtils.get(LMQDetailActivity.this, "ID", 0) ==
                                data.getUserId()) {//自己的联盟圈
                            findViewById(R.id.img_right2).setVisibility(View.VISIBLE);
                            attentionNumAll.setText("成员：" + data.getAttentionNum());
                            attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lmq_tou_bg_10));
                            addlmq.setVisibility(View.VISIBLE);
                        } else {
                            addlmq.setVisibility(View.GONE);
                            // joinType is updated only for non-owners; for the owner it keeps its
                            // previous value.
                            joinType = data.getAttentionIs();
                            if (joinType == 1) {//已加入
                                attentionNumAll.setText("已加入圈子");
                                attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lmq_white_tou_bg_10));
                            } else {
                                attentionNumAll.setText("+加入圈子");
                                attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_white_xian_10));
                            }
                            // The listener reads joinType at click time, so once a toggle has
                            // updated it, the next tap sends the opposite value: 1 sends 2,
                            // anything else sends 1.
                            attentionNumAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    queryCoalitionCircleDetails(joinType == 1 ? 2 : 1);
                                }
                            });
                        }
                        // At most five member avatars are shown, taken in list order. All avatar
                        // views are hidden first, then shown for each member present.
                        subAvatar1.setVisibility(View.GONE);
                        subAvatar2.setVisibility(View.GONE);
                        subAvatar3.setVisibility(View.GONE);
                        subAvatar4.setVisibility(View.GONE);
                        subAvatar5.setVisibility(View.GONE);
                        if (data.getAttentionList() != null && data.getAttentionList().size() >= 1) {
                            subAvatar1.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAttentionList().get(0).getAvatar(), subAvatar1);
                        }
                        if (data.getAttentionList() != null && data.getAttentionList().size() >= 2) {
                            subAvatar2.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAttentionList().get(1).getAvatar(), subAvatar2);
                        }
                        if (data.getAttentionList() != null && data.getAttentionList().size() >= 3) {
                            subAvatar3.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAttentionList().get(2).getAvatar(), subAvatar3);
                        }
                        if (data.getAttentionList() != null && data.getAttentionList().size() >= 4) {
                            subAvatar4.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAttentionList().get(3).getAvatar(), subAvatar4);
                        }
                        if (data.getAttentionList() != null && data.getAttentionList().size() >= 5) {
                            subAvatar5.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(LMQDetailActivity.this, data.getAttentionList().get(4).getAvatar(), subAvatar5);
                        }

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Sends a join (1) or leave (2) request for this circle; the '3' and '1' arguments are fixed.
     * On success it stores the sent type, updates the button text and background at once, then
     * reloads the details so the counts and avatars match.
     */
    void queryCoalitionCircleDetails(int type) {
        HttpUtils.getInstance().create(ApiService.class).
                toDoCoalitionCircleAttention(circleId, type + "", "3", "1", "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        joinType = type;
                        if (type == 1) {
                            attentionNumAll.setText("已加入圈子");
                            attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lmq_white_tou_bg_10));
                        } else {
                            attentionNumAll.setText("+加入圈子");
                            attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_white_xian_10));
                        }
                        // Reloading the details also reads attentionIs again and sets the join
                        // button's click listener again.
                        queryCoalitionCircleDetails();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Builds the label strip: a local '全部' entry at index 0, then the server's labels in order,
     * with only index 0 selected. Entries are added to tags, and the only caller here is initData,
     * when the list is still empty.
     */
    void queryArticleLabelList() {
        HttpUtils.getInstance().create(ApiService.class).
                queryArticleLabelList("", userId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        LMQTypeBean bean = gson.fromJson("" + response.body().getData(), LMQTypeBean.class);
                        LMQTypeBean.DataBean dataBean = new LMQTypeBean.DataBean();
                        dataBean.setLabelName("全部");
                        tags.add(dataBean);
                        tags.addAll(bean.getData());
                        for (LMQTypeBean.DataBean bean2 : tags
                        ) {
                            bean2.setSel(false);
                        }
                        // Selection goes back to the first entry, which matches the empty labelIds
                        // the screen starts with.
                        typeTab = 0;
                        tags.get(0).setSel(true);
                        typeAdapter.refresh(tags);
                        typeAdapter2.refresh(tags);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, e.getMessage());
                    }
                });
    }

    void queryMyCoalitionArticleList() {
        // The page is captured when the request is sent, so the response can be matched to the
        // request that produced it.
        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).
                queryMyCoalitionArticleList(circleId, hisUserId, labelIds, page, 20, "", "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        LMQArticleListBean bean = gson.fromJson("" + response.body().getData(), LMQArticleListBean.class);
                        // Drops a response for a higher page than the current one. Example: a
                        // page-3 load is still in flight when a refresh resets page to 1; reqPage
                        // 3 > page 1, so it is ignored. Responses whose reqPage is at or below
                        // page are still applied.
                        if (reqPage > page) {
                            return;
                        }
                        // Page one replaces the list and puts pinned rows first, but only in the
                        // unfiltered view; later pages append. Example: with 2 pinned rows and 20
                        // regular rows, page one holds 22 entries with no filter and 20 with a
                        // label selected.
                        if (reqPage == 1) {
                            list.clear();
                            if (labelIds.equals("")) {
                                list.addAll(topList);
                            }
                            list.addAll(bean.getData().getRows());
                        } else {
                            list.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(list);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // From this point on, load-more is allowed to request further pages.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // On failure the list is left as it was; only the refresh spinner is
                        // stopped.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fetches the pinned posts, then requests the regular list whether this request succeeds or
     * fails. On failure topList keeps its previous rows, so page one reuses them.
     */
    void queryMyCoalitionArticleTopList() {
        HttpUtils.getInstance().create(ApiService.class).
                queryMyCoalitionArticleTopList(hisUserId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        LMQArticleListBean bean = gson.fromJson("" + response.body().getData(), LMQArticleListBean.class);
                        // topList now refers to the parsed rows; page one copies them into list
                        // with addAll.
                        topList = bean.getData().getRows();
                        queryMyCoalitionArticleList();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        queryMyCoalitionArticleList();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Flips the like state of the post at position myPosition in list and updates its row in place
     * instead of rebinding it. A likeIs of 1 sends 2 and any other value sends 1; the value sent
     * becomes the row's new likeIs.
     */
    void productionPraise(int myPosition, String postArticleId, int likeIs) {
        // 已收藏时取消，否则收藏
        int likeType = likeIs == 1 ? 2 : 1;

        HttpUtils.getInstance().create(ApiService.class).
                toDoCoalitionArticleLike(postArticleId, likeType, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The number shown is likeNum plus downloadNum, read before likeNum
                        // changes. Example: likeNum 4 and downloadNum 2 give sum 6; liking shows 7
                        // and stores likeNum 5.
                        int sum = list.get(myPosition).getLikeNum() + list.get(myPosition).getDownloadNum();
                        list.get(myPosition).setLikeIs(likeType);
                        // Plus one skips the header view at adapter position 0. A null row means
                        // it is off screen, and then only the model is updated, for the next bind.
                        View row = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                        if (likeType == 1) {
                            Utils.vibrate(LMQDetailActivity.this, 30);
                            if (row != null) {
                                ImageView imageView = row.findViewById(R.id.zan_img);
                                TextView textView = row.findViewById(R.id.zan);
                                textView.setText(sum + 1 + "");
                                imageView.setBackgroundResource(R.drawable.gc_sc);
                                // The background set just above is cast to AnimationDrawable and
                                // started, so that resource has to be a frame animation.
                                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
                                frameAnimation.start();
                            }
                            list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() + 1);
                        } else {
                            list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() - 1);
                            if (row != null) {
                                TextView textView = row.findViewById(R.id.zan);
                                // When the new total is zero, the label '收藏' is shown instead of a
                                // number. Example: likeNum 1 and downloadNum 0 give sum 1;
                                // unliking gives 0, so '收藏' appears and likeNum becomes 0.
                                textView.setText(((sum - 1) + "").equals("0") ? "收藏" : (sum - 1) + "");
                                ImageView imageView = row.findViewById(R.id.zan_img);
                                imageView.setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, e.getMessage());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Handles the top bar buttons and the new-post button, all registered in initView.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.addlmq://创建帖子
                // isFastClick gates repeated taps before the publish screen is opened with the
                // circle id.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(this, PublishLMQActivity.class)
                            .putExtra("circleId", circleId));
                    this.overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                }
                break;
            case R.id.img_right2:
                // Owner menu: option 1 opens the edit screen filled from data, and option 2 asks
                // for confirmation before dissolving the circle. Both read data, which is set by
                // queryCoalitionCircleDetails, the same callback that shows this button.
                DialogUtil.editAnddelete(LMQDetailActivity.this, new MyOnItemCallBackListener() {
                    @Override
                    public void onItemCallBack(int position) {
                        if (position == 1) {
                            startActivity(new Intent(LMQDetailActivity.this, CreateLMQActivity.class)
                                    .putExtra("circleId", circleId)
                                    .putExtra("name", data.getCircleName())
                                    .putExtra("homeUrl", data.getHomeUrl())
                                    .putExtra("indexUrl", data.getIndexUrl())
                                    .putExtra("remark", data.getRemark())
                            );
                        } else if (position == 2) {
                            DialogUtil.out(LMQDetailActivity.this, "解散联盟圈后不可恢复\n是否确定解散？?", new OutListener() {
                                @Override
                                public void out() {
                                    deleteOrCloseMyCircle();
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemLongCallBack(int position) {

                    }
                });
                break;
            case R.id.img_right://搜索
                if (ActivityUtils.isFastClick()) {
                    // The search screen is started with an empty 'value' extra.
                    Intent intent_search = new Intent();
                    intent_search.putExtra("value", "");
                    intent_search.setClass(ReflectionUtils.getActivity(), SearchLMQDetailActivity.class);
                    startActivity(intent_search);
                }
                break;
        }
    }


    /**
     * Asks the server to dissolve this circle, passing a fixed 1 as the last argument. On success
     * it shows a toast and closes the screen; on failure it only shows the error message.
     */
    void deleteOrCloseMyCircle() {
        HttpUtils.getInstance().create(ApiService.class).
                deleteOrCloseMyCircle(circleId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), 1)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, "联盟圈已经解散");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(LMQDetailActivity.this, e.getMessage());
                    }
                });
    }

}
