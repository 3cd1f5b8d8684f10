package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.SearchLMQEvent;
import club.dorririo.app.xuhtdx0.ui.fragment.ArticleFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CircleFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Circle search for the "value" extra: circles and articles. A new search from the box goes to
 * both pages as a SearchLMQEvent.
 */
public class SearchLMQDetailActivity extends BaseActivity {

    EditText searchEt;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    String value = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_search_lmq_detail);
        value = getIntent().getStringExtra("value");
        if (value == null) {
            value = "";
        }
        searchEt = findViewById(R.id.search_et);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        searchEt.setText(value);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Both pages start with the given key and take later ones from the search events.
        fragments.add(new CircleFragment(this, value));
        fragments.add(new ArticleFragment(this, value));
        tabLayout.setViewPager(viewPager, new String[]{"圈子", "文章"}, this, fragments);
    }

    @Override
    protected void initData() {

    }

    void search() {
        value = searchEt.getText().toString();
        EventBus.getDefault().post(new SearchLMQEvent(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.search_tv:
                search();
                break;
        }
    }
}
