/*
 * Shows the home screen as a grid of six feature tiles and handles tile clicks, a two-press Back
 * exit and a contacts permission check. loadContentView inflates the layout and lets ButterKnife
 * fill customGridView. It then builds the tile list and hands it to CustomGridViewAdapter, and the
 * grid's item listener maps tile positions to actions. initData asks for READ_CONTACTS and calls
 * initViews once it is granted. The static activity field and the static isExit flag are shared by
 * every instance of the class.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomGridViewAdapter;
import club.dorririo.app.xuhtdx0.bean.home.HomeBean;
import club.dorririo.app.xuhtdx0.bean.home.PhoneBean;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    // bound by MainActivity_ViewBinding
    CustomGridView customGridView;

    CustomGridViewAdapter customGridViewAdapter;

    /**
     * Tiles in display order; the grid's click position indexes into this list, so position 4 is
     * the fifth tile and position 5 the last one.
     */
    List<HomeBean> list = new ArrayList<>();

    /**
     * Set to this in loadContentView, so it holds the most recently created instance until that
     * instance is destroyed.
     */
    public static Activity activity;

    ProgressDialog aboutDialog;

    private List<PhoneBean> phoneDtos;
    private static final int PERMISSION_REQUEST_CODE = 1101;

    /**
     * Static, so the two-press state is shared across instances; it is true only during the 2000
     * ms window after the first Back press.
     */
    private static volatile Boolean isExit = false;


    @Override
    protected void loadContentView() {

        activity = this;
        mContext = this;
        aboutDialog = new ProgressDialog(mContext);
        aboutDialog.setCancelable(false);
        aboutDialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_main);
        // Must follow setContentView because the binding looks up custom_gridView in the inflated
        // layout; before this customGridView is null and setAdapter below would throw.
        ButterKnife.bind(this);

        // Builds exactly six tiles, indices 0 to 5, and each index picks one title and one mipmap
        // icon.
        for (int i = 0; i < 6; i++) {
            HomeBean homeBean = new HomeBean();
            if (i == 0) {
                homeBean.setTitle("图片案例");
                homeBean.setImg(R.mipmap.icon_tupian);
            } else if (i == 1) {
                homeBean.setTitle("视频库");
                homeBean.setImg(R.mipmap.icon_shipin);
            } else if (i == 2) {
                homeBean.setTitle("云课堂");
                homeBean.setImg(R.mipmap.icon_ketang);
            } else if (i == 3) {
                homeBean.setTitle("聊天技巧");
                homeBean.setImg(R.mipmap.icon_yunsou);
            } else if (i == 4) {
                homeBean.setTitle("遇见美言");
                homeBean.setImg(R.mipmap.icon_meiyan);
            } else if (i == 5) {
                homeBean.setTitle("新功能升级中\n敬请期待");
                homeBean.setImg(R.mipmap.icon_gegnduo);
            }
            list.add(homeBean);
        }


        customGridViewAdapter = new CustomGridViewAdapter(this, list);
        customGridView.setAdapter(customGridViewAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when ActivityUtils.isFastClick reports false, so that tap does
                // nothing; only positions 4 and 5 have an action, and taps on any other tile are
                // ignored.
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (position == 4) {
                    startActivity(ArticleCaseActivity.class);
                } else if (position == 5) {
                    ToastUtil.ToastMsgShort(mContext, "新功能升级中，敬请期待");
                }
            }
        });


    }

    @Override
    public void initData() {
        check();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first Back press sets isExit, shows a toast and schedules a Timer to clear the flag
     * after 2000 ms; a second press before then finishes the activity and ends the process with
     * System.exit(0). Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
     * only show the toast twice.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling the Timer after its only task ends the Timer's background thread.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this instance, so destroying
        // an older instance leaves a newer instance's reference in place.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_img:
                // Clicks on setting_img reach this method through the debounced listener in
                // MainActivity_ViewBinding; this branch only calls ActivityUtils.isFastClick.
                ActivityUtils.isFastClick();
                break;
        }
    }

    /**
     * If READ_CONTACTS is already granted, initViews runs at once; otherwise the system prompt
     * appears and onRequestPermissionsResult continues the flow with request code 1101.
     */
    private void check() {
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested; an empty
        // result array, which the platform delivers when the request is interrupted, leaves
        // initViews uncalled, and so does a denial.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViews();
            }
        }
    }


    private void initViews() {

    }


}
