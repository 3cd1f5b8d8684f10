/*
 * Shows one of three kinds of shared content, chosen by status: with status 1, image URLs in a
 * two-column grid with save and watermark-rewrite buttons; with status 2, one muted looping video
 * with a save button; with status 3, a list of text bodies. Content comes in two ways: from
 * StaffMessageEvent posts delivered on the main thread while the view exists, and from the static
 * lists on StaffXYActivity when the page becomes visible. Saving runs on worker threads, which
 * report back through handler so the result toast is shown on the main thread.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.StaffXYdapter;
import club.dorririo.app.xuhtdx0.bean.home.StaffMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.StaffXYBean;
import club.dorririo.app.xuhtdx0.listener.MyCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.activity.StaffXYActivity;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StaffXYFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayoutManager layoutManager;
    private StaffXYdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so every refill clears and reuses it in place
     * and then calls refresh; replacing the reference would leave the adapter showing the old
     * rows.
     */
    private List<StaffXYBean> mList = new ArrayList<>();
    public Context mContext;
    private LinearLayout noDataLL;
    VideoView videoView;
    private LinearLayout videoViewLL;
    /**
     * Filled only by a status 2 event with a non-empty body; the first entry is both what plays
     * and what the save button downloads.
     */
    List<String> videolist = new ArrayList<>();
    /**
     * Holds the body of the last event received, whatever its status.
     */
    List<String> list = new ArrayList<>();
    TextView save,deWatermark;
    boolean isOne = false;

    int status = 0;

    public StaffXYFragment() {
    }

    /**
     * type becomes status and is fixed for the fragment's life; every branch below compares
     * against it. It is kept in the arguments too, for a fragment the system re-creates.
     */
    public StaffXYFragment(Context context, int type) {
        mContext = context;
        this.status = type;
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }

        // Subscribes in onCreateView, each time the pager creates the view, and not here:
        // onEventMain touches views, so they must exist before an event is delivered.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard matters because setUserVisibleHint and pager re-creation can bring
        // onCreateView back before onDestroyView has run, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View root = inflater.inflate(R.layout.fragment_staffxy_list, container, false);
        initView(root);
        return root;
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * fragment. Message 1 shows the success toast and message 2 the failure toast; any other what
     * value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.show(getActivity(), "保存成功");
                    break;
                case 2:
                    ToastUtils.show(getActivity(), "保存失败");
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void initView(View view) {

        noDataLL = view.findViewById(R.id.no_data_ll);
        videoView = view.findViewById(R.id.video_view);
        videoViewLL = view.findViewById(R.id.video_view_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        save = view.findViewById(R.id.save);
        deWatermark = view.findViewById(R.id.de_watermark);



        // Any status other than 1 or 2 falls into the last branch: list visible, both buttons
        // hidden.
        if (status==1){
            save.setVisibility(View.VISIBLE);
            deWatermark.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            videoViewLL.setVisibility(View.GONE);
        }else if (status==2){
            save.setVisibility(View.VISIBLE);
            deWatermark.setVisibility(View.GONE);
            videoViewLL.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            save.setVisibility(View.GONE);
            deWatermark.setVisibility(View.GONE);
            videoViewLL.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        deWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                去水印
                if (status==1){
                    // Rewrites each URL in mList in place. Only hosts matching "soyoung" or
                    // "igengmei" change; other URLs stay as they are. The case is picked by how
                    // many '_' pieces the URL splits into.
                    for (int i=0;i<mList.size();i++){
                        if (mList.get(i).getUrl().contains("soyoung")){
                            String[] url = mList.get(i).getUrl().split("_");
                            String isex = "";
                            // No underscore: the last path segment gets "_540_800" before its
                            // extension, so ".../abc.jpg" becomes ".../abc_540_800.jpg". Only the
                            // parts before and after the first dot are kept.
                            if (url.length-1==0){
                                Log.i("TAG1","处理后的路径"+mList.get(i).getUrl());
                                String[] url2 = mList.get(i).getUrl().split("\\/");
                                if (url2[url2.length-1].contains(".")){
                                    Log.i("TAG1","处理中的路径"+url2[url2.length-1].split("\\.")[0]+"_540_800."+url2[url2.length-1].split("\\.")[1]);
                                    isex = url2[url2.length-1].split("\\.")[0]+"_540_800."+url2[url2.length-1].split("\\.")[1];
                                }

                                StringBuilder url3 = new StringBuilder();
                                for (int n = 0;n<url2.length;n++){
                                    if (n==url2.length-1){
                                        url3.append(isex);
                                    }else {
                                        url3.append(url2[n] + "/");
                                    }
                                }
                                mList.get(i).setUrl(url3.toString());
                                Log.i("TAG1","处理后的路径"+url3.toString());
                            }else if (url.length-1==1){
                                // One underscore: the number after it is swapped for "540_800", so
                                // ".../abc_300.jpg" becomes ".../abc_540_800.jpg".
                                mList.get(i).setUrl(mList.get(i).getUrl().replace("_"+url[1].split("\\.")[0],"_540_800"));
                            }else if (url.length-1==2){
                                Log.i("TAG1",url[1]);
                                Log.i("TAG1",url[2]);

                                // Two underscores: width becomes 540 and height scales by the same
                                // ratio, using two-decimal div. For ".../abc_1000_1500.jpg":
                                // div(540,1000,2)=0.54, and 1500*0.54=810, giving
                                // ".../abc_540_810.jpg". Both pieces must be integer strings, or
                                // parseInt throws.
                                int hei = (int)(Integer.parseInt(url[2].split("\\.")[0])*div(540,Integer.parseInt(url[1]),2));
                                // String.replace changes every match in the whole URL, not only
                                // the size pieces. URLs with three or more underscores are left as
                                // they are.
                                mList.get(i).setUrl(mList.get(i).getUrl().replace(url[1],"540").replace(url[2].split("\\.")[0],hei+""));
                            }
                        }else if (mList.get(i).getUrl().contains("igengmei")){
                            // Rewrites the "-w" and "-half" markers in the URL to "-audio".
                            mList.get(i).setUrl(mList.get(i).getUrl().replace("-w","-audio").replace("-half","-audio"));
                        }
                    }
                    mAdapter.refresh(mList);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status==1) {
                    saveimgs();
                } else if(status==2 && videolist.size() > 0){
                    downVideo(videolist.get(0));
                }
            }
        });

        // Status 2 gets no layout manager; its RecyclerView stays hidden.
        if (status == 1) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not shifted between
            // columns to fill gaps.
            mLayoutManager.setGapStrategy(0);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }else if (status==3){
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
        }

        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // Both callback methods do nothing, so delete or set-default actions from the adapter have
        // no effect here.
        mAdapter = new StaffXYdapter(getActivity(), mList, status, new MyCallbackListener() {
            @Override
            public void delete() {

            }

            @Override
            public void setDefault() {

            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Load-more is a no-op; all rows come from events or the static lists.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If imglist is empty, mList and noDataLL keep whatever an earlier event set.
            if (status == 1) {
                if (StaffXYActivity.imglist.size() > 0) {
                    mList.clear();
                    for (String bod : StaffXYActivity.imglist) {
                        StaffXYBean s = new StaffXYBean();
                        s.setUrl(bod);
                        s.setSel(true);
                        mList.add(s);
                    }
                    mAdapter.refresh(mList);
                    if (mList.size() > 0) {
                        noDataLL.setVisibility(View.GONE);
                    } else {
                        noDataLL.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (status == 2) {
                Log.i("TAG1", "视频加载中 ======>>" + status);

                // videolist is filled only by an earlier event, so the first visit before any
                // event shows the no-data view. Each later visit reloads the URI and restarts
                // playback from the beginning.
                if (videolist.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                    videoView.setVideoURI(Uri.parse(videolist.get(0)));


                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {           //当播放路径资源，缓冲加载完毕时的回调函数
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setVolume(0, 0);//静音
                            mp.setOnInfoListener(new MediaPlayer.OnInfoListener()
                            {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    switch (what) {             //视频开始渲染时去掉背景图
                                        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                                            break;
                                        }
                                        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                                            break;
                                        }
                                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                                            videoView.setBackground(null);
                                            break;
                                        }
                                    }
                                    return true;
                                }
                            });
                        }
                    });

                    //添加当视频播放完后，进行循环播放
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Restarts once by hand, then sets looping so later completions repeat
                            // without this callback.
                            mp.start();
                            mp.setLooping(true);
                        }
                    });

                    //消息捕捉
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog and does not call the completion listener.
                            return true;
                        }
                    });
                    videoView.start();
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
            }
            if (status == 3) {
                if (StaffXYActivity.bodylist.size() > 0) {
                    mList.clear();
                    for (String bod : StaffXYActivity.bodylist) {
                        StaffXYBean s = new StaffXYBean();
                        s.setBody(bod);
                        mList.add(s);
                    }
                    // A tap on the text header from the pictures tab makes this page visible
                    // before its view exists; its adapter then starts from mList.
                    if (mAdapter != null) {
                        mAdapter.refresh(mList);
                    }
                }
            }

        } else {
            Log.i("TAG1", status + "    222222222222");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //在主线程执行,跟耗时的操作会阻塞主线程，因此不能有耗时的操作。比如上传多个文件等
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(StaffMessageEvent event) {
        // Every fragment in the pager gets every event; only the one whose status matches the
        // event's status acts on it.
        list = event.getBody();
        Log.i("TAG1", event.getStatus() + "---文案 ======>>" + status);

        if (event.getStatus() == 1 && status == 1) {
            mList.clear();
            for (String bod : list) {
                StaffXYBean s = new StaffXYBean();
                s.setUrl(bod);
                s.setSel(true);
                mList.add(s);
            }
            mAdapter.refresh(mList);
            if (mList.size() > 0) {
                noDataLL.setVisibility(View.GONE);
            } else {
                noDataLL.setVisibility(View.VISIBLE);
            }
        } else if (event.getStatus() == 2 && status == 2) {
            // An empty video body only shows the no-data view; the previous videolist, and any
            // video already playing, stay as they are.
            if (list.size() > 0) {
                videolist.clear();
                videolist.addAll(list);
                noDataLL.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(videolist.get(0)));


                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {           //当播放路径资源，缓冲加载完毕时的回调函数
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0, 0);//静音
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener()
                        {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                switch (what) {             //视频开始渲染时去掉背景图
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                                        break;
                                    }
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                                        break;
                                    }
                                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                                        videoView.setBackground(null);
                                        break;
                                    }
                                }
                                return true;
                            }
                        });
                    }
                });

                //添加当视频播放完后，进行循环播放
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });

                //消息捕捉
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                videoView.start();
            } else {
                noDataLL.setVisibility(View.VISIBLE);
            }
        } else if (event.getStatus() == 3 && status == 3) {
            // For statuses 1 and 3, an empty body still clears the rows and shows the no-data
            // view.
            mList.clear();
            for (String bod : event.getBody()) {
                StaffXYBean s = new StaffXYBean();
                s.setBody(bod);
                mList.add(s);
            }
            mAdapter.refresh(mList);
            if (mList.size() > 0) {
                noDataLL.setVisibility(View.GONE);
            } else {
                noDataLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only rows marked selected are saved. Rows built here start selected, so every URL counts
     * unless the adapter clears the flag.
     */
    private void saveimgs() {
        List<String> list = new ArrayList<>();
        for (StaffXYBean s : mList) {
            if (s.isSel()) {
                list.add(s.getUrl());
            }
        }
        // Nothing happens, and no toast appears, when no row is selected.
        if (list.size() > 0) {
            //创建下载图片service
            DownLoadImageService service = new DownLoadImageService(getActivity(),
                    list,
                    false,
                    null,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String s) {
                            // Each success or failure callback posts one message, so the number of
                            // toasts follows how often the service calls back.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            Log.i("TAG1","保存成功");
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            Log.i("TAG1","图片保存失败");
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

                        }
                    });
            //启动图片下载线程
            new Thread(service).start();
        }
    }

    /**
     * Network and file I/O run off the main thread. Any exception, including a URL shorter than 4
     * characters, is printed and shows the failure toast.
     */
    private void downVideo(String urlss) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = urlss;
                    Log.i("retrofit_log", "开启线程下载aa  "+url);
                    // When external storage is not mounted this returns null.
                    // getVideoContentValues then throws on file.getName(), which lands in the
                    // catch and shows the failure toast.
                    File file = getFileFromServer(url, true);
                    String url2;
                    if (url.substring(0, 4).equals("http")) {
                        url2 = url;
                    } else {
                        url2 = (Utils.getUrl(url));
                    }
                    Log.i("retrofit_log", "开启线程下载" + url2);
                    // 最后通知图库更新
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file)));
                    // Adds a MediaStore video row describing the saved file, next to the scanner
                    // broadcast, so the file shows up in the gallery.
                    ContentResolver resolver = getActivity().getContentResolver();
                    ContentValues values = getVideoContentValues(getActivity(), file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);
                    Log.i("TAG1", "保存成功，更新图库");
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }


    /*** 直接下载到相册 *  @param url 文件路径
     * * @return  文件
     */
    public File getFileFromServer(String url, boolean isSave) throws Exception {

        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The first connection serves only to check the status code. The body is read through
            // a third, fresh connection.
            URL url2 = new URL(url);

            //获得服务器响应码
            HttpURLConnection conn2 = (HttpURLConnection) url2.openConnection();
            Log.i("retrofit_log", "访问路径-------" + url);
            Log.i("retrofit_log", "返回code-------" + conn2.getResponseCode());
            int i = 0;
            // On any non-200 reply, opens a new connection every 500 ms until one returns 200, each
            // closed after its status is read. After 10 attempts it gives up with an IOException,
            // which downVideo reports as a failed save.
            if (!(conn2.getResponseCode() == HttpURLConnection.HTTP_OK)) {
                conn2.disconnect();
                boolean isSuccess = true;
                while (isSuccess) {
                    if (i == 10) {
                        throw new IOException("访问路径次数-------" + i);
                    }
                    Thread.sleep(500);

                    URL url2c = new URL(url);
                    HttpURLConnection conn2c = (HttpURLConnection) url2c.openConnection();
                    if (conn2c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        isSuccess = false;
                    }
                    conn2c.disconnect();
                    i++;
                    Log.i("retrofit_log", "访问路径次数-------" + i);
                }
            }
            conn2.disconnect();

            // Even after the probe succeeds, this request's status is not checked again;
            // getInputStream throws for an error reply, and downVideo reports that as a failure.
            URL url3 = new URL(url);
            HttpURLConnection conn3 = (HttpURLConnection) url3.openConnection();
            Log.i("retrofit_log", "访问路径-------" + url);
            Log.i("retrofit_log", "返回code-------" + conn3.getResponseCode());

            InputStream is = conn3.getInputStream();

            //存放位置
            File filePath;
            // Public Pictures/ymzs when isSave is true, otherwise ymzs under the app's private
            // files directory.
            if (isSave) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                filePath = this.mContext.getFilesDir();
            }
            File dir = new File(filePath, "ymzs");
            //如果不存在的话就重新创建
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //以当前时间命名的mp4文件
            File file = new File(dir, System.currentTimeMillis() + ".mp4");
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // would write to the same file.
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            //一直读取到输入流结束
            try {
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // Closes both streams and the connection even if a read or write fails. A partly
                // written file stays on disk.
                fos.close();
                bis.close();
                is.close();
                conn3.disconnect();
            }

            return file;
        }
        // Reached only when external storage is not mounted; nothing is downloaded.
        return null;
    }


    /****
     * 生成视频在MediaStore中的信息
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // Builds the MediaStore columns from the finished file, so it must be called after the
        // download completes for _size to be right.
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        // All three date columns get the same caller-supplied time value.
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/ymzs"); // SDK 29+ refuse a file path (_data)
        }
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so the fragment gets no events while it has no
        // view.
        super.onDestroyView();
        // 解除订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * 除法计算，四舍五入
     */
    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at scale digits: div(540,700,2) is 0.7714… and gives 0.77, while
        // div(540,1000,2) gives 0.54. A zero divisor makes BigDecimal throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
