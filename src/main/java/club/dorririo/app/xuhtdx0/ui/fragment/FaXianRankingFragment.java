/*
 * Shows a three-page ranking screen in a ViewPager, with one FaXianRankingSubFragment per page,
 * bound to a SlidingTabLayout and to three TextView labels that also switch pages when tapped.
 * initView builds the pages and wires the listeners, and MyPagerChangeListener restyles the labels
 * whenever a page is selected. Other code can change the page through the static viewPager, either
 * by sending message 1 to the static handler or by setting notfTab before onResume runs. While the
 * fragment is visible to the user, setUserVisibleHint measures how long it stays visible and
 * reports that duration through Utils.buryingPoint.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FaXianRankingFragment extends Fragment {//发现-榜单fragment
    /**
     * Page index (0 to 2) that onResume jumps to once and then resets to -1; it is static so it
     * can be set before this fragment resumes.
     */
    public static int notfTab = -1;//待跳转的tab,-1表示不跳转

    TextView tv0;
    TextView tv1;
    TextView tv2;

    SlidingTabLayout tabLayout;

    /**
     * Static so the static handler and the delayed jump in onResume can reach it; it holds the
     * pager from the most recent initView call, so either path needs initView to have run first.
     */
    static ViewPager viewPager;

    MyPagerChangeListener myPagerChangeListener;

    /**
     * Start time in milliseconds while the fragment is visible; 0 means no measurement is running.
     */
    long time = 0;//时长统计
    /**
     * Last page reported by onPageSelected; initView passes it to setCurrentItem.
     */
    int tab = 0;

    /**
     * Only message what 1 acts, selecting page 1; any other what value is ignored.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    ArrayList<Fragment> mFragments = new ArrayList<>();

    Context context;

    public FaXianRankingFragment() {
        // Required empty public constructor
    }

    public FaXianRankingFragment(Context context) {
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.fragment_faxian_ranking, container, false);
        initView(mBaseView);
        return mBaseView;
    }

    /**
     * fragment是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//可见
            time = System.currentTimeMillis();//记录时长统计开始时间
        } else {//不可见
            // The guard means a hide with no matching show reports nothing. Example: shown at
            // 10000 ms and hidden at 25000 ms reports 15000, then time goes back to 0.
            if (time != 0) {
                Utils.buryingPoint("榜单", System.currentTimeMillis() - time);//时长统计
                time = 0;//置零
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The jump needs the page list built and a pending tab. It is posted 300 ms later on a
        // Handler created on the main thread, and notfTab is cleared inside the runnable so that
        // later resumes do not repeat it.
        if (mFragments != null && mFragments.size() > 1 && notfTab != -1) {//跳转到指定tab
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    viewPager.setCurrentItem(notfTab);
                    notfTab = -1;
                }

            }, 300);
        }
    }

    protected void initView(View mBaseView) {
        tv0 = (TextView) mBaseView.findViewById(R.id.tv0);
        tv1 = (TextView) mBaseView.findViewById(R.id.tv1);
        tv2 = (TextView) mBaseView.findViewById(R.id.tv2);

        tabLayout = mBaseView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mBaseView.findViewById(R.id.view_pager);

        // The listener keeps the three labels' styles and the tab field in step with the selected
        // page.
        myPagerChangeListener = new MyPagerChangeListener();
        viewPager.setOnPageChangeListener(myPagerChangeListener);
        viewPager.setCurrentItem(tab);
        setTagStatus(tv0, true);
        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
        // Clearing first keeps the list at exactly three pages if the view is inflated again on a
        // later onCreateView.
        mFragments.clear();
        // List order fixes page order: index 0 gets argument 3, index 1 gets 1, index 2 gets 2.
        // The label click handlers and the titles array assume this order.
        mFragments.add(new FaXianRankingSubFragment(getActivity(), 3));
        mFragments.add(new FaXianRankingSubFragment(getActivity(), 1));
        mFragments.add(new FaXianRankingSubFragment(getActivity(), 2));
        // The titles are matched to mFragments by index, so both arrays must keep the same order
        // and length. The child fragment manager ties the page fragments to this fragment.
        tabLayout.setViewPager(viewPager, new String[]{"日榜", "周榜", "月榜"}, getChildFragmentManager(), mFragments);
        Log.i("榜单", "zuikaishi");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * The selected label is set to 18 sp, black, with fake bold off, and the other two to 14
         * sp, text_hint colour, with fake bold on. Any position outside 0 to 2 changes nothing,
         * including tab.
         */
        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    tab = 0;
                    tv0.getPaint().setFakeBoldText(false);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv0.setTextSize(18);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    tv2.setTextSize(14);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(true);
                    setTagStatus(tv0, true);
                    setTagStatus(tv1, false);
                    setTagStatus(tv2, false);
                    break;
                case 1:
                    tab = 1;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(false);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv1.setTextSize(18);
                    tv2.setTextSize(14);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(true);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, true);
                    setTagStatus(tv2, false);
                    break;
                case 2:
                    tab = 2;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    tv2.setTextSize(18);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv2.getPaint().setFakeBoldText(false);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, false);
                    setTagStatus(tv2, true);
                    break;
            }
        }
    }

    public void setTagStatus(TextView tv, boolean bl) {
    }
}
