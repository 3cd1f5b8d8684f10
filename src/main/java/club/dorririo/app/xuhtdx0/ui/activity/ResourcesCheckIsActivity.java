/*
 * Routes a logged-in user either to OrgEditActivity or into a flow that saves a consultant's QR
 * code and offers to open WeChat. Two tab layouts set type2, and the main button reads type2 after
 * checking for a stored PERSONAL_TOKEN. In the type2 == 2 branch, storage permissions are
 * requested first on API 23 and up, and getConsultant runs from the grant callback. The QR URL
 * from the response is shown in a dialog, and its listener downloads the image on a worker thread.
 * The worker reports back through the main-thread handler with MSG_VISIBLE or MSG_ERROR.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ConsultantBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResourcesCheckIsActivity extends BaseActivity {


    @Override
    protected void loadContentView() {
        // Assigns the inherited mContext before the layout is inflated, so base-class code that
        // relies on it sees this activity.
        mContext = this;
        setContentView(R.layout.activity_resources_checkls);
    }


    /**
     * All of these views are bound in initView, and look is the button that starts either branch.
     */
    ImageView look;
    LinearLayout xuanZeLL2;
    TextView tvTitle;
    ImageView imgLeft;
    /**
     * kfLL and myLL act as a two-way selector: each click sets type2 and swaps the backgrounds and
     * icons of both tabs.
     */
    LinearLayout kfLL, myLL;
    ImageView kefuImg, myImg;

    @Override
    protected void initView() {

        look = findViewById(R.id.go_resoures2);

        xuanZeLL2 = findViewById(R.id.xuanze_ll2);
        tvTitle = findViewById(R.id.tv_title);
        imgLeft = findViewById(R.id.img_left1);

        tvTitle.setText("填写机构信息");

        kfLL = findViewById(R.id.kf_ll);
        myLL = findViewById(R.id.my_ll);
        kefuImg = findViewById(R.id.kefu_img);
        myImg = findViewById(R.id.my_img);

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored token counts as logged out. The login screen is opened without
                // finishing this one, so the user comes back here afterwards.
                if (SPUtils.get(ResourcesCheckIsActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(ResourcesCheckIsActivity.this, LoginActivity.class));
                } else {

                    if (type2 == 2) {
                        // The tap goes further only when ActivityUtils.isFastClick() returns true;
                        // otherwise it does nothing.
                        if (ActivityUtils.isFastClick()) {
                            // Runtime permissions exist only from API 23, so older devices skip
                            // the request and fetch at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                String[] mPermissionList = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                // The answer arrives in onRequestPermissionsResult with
                                // PERMISSION_REQUEST_CODE, and getConsultant is called from there.
                                requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                            } else {

                                getConsultant();
                            }

                        }
                    } else {

                        // With type2 == 1, the default, the organisation editor opens and finish
                        // drops this screen from the back stack.
                        startActivity(new Intent().setClass(ResourcesCheckIsActivity.this, OrgEditActivity.class));
                        finish();
                    }

                }
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        kfLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the consultant tab as chosen: it gets the selected background and yellow
                // icon, and the other tab is greyed out.
                type2 = 2;
                myLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                kfLL.setBackgroundResource(R.mipmap.resoures_tab_bg);

                kefuImg.setImageResource(R.mipmap.kefu_y);
                myImg.setImageResource(R.mipmap.agent1_n);

            }
        });
        myLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the consultant tab: type2 goes back to 1 and the highlight moves to
                // myLL.
                type2 = 1;
                kfLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                myLL.setBackgroundResource(R.mipmap.resoures_tab_bg);

                kefuImg.setImageResource(R.mipmap.kefu_n);
                myImg.setImageResource(R.mipmap.agent1_y);
            }
        });

    }

    /**
     * Starts at 1, so if no tab is tapped the main button goes to OrgEditActivity. Only the tab
     * listeners change it, to 1 or 2.
     */
    int type2 = 1;

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles only the id img_left. The title's back arrow here is img_left1 and has its own
        // listener in initView.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. Because getIntExtra defaults to 1, a
        // result with no "look" extra also shows the dialog.
        if (resultCode == RESULT_OK && requestCode == 100) {
            int look1 = data.getIntExtra("look", 1);
            if (look1 == 1) {
                DialogUtil.noCode(ResourcesCheckIsActivity.this, "请先完成入驻流程", "确定", new OutListener() {
                    @Override
                    public void out() {
                    }
                });
            }
        }
    }

    /*
     *
     * 获取客服信息
     *
     * **/
    void getConsultant() {
        // The token is read again at call time, so a login made after this screen opened is used.
        // Failures show a short toast message.
        HttpUtils.getInstance().create(ApiService.class).getConsultant(SPUtils.get(ResourcesCheckIsActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                Gson gson = new Gson();
                // getData() is turned into a string by concatenation and parsed again by Gson into
                // ConsultantBean. The nested getWxQrCode() is the image URL used both by the
                // dialog and by the download.
                ConsultantBean bean = gson.fromJson(response.body().getData() + "", ConsultantBean.class);

                DialogUtil.kefuewm(ResourcesCheckIsActivity.this, "" + bean.getData().getWxQrCode(), new OutListener() {
                    @Override
                    public void out() {
                        // Wraps the single QR URL in a one-element list, because onDownLoad takes
                        // a list.
                        List<String> urls = new ArrayList<>();
                        urls.add(bean.getData().getWxQrCode());
                        onDownLoad(urls);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable error) {
                ToastUtil.ToastMsgShort(ResourcesCheckIsActivity.this, "获取客服信息失败，请重试");
            }
        });
    }

    /*
     *
     * 保存二维码
     *
     * **/
    private void onDownLoad(List<String> list) {

        // The service is a Runnable started on its own thread below, so its callbacks run off the
        // UI thread and report only by posting messages to handler.
        DownLoadImageService service = new DownLoadImageService(this,
                list,
                false,
                null,
                new DownLoadImageService.ImageDownLoadCallBack() {
                    // Only the Bitmap overload and the failure callback post messages here; the
                    // File overload does nothing.
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String method) {
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                });

        // The thread is started and never joined, so onDownLoad returns at once.
        Thread thread = new Thread(service);
        thread.start();
    }

    /**
     * Must match between requestPermissions and onRequestPermissionsResult so the grant can be
     * told apart from other requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so handleMessage may touch dialogs and toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    DialogUtil.queren(ResourcesCheckIsActivity.this, "客服二维码已保存至相册\n是否前往微信添加客服？", "确定", new OutListener() {
                        @Override
                        public void out() {
                            // startActivity throws when no app handles the weixin scheme. The
                            // catch swallows it, and finish is then skipped, so the user stays on
                            // this screen.
                            try {
                                Uri uri = Uri.parse("weixin://");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;

                case MSG_ERROR:
                    ToastUtil.ToastMsgShort(ResourcesCheckIsActivity.this, "保存图片失败");
                    break;
            }
        }
    };

    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Both permissions are requested together, but only grantResults[0]
            // (WRITE_EXTERNAL_STORAGE) decides. An empty array, as from a cancelled request,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted


                getConsultant();
            } else {
                // Permission Denied
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能保存客服二维码");
            }
        }
    }


}
