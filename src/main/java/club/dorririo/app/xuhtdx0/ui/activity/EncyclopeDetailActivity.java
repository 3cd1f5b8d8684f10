/*
 * Shows one encyclopedia entry of one of four kinds: project, product, instrument or material. The
 * kind comes from the "type" intent extra and the entry from the "cId" extra. loadContentView
 * reads the extras and binds the views. initView then relabels the section headings for the kind,
 * attaches a horizontal adapter over the shared list, and starts the detail request. The
 * asynchronous response fills the text views, collapses a long description, loads the image and
 * rebuilds list from the entry's three related lists; the share dialog reads the filled views back
 * into clipboard text and shares the image only once detail is set.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.EncyclopeDetailAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeDetailBean;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeDetailSubBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EncyclopeDetailActivity extends BaseActivity {

    TextView titleTv1, titleTv2, titleTv3, titleTv4, titleTv7;
    ImageView showImg;
    TextView projectDesc, projectGood, projectBad, projectNot, projectWell;
    LinearLayout ll3, ll4, ll5;
    RecyclerView recyclerView;
    CenterLayoutManager layoutManager;
    EncyclopeDetailAdapter adapter;

    /**
     * Owned by this activity and handed to the adapter at construction; onSuccess clears and
     * refills this same instance before calling adapter.refresh, so related items from an earlier
     * response do not stay in it.
     */
    List<EncyclopeDetailSubBean> list = new ArrayList<>();
    /**
     * Null until a response is parsed in onSuccess; wexinCircle checks it before building the
     * image share, while wexin reads only the views.
     */
    EncyclopeDetailBean.DataBean detail;

    /**
     * Discriminator "1" to "4" read from the intent. It picks the heading labels in initView, the
     * getters used in onSuccess, and whether the share text adds the two extra sections. With any
     * other value no labels change and onSuccess sets none of the text views, though the image and
     * related list are still loaded.
     */
    String type = "";
    /**
     * Identifier of the entry, sent together with type to the detail query.
     */
    String cId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        // The content view must be inflated before ButterKnife.bind, which looks the views up in
        // the window's decor view; every bound field is null until bind runs.
        setContentView(R.layout.activity_encyclope_detail);
        // The launching intent must carry a "type" extra, since initView and onSuccess call equals
        // on it directly.
        type = getIntent().getStringExtra("type");
        cId = getIntent().getStringExtra("cId");
        initTitlebar("", R.mipmap.nav_btn_back, 0, "分享");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // Each branch renames the five heading views for its kind: showcase, introduction,
        // advantages, disadvantages, and the heading for the other kind it applies to. Only kind
        // "1" shows ll3 and ll4; the other three hide them.
        if (type.equals("1")) {
            titleTv1.setText("项目展示");
            titleTv2.setText("项目简介");
            titleTv3.setText("项目优点");
            titleTv4.setText("项目缺点");
            titleTv7.setText("适用产品");
            ll3.setVisibility(View.VISIBLE);
            ll4.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            titleTv1.setText("产品展示");
            titleTv2.setText("产品简介");
            titleTv3.setText("产品优点");
            titleTv4.setText("产品缺点");
            titleTv7.setText("适用项目");
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
        } else if (type.equals("3")) {
            titleTv1.setText("仪器展示");
            titleTv2.setText("仪器简介");
            titleTv3.setText("仪器优点");
            titleTv4.setText("仪器缺点");
            titleTv7.setText("适用项目");
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            titleTv1.setText("材料展示");
            titleTv2.setText("材料简介");
            titleTv3.setText("材料优点");
            titleTv4.setText("材料缺点");
            titleTv7.setText("适用项目");
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
        }

        // Horizontal and not reversed; the same manager instance is also handed to the adapter
        // below.
        layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over the list field itself, so later changes to list are what
        // adapter.refresh works with.
        adapter = new EncyclopeDetailAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {

            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        // Started only after the adapter is attached, since onSuccess calls adapter.refresh and
        // writes to the bound views.
        queryCyclopediaDetails();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // img_left closes the screen; tv_right opens the share dialog, whose callbacks read the
        // views as they are at click time.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                DialogUtil.shareYMBK(EncyclopeDetailActivity.this, new MyShareClickListener() {
                    @Override
                    public void wexin() {
                        // Builds "heading:\nvalue\n" pairs in a fixed order: name, description,
                        // advantages, disadvantages, and for kind "1" also the contraindicated and
                        // suitable groups. For kind "2" with name X the text starts
                        // "产品展示:\nX\n产品简介:\n". The result goes on the clipboard and nothing is
                        // shared.
                        StringBuilder message;
                        message = new StringBuilder();
                        // android.text.ClipboardManager is the older clipboard API; setText
                        // replaces whatever clip is current.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        message.append(titleTv1.getText().toString() + ":\n");
                        message.append(titleTxv.getText().toString() + "\n");
                        message.append(titleTv2.getText().toString() + ":\n");
                        message.append(projectDesc.getText().toString() + "\n");
                        message.append(titleTv3.getText().toString() + ":\n");
                        message.append(projectGood.getText().toString() + "\n");
                        message.append(titleTv4.getText().toString() + ":\n");
                        message.append(projectBad.getText().toString() + "\n");

                        if (type.equals("1")) {
                            message.append("禁忌人群:\n");
                            message.append(projectNot.getText().toString() + "\n");
                            message.append("适用人群:\n");
                            message.append(projectWell.getText().toString() + "\n");
                        }
                        clipboard.setText(message.toString());
                        ToastUtils.show(EncyclopeDetailActivity.this, "内容已经复制到剪贴板");
                    }

                    @Override
                    public void wexinCircle() {
                        // Copies the same text as wexin, then also shares the entry image when the
                        // detail is available.
                        StringBuilder message;
                        UMImage image;
                        message = new StringBuilder();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        message.append(titleTv1.getText().toString() + ":\n");
                        message.append(titleTxv.getText().toString() + "\n");
                        message.append(titleTv2.getText().toString() + ":\n");
                        message.append(projectDesc.getText().toString() + "\n");
                        message.append(titleTv3.getText().toString() + ":\n");
                        message.append(projectGood.getText().toString() + "\n");
                        message.append(titleTv4.getText().toString() + ":\n");
                        message.append(projectBad.getText().toString() + "\n");

                        if (type.equals("1")) {
                            message.append("禁忌人群:\n");
                            message.append(projectNot.getText().toString() + "\n");
                            message.append("适用人群:\n");
                            message.append(projectWell.getText().toString() + "\n");
                        }
                        clipboard.setText(message.toString());
                        // detail is assigned only in onSuccess, so the image share is skipped until
                        // the detail response has arrived. The same image URL is used as both the
                        // shared image and its thumbnail.
                        if (detail == null) {
                            ToastUtils.show(EncyclopeDetailActivity.this, "内容已经复制到剪贴板");
                            return;
                        }
                        image = new UMImage(EncyclopeDetailActivity.this, detail.getShowImg());
                        image.compressStyle = UMImage.CompressStyle.SCALE;
                        image.setThumb(new UMImage(EncyclopeDetailActivity.this, detail.getShowImg()));

                        // Shares to SHARE_MEDIA.WEIXIN with empty listener callbacks, so success,
                        // failure and cancel are not reported. The toast below is shown right
                        // after share() is called, whatever the outcome.
                        new ShareAction(EncyclopeDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                }).share();
                        ToastUtils.show(EncyclopeDetailActivity.this, "内容已经复制到剪贴板");
                    }

                    @Override
                    public void qCode() {

                    }
                });
                break;
        }
    }

    void queryCyclopediaDetails() {
        // The token is read from SPUtils under "PERSONAL_TOKEN" with "" as the default. It is
        // concatenated with "" so a String is passed whatever type SPUtils returns.
        HttpUtils.getInstance().create(ApiService.class)
                .queryCyclopediaDetails(type, cId, "" + SPUtils.get(EncyclopeDetailActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The body's data is turned into a string and parsed again with Gson into
                        // EncyclopeDetailBean, whose own data is the entry. A null entry skips
                        // every view update below but still replaces any earlier detail.
                        detail = new Gson().fromJson("" + response.body().getData(), EncyclopeDetailBean.class).getData();
                        if (detail != null) {
                            // Keeps the full description for the collapse step, which may replace
                            // the view's text with a shorter preview.
                            String countext = "";
                            // The getter family follows type: project fields for "1", product for
                            // "2", instrument for "3" and materials for "4". Only "1" also fills
                            // projectNot and projectWell, and kinds "3" and "4" take the title
                            // from getProjectName.
                            if (type.equals("1")) {
                                titleTxv.setText(detail.getProjectName());
                                projectDesc.setText(detail.getProjectDesc());
                                countext = detail.getProjectDesc();
                                projectGood.setText(detail.getProjectGood());
                                projectBad.setText(detail.getProjectBad());
                                projectNot.setText(detail.getProjectNot());
                                projectWell.setText(detail.getProjectWell());
                            } else if (type.equals("2")) {
                                titleTxv.setText(detail.getProductName());
                                projectDesc.setText(detail.getProductDesc());
                                countext = detail.getProductDesc();
                                projectGood.setText(detail.getProductGood());
                                projectBad.setText(detail.getProductBad());
                            } else if (type.equals("3")) {
                                titleTxv.setText(detail.getProjectName());
                                projectDesc.setText(detail.getInstrumentDesc());
                                countext = detail.getInstrumentDesc();
                                projectGood.setText(detail.getInstrumentGood());
                                projectBad.setText(detail.getInstrumentBad());
                            } else if (type.equals("4")) {
                                titleTxv.setText(detail.getProjectName());
                                projectDesc.setText(detail.getMaterialsDesc());
                                countext = detail.getMaterialsDesc();
                                projectGood.setText(detail.getMaterialsGood());
                                projectBad.setText(detail.getMaterialsBad());
                            }
                            // onPreDraw is invoked directly on the TextView just before scheduling
                            // the delayed line check.
                            projectDesc.onPreDraw();
                            String finalCountext = countext;
                            // The check runs 200 ms later on a Handler bound to this thread, so
                            // the TextView has been laid out with the new text. Right after
                            // setText, getLineCount may not yet reflect the wrapped lines.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Any exception from the line lookups or substring is caught
                                    // and ignored, leaving the description as set by setText.
                                    try {
                                        // Only descriptions over two lines are collapsed. The
                                        // preview is segment 0 plus at most the first 15
                                        // characters of segment 1, with newlines removed. A
                                        // 40-character segment 1 contributes only its characters 0
                                        // to 14, while a 9-character one is used whole. An empty
                                        // segment 1 is passed as-is with the last flag true;
                                        // putItAway2 always gets the full text as well.
                                        if (projectDesc.getLineCount() > 2) {//大于2行
                                            if (Utils.getSingleLines(projectDesc, 1).length() > 0) {
                                                if (Utils.getSingleLines(projectDesc, 1).length() > 15) {
                                                    String replace = Utils.getSingleLines(projectDesc, 0) + Utils.getSingleLines(projectDesc, 1).substring(0, 15).replace("\n", "");
                                                    Utils.putItAway2(EncyclopeDetailActivity.this, projectDesc, finalCountext, replace, false);
                                                } else {
                                                    String replace = Utils.getSingleLines(projectDesc, 0) + Utils.getSingleLines(projectDesc, 1).replace("\n", "");
                                                    Utils.putItAway2(EncyclopeDetailActivity.this, projectDesc, finalCountext, replace, false);
                                                }
                                            } else {
                                                Utils.putItAway2(EncyclopeDetailActivity.this, projectDesc, finalCountext, Utils.getSingleLines(projectDesc, 1), true);
                                            }

                                            // A full text with no newline and under 15 characters,
                                            // such as a 10-character one, is put back uncollapsed,
                                            // overriding what putItAway2 set.
                                            if (!finalCountext.contains("\n") && finalCountext.length() < 15) {
                                                projectDesc.setText(finalCountext);
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, 200);

                            // The same image URL that wexinCircle later shares is loaded into
                            // showImg.
                            GlideLoadUtils.getInstance().glideLoad(EncyclopeDetailActivity.this, detail.getShowImg(), showImg);

                            // Rebuilt from scratch on each response: projects first, then
                            // instruments, then materials. Each item is mapped to a sub bean with
                            // id, name, image and type, and null lists are skipped. All three
                            // sources take the name from getProjectName.
                            list.clear();
                            if (detail.getList() != null) {
                                for (EncyclopeDetailBean.DataBean.ListBean each : detail.getList()) {
                                    EncyclopeDetailSubBean subBean = new EncyclopeDetailSubBean();
                                    subBean.setId(each.getId());
                                    subBean.setName(each.getProjectName());
                                    subBean.setShowImg(each.getShowImg());
                                    subBean.setType(each.getType());
                                    list.add(subBean);
                                }
                            }
                            if (detail.getInstrumentList() != null) {
                                for (EncyclopeDetailBean.DataBean.InstrumentListBean each : detail.getInstrumentList()) {
                                    EncyclopeDetailSubBean subBean = new EncyclopeDetailSubBean();
                                    subBean.setId(each.getId());
                                    Log.i("ProjectName", each.getProjectName() + "   getInstrumentList");
                                    subBean.setName(each.getProjectName());
                                    subBean.setShowImg(each.getShowImg());
                                    subBean.setType(each.getType());
                                    list.add(subBean);
                                }
                            }
                            if (detail.getMaterialsList() != null) {
                                for (EncyclopeDetailBean.DataBean.MaterialsListBean each : detail.getMaterialsList()) {
                                    EncyclopeDetailSubBean subBean = new EncyclopeDetailSubBean();
                                    subBean.setId(each.getId());
                                    Log.i("ProjectName", each.getProjectName() + "   getMaterialsList");
                                    subBean.setName(each.getProjectName());
                                    subBean.setShowImg(each.getShowImg());
                                    subBean.setType(each.getType());
                                    list.add(subBean);
                                }
                            }
                            // The related-items section ll5 is hidden when all three lists are
                            // null or empty; for example, two instruments and nothing else still
                            // show it.
                            if (list.size() == 0) {
                                ll5.setVisibility(View.GONE);
                            } else {
                                ll5.setVisibility(View.VISIBLE);
                            }
                            // refresh receives the same list object the adapter was built with.
                            adapter.refresh(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed request only shows the throwable's message; the views keep
                        // their previous contents and detail is left unchanged.
                        ToastUtil.ToastMsgShort(EncyclopeDetailActivity.this, t.getMessage());
                    }
                });
    }
}
