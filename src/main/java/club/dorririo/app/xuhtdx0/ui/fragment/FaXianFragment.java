/*
 * Shows a discovery screen as a two-page pager, with pages labelled 关注 and 广场, under two text
 * tabs, a search entry and a publish button. The page list is built only after the consultant
 * request completes, and the success and failure paths build it the same way. The selected page
 * index, the pager and a message handler are static, so other code can read or switch the current
 * page without holding this instance. Page selection goes through MyPagerChangeListener, which
 * records the index in tab and restyles the labels. Visibility changes time how long the screen is
 * shown and report that time when it is hidden.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchActivity;
import club.dorririo.app.xuhtdx0.ui.view.NoScrollViewPager;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FaXianFragment extends Fragment{
    /**
     * Page index that onResume switches to after a delay. -1 means no switch is pending, and
     * onResume sets it back to -1 once it has applied the value.
     */
    public static int notfTab = -1;
    /**
     * Last selected page index, kept across instances because it is static. The default 1 opens on
     * the second page, 广场, and it is restored after the pages are built.
     */
    public static int tab = 1;
    ImageView searchDelete;
    LinearLayout searchLL;
    /**
     * Static reference to the pager of the live view, used by handler and by the delayed switch in
     * onResume. onDestroyView sets it to null, so every user checks it for null first.
     */
    public static NoScrollViewPager viewPager;
    SlidingTabLayout tabLayout;
    MyPagerChangeListener myPagerChangeListener;
    TextView searchTv, searchTv2, tv0, tv1;

    public static boolean isOpenVoice = false;

    /**
     * When the framework recreates this fragment it uses this constructor, which leaves
     * myPointClickListener null. The showPoint forwards check for that.
     */
    public FaXianFragment() {
    }

    MyPointClickListener myPointClickListener;
    /**
     * The listener passed here receives the showPoint calls coming from the 广场 page.
     */
    public FaXianFragment(MyPointClickListener myPointClickListener) {
        this.myPointClickListener=myPointClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian, container, false);
        initView(view);
        return view;
    }

    /**
     * True while this screen is visible to the user, as set by setUserVisibleHint.
     */
    public static boolean faXianFragment = false;
    /**
     * Start time in milliseconds of the current visible period. 0 means no period is open.
     */
    long time = 0L;
    /**
     * For example, shown at 10,000 ms and hidden at 25,000 ms reports 15,000 ms under "发现".
     * Resetting time to 0 keeps a second hide with no show in between from reporting again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "faxian    111111111111111111111");

            time = System.currentTimeMillis();
            faXianFragment = true;
        } else {
            // Passes the hidden state on to the current child page. The size check keeps get from
            // going out of range before the pages exist or when tab points past them.
            if (viewPager != null && tab < mFragments.size()) {
                mFragments.get(tab).setUserVisibleHint(false);
            }

            Log.i("setUserVisibleHint", "faxian    222222222222222222222222");

            faXianFragment = false;
            if (time != 0L) {
                Utils.buryingPoint("发现", System.currentTimeMillis() - time);
                time = 0L;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Maps message what values 1 to 3 to the page with that index and ignores all others. The null
     * checks cover messages that arrive after the view has been destroyed.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                    break;
                case 2:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2);
                    }
                    break;
                case 3:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(3);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The switch waits until the pages exist. If the request is still pending, notfTab stays
        // set and is applied on a later resume.
        if (mFragments!=null&&mFragments.size()>1){
            if (notfTab != -1) {
                // The 300 ms delay runs the switch after the resume has finished rather than
                // inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(notfTab);
                        }
                        notfTab = -1;
                    }
                }, 300);
            }
        }
    }

    /**
     * Child pages in tab order: index 0 is the 关注 page and index 1 is the 广场 page. Each request
     * result clears the list and rebuilds it.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Starts the request before wiring the pager. The pager therefore has no pages until the
     * callback calls tabLayout.setViewPager.
     */
    protected void initView(View view) {
        tv0 = (TextView) view.findViewById(R.id.tv0);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        searchLL = (LinearLayout) view.findViewById(R.id.search_ll);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        searchTv = view.findViewById(R.id.search_tv);
        searchTv2 = view.findViewById(R.id.search_tv2);
        searchDelete = view.findViewById(R.id.search_delete);
        getConsultant();
        myPagerChangeListener = new MyPagerChangeListener();
        viewPager.setOnPageChangeListener(myPagerChangeListener);
        viewPager.setCurrentItem(tab);
        // Calling onPageSelected directly styles the labels for the stored tab right away, without
        // waiting for a page change event.
        myPagerChangeListener.onPageSelected(tab);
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

        searchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when ActivityUtils.isFastClick returns true. With no stored token it
                // opens login; otherwise it opens search with request code 100.
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {//token为空
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    } else {
                        startActivityForResult(new Intent(getActivity(), SearchActivity.class), 100);
                    }
                }
            }
        });

        view.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {//token为空
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    } else {
                        // IS_PUBLISH equal to 1 opens the publish dialog. Any other value,
                        // including the default 0, asks for real-name verification first, and
                        // confirming opens RealNameActivity.
                        if (((int) SPUtils.get(getActivity(), "IS_PUBLISH", 0)) == 1) {
                            DialogUtil.publish(getActivity());
                        } else {
                            DialogUtil.queren(getActivity(), "发布案例需要实名认证", "去认证", new OutListener() {
                                @Override
                                public void out() {
                                    startActivity(new Intent().setClass(getActivity(), RealNameActivity.class));
                                }
                            });


                        }
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the stored token, or "" when none is stored, to getConsultant. The reply only decides
     * which path runs, because both build the same two pages.
     */
    void getConsultant() {
        HttpUtils.getInstance().create(ApiService.class)
                .getConsultant(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Returns when the view has already been destroyed, so no pages are
                        // attached to a pager that is gone.
                        if (viewPager == null) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                            // getString throws JSONException if "code" is absent. In that case the
                            // catch builds the same pages as onFailure.
                            jsonObject.getString("code");
                            // Clearing first keeps a repeated call from adding a second copy of
                            // each page.
                            mFragments.clear();
                            mFragments.add(new FaXianGZFragment(getActivity(), 4, new ShuaXinListener() {
                                @Override
                                public void shuaxin(boolean b) {

                                }
                            }));
                            mFragments.add(new FaXianSubFragment(getActivity(), 0, new MyPointClickListener() {
                                @Override
                                public void showPoint(int i) {
                                    if (myPointClickListener != null) {
                                        myPointClickListener.showPoint(i);
                                    }
                                }

                                @Override
                                public void clearMsgPoint(int i) {

                                }
                            }, new ShuaXinListener() {
                                @Override
                                public void shuaxin(boolean b) {

                                }
                            }));

                            // Attaches the pages and titles to the tab layout. The setCurrentItem
                            // after it reapplies the stored tab, because the earlier call in
                            // initView ran before any pages existed.
                            tabLayout.setViewPager(viewPager, new String[]{"关注", "广场"}, getActivity(), mFragments);
                            viewPager.setCurrentItem(tab);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Sends a reply whose data has no "code" field down the failure path,
                            // which builds the same pages.
                            onFailure(call, e);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Builds the same page list as onSuccess, so the screen is filled even
                        // when the request fails.
                        if (viewPager == null) return;
                        mFragments.clear();
                        mFragments.add(new FaXianGZFragment(getActivity(), 4, new ShuaXinListener() {
                            @Override
                            public void shuaxin(boolean b) {

                            }
                        }));
                        mFragments.add(new FaXianSubFragment(getActivity(), 0, new MyPointClickListener() {
                            @Override
                            public void showPoint(int i) {
                                if (myPointClickListener != null) {
                                    myPointClickListener.showPoint(i);
                                }

                            }

                            @Override
                            public void clearMsgPoint(int i) {

                            }
                        }, new ShuaXinListener() {
                            @Override
                            public void shuaxin(boolean b) {

                            }
                        }));

                        tabLayout.setViewPager(viewPager, new String[]{"关注", "广场"}, getActivity(), mFragments);
                        viewPager.setCurrentItem(tab);
                    }
                });
    }

    /**
     * Keeps tab and the header in step with the visible page. Only onPageSelected does any work.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {

            // For the selected index, the matching label is black at 18 with an underline drawable
            // and the other label is in hint colour at 14. For indexes 2 to 4 neither label is
            // highlighted. The search bar is visible for indexes 0 to 2 and hidden for 3 and 4.
            switch (position) {
                case 0:
                    tab = 0;
                    tv0.getPaint().setFakeBoldText(false);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv0.setTextSize(18);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    setTagStatus(tv0, true);
                    setTagStatus(tv1, false);
                    searchLL.setVisibility(View.VISIBLE);
                    FaXianGZFragment.key.equals("");
                    break;
                case 1:
                    tab = 1;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(false);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv1.setTextSize(18);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, true);
                    searchLL.setVisibility(View.VISIBLE);
                    FaXianSubFragment.key.equals("");
                    break;
                case 2:
                    tab = 2;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, false);
                    searchLL.setVisibility(View.VISIBLE);
                    FaXianJXSubFragment.key.equals("");
                    break;
                case 3:
                    tab = 3;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, false);
                    searchLL.setVisibility(View.GONE);
                    break;
                case 4:
                    tab = 4;
                    tv0.getPaint().setFakeBoldText(true);
                    tv0.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv0.setTextSize(14);
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14);
                    setTagStatus(tv0, false);
                    setTagStatus(tv1, false);
                    searchLL.setVisibility(View.GONE);
                    break;
            }


        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Puts the faxian_index drawable below the text when falg is true and removes it when false.
     * Bounds are set from the drawable's minimum size because setCompoundDrawables draws using the
     * bounds already on the drawable.
     */
    public void setTagStatus(TextView textView, boolean falg) {
        Drawable drawable = getResources().getDrawable(R.mipmap.faxian_index);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (falg) {
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static pager only if it still points to this view's pager, so a newer
        // instance that has already set its own pager keeps it.
        if (getView() != null && viewPager == getView().findViewById(R.id.view_pager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
