/*
 * Shows the consultant's name, intro, avatar and QR image, fetched with the stored personal token,
 * and offers a phone call from the title bar's right button. A successful fetch fills the views
 * and makes the QR image tappable. A tap downloads that image on a separate thread, whose
 * callbacks post MSG_VISIBLE or MSG_ERROR to the handler so the follow-up dialog or toast is shown
 * from the handler. The call path checks CALL_PHONE; on API 23 and up it issues a request with
 * PERMISSION_REQUEST_CODE, and onRequestPermissionsResult opens the call dialog once that is
 * granted.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ConsultantBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.RadiuImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyKeFuActivity extends BaseActivity {
    /**
     * Message codes posted by the download callbacks in onDownLoad and dispatched in handler.
     */
    private static final int MSG_VISIBLE = 1;    //  保存图片成功
    private static final int MSG_ERROR = 2;    //  保存图片失败
    /**
     * Used by both requestPermissions calls in onClick and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * These views are looked up in initView and stay null until then, so getConsultant must not
     * run before that lookup.
     */
    RadiuImageView avatarImg;
    TextView name;
    TextView remark;
    ImageView erweima;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity,
     * the main thread, so messages sent from the download thread are handled where dialogs and
     * toasts may be shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    DialogUtil.queren(MyKeFuActivity.this, "客服二维码已保存至相册\n是否前往微信添加客服？", "确定", new OutListener() {
                                @Override
                                public void out() {
                                    try {
                                        // If no installed app handles this scheme, startActivity
                                        // throws ActivityNotFoundException, which the catch below
                                        // swallows, so the confirm button then does nothing.
                                        Uri uri = Uri.parse("weixin://");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                    );
                    break;
                case MSG_ERROR:
                    ToastUtil.ToastMsgShort(MyKeFuActivity.this, "保存图片失败");
                    break;
            }
        }
    };

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.fragment_kefu);
        initTitlebar("联系客服", R.mipmap.nav_btn_back, 0, "电话");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        avatarImg = (RadiuImageView) findViewById(R.id.avatar_img);
        name = (TextView) findViewById(R.id.name);
        remark = (TextView) findViewById(R.id.remark);
        erweima = (ImageView) findViewById(R.id.erweima);
        // getConsultant is started only after all four views are found, because its success and
        // failure callbacks write straight into them.
        getConsultant();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void getConsultant() {
        // The token is read from SPUtils under "PERSONAL_TOKEN" with an empty default, and
        // appending "" turns the returned object into the String the request takes.
        HttpUtils.getInstance().create(ApiService.class).getConsultant(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned back into text by string concatenation and parsed again by
                // Gson, and the consultant fields sit under ConsultantBean's own getData().
                ConsultantBean consultantBean = new Gson().fromJson(response.body().getData() + "", ConsultantBean.class);
                name.setText(consultantBean.getData().getName());
                remark.setText("简介:" + consultantBean.getData().getRemark());
                GlideLoadUtils.getInstance().glideLoad(mContext, consultantBean.getData().getAvatar(), avatarImg);
                GlideLoadUtils.getInstance().glideLoad(mContext, consultantBean.getData().getWxQrCode(), erweima);
                // The listener is attached only here, so before a successful response, or after
                // onFailure, tapping the QR image does nothing.
                erweima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download starts only when ActivityUtils.isFastClick() returns true.
                        if (ActivityUtils.isFastClick()) {
                            // onDownLoad takes a list, and here it holds just the QR image address
                            // taken from this response.
                            List<String> list = new ArrayList<>();
                            list.add(consultantBean.getData().getWxQrCode());
                            onDownLoad(list);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure both images load from fixed addresses, while name and remark keep
                // whatever the layout gave them.
                GlideLoadUtils.getInstance().glideLoad(mContext, "https://cdn.example/avatar/80F3D93F-6DF4-4CCC-A7D1-0953A4B3755A.png", avatarImg);
                GlideLoadUtils.getInstance().glideLoad(mContext, "https://cdn.example/wxQrCode/F08CEABE-2D11-4881-A72B-7C9EBA8944B3.png", erweima);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // tv_right is the title bar's right-hand "电话" text set up in loadContentView.
            case R.id.tv_right:
                // When lacksPermission returns true, API 23+ goes straight to the system request
                // and older versions show the call dialog at once. Otherwise a confirmation dialog
                // explains the need first and then takes the same version split.
                if (Utils.lacksPermission(this, Manifest.permission.CALL_PHONE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                    } else {
                        // The number shown and dialed is staffPhone from UserUtils.userInfo, or
                        // the fixed fallback string when userInfo is null. It is read again on
                        // confirm, so the dialed number reflects userInfo at that moment.
                        DialogUtil.callPhone(mContext, "呼叫客服\n" + (UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000"), new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                String to = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000";
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, and it needs CALL_PHONE to be granted.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + to));
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    DialogUtil.queren(mContext, "需要获取电话权限，用来联系客服", "确定", new OutListener() {
                                @Override
                                public void out() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                                        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                                    } else {
                                        String phone = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000";
                                        DialogUtil.callPhone(mContext, "呼叫客服\n" + phone, new MyOnClickListener() {
                                            @Override
                                            public void onClick() {
                                                String to = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000";
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                intent.setData(Uri.parse("tel:" + to));
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                    );
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this activity's request code is handled. The call dialog opens only when the single
        // requested permission came back granted; a denial or an empty result array leaves the
        // screen as it was.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogUtil.callPhone(mContext, "呼叫客服\n" + (UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000"), new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        String to = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "0000-00000000";
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + to));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 下载图片
     */
    private void onDownLoad(List<String> list) {
        // Both callbacks only post messages, so the dialog and toast run on the handler's thread
        // whichever thread invokes them.
        DownLoadImageService service = new DownLoadImageService(this,
                list, false, null,
                new DownLoadImageService.ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String path) {
                        // Only the Bitmap overload reports success to the user; the File overload
                        // below posts nothing.
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                });
        //启动图片下载线程
        new Thread(service).start();
    }

}
