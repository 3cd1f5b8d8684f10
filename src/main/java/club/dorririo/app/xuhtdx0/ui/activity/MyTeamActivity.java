/*
 * Shows the signed-in user's team: a paged, searchable member list, a member count and a recall
 * bar. All of these are loaded through ApiService requests that send the stored PERSONAL_TOKEN.
 * Member rows come from queryMyTeamUsers, which replaces mList for page 1 and appends to it for
 * later pages. Swipe refresh, search edits, scrolling to the end and a finished recall all call it
 * after setting page and seek. Approving, rejecting or removing a member edits mList in place,
 * redraws the adapter and reloads the count. The invite button offers either an invite sent by
 * phone number or a web link shared through the Umeng share library.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MyTeamAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MyTeamPersonnelBean;
import club.dorririo.app.xuhtdx0.bean.home.TeamInfoBean;
import club.dorririo.app.xuhtdx0.bean.home.TeamRecallListBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.JoinedTeamListener;
import club.dorririo.app.xuhtdx0.listener.MyInvitationCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyYaoQingClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.YaoQingListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的团队
 */
public class MyTeamActivity extends BaseActivity {

    /**
     * This field and the view fields below it without a private modifier are assigned by
     * MyTeamActivity_ViewBinding when ButterKnife.bind runs. They are null before that and are set
     * back to null by unbind.
     */
    TextView yaoqingtv;
    LinearLayout administerLL1;
    LinearLayout administerLL2;
    LinearLayout administerLL3;
    TextView userNums;
    EditText searchEt;
    ConstraintLayout recallCl;
    TextView teamRecallTv;

    /**
     * Tags the CALL_PHONE request so that onRequestPermissionsResult only handles the answer to
     * that request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    private AppBarLayout appBarLayout;

    private RecyclerView mRecyclerView;
    /**
     * Rows shown by mAdapter. A page-1 response replaces this reference with the parsed list, so
     * code must read the field each time rather than keep an older reference to it.
     */
    private List<MyTeamPersonnelBean.DataBean.RowsBean> mList = new ArrayList<>();
    private MyTeamAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;

    UserInfo myInfo;

