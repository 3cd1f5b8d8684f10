/*
 * Builds a demo screen that adds a yellow text label to the constraint layout in code, fades it
 * in, and loads a font from object storage to restyle it. initView creates the label and starts a
 * 0.3-to-1 alpha animation whose end shows a toast. initData starts a thread that makes an OSS
 * client, fetches the font object asynchronously, reads it fully into memory and writes it under
 * BaseParams.FILEFOND. Only after a full read and a successful write does it send an empty message
 * to the handler. The handler then loads that same file as a Typeface onto the label on the UI
 * thread and tilts it, so the label must already exist.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.utils.FileUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;

public class TestActivity extends BaseActivity{
    /**
     * Created in code in initView rather than found in the layout; the handler later sets its font
     * and rotation.
     */
    TextView tv;
    ConstraintLayout constraint;
    /**
     * The layout's own text view with id tv, which is a different view from the field tv above.
     */
    TextView testv;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_test);
        initTitlebar("",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        constraint = findViewById(R.id.constraint);
        testv = findViewById(R.id.tv);
        tv = new TextView(this);
        tv.setText("abc123中国");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(0xffffff00);
        // Width 100 and height 300 are raw pixels, while the margins go through dp2px; the label
        // is pinned to the parent's top and start, then offset 130 dp down and 110 dp in.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(100,300);
        layoutParams.startToStart = constraint.getId();
        layoutParams.topToTop = constraint.getId();
        layoutParams.setMargins(0,Utils.dp2px(this,130),0,0);
        layoutParams.setMarginStart(Utils.dp2px(this,110));
        tv.setLayoutParams(layoutParams);
        // A long press removes the label from the layout, and returning true consumes the press;
        // the handler can still set a font on the detached view.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                constraint.removeView(v);
                return true;
            }
        });
        constraint.addView(tv);

        // Opacity goes from 0.3 to 1 over 2500 ms; a repeat count of 1 with RESTART plays it
        // twice, about 5 seconds, before onAnimationEnd shows the toast.
        final AlphaAnimation animation = new AlphaAnimation(0.3f,1.0f);
        animation.setDuration(2500);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.RESTART);
        tv.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ToastUtil.ToastMsgShort(TestActivity.this,"结束");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void initData() {
        // Makes sure the target folder exists before the worker thread writes the font into it.
        FileUtils.createDirFile(BaseParams.FILEFOND);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造拉流请求
                GetObjectRequest get = new GetObjectRequest("sylt", "ymzs/app/poster/typeface/typeface1.TTF");

                // The provider fetches temporary STS credentials from the given endpoint, and the
                // client uses them to sign its requests.
                OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/ymzs/api/common/getSts");

                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时
                conf.setSocketTimeout(15 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数

                // 创建OSS服务。
                OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com",credentialProvider, conf);

                // 异步拉取Object。
                Log.i("xxxxx","111111");
                // Returns at once; the SDK runs the download and later calls onSuccess or
                // onFailure off the UI thread, which is why the result reaches the label through
                // the handler.
                oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        Log.i("xxxxx","2222222");
                        //构造数据
                        long length = result.getContentLength();
                        // The whole object is held in one array sized from the reported content
                        // length, so the file below is written in a single call.
                        byte[] buffer = new byte[(int)length];
                        int readCount = 0;
                        // read may return fewer bytes than asked, so keep reading until the buffer
                        // is full; an early end or a read error leaves the file unwritten.
                        while(readCount < length){
                            try{
                                int n = result.getObjectContent().read(buffer,readCount,(int)length-readCount);
                                if(n < 0) break;
                                readCount += n;
                            }catch(Exception e){
                                OSSLog.logInfo(e.toString());
                                break;
                            }
                        }
                        try{
                            // The stream is closed whether the read loop finished, ended early or
                            // failed.
                            result.getObjectContent().close();
                        }catch(Exception e){
                            OSSLog.logInfo(e.toString());
                        }
                        if(readCount < length){
                            return;
                        }

                        //写入文件
                        try {
                            Log.i("xxxxx","333333");
                            // This path must match the one handleMessage reads back.
                            FileOutputStream fout = new FileOutputStream(BaseParams.FILEFOND+"/typeface1.TTF");
                            try {
                                fout.write(buffer);
                            } finally {
                                fout.close();
                            }
                            // An empty message is enough because handleMessage ignores what; it is
                            // sent only after the write and close succeeded.
                            handler.sendMessage(new Message());
                            Log.i("xxxxx","555555");
                        }catch (Exception e){
                            OSSLog.logInfo(e.toString());
                        }

                    }
                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure only logging happens, so the handler never runs and the label
                        // keeps its default font.
                        Log.i("xxxxx","444444");
                        Log.i("xxxxx",request.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // Reads the font back from the file written in onSuccess; a rotation of -25 turns the
           // label 25 degrees counterclockwise.
           final Typeface typeface = Typeface.createFromFile(new File(BaseParams.FILEFOND+"/typeface1.TTF"));
            tv.setTypeface(typeface);
            tv.setRotation(-25);
        }
    };

    @Override
    public void onClick(View v) {

    }

}
