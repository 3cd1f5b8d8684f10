/*
 * Lets a user compose an article for the circle whose id arrives in the launching Intent, then
 * attach files, choose tags, a source and a price, and publish it. initData loads the tag list and
 * price tiers from the API and shows an agreement dialog. Picked files come back through
 * onActivityResult, and tag choices live in the label beans. On publish the input is checked, the
 * selected tag ids are joined, and attachments are uploaded to object storage one at a time. Only
 * after the last upload succeeds is the article request sent, carrying the collected file records
 * as JSON.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.LMQFilesGridViewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.bean.home.LMQTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.UploadFileBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.ui.view.TopPopPriceWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chs.filepicker.filepicker.FilePickerActivity;
import com.chs.filepicker.filepicker.PickerManager;
import com.chs.filepicker.filepicker.model.FileEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PublishLMQActivity extends BaseActivity {
    /**
     * View fields are bound in initView. Code that touches them must run after initView.
     */
    TextView yuanTv, zhuanTv, publishTv, addFile, priceTv,editTypeTv;
    EditText articleContentTv;
    TagFlowLayout tagFlowLayout;
    FrameLayout frameLayout;
    TagAdapter tagAdapter;
    AppCompatCheckBox box;
    /**
     * Null until getCoinNums succeeds. Until then the price popup does nothing and publishing
     * keeps the empty priceId.
     */
    CoinNumBean coinNumBean = null;
    TextView contentLength;
    /**
     * Label beans from queryArticleLabelList. Each bean's sel flag is the only record of whether
     * that tag is chosen, and the publish handler reads it to build labelIds.
     */
    List<LMQTypeBean.DataBean> list = new ArrayList<>();
    String circleId = "";
    String priceId = "";
    String price = "";
    /**
     * Comma-joined ids of the selected tags, rebuilt on every publish tap.
     */
    String labelIds = "";
    /**
     * Empty until a source button is tapped. Publishing is refused while it is empty.
     */
    String articleSource = "";
    /**
     * Attachments shown in the grid and uploaded on publish. onActivityResult replaces it with a
     * new list, so the adapter is refreshed with that new instance each time.
     */
    ArrayList<FileEntity> files = new ArrayList<>();
    /**
     * Upload results, filled one entry per finished upload and serialized into the article
     * request.
     */
    List<UploadFileBean> uploadFileBeans = new ArrayList<>();
    LMQFilesGridViewAdapter customGridViewAdapter ;
    CustomGridView customGridView ;
    /**
     * Request code for the file picker, matched in onActivityResult.
     */
    private static final int REQ_CODE = 100;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_publish_lmq);
        circleId = getIntent().getStringExtra("circleId");
    }

    @Override
    protected void initView() {
        box = findViewById(R.id.check_box);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only restyles the publish button. The publish tap validates again on its own.
                isPubLish();
            }
        });
        articleContentTv = findViewById(R.id.articleContent);
        contentLength = findViewById(R.id.content_length);
        articleContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 1000, for example "42/1000".
                contentLength.setText(articleContentTv.getText().length() + "/1000");
                isPubLish();
            }
        });
        customGridView = findViewById(R.id.org_quality);
        addFile = findViewById(R.id.add_file);
        publishTv = findViewById(R.id.publish);
        editTypeTv = findViewById(R.id.edit_type_tv);
        yuanTv = findViewById(R.id.yuan);
        zhuanTv = findViewById(R.id.zhuan);
        tagFlowLayout = findViewById(R.id.tag_tfl);
        priceTv = findViewById(R.id.price_tv);
        frameLayout = findViewById(R.id.frameLayout);
        findViewById(R.id.cancel).setOnClickListener(this);
        yuanTv.setOnClickListener(this);
        zhuanTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        editTypeTv.setOnClickListener(this);
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    if (coinNumBean != null) {
                        TopPopPriceWindow topPopPriceWindow = new TopPopPriceWindow(PublishLMQActivity.this, frameLayout, priceTv,coinNumBean.getData());
                        topPopPriceWindow.showPopupWindow(view, new PaiXuOnClickListener() {
                            @Override
                            public void onClick(int checkPosition) {
                                // A tier can be picked only when attachments exist. Otherwise a
                                // toast rejects the choice and the current priceId stays.
                                if (files.size()>0){
                                    // checkPosition indexes coinNumBean's data list, the same list
                                    // passed to the popup.
                                    priceId = coinNumBean.getData().get(checkPosition).getId() + "";
                                    price = coinNumBean.getData().get(checkPosition).getCoinNum() + "";
                                    priceTv.setText(coinNumBean.getData().get(checkPosition).getCoinNum() + "个 (¥" + coinNumBean.getData().get(checkPosition).getEqualMoney() + ")");
                                }else{
                                    ToastUtil.ToastMsgShort(PublishLMQActivity.this, "不填加附件的文章，价格只能为0");
                                }

                            }
                        });
                    }
                }
            }
        });
        addFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    Intent intent = new Intent(PublishLMQActivity.this, FilePickerActivity.class);
                    startActivityForResult(intent,REQ_CODE);
                }
            }
        });
        customGridViewAdapter = new LMQFilesGridViewAdapter(this,files);
        customGridView.setAdapter(customGridViewAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQ_CODE){
            // A copy of the picker's list, so clearing the picker list after a failed publish
            // attempt keeps this one for the next attempt. The block runs for any resultCode,
            // including a cancelled picker.
            this.files = new ArrayList<>(PickerManager.getInstance().files);
            customGridViewAdapter.refresh(files);
        }
    }

    @Override
    protected void initData() {
        queryArticleLabelList();
        getCoinNums();
        // The agreement dialog is skipped only when the stored "FABU" value equals "YES". The
        // dialog's out callback closes the screen.
        if (!SPUtils.get(this, "FABU", "").equals("YES")) {
            DialogUtil.xieyi(PublishLMQActivity.this, new OutListener() {
                @Override
                public void out() {
                    finish();
                }
            });
        }
    }


    /**
     * Sends the article with the current content, source, circle, priceId, labelIds and token. The
     * empty first argument is passed as is.
     */
    private void insertOrUpdateCoalitionArticle() {
        // Shadows the files field. It holds the JSON of the upload records, or stays empty when
        // nothing was uploaded.
        String files = "";
        if (uploadFileBeans.size() > 0) {
            Gson gson = new Gson();
            files = gson.toJson(uploadFileBeans);
        }
        HttpUtils.getInstance().create(ApiService.class).insertOrUpdateCoalitionArticle("",
                articleContentTv.getText().toString(), articleSource, circleId, files, priceId, labelIds, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgLong(PublishLMQActivity.this, "发布成功,审核通过后可展示");
                        // Clears the picker's shared list so the next picker session starts empty.
                        PickerManager.getInstance().files.clear();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishLMQActivity.this, t.getMessage());
                        PickerManager.getInstance().files.clear();
                    }
                });
    }

    /**
     * Loads the price tiers and preselects the first one, so priceId has a value before the user
     * opens the popup.
     */
    private void getCoinNums() {
        HttpUtils.getInstance().create(ApiService.class).getCoinNums(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The string form of the response data is parsed again as CoinNumBean.
                        coinNumBean = gson.fromJson(response.body().getData() + "", CoinNumBean.class);
                        // An empty tier list leaves priceId, price and the label text unchanged.
                        if (coinNumBean != null && coinNumBean.getData().size() > 0) {
                            priceId = coinNumBean.getData().get(0).getId() + "";
                            price = coinNumBean.getData().get(0).getCoinNum() + "";
                            priceTv.setText(coinNumBean.getData().get(0).getCoinNum() + "个 (¥" + coinNumBean.getData().get(0).getEqualMoney() + ")");
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishLMQActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Loads the tags and renders them in the flow layout with selection toggling. The first and
     * second arguments are passed as they stand.
     */
    void queryArticleLabelList() {
        HttpUtils.getInstance().create(ApiService.class).queryArticleLabelList("", SPUtils.get(this, "ID", 0) + "", SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        LMQTypeBean tagsBean = gson.fromJson(response.body().getData() + "", LMQTypeBean.class);
                        list = tagsBean.getData();
                        // Starts every tag unselected, whatever the server returned.
                        for (LMQTypeBean.DataBean dataBean : list) {
                            dataBean.setSel(false);
                        }
                        tagAdapter = new TagAdapter<LMQTypeBean.DataBean>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, LMQTypeBean.DataBean t) {
                                TextView tv = (TextView) LayoutInflater.from(PublishLMQActivity.this).inflate(R.layout.tv_tag3,
                                        tagFlowLayout, false);
                                tv.setText(t.getLabelName());
                                // Selected tags get white text on a blue background. Others get
                                // dark text on grey.
                                if (list.get(position).isSel()) {
                                    tv.setTextColor(getResources().getColor(R.color.white));
                                    tv.setBackgroundResource(R.drawable.shape_blue_bg_15);
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.black2));
                                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_15));
                                }
                                return tv;
                            }
                        };
                        tagFlowLayout.setAdapter(tagAdapter);
                        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, int position, FlowLayout parent) {
                                // Flips the bean's flag, then notifyDataChanged redraws the tags
                                // so getView shows the new state.
                                list.get(position).setSel(!list.get(position).isSel());
                                tagAdapter.notifyDataChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishLMQActivity.this, t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The source buttons act as a pair. Each sets articleSource to its own fixed value,
            // highlights itself and greys the other.
            case R.id.yuan:
                articleSource = "原创";

                yuanTv.setTextColor(getResources().getColor(R.color.white));
                yuanTv.setBackgroundResource(R.drawable.shape_blue_bg_15);
                zhuanTv.setTextColor(getResources().getColor(R.color.black2));
                zhuanTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                isPubLish();
                break;
            case R.id.zhuan:
                articleSource = "转载";
                zhuanTv.setTextColor(getResources().getColor(R.color.white));
                zhuanTv.setBackgroundResource(R.drawable.shape_blue_bg_15);
                yuanTv.setTextColor(getResources().getColor(R.color.black2));
                yuanTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                isPubLish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.edit_type_tv:
                // Opens LMQTypesActivity without expecting a result.
                startActivity(LMQTypesActivity.class);
                break;
            case R.id.publish:

                // The agreement checkbox gates everything else. Unchecked, only a toast appears
                // and nothing is sent.
                if (box.isChecked()) {
                    if (articleContentTv.getText().toString().equals("")) {
                        ToastUtil.ToastMsgShort(PublishLMQActivity.this, "文章内容不能为空");
                        return;
                    }
                    if (articleSource.equals("")) {
                        ToastUtil.ToastMsgShort(PublishLMQActivity.this, "请选择文章来源");
                        return;
                    }
                    // With tags 3 and 7 selected, the builder holds "3,7,". Its length is over 1,
                    // so the trailing comma is cut to give "3,7". With none selected it is empty
                    // and labelIds becomes "".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (LMQTypeBean.DataBean dataBean : list) {
                        if (dataBean.isSel()) {
                            stringBuilder.append(dataBean.getId() + ",");
                        }
                    }
                    if(stringBuilder.toString().length()>1){
                        labelIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    }else{
                        labelIds = "";
                    }
                    // Emptied first so records from an earlier attempt are not sent twice.
                    uploadFileBeans.clear();
                    if (files.size() > 0) {
                        // Starts the upload chain at index 0. The article request is sent from the
                        // last upload's success callback.
                        uploadFile(files, 0);
                    } else {
                        // The request is built before the lines below run, so it carries the
                        // priceId in effect at this point. The price is then reset to the first
                        // tier, when tiers were loaded.
                        insertOrUpdateCoalitionArticle();
                        if (coinNumBean != null && coinNumBean.getData().size() > 0) {
                            priceId = coinNumBean.getData().get(0).getId() + "";
                            price = coinNumBean.getData().get(0).getCoinNum() + "";
                            priceTv.setText(coinNumBean.getData().get(0).getCoinNum() + "个 (¥" + coinNumBean.getData().get(0).getEqualMoney() + ")");
                        }
                    }
                } else {
                    Toast.makeText(PublishLMQActivity.this, "需要同意《用户发布作品规则》", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Uses the blue "ready" background only when the trimmed content is non-empty, a source is
     * chosen and the agreement is checked.
     */
    public void isPubLish() {
        if (!articleContentTv.getText().toString().trim().equals("") && !articleSource.equals("") && box.isChecked()) {
            publishTv.setBackgroundResource(R.drawable.shape_publish_blue_bg_5);
        } else {
            publishTv.setBackgroundResource(R.drawable.shape_publish_blue_no_bg_5);
        }
    }

    /**
     * Every exit, including after a successful publish, uses the silent enter animation and the
     * top-to-bottom exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }

    String mBucket = "example-bucket";    //bucket名称

    /**
     * Uploads files[position], then either moves on to position + 1 or, after the last file, sends
     * the article. The chain is sequential, so record order matches file order. A new storage
     * client is built for each file, and it gets credentials from the app's STS endpoint.
     */
    void uploadFile(ArrayList<FileEntity> files, int position) {

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.publisher.example/app/api/common/" + "getSts");
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider);

        String[] supFixName;
        String suffixName = "";
        // Takes the text after the last dot as the extension. For example,
        // "/sdcard/doc/report.pdf" splits into "/sdcard/doc/report" and "pdf", giving "pdf".
        if (files.get(position).getPath().split("\\.").length > 0) {
            supFixName = files.get(position).getPath().split("\\.");
            suffixName = files.get(position).getPath().split("\\.")[supFixName.length - 1];
        }

        // The object key is "coalition/file/", then the current time in milliseconds, then the
        // extension. Two uploads in the same millisecond would get the same key.
        PutObjectRequest put = new PutObjectRequest(mBucket, "coalition/file/" + System.currentTimeMillis() + "." + suffixName,
                files.get(position).getPath());
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged and not shown in the UI.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The extension is recomputed here the same way as before the upload. It is stored
                // with a leading dot, for example ".pdf".
                String suffix = "";
                String docName = "";
                if (files.get(position).getPath().split("\\.").length > 0) {
                    suffix = files.get(position).getPath().split("\\.")[files.get(position).getPath().split("\\.").length - 1];
                    docName = files.get(position).getName() + "";
                } else {
                    docName = files.get(position).getName();
                }
                UploadFileBean uploadFileBean = new UploadFileBean();
                uploadFileBean.setDocName(docName);
                // The stored URL is the public base address plus the object key the request used.
                uploadFileBean.setDocUrl("https://oss.publisher.example/" + request.getObjectKey());
                uploadFileBean.setSuffixName("." + suffix);
                uploadFileBeans.add(uploadFileBean);
                // The index test against files.size() - 1 decides when the chain ends. With 3
                // files, indices 0 and 1 recurse, and the success at index 2 sends the article.
                if (position == files.size() - 1) {
                    insertOrUpdateCoalitionArticle();
                } else {
                    uploadFile(files, position + 1);
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            // A failure only logs. The chain stops, no later file is uploaded, and the article
            // request is not sent.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
