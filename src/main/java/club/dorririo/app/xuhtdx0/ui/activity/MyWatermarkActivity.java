/*
 * Shows the user's watermark as a single-row list, and the title bar's right-hand text adds or
 * deletes it. onStart first asks UserUtils for the user by token. Its callback saves the user and
 * role, then calls getWxLogo, which loads the watermark with the saved PERSONAL_TOKEN and rebuilds
 * the adapter, the right-hand text and their listeners from the result. Role and team type decide
 * who may act: role 5, and role 0 with team type "2", get a toast, a hidden delete icon or no
 * action instead of the create, delete or change-type screens. A successful delete closes the
 * activity.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyWatermarkActivity extends BaseActivity {
    /**
     * These three views are assigned in initView by findViewById.
     */
    RecyclerView recyclerView;
    ImageView shuiyingImg;
    TextView type;
    CommonAdapter adapter;
    /**
     * Holds at most one item. getWxLogo clears it and adds the single parsed watermark, which may
     * be null, and the handlers treat index 0 as the current watermark.
     */
    List<WatermarkBean.DataBean> list=new ArrayList<>();
    UserInfo userInfo;
    /**
     * Set by the adapter's convert to the bean just bound; with a single row, this is the
     * watermark that the item click checks.
     */
    WatermarkBean.DataBean mBean;
    /**
     * Role taken from the user info. Until the callback sets it, the starting value 1 is neither 5
     * nor 0, so none of the role restrictions apply.
     */
    int intRole=1;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_watermark);
        initTitlebar("我的水印", R.mipmap.nav_btn_back, 0, "");
        // Binding runs after setContentView because it searches the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        recyclerView=findViewById(R.id.recycler_view);
        shuiyingImg=findViewById(R.id.shuiying_img);
        type=findViewById(R.id.type);
        // Clicks on the type text go to this activity's onClick, which opens the change-type
        // screen.
        type.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
    }

    @Override
    protected void onStart() {
        // The user is loaded on every start, so role and watermark are fetched again after
        // returning from the create or change-type screens.
        new UserUtils().getUserInfoByToken(MyWatermarkActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo user) {
                userInfo=user;
                // The role must be stored before getWxLogo runs, because its callback and the
                // click handlers branch on it.
                intRole = user.getData().getRole();
                getWxLogo();
            }
        },true);
        super.onStart();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // When a watermark is present, this button acts as delete. State 1 is required,
                // and a watermark in any other state gets no action here.
                if (list!=null&&list.size()>0&&list.get(0)!=null) {
                    if (list.get(0).getState()==1) {
                        if (intRole!=5) {
                            // Role 0 with team type "2" may not delete, so the icon is hidden and
                            // no dialog opens.
                            if (intRole == 0 && userInfo.getData().getTeamType().equals("2")) {
                                imgRight.setVisibility(View.GONE);
                            } else {
                                // The confirm dialog opens only when ActivityUtils.isFastClick()
                                // returns true; confirming deletes the watermark at index 0 by its
                                // id.
                                if (ActivityUtils.isFastClick()) {
                                    DialogUtil.myDialog(MyWatermarkActivity.this, "确定要删除该水印吗？", "删除", new OutListener() {
                                        @Override
                                        public void out() {
                                            delWx(list.get(0).getId()+"");
                                        }
                                    });
                                }
                            }
                        }
                    }
                }else {
                    // Role 5, and role 0 with team type "2", only get the toast and cannot open
                    // the create screen.
                    if (intRole == 5 || (intRole == 0 && userInfo.getData().getTeamType().equals("2"))) {
                        ToastUtil.ToastMsgShort(MyWatermarkActivity.this, "团队管理员才可设置水印详情,请联系团队管理员");
                    }else {
                        startActivity(CreateWatermarkActivity.class);
                    }
                }
                break;
            case R.id.type:
                startActivity(new Intent().setClass(MyWatermarkActivity.this,WatermarkChangeTypeActivity.class));
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Requests the current watermark and rebuilds the list state from it. Example: data with state
     * 1 and role 1 wires the delete icon, shows the brand with a green status and sets the right
     * text to delete. Null data sets it to add and installs an empty adapter.
     */
    void getWxLogo(){
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo(SPUtils.get(MyWatermarkActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.clear();
                        // The response data is turned into a string and parsed again as a
                        // WatermarkBean. Its inner data becomes the one row, and a null inner
                        // value sends control to the add branch below.
                        list.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list!=null&&list.size()>0&&list.get(0)!=null) {
                            if (list.get(0).getState()==1) {
                            // Roles other than 5 get a delete icon that asks for confirmation and
                            // then deletes; for role 5 the icon is hidden.
                            if (intRole!=5) {
                                imgRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ActivityUtils.isFastClick()) {
                                            DialogUtil.myDialog(MyWatermarkActivity.this, "确定要删除该水印吗？", "删除", new OutListener() {
                                                @Override
                                                public void out() {
                                                    delWx(list.get(0).getId() + "");
                                                }
                                            });
                                        }
                                    }
                                });
                                // Role 0 with team type "2" keeps the listener, but the icon is
                                // hidden, so it cannot be tapped.
                                if (intRole == 0 && userInfo.getData().getTeamType().equals("2")) {
                                    imgRight.setVisibility(View.GONE);
                                }
                            }else {
                                imgRight.setVisibility(View.GONE);
                            }
                        }else {
                            // A watermark that is not yet approved (state other than 1) still
                            // shows its row, but the delete icon is not wired.
                            recyclerView.setVisibility(View.VISIBLE);
                         }
                            // Built for both approved and pending watermarks. The single row shows
                            // the brand and a status of approved in green or pending in the
                            // search-text color.
                            adapter = new CommonAdapter<WatermarkBean.DataBean>(mContext, R.layout.item_watermark, list) {
                                @Override
                                protected void convert(ViewHolder holder, WatermarkBean.DataBean bean, int position) {
                                    holder.setText(R.id.name_tv, bean.getBrand());
                                    mBean = bean;
                                    if (bean.getState() == 1) {
                                        holder.setText(R.id.status_tv, "已通过");
                                        ((TextView) holder.getView(R.id.status_tv)).setTextColor(getResources().getColor(R.color.color_green));
                                    } else {
                                        holder.setText(R.id.status_tv, "审核中");
                                        ((TextView) holder.getView(R.id.status_tv)).setTextColor(getResources().getColor(R.color.search_text));
                                    }
                                }
                            };
                            //设置Item的事件监听
                            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    // Only an approved watermark opens the change-type screen, and
                                    // only for roles allowed to edit; restricted roles get a
                                    // toast.
                                    if (intRole != 5) {
                                        if (intRole == 0 && userInfo.getData().getTeamType().equals("2")) {
                                            ToastUtil.ToastMsgShort(MyWatermarkActivity.this, "团队管理员才可设置水印详情,请联系团队管理员");
                                        } else {
                                            if (ActivityUtils.isFastClick()) {
                                                if (mBean.getState()==1){
                                                    startActivity(new Intent().setClass(MyWatermarkActivity.this, WatermarkChangeTypeActivity.class));
                                                }
                                            }
                                        }
                                    }else {
                                        ToastUtil.ToastMsgShort(MyWatermarkActivity.this, "团队管理员才可设置水印详情,请联系团队管理员");
                                    }
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    return false;
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            // With a watermark present, the right text reads delete and its clicks
                            // go to the tv_right case of onClick.
                            tvRight.setText("删除");
                            tvRight.setOnClickListener(MyWatermarkActivity.this);
                        } else {
                            // With no watermark, the right text reads add, and the tv_right case
                            // of onClick then opens the create screen for permitted roles.
                            tvRight.setText("添加");
                            tvRight.setOnClickListener(MyWatermarkActivity.this);
                            // Drops the null row added above so that the empty adapter shows no
                            // items.
                            list.clear();
                            adapter = new CommonAdapter<WatermarkBean.DataBean>(mContext, R.layout.item_watermark, list) {
                                @Override
                                protected void convert(ViewHolder holder, WatermarkBean.DataBean bean, int position) {

                                }
                            };
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the throwable's message is shown; the list and adapter keep
                        // their previous state.
                        ToastUtil.ToastMsgShort(mContext,t.getMessage());
                    }
                });
    }

    /**
     * Deletes the watermark with the given id using the saved token. On success it shows a toast
     * and closes the activity, so the list is not reloaded here.
     */
    void delWx(String id){
        HttpUtils.getInstance().create(ApiService.class)
                .delWx(id,SPUtils.get(MyWatermarkActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext,"删除成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext,t.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
