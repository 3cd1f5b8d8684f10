/*
 * Shows the image named by the "url" intent extra and lets the user save it. Tapping save
 * downloads the same URL on a new thread through DownLoadImageService, and the callbacks post what
 * 1 (success) or 2 (failure) to a main-thread handler that shows a toast.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存图片
 */
public class SaveImgActivity extends BaseActivity {
    ImageView img;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_save_img);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        // Binds ButterKnife after setContentView, but the views used here are looked up by hand in
        // initView.
        ButterKnife.bind(this);
    }

    String url;

    @Override
    protected void initView() {
        img = findViewById(R.id.img);
        // The activity itself is the listener, so taps on save reach onClick below.
        findViewById(R.id.save).setOnClickListener(this);

        url = getIntent().getStringExtra("url");

        GlideLoadUtils.getInstance().glideLoad(this, url, img);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.save:
                // A save starts only when isFastClick() returns true; other taps are dropped.
                if (ActivityUtils.isFastClick()) {
                    List<String> urls = new ArrayList<>();
                    urls.add(url);
                    onDownLoad(urls);
                }
                break;
        }
    }

    /*
     *
     * 保存图片
     *
     * **/
    private void onDownLoad(List<String> list) {

        DownLoadImageService service = new DownLoadImageService(this,
                list,
                false,
                null,
                new DownLoadImageService.ImageDownLoadCallBack() {
                    // Both success overloads post 1, so the handler reports success whichever form
                    // the service delivers; failure posts 2.
                    @Override
                    public void onDownLoadSuccess(File file) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String method) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }, "ymzs.png");

        new Thread(service).start();
    }

    /**
     * Created on the main thread, so the toasts and finish run there. A success toasts and closes
     * the screen, while a failure toasts and stays open for another try.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.show(SaveImgActivity.this, "已经保存至手机相册");
                    finish();
                    break;
                case 2:
                    ToastUtils.show(SaveImgActivity.this, "保存失败");
                    break;
            }
        }
    };
}
