/*
 * Shows one wallet transaction's details. It reads a record id and type from the launching intent,
 * requests that record from the server with the stored personal token, and fills the bound views
 * from the reply. The views are injected by ButterKnife in loadContentView, and the network
 * callback later writes to them, so binding must happen before initData starts the request. The
 * record's numeric type picks the layout: types 1 and 2 show the income block with a red "+"
 * amount, type 3 shows the withdrawal block with its review state, and types 4 to 7 show the
 * income block with a "-" amount.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WalletDetailBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class WalletDetailedActivity extends BaseActivity {
    /**
     * Record id taken from the intent extra "id" and sent as the first request argument.
     */
    String id;
    /**
     * Value from the intent extra "type", passed on to the server; the layout branch below uses
     * the type field of the returned record, not this string.
     */
    String type;
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.name_tv)
    TextView name;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.status)
    TextView statusTv;
    @BindView(R.id.tixian_ll)
    LinearLayout tixianLL;
    @BindView(R.id.to_tv)
    TextView toTv;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.shouru_ll)
    LinearLayout shouruLL;
    /**
     * Container for the image grid, made visible only for record types 2 and 4.
     */
    @BindView(R.id.anli_ll)
    LinearLayout anliLL;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.layout_nine_grid)
    NineGridTestLayout nineGridTestLayout;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.order_tv)
    TextView orderTv;

    @Override

    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_wallet_detail);
        initTitlebar("交易详情", R.mipmap.nav_btn_back,0,"" );
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the extras are read here so id and type are ready for the request started in
        // initData.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }
    @Override
    protected void initData() {

        getYmIncomeRecordMoney();

    }
    @Override
    protected void initView() {
    }
    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
    /**
     * The record is fetched asynchronously and all view updates happen in the callback, so the
     * screen shows layout defaults until the reply arrives.
     */
    private void getYmIncomeRecordMoney() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // The token is stored in shared preferences under PERSONAL_TOKEN; concatenating it with ""
        // turns the returned Object into the String the API call takes.
        Object token = SPUtils.get(this, "PERSONAL_TOKEN", "");
        apiService.getYmzsIncomeRecords(id,type, "" + token)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The reply's data is turned back into text by concatenation and parsed
                        // again with Gson as a whole WalletDetailBean, whose own data field holds
                        // the record.
                        WalletDetailBean detailBean = new Gson().fromJson("" + response.body().getData(), WalletDetailBean.class);
                        WalletDetailBean.DataBean record = detailBean.getData();
                        // A reply without a record changes nothing on screen, and a record whose
                        // type is outside 1 to 7 falls through every branch below with the same
                        // result.
                        if (record != null) {
                            //设置收入
                            if (record.getType() == 1) {
                                tixianLL.setVisibility(View.GONE);
                                shouruLL.setVisibility(View.VISIBLE);
                                anliLL.setVisibility(View.GONE);
                                avatarImg.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoadAvatar(WalletDetailedActivity.this, record.getAvatar(), avatarImg);
                                name.setText(record.getTitle());
                                // Both the name line and the type line show the record title.
                                typeTv.setText(record.getTitle());
                                orderTv.setText(record.getOrderNum());
                                payTime.setText(record.getCreateTime());
                                // The amount is prefixed, not formatted: a getMoney value of 12.5
                                // shows as "+12.5".
                                priceTv.setText("+"+record.getGetMoney());
                                priceTv.setTextColor(getResources().getColor(R.color.red));
                                statusTv.setText("交易成功");
                            } else if (record.getType() == 2) {
                                tixianLL.setVisibility(View.GONE);
                                shouruLL.setVisibility(View.VISIBLE);
                                anliLL.setVisibility(View.VISIBLE);
                                avatarImg.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoadAvatar(WalletDetailedActivity.this, record.getAvatar(), avatarImg);

                                avatarImg.setVisibility(View.VISIBLE);
                                anliLL.setVisibility(View.VISIBLE);
                                // The production URLs arrive as one comma-separated string, so
                                // "a.jpg,b.jpg" becomes a two-item list for the image grid, which
                                // is told to show every image.
                                ArrayList<String> imgList = new ArrayList<>(Arrays.asList(record.getProductionUrl().split(",")));
                                nineGridTestLayout.setIsShowAll(true);
                                nineGridTestLayout.setUrlList(imgList);

                                name.setText(record.getTitle());
                                typeTv.setText(record.getTitle());
                                orderTv.setText(record.getOrderNum());
                                payTime.setText(record.getCreateTime());
                                priceTv.setText("+"+record.getGetMoney());
                                priceTv.setTextColor(getResources().getColor(R.color.red));
                                statusTv.setText("交易成功");
                            } else if (record.getType() == 3) {
                                //设置提现
                                tixianLL.setVisibility(View.VISIBLE);
                                shouruLL.setVisibility(View.GONE);
                                avatarImg.setVisibility(View.GONE);
                                // takeType 1 means WeChat and any other value means Alipay, in
                                // both the title and the destination line; for example, takeType 2
                                // with account X shows "支付宝(X)".
                                name.setText("提现到" + (record.getTakeType() == 1 ? "微信" : "支付宝"));
                                toTv.setText("" + (record.getTakeType()  != 1? "支付宝":"微信") + "(" + record.getTakeAccount()+ ")");
                                createTime.setText(record.getTakeTime());
                                endTime.setText(record.getTakesuccessTime());
                                orderNumber.setText(record.getTakeNum());
                                // Withdrawals show takeMoney with a "-" sign in black, while the
                                // income branches use getMoney.
                                priceTv.setText("-"+record.getTakeMoney());
                                priceTv.setTextColor(getResources().getColor(R.color.black2));

                                // takeState values 1 to 5 map to under review, awaiting payment,
                                // rejected, withdrawn and failed; any other value leaves the
                                // status text as it was.
                                if (record.getTakeState() == 1) {
                                    statusTv.setText("审核中");

                                } else if (record.getTakeState() == 2) {
                                    statusTv.setText("待打款");

                                } else if (record.getTakeState() == 3) {
                                    statusTv.setText("已驳回");

                                } else if (record.getTakeState() == 4) {
                                    statusTv.setText("已提现");

                                } else if (record.getTakeState() == 5) {
                                    statusTv.setText("提现失败");
                                }
                            } else if (record.getType() == 4||record.getType() ==5||record.getType() ==6
                                    ||record.getType() ==7) {
                                //设置支出
                                tixianLL.setVisibility(View.GONE);
                                shouruLL.setVisibility(View.VISIBLE);
                                anliLL.setVisibility(View.GONE);
                                // The avatar and image grid start hidden for all spending types
                                // and are shown again only for type 4.
                                avatarImg.setVisibility(View.GONE);
                                if (record.getType() == 4) {
                                    avatarImg.setVisibility(View.VISIBLE);
                                    anliLL.setVisibility(View.VISIBLE);
                                    ArrayList<String> imgList = new ArrayList<>(Arrays.asList(record.getProductionUrl().split(",")));
                                    nineGridTestLayout.setIsShowAll(true);
                                    nineGridTestLayout.setUrlList(imgList);
                                    GlideLoadUtils.getInstance().glideLoadAvatar(WalletDetailedActivity.this, record.getAvatar(), avatarImg);
                                }
                                name.setText(record.getTitle());
                                typeTv.setText(record.getTitle());
                                orderTv.setText(record.getOrderNum());
                                payTime.setText(record.getCreateTime());
                                // Spending amounts use getMoney with a "-" prefix, so 30 shows as
                                // "-30" in black.
                                priceTv.setText("-"+record.getGetMoney());
                                priceTv.setTextColor(getResources().getColor(R.color.black2));
                                statusTv.setText("交易成功");
                            }


                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed request only shows the throwable's message as a short toast,
                        // and the views keep their layout defaults.
                        ToastUtil.ToastMsgShort(WalletDetailedActivity.this, t.getMessage());
                    }


                });
    }

}
