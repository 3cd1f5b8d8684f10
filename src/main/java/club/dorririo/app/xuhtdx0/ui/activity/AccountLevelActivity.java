/*
 * Shows the user's account level screen. After the layout is set and the views are looked up,
 * every onStart requests the level data with the stored token. The response fills three progress
 * bars (published cases, downloads, experience), plus the overall level track and its labels.
 * Levels 1 to 4 show fixed, fully met publish and download targets, levels 5 to 7 compare the
 * counts against 200, 500 and 1000, and level 8 marks every target as done and hides the counter.
 * Clicks lead to the task center, to publishing (behind a real-name check) or back to the main
 * screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.IntegralBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.view.GradientProgressBar;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class AccountLevelActivity extends BaseActivity {


    @BindView(R.id.progress)
    GradientProgressBar progressBar;
    @BindView(R.id.progress0)
    GradientProgressBar progress0;
    @BindView(R.id.progress1)
    GradientProgressBar progress1;
    @BindView(R.id.progress2)
    GradientProgressBar progress2;
    @BindView(R.id.body0)
    TextView body0;
    @BindView(R.id.body1)
    TextView body1;
    @BindView(R.id.body2)
    TextView body2;
    @BindView(R.id.number0)
    TextView number0;
    @BindView(R.id.number1)
    TextView number1;
    @BindView(R.id.number2)
    TextView number2;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.next_lv)
    TextView nextLv;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * The eight level labels and sacn have no binding annotation and are only assigned in
     * initView, yet onSuccess writes to them, so initView has to run before a level response is
     * handled.
     */
    TextView lv1;
    TextView lv2;
    TextView lv3;
    TextView lv4;
    TextView lv5;
    TextView lv6;
    TextView lv7;
    TextView lv8;
    TextView sacn;


    @Override
    protected void loadContentView() {
        mContext = AccountLevelActivity.this;
        setContentView(R.layout.activity_account_level);

        initTitlebar("账号等级", R.mipmap.level_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        lv1 = findViewById(R.id.lv1);
        lv2 = findViewById(R.id.lv2);
        lv3 = findViewById(R.id.lv3);
        lv4 = findViewById(R.id.lv4);
        lv5 = findViewById(R.id.lv5);
        lv6 = findViewById(R.id.lv6);
        lv7 = findViewById(R.id.lv7);
        lv8 = findViewById(R.id.lv8);
        sacn = findViewById(R.id.sacn);
        // titleTxv belongs to the title bar that initTitlebar set up in loadContentView, so this
        // line depends on that call having run first.
        titleTxv.setTextColor(getResources().getColor(R.color.white));

        progressBar = findViewById(R.id.progress);
        progress0 = findViewById(R.id.progress0);
        progress1 = findViewById(R.id.progress1);
        progress2 = findViewById(R.id.progress2);
        body0 = findViewById(R.id.body0);
        body1 = findViewById(R.id.body1);
        body2 = findViewById(R.id.body2);
        number0 = findViewById(R.id.number0);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        level = findViewById(R.id.level);
        ok = findViewById(R.id.ok);
        nextLv = findViewById(R.id.next_lv);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        // These three buttons route to onClick below; onClick has cases for go1, go2 and go4 only.
        findViewById(R.id.go1).setOnClickListener(this);
        findViewById(R.id.go2).setOnClickListener(this);
        findViewById(R.id.go4).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Every bar starts at 1 until the level request answers, and keeps that value if the
        // response carries no inner data.
        progressBar.setNum(1);
        progress0.setNum(1);
        progress1.setNum(1);
        progress2.setNum(1);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, coming back from the task center or the real-name
        // screen sends a new request and redraws the levels.
        getUserLevel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.go1:
                // Each action in this switch runs only when ActivityUtils.isFastClick() returns
                // true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(AccountLevelActivity.this, TaskCenterActivity.class));
                }
                break;
            case R.id.go2:
                if (ActivityUtils.isFastClick()) {
                    // IS_PUBLISH is read with default 0. Only a stored 1 opens the publish dialog;
                    // any other value shows a confirm prompt whose callback opens
                    // RealNameActivity.
                    if ((Integer) SPUtils.get(AccountLevelActivity.this, "IS_PUBLISH", 0) == 1) {
                        DialogUtil.publish(AccountLevelActivity.this);
                    } else {
                        DialogUtil.queren(AccountLevelActivity.this, "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(AccountLevelActivity.this, RealNameActivity.class));
                            }
                        });
                    }
                }
                break;

            case R.id.go4:
                if (ActivityUtils.isFastClick()) {
                    // Opens the main screen, posts a message with what = 1 to MainActivityNew's
                    // static handler and, when HomeNew's static pager is not null, moves it to
                    // page index 2.
                    startActivity(new Intent(AccountLevelActivity.this, MainActivityNew.class));
                    Log.i("MainActivityNew", "MainActivityNew18");
                    Message message = new Message();
                    message.what = 1;
                    MainActivityNew.handler.sendMessage(message);
                    if (HomeNew.viewPager != null)
                        HomeNew.viewPager.setCurrentItem(2);

                }

                break;

        }
    }

    private void getUserLevel() {
        // The stored token is turned into a String with "" + ..., so a missing token is sent as an
        // empty string.
        HttpUtils.getInstance().create(ApiService.class).getLevel("" + SPUtils.get(AccountLevelActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The outer getData() is turned into a string and parsed again by Gson into
                // IntegralBean; every level field used below comes from its inner getData().
                IntegralBean idBean = gson.fromJson(response.body().getData() + "", IntegralBean.class);

                // With no inner data, no view is updated at all.
                if (idBean.getData() != null) {
                    number2.setText(idBean.getData().getEmpiricalValueStartEnd() + "");
                    body2.setText("还需" + idBean.getData().getEmpiricaAdd() + "经验");
                    // share of the current level's experience span already earned, in percent
                    int add = idBean.getData().getEmpiricaAdd();
                    // newAdd is the experience span of the current level, end minus start.
                    // Example: start 100, end 300 and add 50 give newAdd 200, then (200 - 50) %
                    // 200 = 150 and 150 / 200 = 0.75, so the bar shows 75. A zero span gives 0
                    // instead of dividing by zero.
                    int newAdd = idBean.getData().getEmpiricalValueStartEnd() - idBean.getData().getEmpiricalValueStart();
                    double num0 = newAdd == 0 ? 0 : ((newAdd - add) % newAdd) * 1.00 / newAdd;
                    double resultNum0 = num0 * 100;
                    // add 0 means the whole span is earned, but the formula above would give (200
                    // - 0) % 200 = 0, so this case is set to 100 directly.
                    if (add == 0) {
                        progress2.setNum(100);
                    } else {
                        progress2.setNum((int) resultNum0);
                    }
                    // The targets and the level text get defaults here; levels 5 to 8 overwrite
                    // the targets below, while levels 1 to 4 keep 0.
                    number0.setText("0");
                    number1.setText("0");
                    level.setText("");
                    sacn.setText("发布作品获益" + idBean.getData().getScan() + "%");
                    level.setText("LV." + idBean.getData().getLevel());
                    nextLv.setText("距离下一等级");
                    // A level outside 1 to 8 matches no case, so only the shared fields above
                    // change and the bars keep their earlier values.
                    switch (idBean.getData().getLevel()) {
                        case 1:
                            // Levels 1 to 4 share one fixed layout: publish and download bars
                            // full, nothing remaining and the counter fixed at 2/3. They differ
                            // only in the overall track position and in which level label is
                            // highlighted.
                            ok.setText("已完成2/3");
                            progress0.setNum(100);
                            progress1.setNum(100);
                            // The overall track uses a fixed percentage per level: 15, 27, 40, 52,
                            // 65, 77, 90 and 100 for levels 1 to 8.
                            progressBar.setNum(15);
                            lv1.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv1.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("还需发布0条案例");
                            body1.setText("还需被下载0次");
                            break;
                        case 2:
                            ok.setText("已完成2/3");
                            progress0.setNum(100);
                            progress1.setNum(100);
                            progressBar.setNum(27);
                            lv2.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv2.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("还需发布0条案例");
                            body1.setText("还需被下载0次");
                            break;
                        case 3:
                            ok.setText("已完成2/3");
                            progress0.setNum(100);
                            progress1.setNum(100);
                            progressBar.setNum(40);
                            lv3.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv3.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("还需发布0条案例");
                            body1.setText("还需被下载0次");
                            break;
                        case 4:
                            ok.setText("已完成2/3");
                            progress0.setNum(100);
                            progress1.setNum(100);
                            progressBar.setNum(52);
                            lv4.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv4.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("还需发布0条案例");
                            body1.setText("还需被下载0次");
                            break;
                        case 5:
                            // number counts how many of the publish and download targets are met;
                            // the experience target is never added, so the text reaches at most
                            // 2/3.
                            int number = 0;
                            number0.setText("200");
                            number1.setText("200");
                            progressBar.setNum(65);
                            lv5.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv5.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("还需发布0条案例");
                            body1.setText("还需被下载0次");

                            if (idBean.getData().getPublishNums() >= 200) {
                                body0.setText("还需发布0条案例");
                                progress0.setNum(100);
                                number += 1;
                            } else {
                                // The remainder is 200 minus the published count, and the bar
                                // fraction reduces to published / 200. With 50 published,
                                // publishAdd is 150, (200 - 150) % 200 = 50 and 50 / 200 = 0.25,
                                // so the bar shows 25.
                                int publishAdd = 200 - idBean.getData().getPublishNums();
                                double publishNum0 = ((200 - publishAdd) % 200) * 1.00 / 200;
                                double publishResult = publishNum0 * 100;
                                progress0.setNum((int) publishResult);
                                body0.setText("还需发布" + publishAdd + "条案例");
                            }

                            // Downloads follow the same rule as publishing: 120 downloads give
                            // downloadAdd 80 and a bar of 60.
                            if (idBean.getData().getDownloadNums() >= 200) {
                                body1.setText("还需被下载0次");
                                progress1.setNum(100);
                                number += 1;
                            } else {
                                int downloadAdd = 200 - idBean.getData().getDownloadNums();
                                double downloadNum0 = ((200 - downloadAdd) % 200) * 1.00 / 200;
                                double downloadResult = downloadNum0 * 100;
                                progress1.setNum((int) downloadResult);
                                body1.setText("还需被下载" + downloadAdd + "次");
                            }

                            ok.setText("已完成" + number + "/3");
                            break;
                        // Level 6 repeats level 5's logic with a target of 500. No default body
                        // text is set first because both branches below always set it.
                        case 6:
                            int number6 = 0;
                            number0.setText("500");
                            number1.setText("500");
                            progressBar.setNum(77);
                            lv6.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv6.setTextColor(getResources().getColor(R.color.blue));

                            if (idBean.getData().getPublishNums() >= 500) {
                                body0.setText("还需发布0条案例");
                                progress0.setNum(100);
                                number6 += 1;
                            } else {
                                int publishAdd = 500 - idBean.getData().getPublishNums();
                                double publishNum0 = ((500 - publishAdd) % 500) * 1.00 / 500;
                                double publishResult = publishNum0 * 100;
                                progress0.setNum((int) publishResult);
                                body0.setText("还需发布" + publishAdd + "条案例");
                            }

                            if (idBean.getData().getDownloadNums() >= 500) {
                                body1.setText("还需被下载0次");
                                progress1.setNum(100);
                                number6 += 1;
                            } else {
                                int downloadAdd = 500 - idBean.getData().getDownloadNums();
                                double downloadNum0 = ((500 - downloadAdd) % 500) * 1.00 / 500;
                                double downloadResult = downloadNum0 * 100;
                                progress1.setNum((int) downloadResult);
                                body1.setText("还需被下载" + downloadAdd + "次");
                            }

                            ok.setText("已完成" + number6 + "/3");
                            break;
                        // Level 7 uses a target of 1000; for example 250 published gives 750
                        // remaining and a bar of 25.
                        case 7:
                            int number7 = 0;
                            number0.setText("1000");
                            number1.setText("1000");
                            progressBar.setNum(90);
                            lv7.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv7.setTextColor(getResources().getColor(R.color.blue));

                            if (idBean.getData().getPublishNums() >= 1000) {
                                body0.setText("还需发布0条案例");
                                progress0.setNum(100);
                                number7 += 1;
                            } else {
                                int publishAdd = 1000 - idBean.getData().getPublishNums();
                                double publishNum0 = ((1000 - publishAdd) % 1000) * 1.00 / 1000;
                                double publishResult = publishNum0 * 100;
                                progress0.setNum((int) publishResult);
                                body0.setText("还需发布" + publishAdd + "条案例");
                            }

                            if (idBean.getData().getDownloadNums() >= 1000) {
                                body1.setText("还需被下载0次");
                                progress1.setNum(100);
                                number7 += 1;
                            } else {
                                int downloadAdd = 1000 - idBean.getData().getDownloadNums();
                                double downloadNum0 = ((1000 - downloadAdd) % 1000) * 1.00 / 1000;
                                double downloadResult = downloadNum0 * 100;
                                progress1.setNum((int) downloadResult);
                                body1.setText("还需被下载" + downloadAdd + "次");
                            }

                            ok.setText("已完成" + number7 + "/3");
                            break;
                        // Top level: fixed targets are shown, number2 and body2 overwrite the
                        // experience values set before the switch, every remaining text reads as
                        // done, and the counter is hidden.
                        case 8:
                            number0.setText("1000");
                            number1.setText("1000");
                            number2.setText("32000");
                            progressBar.setNum(100);
                            lv8.setBackgroundResource(R.mipmap.lv_icon_bg);
                            lv8.setTextColor(getResources().getColor(R.color.blue));
                            body0.setText("已完成");
                            body1.setText("已完成");
                            body2.setText("已完成");
                            ok.setVisibility(View.GONE);
                            nextLv.setText("已是最高等级");
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the throwable's message is shown as a short toast, and the views keep
                // whatever they showed before.
                ToastUtil.ToastMsgShort(AccountLevelActivity.this, t.getMessage());
            }
        });
    }


}
