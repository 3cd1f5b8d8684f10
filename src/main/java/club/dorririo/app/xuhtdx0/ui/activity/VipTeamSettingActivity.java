/*
 * Shows two team settings, production status and dw status, as on/off images and saves changes to
 * the server. initView loads the user's info and seeds both the current values and the last saved
 * ones. It draws team_set_y for 1 and team_set_n for anything else. Each tap flips one value
 * between 1 and 2 and sends both values with the token. The icons are redrawn only on success, and
 * a failure puts both values back to the last saved pair and shows the error.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Response;

public class VipTeamSettingActivity extends BaseActivity {
    ImageView productionStatusImg;
    ImageView dwStatusImg;

    UserInfo myInfo;
    /**
     * Current values, which can run ahead of the server while a request is in flight; the saved
     * pair below holds the last values the server accepted.
     */
    int teamProductionStatus=1;
    int teamDwStatus=1;
    private int savedProductionStatus=1;
    private int savedDwStatus=1;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_vip_team_setting);
        initTitlebar("团队版设置",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo myInfo) {
                VipTeamSettingActivity.this.myInfo = myInfo;
                VipTeamSettingActivity.this.teamProductionStatus = myInfo.getData().getTeamProductionStatus();
                VipTeamSettingActivity.this.teamDwStatus = myInfo.getData().getTeamDwStatus();
                savedProductionStatus = teamProductionStatus;
                savedDwStatus = teamDwStatus;
                if(teamProductionStatus==1){
                    productionStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_y));
                }else{
                    productionStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_n));
                }
                if(teamDwStatus==1){
                    dwStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_y));
                }else{
                    dwStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_n));
                }
            }
        },true);
    }

    @Override
    protected void initData() {
        productionStatusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 becomes 2 and any other value becomes 1.
                teamProductionStatus = teamProductionStatus==1?2:1;
                setTeamProduction();
            }
        });
        dwStatusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamDwStatus = teamDwStatus==1?2:1;
                setTeamProduction();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    void setTeamProduction(){
        // Both statuses are sent every time, dw first, even when only one of them changed.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).setTeamProduction(teamDwStatus + "", teamProductionStatus + "",SPUtils.get(this,"PERSONAL_TOKEN","")+"");
        // Snapshot of what this request sends, so a success records these exact values as saved
        // even if later taps have already changed the fields.
        final int sentProductionStatus = teamProductionStatus;
        final int sentDwStatus = teamDwStatus;
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                savedProductionStatus = sentProductionStatus;
                savedDwStatus = sentDwStatus;
                // Icons follow the current fields, which already include any taps made after this
                // request was sent.
                if(teamProductionStatus==1){
                    productionStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_y));
                }else{
                    productionStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_n));
                }
                if(teamDwStatus==1){
                    dwStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_y));
                }else{
                    dwStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.team_set_n));
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The icons need no redraw here because the tap changed only the value and left
                // the icon as it was.
                teamProductionStatus = savedProductionStatus;
                teamDwStatus = savedDwStatus;
                ToastUtil.ToastMsgShort(VipTeamSettingActivity.this,t.getMessage());
            }
        });
    }
}
