/*
 * Shows a finished withdrawal: the amount with a ¥ sign and the account name come from the "price"
 * and "account" extras sent by CashWithdrawalActivity, and both the back icon and the confirm
 * button close the screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;

//提现结果
public class CashWithdrawalResultActivity extends BaseActivity {
    TextView priceTv;
    TextView accountTv;
    TextView okTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_result);
        initTitlebar("提现结果", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // These lines must stay after ButterKnife.bind; char plus String concatenates, giving e.g.
        // "¥100".
        priceTv.setText('\u00A5' + getIntent().getStringExtra("price"));
        accountTv.setText(getIntent().getStringExtra("account"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        okTv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ok_tv:
                finish();
                break;
        }
    }
}
