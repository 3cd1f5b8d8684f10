package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.SearchEvent;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchAccountFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchWenAnFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Search results for the "value" extra: cases, users and copywriting. A new search from the box
 * goes to all three pages as a SearchEvent.
 */
public class SearchDetailActivity extends BaseActivity {

    EditText searchEt;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    String value = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_search_detail);
        value = getIntent().getStringExtra("value");
        if (value == null) {
            value = "";
        }
        // The case and user pages read the key from this static field when they first load.
        SearchSubFragment.key = value;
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
        fragments.add(new SearchSubFragment(this, 0));
        fragments.add(new SearchAccountFragment(this));
        fragments.add(new SearchWenAnFragment(this));
        // All three pages stay alive so each one receives the search events.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, new String[]{"案例", "用户", "文案"}, this, fragments);
    }

    @Override
    protected void initData() {
        // The copywriting page starts with an empty key, so a given key is sent once the pages
        // exist.
        if (value.isEmpty()) {
            return;
        }
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SearchEvent(value));
            }
        });
    }

    void search() {
        value = searchEt.getText().toString();
        EventBus.getDefault().post(new SearchEvent(value));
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
