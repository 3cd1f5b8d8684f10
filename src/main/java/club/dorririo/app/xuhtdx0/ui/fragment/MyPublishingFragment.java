/*
 * Shows the user's pending publications, which are saved on the device, and uploads them one entry
 * at a time. The entries are kept as a JSON list of AnLiWorkBean under the "ANLI_WORK" key through
 * SPUtils. selectYmUserListByToken reads that list, may start an upload chain for the entry at
 * index 0, and posts a message so the handler refreshes the adapter and the empty view.
 * asyncResumableUpload sends the entry's files one after another, then createProduction submits
 * the joined addresses. The callbacks of createProduction rewrite the saved list and reload it,
 * which can start the next entry. The adapter's delete and upload actions edit the saved list and
 * then go through the same reload.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.PublishingAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.AnLiWorkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyPublishListenter;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every read and write of the saved list goes through FaXianSubFragment.context rather than
 * mContext, so storage and notifications rely on that static context being set.
 */
public class MyPublishingFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced as a whole by each reload or delete rather than edited in place; the handler hands
     * the current reference to the adapter.
     */
    private List<AnLiWorkBean> mList = new ArrayList<>();
    private PublishingAdapter mAdapter;
    Context mContext;
    /**
     * Static, so every instance shares it. It is true while no upload chain runs. It turns false
     * when a chain starts and back to true when the publish request answers, a file upload fails or
     * upload() resets it,
     * so only one entry uploads at a time.
     */
    public static boolean isPublish=true;
    private LinearLayout noDataLL;
    public MyPublishingFragment() {
    }

    /**
     * mContext is set here. With the empty constructor, initView takes it from the host activity.
     */
    public MyPublishingFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_publish_list, container, false);
        initView(view);
        return view;
    }

    protected void initView(View v) {
        if (mContext == null) {
            mContext = getActivity();
        }
        noDataLL = (LinearLayout) v.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        // mContext must already be non-null here, which the fallback to getActivity() above
        // ensures when the no-argument constructor was used.
        mLayoutManager = new LinearLayoutManager(mContext);//设置布局管理者列表或者网格
        mRecyclerView.setLayoutManager(mLayoutManager);//设置管理者
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new PublishingAdapter(mContext, mList, mLayoutManager, new MyPublishListenter() {
            @Override
            public void delete(int position) {
                // The time is read before the dialog opens, because the position may no longer
                // match the same entry once the user confirms.
                final String time = mList.get(position).getTime();
                DialogUtil.myDialog(mContext, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        List<AnLiWorkBean> anLiWorkBeans = new ArrayList<>();
                        anLiWorkBeans = new ArrayList<>();
                        String json2 = SPUtils.get(FaXianSubFragment.context, "ANLI_WORK", "") + "";
                        if (json2.equals("")) {
                            anLiWorkBeans = new ArrayList<>();
                        } else {
                            Gson gson2 = new Gson();
                            anLiWorkBeans = gson2.fromJson(json2, new TypeToken<List<AnLiWorkBean>>() {
                            }.getType());
                        }
                        // position indexes the shown list, so the entry is found in storage by getTime().
                        removeByTime(anLiWorkBeans, time);
                        Log.i("ceshi1", "4目前上传中案例的数量：" + anLiWorkBeans.size());
                        SPUtils.put(FaXianSubFragment.context, "ANLI_WORK", "" + new Gson().toJson(anLiWorkBeans));
                        // The shown list is copied before removal, so the list the adapter
                        // currently holds is not changed before the handler refreshes it.
                        List<AnLiWorkBean> shown = new ArrayList<>(mList);
                        removeByTime(shown, time);
                        mList = shown;
                        // The view update goes through the handler, like the one in
                        // selectYmUserListByToken, instead of touching the adapter directly.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void upload(String string) {
                List<AnLiWorkBean> anLiWorkBeans = new ArrayList<>();
                anLiWorkBeans = new ArrayList<>();
                String json2 = SPUtils.get(FaXianSubFragment.context, "ANLI_WORK", "") + "";
                if (json2.equals("")) {
                    anLiWorkBeans = new ArrayList<>();
                } else {
                    Gson gson2 = new Gson();
                    anLiWorkBeans = gson2.fromJson(json2, new TypeToken<List<AnLiWorkBean>>() {
                    }.getType());
                }
                // Every entry with an equal time is updated, not just the first one.
                for (AnLiWorkBean anw : anLiWorkBeans) {
                        if(anw.getTime().equals(string)){
                            if(isPublish) {
                                anw.setStatus(2);
                            }else{
                                anw.setStatus(1);
                                isPublish = true;
                            }
                        }

                }
                Log.i("ceshi1", "3目前上传中案例的数量：" + anLiWorkBeans.size());
                SPUtils.put(FaXianSubFragment.context, "ANLI_WORK", "" + new Gson().toJson(anLiWorkBeans));
                selectYmUserListByToken();
            }
        });
        //将创建的适配器赋值给RecyclerView
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh only rereads the saved list; the spinner is stopped in the
                // handler.
                selectYmUserListByToken();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible, the list is reloaded, and an upload may be
        // started if none is running.
        selectYmUserListByToken();

        Log.i("ceshi1","MyPublishingFragment onStart()");

    }

    protected void loadContentView() {
    }

    /**
     * Removes only the first entry whose time matches; if nothing matches, the list is left
     * unchanged.
     */
    private void removeByTime(List<AnLiWorkBean> beans, String time) {
        for (int k = 0; k < beans.size(); k++) {
            if (beans.get(k).getTime().equals(time)) {
                beans.remove(k);
                return;
            }
        }
    }
    /**
     * Despite its name, this reads only the saved list, not the network. An empty stored string
     * gives an empty list, which leads to the no-data view.
     */
    private void selectYmUserListByToken() {
        List<AnLiWorkBean> anLiWorkBeans = new ArrayList<>();
        anLiWorkBeans = new ArrayList<>();
        String json2 = SPUtils.get(FaXianSubFragment.context, "ANLI_WORK", "") + "";
        if (json2.equals("")) {
            anLiWorkBeans = new ArrayList<>();
        } else {
            Gson gson2 = new Gson();
            anLiWorkBeans = gson2.fromJson(json2, new TypeToken<List<AnLiWorkBean>>() {
            }.getType());
        }

        for (int i = 0; i < anLiWorkBeans.size(); i++) {
            Log.i("ceshi1", "第" + i + "个  时间：" + anLiWorkBeans.get(i).getTime() + "类容：" + anLiWorkBeans.get(i).getContent());
        }
        // The saved order is reversed, then search and search2 are applied. Only the entry that
        // ends up at index 0 is checked for upload.
        Collections.reverse(anLiWorkBeans);
        AnLiWorkBean.search(anLiWorkBeans);
        for (int i = 0; i < anLiWorkBeans.size(); i++) {
            Log.i("ceshi1", "第" + i + "个  时间：" + anLiWorkBeans.get(i).getTime() + "类容：" + anLiWorkBeans.get(i).getContent());
        }
        AnLiWorkBean.search2(anLiWorkBeans);

        if(anLiWorkBeans.size()>0) {
            // A chain starts only if no other chain is running. Status 1 starts at once; status 2
            // is first set to 1 and saved. Any other status leaves the list as display only.
            if (isPublish &&anLiWorkBeans.get(0).getStatus() == 1) {
                Log.i("ceshi1", "1目前上传中案例的数量：" + anLiWorkBeans.size());
                // The flag is cleared before the thread starts, so a reload during the upload does
                // not start a second chain.
                isPublish = false;
                final List<AnLiWorkBean> uploadBeans = anLiWorkBeans;
                // The first upload step runs on a new thread rather than on the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        asyncResumableUpload(uploadBeans.get(0), 0, "");
                    }
                }).start();
            } else if (isPublish && anLiWorkBeans.get(0).getStatus() == 2) {
                Log.i("ceshi1", "2目前上传中案例的数量：" + anLiWorkBeans.size());
                anLiWorkBeans.get(0).setStatus(1);
                // The reordered list, with the new status, is written back before the upload
                // starts.
                SPUtils.put(FaXianSubFragment.context, "ANLI_WORK", "" + new Gson().toJson(anLiWorkBeans));
                isPublish = false;
                final List<AnLiWorkBean> uploadBeans = anLiWorkBeans;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        asyncResumableUpload(uploadBeans.get(0), 0, "");
                    }
                }).start();

            }
        }
        // The list is always replaced and posted, whether or not an upload was started.
        mList = anLiWorkBeans;
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }
    /**
     * Looks up the DATA column for the URI through the content resolver. If there is no cursor, no
     * row or a null value, the original string is returned unchanged.
     */
    private String getImagePath(String imagePath, Uri uri, String selection) {
        Cursor cursor = FaXianSubFragment.context.getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path != null) {
            return path;
        }
        return imagePath;
    }
    /**
     * This handler is bound to the looper of the thread that created the fragment. Posting here
     * lets callback threads trigger view changes. Only what == 1 is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mAdapter != null) {
                        mAdapter.refresh(mList);
                    }
                    // Exactly one of the list and the no-data layout is visible after each
                    // refresh.
                    if (mList.size() > 0) {
                        noDataLL.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noDataLL.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    /**
     * Uploads file i of the entry, then calls itself for i + 1 from the success callback. picUrl
     * carries the addresses gathered so far, each one followed by a comma. A new client with the
     * same settings is built on every call, and its temporary credentials come from the provider's
     * server endpoint.
     */
    public void asyncResumableUpload(AnLiWorkBean anw, int i, String picUrl) {
        List<String> listUrl = anw.getUrlPathList();
        String type = anw.getType();
        String suffix = anw.getSuffix();
        OSSAuthCredentialsProvider credentialProvider =
                new OSSAuthCredentialsProvider("https://api.publisher.example/app/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(FaXianSubFragment.context,  "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        String fileUrl = "";
        // The object folder depends on the type: "2" and "3" get their own prefixes, and any other
        // type gets no prefix.
        if (type.equals("2")) {
            fileUrl = "production/image/";
        } else if (type.equals("3")) {
            fileUrl = "production/video/";
        }
        Log.i("文件路径", getImagePath(listUrl.get(i), Uri.parse(listUrl.get(i)), null) + "");
        // The key is the folder, plus the current time in milliseconds, plus the suffix. For type
        // "3" and suffix "mp4" that gives production/video/<millis>.mp4. The local file path comes
        // from getImagePath.
        PutObjectRequest put = new PutObjectRequest("example-bucket", fileUrl +
                System.currentTimeMillis() + "." + suffix, getImagePath(listUrl.get(i), Uri.parse(listUrl.get(i)), null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 最后一个文件上传完成后提交案例，否则继续上传下一个并以逗号拼接地址
                if (i == listUrl.size() - 1) {
                    if (i == 0) {
                        createProduction(anw, anw.getContent(), anw.getSource(), "https://oss.publisher.example/" + request.getObjectKey()
                                , anw.getPriceId(), type, anw.getSelTags());
                    } else {
                        createProduction(anw, anw.getContent(), anw.getSource(), picUrl + "https://oss.publisher.example/" + request.getObjectKey(),
                                anw.getPriceId(), type, anw.getSelTags());
                    }
                } else {
                    asyncResumableUpload(anw, i + 1, picUrl + "https://oss.publisher.example/" + request.getObjectKey() + ",");
                }
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The flag is reset so that a later reload can start a chain again. The saved
                // status is left as it was, so an entry still at status 1 at index 0 is uploaded
                // again from its first file on the next reload.
                isPublish = true;
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    // The notification is tied to the entry's first file path, whichever file
                    // failed.
                    MallApplication.show_notification(FaXianSubFragment.context, anw.getUrlPathList().get(0), "案例上传服务器失败!");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                    MallApplication.show_notification(FaXianSubFragment.context, anw.getUrlPathList().get(0), "案例上传服务器失败!");
                }
            }
        });
    }

    /**
     * Sends the entry's fields, the joined file addresses and the saved PERSONAL_TOKEN. Both
     * callbacks reread the saved list instead of using the one the chain started with, so edits
     * made during the upload are kept.
     */
    private void createProduction(AnLiWorkBean anw, String content, String source, String s, String priceId, String type, String selTags) {
        HttpUtils.getInstance().create(ApiService.class).publishProduction(content, source, s, priceId, type, selTags, "" + SPUtils.get(FaXianSubFragment.context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Both static flags of MyPublishListFragment are set, so that fragment can
                        // tell a publish went through.
                        MyPublishListFragment.upStatus2 = true;
                        MyPublishListFragment.upStatus3 = true;
                        MallApplication.show_notification(FaXianSubFragment.context, anw.getUrlPathList().get(0), "案例上传成功,请等待审核通过!");
                        // The entry leaves the saved list once the server has taken it. It is matched
                        // by getTime(), which serves as the entry's key.
                        List<AnLiWorkBean> anLiWorkBeans = new ArrayList<>();
                        anLiWorkBeans = new ArrayList<>();
                        String json2 = SPUtils.get(FaXianSubFragment.context, "ANLI_WORK", "") + "";
                        if (json2.equals("")) {
                            anLiWorkBeans = new ArrayList<>();
                        } else {
                            Gson gson2 = new Gson();
                            anLiWorkBeans = gson2.fromJson(json2, new TypeToken<List<AnLiWorkBean>>() {
                            }.getType());
                        }
                        for(AnLiWorkBean anw2:anLiWorkBeans){
                            Log.i("ceshi1", "2案例时间："+anw2.getTime());
                            if (anw2.getTime().equals(anw.getTime())) {
                                // Breaking right after the remove stops the for-each loop before
                                // it advances past the change, which avoids a
                                // ConcurrentModificationException.
                                anLiWorkBeans.remove(anw2);
                                break;
                            }
                        }
                        Log.i("ceshi1", "3目前上传中案例的数量：" + anLiWorkBeans.size());
                        SPUtils.put(FaXianSubFragment.context, "ANLI_WORK", "" + new Gson().toJson(anLiWorkBeans));
                        // The reload that follows can start the next entry at index 0, which
                        // chains the saved entries one after another.
                        isPublish=true;
                        selectYmUserListByToken();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Text longer than five characters is cut for the notification. For
                        // example, "abcdefgh" becomes "abcde...", while "abc" is shown as it is.
                        String content=anw.getContent().length()>5?anw.getContent().substring(0,5)+"...":anw.getContent();
                        MallApplication.show_notification(FaXianSubFragment.context, anw.getUrlPathList().get(0), "文案为【"+content+"】的案例"+t.getMessage());
                        // The entry stays saved, marked failed (neither uploading nor queued), so the
                        // user can upload it again or delete it.
                        String json2 = SPUtils.get(FaXianSubFragment.context, "ANLI_WORK", "") + "";
                        List<AnLiWorkBean> anLiWorkBeans = json2.equals("") ? new ArrayList<AnLiWorkBean>() : new Gson().<List<AnLiWorkBean>>fromJson(json2, new TypeToken<List<AnLiWorkBean>>() {
                        }.getType());
                        for (AnLiWorkBean anw2 : anLiWorkBeans) {
                            if (anw2.getTime().equals(anw.getTime())) {
                                anw2.setStatus(3);
                            }
                        }
                        SPUtils.put(FaXianSubFragment.context, "ANLI_WORK", "" + new Gson().toJson(anLiWorkBeans));
                        // The failed entry now has status 3, which the reload does not start. So
                        // the chain moves on only if another entry is reordered to index 0 with
                        // status 1 or 2.
                        isPublish=true;
                        selectYmUserListByToken();
                    }
                });
    }
}
