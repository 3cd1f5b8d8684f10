/*
 * Shows a panel of tool entries and routes taps on each entry to a screen. Most entries go through
 * verifyAccount, which requires a stored token and a non-zero user type before it opens anything.
 * The AI photo and copywriting entries open directly, limited only by the fast-click check. The
 * class entry runs two chained requests: queryClassesTypeId fetches a dictCode, then
 * queryBuyClassesIsOrNo uses it to choose between the course list and the course player.
 * BaseParams.SHShow decides at view creation whether the watermark entry is shown.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.IndicatorAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.bean.home.ClassesBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AddSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AiPhotosActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CourseListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CoursePlayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.EncyclopeListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MuBanActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WatermarkRemovalActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WenAnActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WordsListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 工具
 */
public class ToolFragmentNew extends Fragment implements View.OnClickListener {

    private ConvenientBanner convenientBanner;
    List<BannerBean.DataBean> localImages = new ArrayList<>();
    /**
     * Kept as fields because their visibility depends on BaseParams.SHShow in init.
     */
    LinearLayout shuiyingLL, ketangLL;
    Context context;

    public ToolFragmentNew() {
    }

    /**
     * The no-arg constructor leaves context null.
     */
    public ToolFragmentNew(Context context) {
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before init runs, because init looks up views through this field and not
        // through its parameter.
        headerView = inflater.inflate(R.layout.fragment_tool, container, false);
        init(headerView);
        return headerView;
    }
    View headerView;
    int page = 1;

