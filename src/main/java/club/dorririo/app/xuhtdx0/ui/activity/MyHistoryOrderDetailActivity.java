/*
 * Shows a read-only detail page for one audited order. The order id arrives as the "id" intent
 * extra in loadContentView, initView binds the views, and initData issues one request with that id
 * plus the stored PERSONAL_TOKEN. On success the callback fills every text field, colors the audit
 * status, and shows or hides the creator row by order type. It also builds a three-column image
 * grid from the comma-separated remittance image paths, where tapping an image opens a preview. On
 * failure only a toast with the exception message is shown.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridLongImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.HistoryOrderDetailBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单详情  --审核记录
 */
public class MyHistoryOrderDetailActivity extends BaseActivity {


    TextView orderNum;

    TextView shStatus;

    TextView shTime;

    RecyclerView recyclerView;

    TextView phone;

    TextView project;

    TextView expireDate;

    TextView price;

    TextView name;

    TextView guishuName;

    TextView outTime;

    TextView time;

    TextView remark;


    LinearLayout sysUserNameLL;


    TextView sysUserName;

    /**
     * Set in loadContentView before initData runs; it is null if the starting intent carried no
     * "id" extra.
     */
    String id;//订单id
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_history_order_detail);
        // Title bar with a back icon, whose clicks reach onClick through img_left.
        initTitlebar("订单详情",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        id= getIntent().getStringExtra("id");
    }


    @Override
    protected void initView() {
        orderNum =findViewById(R.id.order_num);
        shStatus =findViewById(R.id.sh_status);
        shTime =findViewById(R.id.sh_time);
        recyclerView =findViewById(R.id.recycler);
        phone =findViewById(R.id.phone);
        project =findViewById(R.id.project);
        expireDate =findViewById(R.id.expireDate);
        price= findViewById(R.id.price);
        name =findViewById(R.id.name);
        guishuName =findViewById(R.id.guishu_name);
        outTime =findViewById(R.id.out_time);
        time =findViewById(R.id.time);
        remark =findViewById(R.id.remark);
        sysUserNameLL =findViewById(R.id.sysUserName_ll);
        sysUserName =findViewById(R.id.sysUserName);
    }


    @Override
    protected void initData() {
        financialShowOrderHisDetails(id);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back icon is handled; clicks on any other view fall through the switch.
        switch (id) {

            case R.id.img_left:
                finish();
                break;

        }

    }


    private void financialShowOrderHisDetails(String id) {
        // The stored token is read with an empty-string default and forced to a String by
        // concatenation.
        String personalToken = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");

        HttpUtils.getInstance().create(ApiService.class).financialShowOrderHisDetails(id,personalToken+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is converted to text and parsed with Gson into
                        // HistoryOrderDetailBean.
                        HistoryOrderDetailBean data = new Gson().fromJson(response.body().getData() + "", HistoryOrderDetailBean.class);

                        HistoryOrderDetailBean.DataBean dataBean=data==null?null:data.getData();
                        // A missing outer or inner data object ends the callback, leaving every
                        // view at its layout defaults.
                        if(dataBean==null){
                            return;
                        }

                        orderNum.setText(dataBean.getOrderNum());

                        // Only states 2 and 3 change the status text and color; any other state
                        // keeps the layout's text.
                        if(dataBean.getTakeState()==2){
                            shStatus.setText("通过");
                            shStatus.setTextColor(getResources().getColor(R.color.green_color_picker));
                        }else if(dataBean.getTakeState()==3){
                            shStatus.setText("驳回");
                            shStatus.setTextColor(getResources().getColor(R.color.color_red));
                        }

                        shTime.setText(dataBean.getFinishTime());

                        //订单类型为11时显示制单人姓名
                        if(dataBean.getOrderType()==11){
                            sysUserNameLL.setVisibility(View.VISIBLE);
                            sysUserName.setText(""+dataBean.getSysUserName());
                        }else{
                            // Hidden for every other order type, so the row shows only for type
                            // 11.
                            sysUserNameLL.setVisibility(View.GONE);

                        }

                        List<LocalMedia> selectList = new ArrayList<>();

                        if(dataBean!=null&&dataBean.getRemittanceImg()!=null){
                            // The image field is a comma-separated list of paths: "a.jpg,b.jpg"
                            // gives two entries, each marked old and typed image.
                            ArrayList<String> imageurl = new ArrayList<String>(Arrays.asList(dataBean.getRemittanceImg().split(",")));

                            for(int i=0;i<imageurl.size();i++){
                                LocalMedia localMedia=new LocalMedia();
                                localMedia.setPath(imageurl.get(i));

                                localMedia.setOld(true);
                                localMedia.setPictureType("image");
                                selectList.add(localMedia);
                            }
                        }


                        // Three columns, laid out vertically.
                        FullyGridLayoutManager manager = new FullyGridLayoutManager(MyHistoryOrderDetailActivity.this, 3, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(manager);
                        // Add and delete callbacks are left empty because this grid only displays
                        // images.
                        GridLongImageAdapter adapter = new GridLongImageAdapter(MyHistoryOrderDetailActivity.this, new GridLongImageAdapter.onAddPicClickListener() {
                            @Override
                            public void onAddPicClick() {
                            }

                            @Override
                            public void onDelPicClick() {

                            }

                            @Override
                            public void onDelPicClick(int position) {

                            }
                        });
                        adapter.setList(selectList);
                        // The maximum equals the number of images and deletion is turned off,
                        // matching the display-only callbacks above.
                        adapter.setSelectMax(selectList.size());
                        adapter.setDelete(false);
                        recyclerView.setAdapter(adapter);

                        adapter.setOnItemClickListener(new GridLongImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                // selectList is the same list given to the adapter, so the clicked
                                // position indexes it directly.
                                LocalMedia media = selectList.get(position);
                                // Every entry built above has type "image", so the image preview
                                // branch is the one taken; the preview gets the whole list and
                                // starts at the tapped position.
                                int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                                switch (mimeType) {
                                    case PictureConfig.TYPE_IMAGE:
                                        PictureSelector.create(MyHistoryOrderDetailActivity.this).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, selectList);
                                        break;
                                    case PictureConfig.TYPE_VIDEO:

                                        PictureSelector.create(MyHistoryOrderDetailActivity.this).externalPictureVideo(media.getPath());
                                        break;
                                    case PictureConfig.TYPE_AUDIO:

                                        PictureSelector.create(MyHistoryOrderDetailActivity.this).externalPictureAudio(media.getPath());
                                        break;
                                }
                            }

                        });

                        // Concatenating with an empty string turns non-String values into text, so
                        // a number is never sent to the setText overload that takes a resource id.
                        phone.setText(dataBean.getPhone()+"");
                        project.setText(dataBean.getOrderName());
                        expireDate.setText(dataBean.getExpireDate());
                        price.setText(dataBean.getOrderMoney()+"");
                        name.setText(dataBean.getCreateName());
                        guishuName.setText(dataBean.getStaffName());
                        outTime.setText(dataBean.getExpirationTimeStr());
                        time.setText(dataBean.getCreateTime());
                        remark.setText(dataBean.getRemark());


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                            // Only the throwable's message is shown; the fields keep their layout
                            // defaults.
                            ToastUtil.ToastMsgShort(MyHistoryOrderDetailActivity.this,t.getMessage());
                    }

                });
    }


}
