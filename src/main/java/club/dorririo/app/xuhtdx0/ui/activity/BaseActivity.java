/*
 * Provides the shared base for activities: onCreate registers the activity with ActivityUtils,
 * makes the status bar transparent on API 21 and up, then calls loadContentView, initView and
 * initData in that order. Subclasses must call setContentView in loadContentView, because initView
 * and initTitlebar look up views. Title-bar clicks are routed to the subclass's onClick. The Gson
 * instance, context and progress dialog are static, so all activities share them.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import com.aliyun.utils.VcPlayerLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Dates use the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, and serializeNulls writes null fields out
     * as JSON null rather than leaving them out.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").serializeNulls().create();
    public static Context mContext;
    /**
     * A single dialog is shared across every activity, and only the stop method resets it.
     */
    static CustomProgressDialog progressDialog = null;

    protected LinearLayout topBarLL;
    protected TextView titleTxv;
    protected ImageView imgLeft, imgRight;
    protected TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.push(this);
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The order matters: views must exist before initView reads them, and data loads last.
        loadContentView();
        initView();
        initData();
    }

    protected abstract void loadContentView();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * When leftDR is above zero, the left icon is shown and clickable. Otherwise it is INVISIBLE
     * and still takes its space. The right icon is GONE unless rightDR is above zero.
     * BaiDuMapActivity passes 0 here, so its right icon is GONE.
     */
    protected void initTitlebar(String title, int leftDR, int rightDR, String titletype) {

        titleTxv = (TextView) findViewById(R.id.tv_title);
        titleTxv.setText(title);

        topBarLL = (LinearLayout) findViewById(R.id.topbar_ll);

        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(titletype);

        if (leftDR > 0) {
            imgLeft.setImageResource(leftDR);
            imgLeft.setOnClickListener(this);
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            imgLeft.setVisibility(View.INVISIBLE);
        }
        if (rightDR > 0) {
            imgRight.setImageResource(rightDR);
            imgRight.setOnClickListener(this);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }

        // The text button only gets a click listener when StringUtil.isEmptyJson returns false for
        // titletype.
        if (!StringUtil.isEmptyJson(titletype)) {
            tvRight.setOnClickListener(this);
        }
    }

    protected void setTopBgColor(int defaultBgColor) {
        // Uses the static mContext, so a subclass must have assigned it before this call, as
        // BaiDuMapActivity does in loadContentView.
        topBarLL.setBackgroundColor(mContext.getResources().getColor(defaultBgColor));
    }

    protected void setTopBgDrawable(int defaultBg) {
        topBarLL.setBackgroundDrawable(mContext.getResources().getDrawable(defaultBg));
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivity(String StrCls) {
        startActivity(StrCls, null);
    }

    protected void startActivity(String StrCls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(StrCls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected String getExtraByBundle(String name) {
        String value = "";
        if (null != name) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing key gives null from getSerializable, which String.valueOf turns into
                // "null". A null name or an intent with no extras gives "".
                value = String.valueOf(bundle.getSerializable(name));
            }
        }
        return value;
    }

    protected Object getExtraObjectByBundle(String name) {
        Object value = null;
        if (null != name) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                value = bundle.getSerializable(name);
            }
        }
        return value;
    }

    protected void startProgressDialog(String strTitle) {
        // The message is only applied when a new dialog is created. A dialog that is already
        // showing is shown again with its old message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (null != strTitle) {
                progressDialog.setMessage(strTitle);
            }
        }
        progressDialog.show();
    }

    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next start build a fresh dialog on the calling
            // activity.
            progressDialog = null;
        }
    }

    protected boolean isStrangePhone() {
        boolean result = false;
        // Returns true when Build.DEVICE matches one of the listed names. Two of those names also
        // require a matching Build.MANUFACTURER.
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
            || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
            || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
            || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
            || "hermes".equalsIgnoreCase(Build.DEVICE)
            || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
            || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            result = true;
        }
        VcPlayerLog.e("player1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + result);
        return result;
    }
}
