/*
 * Shows one payment order, fetched by the orderId taken from the intent, and lets the user copy or
 * share a payment link for it or delete it. loadContentView reads the intent extras and greys out
 * the copy and share buttons for status "2" or "4". initView then starts the detail request, whose
 * response is stored in bean and fills the views. The copy and share actions build the same link
 * from bean, so they do nothing until that request has succeeded. getMonth supplies the month
 * count taken from the order name.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LinkDetailBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import retrofit2.Call;
import retrofit2.Response;

public class LinkDetailActivity extends BaseActivity {
  private static final int PERMISSION_REQUEST_CODE = 1101;
  String orderId;
  String title;
  int type = 1;
  int day = 1;

  TextView nameTv;
  TextView timeTv;
  LinearLayout statusLL;
  TextView typeTv;
  TextView sysTv;
  LinearLayout sysLL;
  TextView descriptionTv;
  TextView dayTv;
  LinearLayout dayLL;
  TextView priceTv;
  TextView dateTv;
  LinearLayout dateLL;
  TextView phone;
  TextView wx;
  TextView fz;
  /**
   * Set only by a successful detail request and null until then, which the copy and share handlers
   * check before using it.
   */
  LinkDetailBean bean;
  /**
   * Order status string from the intent; "2" and "4" block copying and sharing.
   */
  String status;
  EditText coinNums;
  LinearLayout coinNumsLL;
  TextView bili;
  LinearLayout biliLL;

  @Override
  protected void loadContentView() {
    mContext = this;
    setContentView(R.layout.activity_link_detail);
    initTitlebar("", R.mipmap.nav_btn_back, 0, "");
    ButterKnife.bind(this);

    title = getIntent().getStringExtra("title");
    orderId = getIntent().getStringExtra("orderId");
    status = getIntent().getStringExtra("status");

    titleTxv.setText(title);

    // For status "2" or "4", the copy and share buttons get half-transparent icons (alpha 125 of
    // 255), hint-coloured text and a grey background. Their clicks are still handled but only show
    // a toast.
    if (status.equals("2") || status.equals("4")) {
      Drawable drawable = getResources().getDrawable(R.mipmap.link_fz);
      drawable.setAlpha(125);
      // setCompoundDrawables needs explicit bounds, so each icon is sized to its own minimum width
      // and height.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      fz.setCompoundDrawables(drawable, null, null, null);
      fz.setTextColor(getResources().getColor(R.color.text_hint));
      fz.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));

      Drawable drawable1 = getResources().getDrawable(R.mipmap.link_wx);
      drawable1.setAlpha(125);
      drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
      wx.setCompoundDrawables(drawable1, null, null, null);
      wx.setTextColor(getResources().getColor(R.color.text_hint));
      wx.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
    }
  }

  @Override
  protected void initView() {
    // The detail request starts here, after loadContentView has read orderId from the intent.
    checkOrderDetails(orderId);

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
      case R.id.tv_right:
        // The right title button deletes this order, and the activity closes once the server
        // confirms.
        deleteOrder(orderId);
        break;
      case R.id.fz:
        if (ActivityUtils.isFastClick() && bean != null) {
          if (status.equals("2") || status.equals("4")) {
            ToastUtils.show(LinkDetailActivity.this, "该状态订单无法复制");
          } else {
            // Drops the last three digits of the millisecond clock to get whole seconds; for
            // example, "123456" becomes 123. The yq parameter is that value plus a fixed offset.
            String time = System.currentTimeMillis() + "";
            long timel = Long.valueOf(time.substring(0, time.length() - 3));
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The link carries the phone, order number, member type, coin count, the month digits
            // from getMonth, the amount and yq.
            cm.setText("http://shop.example/Assistant/html/openMember.html?phone=" + bean.getData().getPhone() + "&orderNum=" + bean.getData().getOrderNum() + "&type=" + bean.getData().getMemberType() + "&coinNums=" + bean.getData().getCoinNums()
                + "&month=" + getMonth(bean.getData().getOrderName()) + "&money=" + bean.getData().getOrderMoney() + "&yq=" + (timel + 1213812138));
            // 复制内容到剪贴板
            ToastUtil.ToastMsgShort(this, "已复制");
          }
        }

        break;
      case R.id.wx:
        if (ActivityUtils.isFastClick() && bean != null) {
          if (status.equals("2") || status.equals("4")) {
            ToastUtils.show(LinkDetailActivity.this, "该状态订单无法分享");
          } else {

            String time = System.currentTimeMillis() + "";
            long timel = Long.valueOf(time.substring(0, time.length() - 3));

            UMImage image = new UMImage(LinkDetailActivity.this, R.mipmap.fenxiang_logo);
            UMWeb web = new UMWeb("http://shop.example/Assistant/html/openMember.html?phone=" + bean.getData().getPhone() + "&orderNum=" + bean.getData().getOrderNum() + "&type=" + bean.getData().getMemberType() + "&coinNums=" + bean.getData().getCoinNums()
                + "&month=" + getMonth(bean.getData().getOrderName()) + "&money=" + bean.getData().getOrderMoney() + "&yq=" + (timel + 1213812138));
            // Title and description are chosen by checking orderType 13 first, then memberType 4,
            // and otherwise the member default. The detail view checks memberType 1 to 4 before
            // orderType 13, so the two can label an order differently.
            if (bean.getData().getOrderType() == 13) {
              web.setTitle("星辰管家金币充值");//标题
              web.setDescription("星辰管家专属优惠价格，点击查看支付详情");//描述
            } else if (bean.getData().getMemberType() == 4) {
              web.setTitle("星辰管家定制版开通");//标题
              web.setDescription("星辰管家专属优惠价格，点击查看支付详情");//描述
            } else {
              web.setTitle("星辰管家会员开通");//标题
              web.setDescription("星辰管家VIP专属优惠价格，点击查看支付详情");//描述
            }
            web.setThumb(image);  //缩略图

            // Shares to WeChat. Every callback is empty, so success, error and cancel give no
            // feedback here.
            new ShareAction(LinkDetailActivity.this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                  @Override
                  public void onStart(SHARE_MEDIA platform) {

                  }

                  @Override
                  public void onResult(SHARE_MEDIA platform) {

                  }

                  @Override
                  public void onError(SHARE_MEDIA platform, Throwable t) {

                  }

                  @Override
                  public void onCancel(SHARE_MEDIA platform) {
                  }
                })
                .share();
          }
        }

        break;
    }

  }

  private void checkOrderDetails(String paymentCode) {
    HttpUtils.getInstance().create(ApiService.class)
        .checkOrderDetails(paymentCode, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            // The data payload is turned into a string and parsed with Gson into LinkDetailBean.
            bean = new Gson().fromJson(response.body().getData() + "", LinkDetailBean.class);

            // Visibility is reset first so each response starts from the member layout: date and
            // duration are shown, while the system user, coin count and ratio rows are hidden.
            dateLL.setVisibility(View.VISIBLE);
            dayLL.setVisibility(View.VISIBLE);
            sysLL.setVisibility(View.GONE);
            coinNumsLL.setVisibility(View.GONE);
            biliLL.setVisibility(View.GONE);

            // Member types 1 to 4 set the type label, and type 4 also shows the system user row.
            // orderType 13 is only checked when memberType is none of these; it then switches to
            // the coin layout and hides the date and duration rows.
            if (bean.getData().getMemberType() == 1) {
              typeTv.setText("个人版");
            } else if (bean.getData().getMemberType() == 2) {
              typeTv.setText("团队版");
            } else if (bean.getData().getMemberType() == 3) {
              typeTv.setText("机构版");
            } else if (bean.getData().getMemberType() == 4) {
              typeTv.setText("定制版");
              sysLL.setVisibility(View.VISIBLE);
            }else if(bean.getData().getOrderType() == 13){
              typeTv.setText("充值金币");
              coinNumsLL.setVisibility(View.VISIBLE);
              biliLL.setVisibility(View.VISIBLE);

              sysLL.setVisibility(View.GONE);
              dateLL.setVisibility(View.GONE);
              dayLL.setVisibility(View.GONE);
            }

            sysTv.setText(bean.getData().getSysUserName());
            descriptionTv.setText(bean.getData().getDescription());
            coinNums.setText(bean.getData().getCoinNums());

            coinNums.setText(bean.getData().getCoinNums());

          try {
            // Gives coins per unit of money; for example, "500" coins for an amount of 50 gives
            // 10.0 and shows "1：10.0". If the coin text does not parse, the exception is swallowed
            // and the ratio text stays as it was.
            double b = Double.parseDouble(bean.getData().getCoinNums()) / bean.getData().getOrderMoney();
            bili.setText("1：" + String.format("%.1f", b));
          }catch (Exception e){

          }

            // getMonth keeps only the digits, so an order name such as "3个月" is shown as "3个月".
            dayTv.setText(getMonth(bean.getData().getOrderName()) + "个月");
            priceTv.setText(bean.getData().getOrderMoney() + "");
            dateTv.setText(bean.getData().getExpireDate() + "");
            phone.setText(bean.getData().getPhone() + "");


            // Server status 2, an int here unlike the intent's string status, reveals the row with
            // the user name and creation time.
            if (bean.getData().getStatus() == 2) {
              statusLL.setVisibility(View.VISIBLE);
              nameTv.setText(bean.getData().getUserName() + "");
              timeTv.setText(bean.getData().getCreateTime() + "");
            } else {
              statusLL.setVisibility(View.GONE);
            }
          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
            ToastUtil.ToastMsgShort(LinkDetailActivity.this, t.getMessage());
          }
        });
  }

  /**
   * Finishes the activity on success; a failure only shows the error message, and the screen stays
   * open.
   */
  private void deleteOrder(String orderId) {
    HttpUtils.getInstance().create(ApiService.class)
        .deleteOrder(orderId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            finish();
          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
            ToastUtil.ToastMsgShort(LinkDetailActivity.this, t.getMessage());
          }
        });
  }

  /**
   * Collects every ASCII digit (codes 48 to 57, '0' to '9') in order and joins them. For example,
   * "12个月" gives "12" and "1年2月" also gives "12". A blank name, or one with no digits, gives "".
   */
  String getMonth(String orderName) {

    String str = orderName.trim();
    String b = "";
    if (str == null || "".equals(str)) {

    } else {

      for (int i = 0; i < str.length(); i++) {

        if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {

          b += str.charAt(i);

        }

      }
    }

    return b;
  }
}
