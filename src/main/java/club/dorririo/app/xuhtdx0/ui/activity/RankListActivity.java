package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianRankingFragment;

/**
 * 排行榜: hosts the ranking fragment and opens it on the page of the "tab" extra (0 day, 1 week,
 * 2 month).
 */
public class RankListActivity extends BaseActivity {

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_rank_list);
        initTitlebar("排行榜", R.mipmap.nav_btn_back, 0, "");
        // The fragment jumps to notfTab once its pages exist.
        FaXianRankingFragment.notfTab = getIntent().getIntExtra("tab", -1);
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FaXianRankingFragment(this))
                .commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
