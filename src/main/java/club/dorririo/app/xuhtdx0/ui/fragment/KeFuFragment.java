/*
 * Shows the consultant card from the getConsultant endpoint, called with the stored token. On
 * success it loads the avatar and QR-code images through GlideLoadUtils, fills in the name and
 * remark, and makes the QR image open ShowImgViewActivity with its URL. setUserVisibleHint times
 * how long the fragment stays visible, starting only while FaXianFragment.faXianFragment is true,
 * and reports the duration through Utils.buryingPoint.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ConsultantBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.activity.ShowImgViewActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class KeFuFragment extends Fragment {//客服fragment

    /**
     * Start time in milliseconds while visible; 0 means no measurement is running.
     */
    long time = 0;//时长统计

    Context context;

    ImageView avatarImg;
    ImageView erweima;
    TextView name;
    TextView remark;

    public KeFuFragment() {
    }

    public KeFuFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.fragment_kefu, container, false);
        initView(mBaseView);
        return mBaseView;
    }

    /**
     * fragment是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//可见
            // When the flag is false, time stays 0, so the next hide reports nothing.
            if(FaXianFragment.faXianFragment) {
                time = System.currentTimeMillis();//记录时长统计开始时间
            }
        } else {//不可见
            // Example: a start at 5000 ms and a hide at 12000 ms report 7000, then time is reset
            // to 0.
            if (time != 0) {
                Utils.buryingPoint("客服", System.currentTimeMillis() - time);//时长统计
                time = 0;//置零
            }
        }
    }

    protected void initView(View mBaseView) {
        avatarImg = (ImageView) mBaseView.findViewById(R.id.avatar_img);
        name = (TextView) mBaseView.findViewById(R.id.name);
        remark = (TextView) mBaseView.findViewById(R.id.remark);
        erweima = (ImageView) mBaseView.findViewById(R.id.erweima);

        // The request is sent again each time the view is inflated.
        getConsultant();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void getConsultant() {
        HttpUtils.getInstance().create(ApiService.class).getConsultant(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data is turned into a string and parsed as ConsultantBean, which
                // needs a non-null body.
                ConsultantBean consultantBean = new Gson().fromJson(response.body().getData() + "", ConsultantBean.class);
                GlideLoadUtils.getInstance().glideLoad(getActivity(), consultantBean.getData().getAvatar(), avatarImg);
                GlideLoadUtils.getInstance().glideLoad(getActivity(), consultantBean.getData().getWxQrCode(), erweima);
                name.setText(consultantBean.getData().getName());
                remark.setText(consultantBean.getData().getRemark());
                // The QR tap handler is attached only after a successful response. onFailure does
                // nothing, so after a failure the views keep their layout defaults and have no tap
                // handler.
                erweima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent().putExtra("url", consultantBean.getData().getWxQrCode() + "").setClass(getActivity(), ShowImgViewActivity.class));
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
