/*
 * Shows a list of strings, passed in as one comma-separated intent extra, in a three-column
 * staggered grid. The title bar text also comes from the intent. Pull-to-refresh only dismisses
 * its spinner, and onClick handles the back button and the customer-service entry.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.PersonalAnLiAdapter;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PersonaLAnLiListActivity extends BaseActivity {
    String lists = "";
    String title = "";
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    PersonalAnLiAdapter anLiAdapter;
    private SwipeRefreshLayout refreshLayout;


    @Override
    protected void loadContentView() {

        mContext = this;
        setContentView(R.layout.activity_personal_anli);
        // Both title and lists are read from the starting Intent, and lists must be present before
        // initView splits it.
        title = getIntent().getStringExtra("title");
        initTitlebar(title, R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        lists = getIntent().getStringExtra("lists");
    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Lays out three columns vertically; GAP_HANDLING_NONE keeps items where they fall instead
        // of moving them to close gaps left by unequal heights.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // Each comma-separated piece becomes one grid item, so "a,b,c" gives three entries.
        // Arrays.asList is wrapped in an ArrayList so that the list can grow or shrink.
        ArrayList<String> mList = new ArrayList<String>(Arrays.asList(lists.split(",")));

        anLiAdapter = new PersonalAnLiAdapter(this,mList);
        recyclerView.setAdapter(anLiAdapter);


        //下拉刷新
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded here: the spinner started by the pull gesture is simply
                // turned off, and the grid keeps the items built above.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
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
            case R.id.kefu:
                // The customer-service screen opens only when ActivityUtils.isFastClick() returns
                // true.
                if (ActivityUtils.isFastClick()){
                    startActivity(new Intent().setClass(this, MyKeFuActivity.class));
                }

                break;
        }
    }


}