    private void init(View view) {
        convenientBanner = headerView.findViewById(R.id.convenientBanner);

        // Every id below shares this fragment as its click listener, and onClick dispatches on the
        // view id.
        headerView.findViewById(R.id.muban).setOnClickListener(this);
        headerView.findViewById(R.id.yimei_ll).setOnClickListener(this);
        headerView.findViewById(R.id.yimei_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.meihua).setOnClickListener(this);
        headerView.findViewById(R.id.wenan_ll).setOnClickListener(this);
        headerView.findViewById(R.id.wenan_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.liaotian_ll).setOnClickListener(this);
        headerView.findViewById(R.id.liaotian_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.ketang_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.ymwenan_ll).setOnClickListener(this);
        headerView.findViewById(R.id.ymwenan_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.shuiying_ll2).setOnClickListener(this);
        headerView.findViewById(R.id.ai_ll).setOnClickListener(this);
        headerView.findViewById(R.id.ai_ll2).setOnClickListener(this);
        shuiyingLL = (LinearLayout)headerView.findViewById(R.id.shuiying_ll);
        ketangLL = (LinearLayout)headerView.findViewById(R.id.ketang_ll);
        shuiyingLL.setOnClickListener(this);
        ketangLL.setOnClickListener(this);
        // ketang_ll is hidden in both branches, and ketang_ll2 is not changed here. Only
        // shuiying_ll follows the flag.
        if (BaseParams.SHShow){
            shuiyingLL.setVisibility(View.VISIBLE);
            ketangLL.setVisibility(View.GONE);
        }else {
            shuiyingLL.setVisibility(View.GONE);
            ketangLL.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Each paired id, such as wenan_ll and wenan_ll2, runs the same action. The number passed
        // to verifyAccount chooses the target screen.
        switch (view.getId()) {
            case R.id.muban:
                verifyAccount(6);
                break;
            case R.id.ai_ll:
            case R.id.ai_ll2:
                // These two launches skip the login and membership checks. They open only when
                // ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), AiPhotosActivity.class));
                }
                break;
            case R.id.wenan_ll:
            case R.id.wenan_ll2:
                verifyAccount(1);
                break;
            case R.id.ymwenan_ll:
            case R.id.ymwenan_ll2:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), WenAnActivity.class));
                }
                break;
            case R.id.liaotian_ll:
            case R.id.liaotian_ll2:
                verifyAccount(2);
                break;
            case R.id.meihua:
                verifyAccount(3);
                break;
            case R.id.yimei_ll:
            case R.id.yimei_ll2:
                verifyAccount(0);
                break;
            case R.id.ketang_ll:
            case R.id.ketang_ll2:
                verifyAccount(5);
                break;
            case R.id.shuiying_ll:
            case R.id.shuiying_ll2:
                verifyAccount(4);
                break;
        }
    }

    /**
     * An empty stored token opens LoginActivity. A non-empty token is not validated here. When
     * UserUtils.userType is 0, a recharge dialog appears and no feature opens. Otherwise the type
     * selects the screen: 0 opens the encyclopedia list, 1 the words list, 2 a WebActivity page, 3
     * watermark removal, 4 AddSYActivity, 5 the class series (bought or not), and 6 MuBanActivity.
     */
    void verifyAccount(int type) {
        // Login is checked first and membership second, so a logged-out user always lands on
        // LoginActivity whatever the tool type.
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            // userType is static state read as it stands. This method does not refresh it.
            if (UserUtils.userType == 0) {
                // XuFeiActivity opens only from the dialog's out() callback and only when the
                // fast-click check passes.
                DialogUtil.queren(getActivity(), "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                    @Override
                    public void out() {
                        if (ActivityUtils.isFastClick()) {
                            startActivity(new Intent().setClass(getActivity(), XuFeiActivity.class));
                        }
                    }
                });
            } else {
                if(type==0){
                    startActivity(new Intent().setClass(getActivity(), EncyclopeListActivity.class));
                }else if(type==1){//文案
                    startActivity(new Intent().setClass(getActivity(), WordsListActivity.class));
                }else if(type==2){//聊天
                    // Hands WebActivity a fixed title and url as extras.
                    startActivity(new Intent().putExtra("title", "聊天技巧").putExtra("url", "https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID&source=dingadmin#/").setClass(getActivity(), WebActivity.class));
                }else if(type == 3){//美化图片
                    startActivity(new Intent().setClass(getActivity(), WatermarkRemovalActivity.class));
                }else if(type == 4){
                    startActivity(new Intent().setClass(getActivity(), AddSYActivity.class));
                }else if(type == 5){//课堂
                    // No screen opens until both chained requests below succeed.
                    queryClassesTypeId();
                }else if(type == 6){
                    startActivity(new Intent().setClass(getActivity(), MuBanActivity.class));
                }
            }
        } else {
            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
        }
    }

    //查询课程类型
    void queryClassesTypeId() {
        // Step one of the class flow. The reply's data is parsed into ClassesBean, and its
        // dictCode is passed to step two as a string.
        HttpUtils.getInstance().create(ApiService.class).queryClassesTypeId("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ClassesBean bean = new Gson().fromJson("" + response.body().getData(), ClassesBean.class);
                // If Gson yields null, the chain stops with no screen and no message.
                if (bean != null) {
                    queryBuyClassesIsOrNo("" + bean.getData().getDictCode());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable s) {
                // A failed first step shows the error text as a long toast.
                ToastUtil.ToastMsgLong(getActivity(), s.getMessage());
            }
        });
    }

    /**
     * Step two. The reply's data field is parsed with org.json, and its "data" string picks the
     * screen. For example, "1" opens CourseListActivity, while "0" or any other value opens
     * CoursePlayActivity. Both receive the same dictCode extra.
     */
    void queryBuyClassesIsOrNo(String dictCode) {
        HttpUtils.getInstance().create(ApiService.class).queryBuyClassesIsOrNo(dictCode, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject j = new JSONObject("" + response.body().getData());
                    // getString throws JSONException when the key is absent. That lands in the
                    // catch below, so no screen opens.
                    if (j.getString("data").equals("1")) {
                        startActivity(new Intent().putExtra("dictCode", "" + dictCode).setClass(getActivity(), CourseListActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("dictCode", "" + dictCode).setClass(getActivity(), CoursePlayActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed second step shows nothing and opens no screen.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable s) {

            }
        });
    }

    CenterLayoutManager indicatorLayoutManager;
    IndicatorAdapter indicatorAdapter;
    RecyclerView indicatorRecyclerview;
}