    /**
     * Next member page to request, counting from 1. queryMyTeamUsers reads it at send time, and
     * its onFailure may step it back by one.
     */
    int page = 1;
    boolean isOne = false;
    /**
     * Current search text. Every member query sends it as the filter, including the ones from
     * refresh, paging and a recall.
     */
    String seek = "";
    /**
     * Number that the call dialog uses once the CALL_PHONE permission comes back granted.
     */
    String callPhone = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_team);
        initTitlebar("我的团队", R.mipmap.nav_btn_back, 0, "");
        // Assigns searchEt, recallCl and the other bound fields. Code that touches them before
        // this line would hit null.
        ButterKnife.bind(this);
        setTopBgColor(R.color.white);
    }

    @Override
    protected void initView() {
        appBarLayout = findViewById(R.id.appbar_layout);
        // The behavior is read inside post() so the lookup runs only after the app bar has been
        // attached and laid out. A canDrag that always returns true lets the user drag the app bar
        // by touch at any time.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reports the chosen state as an int, and it is passed on as its decimal
        // string. examineJoinedTeam treats "1" as keeping the member and any other value as
        // removing the row.
        mAdapter = new MyTeamAdapter(this, mList, mLayoutManager, new JoinedTeamListener() {
            @Override
            public void JoinedTeam(int position, String userId, int state) {
                examineJoinedTeam(position, state + "", userId);
            }

            @Override
            public void onClick(int position) {
                // A row with status 0 opens no dialog when tapped. Such a row only leaves status 0
                // through JoinedTeam.
                if (mList.get(position).getStatus() != 0) {
                    DialogUtil.setTeamPersonnel(MyTeamActivity.this, mList.get(position).getName(), new MyInvitationCallbackListener() {
                        @Override
                        public void call() {
                            // 6.0才用动态权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] perm = {Manifest.permission.CALL_PHONE};
                                // The permission answer arrives later, in
                                // onRequestPermissionsResult. The number stored on the next line
                                // is therefore already set when that callback reads it.
                                requestPermissions(perm, PERMISSION_REQUEST_CODE);
                                callPhone = mList.get(position).getPhone();
                            } else {
                                // Below API 23 a permission is granted at install time, so the
                                // call dialog opens straight away with this row's number.
                                DialogUtil.callPhone(MyTeamActivity.this, "呼叫\n" + mList.get(position).getPhone(), new MyOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        Uri uri = Uri.parse("tel:" + mList.get(position).getPhone());
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void prohibit(int index) {
                            // moveOutTeam is passed the index from this click. The row at that
                            // index is taken when the request is made.
                            moveOutTeam(position, "" + mList.get(position).getUserId());
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //刷新主题色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //刷新背景色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace mList rather than append to it.
                // The recall list and the member count are reloaded alongside it.
                page = 1;
                queryMyTeamUsers(seek);
                getOrDoWaitTeamList("1");
                queryTeamInfo();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until the member query in flight has answered, whether it
                // succeeded or failed. This stops paging from starting before any rows exist.
                if (isOne) {
                    isOne = false;
                    // Example: when page 2 has loaded, this asks for page 3. If that request
                    // fails, onFailure puts page back to 2, so the next scroll to the end asks for
                    // 3 again.
                    page++;
                    queryMyTeamUsers(seek);
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a new member query from page 1, with the search text as the filter.
                seek = searchEt.getText().toString();
                page = 1;
                queryMyTeamUsers(seek);
            }
        });

    }

    @Override
    protected void initData() {
        // The member list is loaded once here, and afterwards only by refresh, search, paging or a
        // recall. The user info feeds the shared invite link. Until the callback sets myInfo, the
        // share option does nothing.
        queryMyTeamUsers(seek);
        new UserUtils().getUserInfoByToken(MyTeamActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                myInfo = userInfo;
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs every time the screen becomes visible, so the member count and the recall bar
        // are refreshed when the user returns from another screen.
        queryTeamInfo();
        getOrDoWaitTeamList("1");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.yaoqing_tv:
                DialogUtil.yaoqing(this, new MyYaoQingClickListener() {
                    @Override
                    public void app() {
                        DialogUtil.yaoqing2(MyTeamActivity.this, 1, new YaoQingListener() {
                            @Override
                            public void yaoqing(String phone) {
                                inviterJoinTeam(phone);
                            }
                        });
                    }

                    @Override
                    public void wexin() {
                        // When myInfo has not loaded yet, the share option does nothing and gives
                        // no message.
                        if (myInfo!=null){
                            try {
                                String time = System.currentTimeMillis() + "";
                                Log.i("retrofit_log1",time);
                                // Drops the last three digits of the millisecond clock, which
                                // turns it into whole seconds. For example, "123456789" becomes
                                // "123456". The constant is then added, and the sum is sent as the
                                // yq parameter.
                                time = time.substring(0,time.length()-3);
                                long mTime = Long.parseLong(time);
                                Log.i("retrofit_log1",mTime+"");
                                long a = 1213812138;
                                mTime = mTime+a;
                                Log.i("retrofit_log1",mTime+"");

                                UMImage image = new UMImage(MyTeamActivity.this, R.mipmap.fenxiang_logo);//资源文件
                                // Only the name is URL-encoded, as UTF-8. The id and the code are
                                // appended as they are. UTF-8 always exists, so the catch below
                                // only satisfies the checked exception.
                                UMWeb web = new UMWeb("http://invite.example/zs/TeamManager_Assistant_registration.html" +
                                    "?id="+ myInfo.getData().getId() +
                                    "&userCode="+ myInfo.getData().getCode() +
                                    "&name="+ URLEncoder.encode(myInfo.getData().getName(), "UTF-8")+
                                    "&yq="+mTime);
                                web.setTitle("示例助手团队邀请");//标题
                                web.setThumb(image);  //缩略图
                                web.setDescription("点击链接立即加入团队，获取更多医美案例！");
                                new ShareAction(MyTeamActivity.this)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .share();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }

    void inviterJoinTeam(String phone) {
        // On success the app shows "邀请已发送" whatever the response contains. On failure it shows the
        // error's message instead.
        HttpUtils.getInstance().create(ApiService.class).inviterJoinTeam(phone, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(MyTeamActivity.this, "邀请已发送");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyTeamActivity.this, t.getMessage());
            }
        });
    }

    void queryTeamInfo() {
        HttpUtils.getInstance().create(ApiService.class).queryTeamInfo(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data is turned into a string and parsed again as TeamInfoBean. For
                // example, a user count of 12 is shown as "12人".
                TeamInfoBean teamInfoBean = new Gson().fromJson(response.body().getData() + "", TeamInfoBean.class);
                userNums.setText(teamInfoBean.getData().getUserNums() + "人");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    void examineJoinedTeam(final int position, final String status, String userId) {
        // Takes the row object now, so the response updates that member even if the list has
        // changed by the time it arrives.
        final MyTeamPersonnelBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).examineJoinedTeam(status, userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Status "1" keeps the row and marks it with status 1. Any other status removes
                // the row from mList.
                if (status.equals("1")) {
                    row.setStatus(1);
                } else {
                    mList.remove(row);
                }
                mAdapter.refresh(mList);
                // Reloads the count because approving or removing a member changes it.
                queryTeamInfo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    void moveOutTeam(final int position, String userId) {
        // As in examineJoinedTeam, the row object is taken before the request so the index is not
        // read again when the response arrives.
        final MyTeamPersonnelBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).moveOutTeam(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                mList.remove(row);
                mAdapter.refresh(mList);
                queryTeamInfo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    void queryMyTeamUsers(String seek) {
        // Keeps the page this request was sent for. Later edits to page, from searching or
        // scrolling, cannot change how this response is handled.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryMyTeamUsers(seek, page + "", "20", SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MyTeamPersonnelBean myTeamPersonnelBean = new Gson().fromJson(response.body().getData() + "", MyTeamPersonnelBean.class);
                // A first-page response replaces the list, which drops rows from an earlier search
                // or an earlier set of pages. Any later page is appended after the rows already
                // shown.
                if (requestPage == 1) {
                    mList = myTeamPersonnelBean.getData().getRows();
                } else {
                    mList.addAll(myTeamPersonnelBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                // Re-enables onLoadMore, which cleared this flag before asking for the next page.
                isOne = true;
                //刷新完毕
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Steps back only a page that was advanced for paging and has not moved since.
                // Example: if page 3 fails while page is still 3, page becomes 2. If a search
                // reset page to 1 meanwhile, page stays at 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                isOne = true;
                //刷新完毕
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The recall list from the latest type "1" response, replaced each time one arrives.
     */
    private List<TeamRecallListBean.DataBean.TeamListBean> mRecallList = new ArrayList<>();

    /**
     * Type "1" fetches the members who can be recalled and updates the recall bar. Type "2"
     * performs the recall and then reloads the whole screen.
     */
    void getOrDoWaitTeamList(final String type) {
        HttpUtils.getInstance().create(ApiService.class).getOrDoWaitTeamList(type, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (type.equals("1")) {
                    TeamRecallListBean teamRecallListBean = new Gson().fromJson(response.body().getData() + "", TeamRecallListBean.class);
                    if (teamRecallListBean.getData() != null) {
                        mRecallList = teamRecallListBean.getData().getTeamList();
                        // An empty list hides recallCl, as does a failed type "1" request.
                        if (mRecallList.size() > 0) {
                            recallCl.setVisibility(View.VISIBLE);
                            teamRecallTv.setText(mRecallList.size() + "名成员可召回");
                            // This confirmation pops up on every successful type "1" response that
                            // has at least one member, which includes the responses to onStart and
                            // to refresh.
                            DialogUtil.tishi(MyTeamActivity.this, "是否立即召回团队成员？", "取消", "确定", new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.recall(MyTeamActivity.this, mRecallList, new MyOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            getOrDoWaitTeamList("2");
                                        }
                                    });
                                }
                            });
                            // The click reads mRecallList at tap time, so it always uses the
                            // latest list rather than the one present when the listener was set.
                            recallCl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.recall(MyTeamActivity.this, mRecallList, new MyOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            getOrDoWaitTeamList("2");
                                        }
                                    });
                                }
                            });
                        } else {
                            recallCl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // After a recall succeeds, the member list is reloaded from page 1, together
                    // with the recall bar and the count.
                    DialogUtil.tips3(MyTeamActivity.this, "召回成功！");
                    page = 1;
                    queryMyTeamUsers(seek);
                    getOrDoWaitTeamList("1");
                    queryTeamInfo();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (type.equals("1")) {
                    recallCl.setVisibility(View.GONE);
                }
            }
        });
    }

    //权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was cancelled, and then no dialog is
            // shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses callPhone, which was stored when the permission was requested, because the
                // row position is not available in this callback.
                DialogUtil.callPhone(MyTeamActivity.this, "呼叫\n" + callPhone, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri uri = Uri.parse("tel:" + callPhone);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    // 自定义回调类
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // 开始分享

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // 分享成功

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // 分享失败
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // 取消分享

        }
    };

}
