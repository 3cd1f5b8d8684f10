/*
 * Shows a paid circle's detail page: a header with cover, avatar, counts and up to five member
 * avatars, a list of articles, and a footer with the price, an agreement link and a pay button.
 * initData starts three separate requests. Circle details fill the header and footer. Labels fill
 * two horizontal tag rows that share one list. The pinned-article request always chains into the
 * paged article request, which puts the pinned rows first on page 1 when no label filter is set.
 * Scrolling sets the top bar's opacity and shows a second, fixed tag row, while row callbacks and
 * onClick handle likes, owner editing, dissolving the circle and paying.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.LMQPayDetailListAdapter;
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

public class LMQPayDetailActivity extends BaseActivity {
    public static Activity activity;
    ImageView lmqBg;
    ImageView addlmq;
    YuanJiaoImageView2 avatar;
    TextView name;
    TextView price;
    TextView attentionNum;
    TextView articleNum;
    TextView serumNum;
    TextView remarkTv;
    CircleImageView subAvatar1;
    CircleImageView subAvatar2;
    CircleImageView subAvatar3;
    CircleImageView subAvatar4;
    CircleImageView subAvatar5;
    View headerView;
    View footView;

    private HeaderRecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LMQPayDetailListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows backing mAdapter. On page 1 with no label filter it holds the pinned rows first, then
     * the fetched rows, and productionPraise indexes into it with the adapter's item position.
     */
    List<LMQArticleListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Pinned rows from the last successful pinned-article request. Each success replaces the list
     * rather than merging into it, and it stays empty until a request succeeds.
     */
    List<LMQArticleListBean.DataBean.RowsBean> topList = new ArrayList<>();
    /**
     * Page number sent to the article request. Pull-to-refresh resets it to 1, which makes the
     * next response replace list instead of appending to it.
     */
    int page = 1;
    /**
     * Running sum of vertical scroll deltas in pixels, used as the list's scroll offset to drive
     * the top bar and the fixed tag row. It is static and so shared by every instance, which is
     * why initView zeroes it.
     */
    public static int overallYScroll;

    @Override
    protected void loadContentView() {
        mContext = this;
        // Stored in a static field so code elsewhere can reach this screen. The reference is
        // cleared when the activity is destroyed.
        activity = this;
        setContentView(R.layout.activity_lmq_pay_detail);
        ButterKnife.bind(this);
        // getStringExtra returns null for an absent extra, so these assignments can replace the
        // empty-string field defaults with null.
        circleId = getIntent().getStringExtra("circleId");
        userId = getIntent().getStringExtra("userId");
        // hisUserId and userId both come from the same "userId" extra. userId goes to the label
        // request and hisUserId to the two article requests.
        hisUserId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        // Zeroed because the static value may still hold the offset left by an earlier instance of
        // this screen.
        overallYScroll = 0;
        lmqBg = findViewById(R.id.lmq_bg);
        addlmq = findViewById(R.id.addlmq);
        addlmq.setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.img_right2).setOnClickListener(this);
        topbarll = findViewById(R.id.topbar_ll);
        payTv = findViewById(R.id.pay);
        payTv.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);//这里用线性显示 类似于listview
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Of the row callbacks only zan does anything; it forwards the position, article id and
        // current like state to productionPraise.
        mAdapter = new LMQPayDetailListAdapter(this, list, mLayoutManager, new MyLMQItemCallbackListener() {
            @Override
            public void onOnItemClick(int myPosition) {
            }

            @Override
            public void zan(int myPosition, String postArticleId, int likeIs) {
                productionPraise(myPosition, postArticleId, likeIs);
            }

            @Override
            public void xiazai(int myPosition, String imgUrl, int flag) {
            }

            @Override
            public void delete(View view, int myPosition) {
            }
        });
        //添加头部和尾部
        mRecyclerView.setAdapter(mAdapter);
        // Inflated with a null parent, so the root's layout params from XML are not applied. Both
        // views are attached later through addHeaderView and addFooterView.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_lmq_detail_head, null);
        footView = LayoutInflater.from(this).inflate(R.layout.item_lmq_detail_foot, null);
        // The price view lives in the footer, not the header; queryCoalitionCircleDetails fills it
        // together with the pay button text.
        price = footView.findViewById(R.id.price);
        xieyi = footView.findViewById(R.id.xieyi_tv);
        // The full sentence and the bracketed title inside it are passed in together. The listener
        // opens WebActivity with a title and a url extra, gated by ActivityUtils.isFastClick().
        SpannableString ss = StringUtil.generateAreaClickString(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "用户协议").putExtra("url", "http://agreement.example").setClass(LMQPayDetailActivity.this,WebActivity.class));
                }
            }
        }, R.color.blue, "付费后，你可以使用当前付款的示例应用账号登录该联盟圈进行互动。相关协议请阅读《示例应用用户协议》", "《示例应用用户协议》", this, true);
        xieyi.setText(ss);
        // Without LinkMovementMethod, clickable spans inside a TextView don't receive touch
        // events.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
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
        typeRecyclerView = headerView.findViewById(R.id.type_recyclerView);
        // This second tag row comes from the activity layout, not the header, so it stays put
        // while the header scrolls away. onScrolled shows it once the header has left the screen.
        typeRecyclerView2 = findViewById(R.id.type_recyclerView2);
        typeLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        // Both tag adapters get the same tags list object, so queryArticleLabelList fills and
        // selects entries once for both rows. Their item callbacks do nothing.
        typeAdapter = new LMQTypeAdapter(this, tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int action) {
            }

            @Override
            public void onItemLongCallBack(int action) {

            }
        });
        typeAdapter2 = new LMQTypeAdapter(this, tags, typeLayoutManager2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int action) {
            }

            @Override
            public void onItemLongCallBack(int action) {

            }
        });

        // The header sits before the article rows, so article i is at layout position i + 1;
        // productionPraise uses that offset to find a visible row.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFooterView(footView);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉刷新的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1. With no label filter, pinned rows are
                // fetched first, and that request then chains into the article list.
                page = 1;
                if (labelIds.equals("")) {
                    queryMyCoalitionArticleTopList();
                } else {
                    queryMyCoalitionArticleList();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne becomes true only after the first article response succeeds, so load-more
                // can't fire before the first page has arrived.
                if(isOne){
                    queryMyCoalitionArticleList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll += dy;//累加y值
                // Example: with a 600 px header and 35 dp equal to 105 px at density 3, the fixed
                // tag row shows once the offset passes 705 px and hides again below it.
                if (overallYScroll > headerLL.getHeight() + Utils.dip2px(LMQPayDetailActivity.this, 35)) {
                    typeRecyclerView2.setVisibility(View.VISIBLE);
                } else {
                    typeRecyclerView2.setVisibility(View.GONE);
                }
                if (overallYScroll >= 0 && overallYScroll <= headerLL.getHeight()) {
                    // Opacity grows linearly with the offset against header height plus 35 dp.
                    // With the numbers above, an offset of 300 gives 300/705 ≈ 0.4255 and alpha ≈
                    // 108.5, which the cast truncates to 108.
                    float scale = (float) overallYScroll / (headerLL.getHeight() + Utils.dip2px(LMQPayDetailActivity.this, 35));
                    float alpha = (255 * scale);

                    Log.i("isHomeIcon", alpha + "   " + overallYScroll + "    ---------    " + headerLL.getHeight() + "    " + Utils.dip2px(LMQPayDetailActivity.this, 35));
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    // mutate() gives this view its own copy of the drawable state, so changing the
                    // alpha doesn't affect other views that share the same background resource.
                    if (topbarll != null)
                        topbarll.getBackground().mutate().setAlpha((int) alpha);
                } else {

                    // Past the header, and also for a negative offset, the bar is fully opaque.
                    if (topbarll != null)
                        topbarll.getBackground().mutate().setAlpha(255);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When the first attached child's top is exactly at 0, the list is at its top, so
                // the summed offset is reset to remove any drift from the dy sums.
                if (0 == layoutManager.getChildAt(0).getY()) {
                    overallYScroll = 0;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The three requests run at the same time and can finish in any order: details fill the
        // header and footer, labels fill the tag rows, and the pinned-article request chains into
        // the article page.
        queryCoalitionCircleDetails();
        queryArticleLabelList();
        queryMyCoalitionArticleTopList();
    }

    private CenterLayoutManager typeLayoutManager, typeLayoutManager2;
    private RecyclerView typeRecyclerView, typeRecyclerView2;
    private LMQTypeAdapter typeAdapter, typeAdapter2;
    private List<LMQTypeBean.DataBean> tags = new ArrayList<>();
    public int typeTab = 0;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance that has already replaced it isn't cleared.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    String circleId = "";
    String hisUserId = "";
    /**
     * An empty value means no label filter: refresh then fetches pinned rows first, and page 1
     * puts them ahead of the fetched rows.
     */
    String labelIds = "";
    String userId = "";
    /**
     * Null until the details request succeeds; the edit and pay branches of onClick read it.
     */
    private LMQDetailBean.DataBean data;
    LinearLayout topbarll;
    LinearLayout headerLL;
    TextView attentionNumAll,xieyi;
    TextView payTv;

    void queryCoalitionCircleDetails() {
        // Prefixing "" turns whatever SPUtils returns into a String, so an absent token is sent as
        // an empty string.
        HttpUtils.getInstance().create(ApiService.class).queryCoalitionCircleDetails(circleId, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response payload is turned into text by string concatenation and then parsed
                // with Gson, which works when getData() yields JSON text.
                LMQDetailBean lmqDetailBean = new Gson().fromJson("" + response.body().getData(), LMQDetailBean.class);
                data = lmqDetailBean.getData();
                GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getHomeUrl(), lmqBg);
                GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAvatar(), avatar);
                name.setText(data.getCircleName());
                price.setText("¥" + data.getChargeMoney());
                payTv.setText("需要支付" + data.getChargeMoney());
                attentionNum.setText("" + data.getAttentionNum());
                articleNum.setText("" + data.getArticleNum());
                serumNum.setText("" + data.getSerumNum());
                if (StringUtil.isEmpty(data.getRemark())) {
                    remarkTv.setText("圈主很懒，什么都没有留下~");
                } else {
                    remarkTv.setText("" + data.getRemark());
                }
                // Compares the stored user id, defaulting to 0, with the circle owner's id. The
                // owner gets the edit/dissolve menu, the member count and the publish button;
                // anyone else gets the join-state label.
                if ((Integer) SPUtils.get(LMQPayDetailActivity.this, "ID", 0) == data.getUserId()) {
                    findViewById(R.id.img_right2).setVisibility(View.VISIBLE);
                    attentionNumAll.setText("成员：" + data.getAttentionNum());
                    attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lmq_tou_bg_10));
                    addlmq.setVisibility(View.VISIBLE);
                } else {
                    addlmq.setVisibility(View.GONE);
                    // attentionIs is copied into joinType: 1 shows the joined label and
                    // background, any other value shows the join prompt.
                    joinType = data.getAttentionIs();
                    if (joinType == 1) {
                        attentionNumAll.setText("已加入圈子");
                        attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lmq_white_tou_bg_10));
                    } else {
                        attentionNumAll.setText("+加入圈子");
                        attentionNumAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_white_xian_10));
                    }
                    attentionNumAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // Each of the five member-avatar slots is made visible and loaded only if the
                // attention list has at least that many entries. For example, a list of 3 fills
                // slots 1 to 3 and leaves 4 and 5 as they were.
                if (data.getAttentionList() != null && data.getAttentionList().size() >= 1) {
                    subAvatar1.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAttentionList().get(0).getAvatar(), subAvatar1);
                }

                if (data.getAttentionList() != null && data.getAttentionList().size() >= 2) {
                    subAvatar2.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAttentionList().get(1).getAvatar(), subAvatar2);
                }

                if (data.getAttentionList() != null && data.getAttentionList().size() >= 3) {
                    subAvatar3.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAttentionList().get(2).getAvatar(), subAvatar3);
                }

                if (data.getAttentionList() != null && data.getAttentionList().size() >= 4) {
                    subAvatar4.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAttentionList().get(3).getAvatar(), subAvatar4);
                }

                if (data.getAttentionList() != null && data.getAttentionList().size() >= 5) {
                    subAvatar5.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(LMQPayDetailActivity.this, data.getAttentionList().get(4).getAvatar(), subAvatar5);
                }
                // Stops the pull-to-refresh spinner if it is showing; a failure leaves the spinner
                // alone and only shows a toast.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * Overload that sends the join or leave type to the attention endpoint. On success it updates
     * joinType and the label at once, then reloads the details so the counts and avatars match the
     * server.
     */
    void queryCoalitionCircleDetails(int type) {
        HttpUtils.getInstance().create(ApiService.class).toDoCoalitionCircleAttention(circleId, type + "", "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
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
                // Reloading the details also resets joinType from the server's attentionIs value.
                queryCoalitionCircleDetails();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * Last known join state of the current user. It is set from the details response for
     * non-owners and from a successful attention request.
     */
    int joinType = 1;

    void queryArticleLabelList() {
        HttpUtils.getInstance().create(ApiService.class).queryArticleLabelList("", userId, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Builds the tag list as a synthetic first entry followed by the server's labels.
                // The first entry is created with only a label name set.
                LMQTypeBean bean = new Gson().fromJson("" + response.body().getData(), LMQTypeBean.class);
                LMQTypeBean.DataBean addAllType = new LMQTypeBean.DataBean();
                addAllType.setLabelName("全部");
                // tags is appended to rather than cleared here, so each call adds a new leading
                // entry plus the server labels after whatever is already in the list.
                tags.add(addAllType);
                tags.addAll(bean.getData());
                for (LMQTypeBean.DataBean type : tags) {
                    type.setSel(false);
                }
                typeTab = 0;
                // Index 0 is the synthetic entry added above, so the first tag starts out selected
                // in both rows after every other entry is deselected.
                tags.get(typeTab).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * Set after the first successful article page; load-more checks it so it can't fire before
     * that page has arrived.
     */
    boolean isOne = false;

    void queryMyCoalitionArticleList() {
        // Requests pages of 3 rows for the current page and label filter, using hisUserId as the
        // user argument.
        HttpUtils.getInstance().create(ApiService.class).queryMyCoalitionArticleList(circleId, hisUserId,
                labelIds, page, 3, "", "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                LMQArticleListBean bean = new Gson().fromJson("" + response.body().getData(), LMQArticleListBean.class);
                // Page 1 replaces the list, putting the pinned rows first when no label filter is
                // set. Any other page appends rows. Example: 2 pinned rows plus 3 fetched rows
                // gives 5 rows on page 1.
                if (page == 1) {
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
                // Marks that at least one page has loaded, which lets onLoadMore issue requests.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // A failure keeps the current rows and shows no toast; it only stops the spinner.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    void queryMyCoalitionArticleTopList() {
        HttpUtils.getInstance().create(ApiService.class).queryMyCoalitionArticleTopList(hisUserId, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                LMQArticleListBean bean = new Gson().fromJson("" + response.body().getData(), LMQArticleListBean.class);
                // Replaces topList entirely, so pinned rows from a previous load don't pile up.
                topList = bean.getData().getRows();
                // The article request runs only after the pinned rows are stored, so page 1 can
                // place them first.
                queryMyCoalitionArticleList();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // A failure still loads the article page, using whatever topList already holds (an
                // empty list if no request has succeeded).
                queryMyCoalitionArticleList();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Toggles the like state of the article at myPosition in list. likeIs is the current state as the
     * adapter reports it: 1 sends praise 2 (unlike), anything else sends praise 1 (like). The list
     * entry and the visible row change only after the server accepts the request.
     */
    void productionPraise(int myPosition, String postArticleId, int likeIs) {
        int praise = 1;
        if (likeIs == 1) {
            praise = 2;
        }
        // Copied into an effectively final local so the anonymous callback below can read it.
        int finalPraise = praise;
        HttpUtils.getInstance().create(ApiService.class).toDoCoalitionArticleLike(postArticleId, praise,
                SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // sum is taken before the like count changes and combines likes and downloads for
                // the row's counter. Example: 4 likes and 2 downloads give 6; a like shows 7 and
                // an unlike shows 5.
                int sum = list.get(myPosition).getLikeNum() + list.get(myPosition).getDownloadNum();
                list.get(myPosition).setLikeIs(finalPraise);
                if (finalPraise == 1) {
                    Utils.vibrate(LMQPayDetailActivity.this, 30);
                    // Layout position is myPosition + 1 because of the header. findViewByPosition
                    // returns null for a row that isn't laid out, and then only the list entry is
                    // updated.
                    View row = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    if (row != null) {
                        ImageView zanImg = row.findViewById(R.id.zan_img);
                        ((TextView) row.findViewById(R.id.zan)).setText((sum + 1) + "");
                        // The new background is an animation drawable, started right away so the
                        // like animation plays on the visible row.
                        zanImg.setBackgroundResource(R.drawable.gc_sc);
                        ((AnimationDrawable) zanImg.getBackground()).start();
                    }
                    list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() + 1);
                } else {
                    list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() - 1);
                    View row = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    if (row != null) {
                        ((TextView) row.findViewById(R.id.zan)).setText((sum - 1 + "").equals("0") ? "收藏" : (sum - 1) + "");
                        ImageView zanImg = row.findViewById(R.id.zan_img);
                        zanImg.setBackgroundResource(R.mipmap.sc_0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, throwable.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the top-bar back, search and menu buttons, the publish button and the footer pay
        // button; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                if (ActivityUtils.isFastClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("value", "");
                    // Opens the search screen with an empty "value" extra, gated by
                    // ActivityUtils.isFastClick().
                    intent.setClass(ReflectionUtils.getActivity(), SearchLMQDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_right2:
                // This button is made visible only for the circle owner in
                // queryCoalitionCircleDetails. Dialog action 1 edits the circle and action 2 asks
                // to dissolve it.
                DialogUtil.editAnddelete(this, new MyOnItemCallBackListener() {
                    @Override
                    public void onItemCallBack(int action) {
                        if (action == 1) {
                            // Passes the loaded circle's name, images and remark so the edit
                            // screen starts with the current values; data must already have been
                            // loaded.
                            startActivity(new Intent(LMQPayDetailActivity.this, CreateLMQActivity.class)
                                    .putExtra("circleId", circleId)
                                    .putExtra("name", data.getCircleName())
                                    .putExtra("homeUrl", data.getHomeUrl())
                                    .putExtra("indexUrl", data.getIndexUrl())
                                    .putExtra("remark", data.getRemark()));
                        } else if (action == 2) {
                            // A confirmation dialog runs first, because dissolving can't be
                            // undone; deleteOrCloseMyCircle is called only from its confirm
                            // callback.
                            DialogUtil.out(LMQPayDetailActivity.this, "解散联盟圈后不可恢复\n是否确定解散？?", new OutListener() {
                                @Override
                                public void out() {
                                    deleteOrCloseMyCircle();
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemLongCallBack(int action) {

                    }
                });
                break;
            case R.id.addlmq:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(this, PublishLMQActivity.class)
                            .putExtra("circleId", circleId));
                    // The slide-up transition is applied right after startActivity, so it animates
                    // the opening of the publish screen.
                    overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                }
                break;
            case R.id.pay:
                if (ActivityUtils.isFastClick()) {
                    // Opens the payment screen with fromType 4, the circle id and the loaded
                    // charge amount as strings; data must already be loaded.
                    startActivity(new Intent()
                            .putExtra("fromType", 4)
                            .putExtra("id", circleId + "")
                            .putExtra("price", data.getChargeMoney() + "")
                            .setClass(LMQPayDetailActivity.this, OrderOtherPayActivity.class));
                }
                break;
            default:
                break;
        }
    }

    void deleteOrCloseMyCircle() {
        // Sends the circle id, the token and the flag 1 to the dissolve endpoint.
        HttpUtils.getInstance().create(ApiService.class).deleteOrCloseMyCircle(circleId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", 1).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, "联盟圈已经解散");
                // After the circle is dissolved the screen closes, since its content no longer
                // exists on the server.
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LMQPayDetailActivity.this, throwable.getMessage());
            }
        });
    }
}
