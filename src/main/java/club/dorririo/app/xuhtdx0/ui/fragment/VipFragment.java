/*
 * Shows the membership page as two tabs, personal and team, in a ViewPager driven by a
 * SlidingTabLayout and by two text headers. Selecting a page restyles the headers to mark the
 * current one. After the user info arrives, the user's role moves the pager to the matching tab.
 * overduePrompt runs on start and each time the fragment becomes visible. It asks the server for
 * an overdue status and shows or clears badge 2 through the listener passed at construction.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会员
 */
public class VipFragment extends Fragment {

    ViewPager viewPager;
    /**
     * Tappable headers for page 0 and page 1.
     */
    TextView tv1, tv2;
    SlidingTabLayout tabLayout;
    int tab = 0;

    MyPointClickListener myPointClickListener;
    public VipFragment() {
    }

    /**
     * overduePrompt uses this listener on every successful reply when it is set. The no-arg constructor
     * leaves it null.
     */
    public VipFragment(MyPointClickListener myPointClickListener) {
        this.myPointClickListener = myPointClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tabLayout = view.findViewById(R.id.tab_layout1);
        viewPager = view.findViewById(R.id.view_pager1);

        // Page order must match the titles and the header indexes: 0 is the personal tab and 1 is
        // the team tab.
        List<Fragment> list = new ArrayList<>();
        list.add(new VipOneSubFragment());
        list.add(new VipTeamFragment());
        String[] stringArr = new String[]{"个人版", "团队版"};
        tabLayout.setViewPager(viewPager, stringArr, getActivity(), (ArrayList<Fragment>) list);

        // This listener does all header styling. Tapping tv1 or tv2 only changes the page.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        UserUtils userUtils = new UserUtils();
        // Runs asynchronously, so the starting page can change after the view is shown. Roles 1,
        // 4, 5 and 6 select the team page, and roles 0, 2, 3, 7 and 8 select the personal page.
        // For example, role 5 moves to page 1, and any role outside these lists keeps the current
        // page.
        userUtils.getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                if (info.getData().getRole() == 4 || info.getData().getRole() == 5) {
                    viewPager.setCurrentItem(1);
                } else if (info.getData().getRole() == 1 || info.getData().getRole() == 6) {
                    viewPager.setCurrentItem(1);
                } else if (info.getData().getRole() == 0 || info.getData().getRole() == 2 ||
                        info.getData().getRole() == 3 || info.getData().getRole() == 7 || info.getData().getRole() == 8) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Together with setUserVisibleHint, this can send the status request twice when the
        // fragment first appears.
        overduePrompt();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers the check. Becoming hidden does nothing.
        if (isVisibleToUser){
            overduePrompt();
        }
    }

    private void overduePrompt(){
        HttpUtils.getInstance().create(ApiService.class).overduePrompt(""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject j = null;
                try {
                    // The reply is parsed before the listener null check, so a malformed reply is
                    // logged even when no listener is set.
                    j = new JSONObject(""+response.body().getData());
                    String status = j.getString("data");
                    if (myPointClickListener == null) {
                        return;
                    }
                    // A status of "1" shows the badge at index 2, and any other value clears it.
                    if (status.equals("1")){
                        myPointClickListener.showPoint(2);
                    }else {
                        myPointClickListener.clearMsgPoint(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request also leaves the badge unchanged.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected header gets 18sp black text and the other gets 14sp text_hint. Fake
            // bold is set on the 14sp header and cleared on the 18sp one.
            if (position == 0) {
                tv1.getPaint().setFakeBoldText(false);
                tv1.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv1.setTextSize(18);

                tv2.setTextSize(14);
                tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                tv2.getPaint().setFakeBoldText(true);
            } else if (position == 1) {
                tv1.getPaint().setFakeBoldText(true);
                tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                tv1.setTextSize(14);

                tv2.setTextSize(18);
                tv2.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv2.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
