/*
 * Connects ChangePersonageActivity to its profile layout. It fills eleven view fields and gives
 * nine views a listener that forwards to the activity's single onClick, which must tell them apart
 * by id. Nick name, sex, age, address and brief introduction are both fields and click sources.
 * The remark, changedetail, wx QR code and wx status rows are click sources only. The avatar,
 * remark text, inviter, siyouLL and the two wx text views are fields only. Each clickable view is
 * also kept privately so unbind can detach its listener.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;

public class ChangePersonageActivity_ViewBinding implements Unbinder {
  private ChangePersonageActivity target;

  /**
   * This field and the eight like it below exist only so unbind can call setOnClickListener(null)
   * on the same view objects.
   */
  private View viewNickName;

  private View viewSex;

  private View viewAge;

  private View viewAddress;

  private View viewBriefIntroduction;

  private View viewRemarkLl;

  private View viewChangedetailLl;

  private View viewWxQrCodeLl;

  private View viewWxStatusLl;

  public ChangePersonageActivity_ViewBinding(ChangePersonageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePersonageActivity_ViewBinding(final ChangePersonageActivity target, View source) {
    this.target = target;

    View view;
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
    // A view that is both a field and a click target is fetched once and then cast to TextView. A
    // missing id and a wrong type therefore give separate exceptions, each naming the field.
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
    viewNickName = view;
    // Every listener calls target.onClick(v) with the clicked view, so behaviour is chosen by the
    // activity's switch on v.getId(). Debouncing drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'age' and method 'onClick'");
    target.age = Utils.castView(view, R.id.age, "field 'age'", TextView.class);
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inviter = Utils.findRequiredViewAsType(source, R.id.inviter, "field 'inviter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brief_introduction, "field 'briefIntroduction' and method 'onClick'");
    target.briefIntroduction = Utils.castView(view, R.id.brief_introduction, "field 'briefIntroduction'", TextView.class);
    viewBriefIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views get no listener, so clicks on them never reach onClick.
    target.siyouLL = Utils.findRequiredViewAsType(source, R.id.siyou_ll, "field 'siyouLL'", LinearLayout.class);
    target.wxCodeTv = Utils.findRequiredViewAsType(source, R.id.wx_qr_code_tv, "field 'wxCodeTv'", TextView.class);
    target.wxStatusTv = Utils.findRequiredViewAsType(source, R.id.wx_status_tv, "field 'wxStatusTv'", TextView.class);
    // Row containers need only a listener, so they are fetched as plain View and never stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.remark_ll, "method 'onClick'");
    viewRemarkLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changedetail_ll, "method 'onClick'");
    viewChangedetailLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_qr_code_ll, "method 'onClick'");
    viewWxQrCodeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_status_ll, "method 'onClick'");
    viewWxStatusLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePersonageActivity target = this.target;
    // The local copy makes a second unbind throw here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.nickName = null;
    target.remarkTv = null;
    target.sex = null;
    target.age = null;
    target.address = null;
    target.inviter = null;
    target.briefIntroduction = null;
    target.siyouLL = null;
    target.wxCodeTv = null;
    target.wxStatusTv = null;

    // Each stored view is non-null at this point because the constructor either set all nine or
    // threw.
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewBriefIntroduction.setOnClickListener(null);
    viewBriefIntroduction = null;
    viewRemarkLl.setOnClickListener(null);
    viewRemarkLl = null;
    viewChangedetailLl.setOnClickListener(null);
    viewChangedetailLl = null;
    viewWxQrCodeLl.setOnClickListener(null);
    viewWxQrCodeLl = null;
    viewWxStatusLl.setOnClickListener(null);
    viewWxStatusLl = null;
  }
}
