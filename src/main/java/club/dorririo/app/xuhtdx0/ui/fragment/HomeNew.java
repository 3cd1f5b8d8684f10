/*
 * Builds a home screen: a grid of shortcut buttons and a search box above a ViewPager of child
 * feed fragments, with a row of five labels (tv1 to tv5) that marks the current page. onCreateView
 * inflates the layout, initView wires every click and builds the first three pages, and userType
 * then either asks the server for the user record (with the stored token) to decide whether a
 * fourth page is added, or attaches three pages at once. The static viewPager, tab and isFa, plus
 * UserUtils.userType, are state that other instances and classes can read or change.
 * MyPagerChangeListener restyles the labels on each page change and tells the host, through
 * faXianListener.shuaxin, whether to show its floating control, based on the child fragments'
 * static overallYScroll. EventBus registration in onCreateView is paired with unregistering in
 * onDestroyView.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.HomeNewMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.MessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.VipMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.FaXianListener;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FXAnLiListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MuBanActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyKeFuActivity;
import club.dorririo.app.xuhtdx0.ui.activity.PublishActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesCheckIsActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaskCenterActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeNew extends Fragment implements View.OnClickListener {
    /**
     * Public and static, so every instance and any code in the app shares one reference; initView
     * overwrites it with the pager of the newest view, and the nested listeners always act on
     * whatever it points to at call time.
     */
    public static ViewPager viewPager;
    SlidingTabLayout tabLayout;
    /**
     * Pages handed to the tab strip in order: index 0 follow feed, 1 recommended feed, 2 square
     * feed, and optionally 3 the member page; a size of 4 is what setUserVisibleHint uses to
     * decide whether to refresh.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Host callback; every child ShuaXinListener forwards to its shuaxin, and onPageSelected calls
     * shuaxin with a visibility flag computed from scroll distance.
     */
    FaXianListener faXianListener;
    /**
     * Used only by the ll6 and ll7 shortcuts, which hand positions 1 and 2 to the host.
     */
    MyOnItemCallBackListener goOtherListener;
    View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Each ShuaXinListener and FaXianListener built in initView reads these fields when it fires,
     * not when it is created.
     */
    public HomeNew(FaXianListener faXianListener, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.faXianListener = faXianListener;
        this.goOtherListener = myOnItemCallBackListener;
    }

    /**
     * The system re-creates the fragment with this constructor and the host's listeners are not
     * kept, so the callbacks do nothing.
     */
    public HomeNew() {
        // Both replacement listeners are empty anonymous classes, so this constructor never leaves
        // either field null and every callback into the host becomes a no-op.
        this(new FaXianListener() {
            @Override
            public void faxianNew(boolean flag) {
            }

            @Override
            public void faxian() {
            }

            @Override
            public void vip(int vip_type) {
            }

            @Override
            public void shuaxin(boolean falg) {
            }
        }, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
            }

            @Override
            public void onItemLongCallBack(int position) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        v = inflater.inflate(R.layout.home_new, container, false);
        // initView runs before registering so that home1 and home2 already exist when the first
        // HomeNewMessageEvent can be delivered to onEventMain.
        initView(v);
        // EventBus throws if the same subscriber is registered twice, so each registration here
        // must be matched by the unregister in onDestroyView before the next onCreateView.
        EventBus.getDefault().register(this);


        return v;
    }

    /**
     * Marks a tab label as selected by putting the faxian_index drawable below its text;
     * deselecting clears all four compound drawable slots, not only the bottom one.
     */
    public void setTagStatus(TextView textView, boolean SelectedStatus) {
        //这一步必须要做,否则不会显示.
        Drawable drawable = getResources().getDrawable(R.mipmap.faxian_index);
        // setCompoundDrawables draws a drawable at exactly its bounds, so without a non-empty
        // rectangle here nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (SelectedStatus) {
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * ImageView variant that switches between the home_vip_y and home_vip_n images; it loads a new
     * drawable on every call.
     */
    public void setTagStatus(ImageView textView, boolean SelectedStatus) {
        if (SelectedStatus) {

            textView.setImageDrawable(getResources().getDrawable(R.mipmap.home_vip_y));
        } else {
            textView.setImageDrawable(getResources().getDrawable(R.mipmap.home_vip_n));
        }

    }

    /**
     * home1 and home2 are two panels shown one at a time: ll1 and ll2 hide home1 and show home2,
     * and onEventMain switches back.
     */
    LinearLayout home1, home2;
    /**
     * Each tab container and its label get the same click behaviour further down; tabLayout5 is
     * hidden unless the member page is added.
     */
    LinearLayout tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout5;
    TextView tv1, tv2, tv3, tv4, tv5;
    EditText homeSoso;
    /**
     * Red dot next to the tabs; the square page's MyPointClickListener shows it on showPoint and
     * hides it on clearMsgPoint.
     */
    ImageView dian;

    /**
     * Must run after inflation, since every field below is looked up in v; it finishes by calling
     * userType, which is what attaches the pages to the pager and tab strip.
     */
    protected void initView(View v) {
        // Twelve views route through this fragment's onClick; the switch there picks the action by
        // view id.
        v.findViewById(R.id.ll1).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll2).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll3).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll4).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll5).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll6).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll7).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll8).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll9).setOnClickListener(this::onClick);
        v.findViewById(R.id.ll10).setOnClickListener(this::onClick);
        v.findViewById(R.id.qiandao).setOnClickListener(this::onClick);
        v.findViewById(R.id.llhome1).setOnClickListener(this::onClick);
        home1 = v.findViewById(R.id.llhome1);
        home2 = v.findViewById(R.id.llhome2);
        tabLayout1 = v.findViewById(R.id.tab_layout1);
        tabLayout2 = v.findViewById(R.id.tab_layout2);
        tabLayout3 = v.findViewById(R.id.tab_layout3);
        tabLayout4 = v.findViewById(R.id.tab_layout4);
        tabLayout5 = v.findViewById(R.id.tab_layout5);

        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
        tv3 = v.findViewById(R.id.tv3);
        tv4 = v.findViewById(R.id.tv4);
        tv5 = v.findViewById(R.id.tv5);
        dian = v.findViewById(R.id.dian);

        homeSoso = v.findViewById(R.id.home_soso);
        // Only the keyboard's search action opens SearchDetailActivity with the typed text as the
        // "value" extra; returning true consumes that action, and false lets every other editor
        // action take its default handling.
        homeSoso.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String value = homeSoso.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("value", value + "");
                    intent.setClass(getActivity(), SearchDetailActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // Same search as the keyboard action, but it goes ahead only when
        // ActivityUtils.isFastClick() returns true, so repeated taps that it rejects open nothing.
        v.findViewById(R.id.home_soso_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {

                    String value = homeSoso.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("value", value + "");
                    intent.setClass(getActivity(), SearchDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // A missing PERSONAL_TOKEN and a stored empty one compare equal here, because SPUtils.get
        // is given the same value as its default; in both cases LoginActivity opens instead of
        // SearchActivity.
        v.findViewById(R.id.edit_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));

                    } else {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    }
                }
            }
        });
        tabLayout = v.findViewById(R.id.tab_layout);
        viewPager = v.findViewById(R.id.view_pager);

        // isFa is the static guard for the publish flow in the ll5 case; resetting it on each new
        // view lets publishing be started again.
        isFa = true;
        // mFragments is created once per instance but initView runs for every new view, so without
        // clearing, a rebuilt view would get duplicate pages.
        mFragments.clear();
        // Page 0; its scroll visibility callback is passed straight through to the host.
        mFragments.add(new FaXianGZFragment(getActivity(), 4, new ShuaXinListener() {
            @Override
            public void shuaxin(boolean visibility) {
                faXianListener.shuaxin(visibility);
            }
        }));
        // Page 1; this listener forwards faxian and shuaxin to the host but handles faxianNew and
        // vip itself by moving the pager.
        mFragments.add(new HomeFragmentNew(getActivity(), new FaXianListener() {
            @Override
            public void faxian() {
                faXianListener.faxian();
            }

            @Override
            public void faxianNew(boolean contans) {
                viewPager.setCurrentItem(2);
                // The message sent is SHUAXIN. arg1 is 2 only when contans is true; otherwise it
                // keeps the Message default of 0. FaXianSubFragment.handler is static and must
                // already be non-null here.
                Message message = new Message();
                message.what = FaXianSubFragment.SHUAXIN;
                if (contans) {
                    message.arg1 = 2;
                }
                FaXianSubFragment.handler.sendMessage(message);
            }

            @Override
            public void vip(int index) {
                // Index 3 exists only when userType added the member page; with three pages
                // ViewPager clamps the request to the last page, index 2.
                viewPager.setCurrentItem(3);
                // The static index is written before the two events are posted, so subscribers
                // that read it while handling the events see the new value.
                ImgAndVideoFragment.index = index;
                EventBus.getDefault().post(new VipMessageEvent("0"));
                EventBus.getDefault().post(new MessageEvent("0"));

            }

            @Override
            public void shuaxin(boolean visibility) {
                faXianListener.shuaxin(visibility);

            }
        }));
        // Page 2; besides the scroll callback it gets a point listener that drives the red dot.
        mFragments.add(new FaXianSubFragment(getActivity(), 0, new MyPointClickListener() {
            @Override
            public void showPoint(int count) {
                //显示红点
                dian.setVisibility(View.VISIBLE);
            }

            @Override
            public void clearMsgPoint(int typeCode) {
                dian.setVisibility(View.GONE);
            }
        }, new ShuaXinListener() {
            @Override
            public void shuaxin(boolean visibility) {
                faXianListener.shuaxin(visibility);
            }
        }));

        // With a token this returns before the pager has pages; they are attached only when the
        // server reply arrives.
        userType();
        // Each of the ten tab handlers below sets tab, puts the indicator on one label and moves
        // the pager; when the page really changes, onPageSelected then restyles the labels and may
        // set tab again.
        tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 0;
                setTagStatus(tv1, true);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                // Asking for the page already shown fires no onPageSelected, which is why the
                // handler sets the indicator itself.
                viewPager.setCurrentItem(0);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 0;
                setTagStatus(tv1, true);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(0);
            }
        });
        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 1;
                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 1;
                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(1);
            }
        });
        tabLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 2;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, true);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(2);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 2;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, true);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(2);
            }
        });
        tabLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 3;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, true);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(3);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 3;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, true);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(3);
            }
        });
        // This container is visible only when the member page exists.
        tabLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 4;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, true);
                viewPager.setCurrentItem(3);
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab = 4;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, true);
                viewPager.setCurrentItem(4);
            }
        });
    }


    /**
     * Static, so the last selected tab index is shared across instances; onPageSelected writes 0,
     * 1 and 2 for pages 0 to 2, 4 for page 3 and 3 for page 4.
     */
    public static int tab;//0代表第一个 1代表第二个

    /**
     * Decides whether the pager gets three or four pages. With an activity and a token it fetches
     * the user record and attaches pages in the callback; without them, or on a network failure,
     * it attaches three pages at once. Each path that attaches pages ends by selecting page 1 and
     * marking tv2.
     */
    void userType() {
        Log.i("userType", "执行了。。。。。。");
        Log.i("userType", "执行了2");
        if (getActivity() != null && !SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            Log.i("userType", "执行了3");
            // Asynchronous; the code after enqueue returns at once, and the callbacks below finish
            // the setup later.
            HttpUtils.getInstance().create(ApiService.class)
                    .getOneYmzsUser(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                            // getData() is turned into its string form and parsed back as
                            // UserInfo; if getData() returns null the text is "null", Gson returns
                            // null, and UserUtils.userType keeps whatever value it already had.
                            UserInfo userInfo = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                            if (userInfo != null) {
                                try {
                                    // Reset first so that a ParseException on the first date
                                    // leaves the user at 0 rather than at a stale value.
                                    UserUtils.userType = 0;

                                    // A date counts only if it is strictly later than the current
                                    // time; for example an expireTime one day ahead gives 1, and
                                    // one that is already past falls through to the publishTime
                                    // check.
                                    if (userInfo.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {

                                        UserUtils.userType = 1;
                                    } else if (userInfo.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {

                                        UserUtils.userType = 2;
                                    } else {

                                        UserUtils.userType = 0;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // The role check runs after the try, so it applies even when a
                                // date failed to parse. Example: expireTime past, publishTime
                                // future and role 6 give 2 from the dates, then 1 here, which adds
                                // the member page.
                                if (userInfo.getData().getRole() == 1 || userInfo.getData().getRole() == 2 || userInfo.getData().getRole() == 6 || userInfo.getData().getRole() == 8) {
                                    UserUtils.userType = 1;

                                }
                            }


                            // A tab that was detached before the reply came builds no pages.
                            if (getActivity() == null) return;
                            // Reads the static UserUtils.userType, so when userInfo was null the
                            // decision rests on the value from an earlier call.
                            if (UserUtils.userType == 1) {
                                // Appended as index 3, so the four titles line up with the four
                                // pages; the other branch passes three titles for three pages.
                                mFragments.add(new VipFragmentNew(getActivity(), new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean visibility) {
                                        faXianListener.shuaxin(visibility);
                                    }
                                }));
                                tabLayout5.setVisibility(View.VISIBLE);
                                tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场", "会员"}, getActivity(), mFragments);
                            } else {
                                tabLayout5.setVisibility(View.GONE);
                                tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场"}, getActivity(), mFragments);

                            }
                            // setOnPageChangeListener keeps a single listener, so calling it again
                            // replaces the earlier listener instead of adding another.
                            viewPager.setOnPageChangeListener(new MyPagerChangeListener());
                            // Moving from page 0 to 1 fires onPageSelected(1), which styles the
                            // labels; setting tab and the indicator directly also covers the case
                            // where the pager was already on page 1 and no callback fires.
                            viewPager.setCurrentItem(1);
                            tab = 1;
                            setTagStatus(tv2, true);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                            // Same three-page setup as the no-token path, skipped if the fragment
                            // lost its activity while the request was running.
                            if (getActivity() == null) return;
                            tabLayout5.setVisibility(View.GONE);
                            tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场"}, getActivity(), mFragments);
                            viewPager.setOnPageChangeListener(new MyPagerChangeListener());
                            viewPager.setCurrentItem(1);
                            tab = 1;
                            setTagStatus(tv2, true);
                        }
                    });
        } else {
            // No token, or no activity: three pages are attached straight away, without a request.
            tabLayout5.setVisibility(View.GONE);
            tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场"}, getActivity(), mFragments);
            viewPager.setOnPageChangeListener(new MyPagerChangeListener());
            viewPager.setCurrentItem(1);
            tab = 1;
            setTagStatus(tv2, true);
        }
    }

    /**
     * Refresh used by setUserVisibleHint: fetches the user record again, recomputes
     * UserUtils.userType with the same rules as userType, and rebuilds every page from new
     * fragment instances. Unlike userType, a failed request or a missing token changes nothing, so
     * the current pages stay.
     */
    void userType2() {
        Log.i("userType", "执行了。。。。。。");
        Log.i("userType", "执行了2");
        if (getActivity() != null && !SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            Log.i("userType", "执行了3");
            HttpUtils.getInstance().create(ApiService.class)
                    .getOneYmzsUser(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                            UserInfo userInfo = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                            if (userInfo != null) {
                                try {
                                    UserUtils.userType = 0;

                                    if (userInfo.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {

                                        UserUtils.userType = 1;
                                    } else if (userInfo.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {

                                        UserUtils.userType = 2;
                                    } else {

                                        UserUtils.userType = 0;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                if (userInfo.getData().getRole() == 1 || userInfo.getData().getRole() == 2 || userInfo.getData().getRole() == 6 || userInfo.getData().getRole() == 8) {
                                    UserUtils.userType = 1;
                                }
                            }
                            if (getActivity() == null) return;
                            // The three fixed pages are recreated here rather than reused, so the
                            // list is rebuilt from scratch before the member page is decided.
                            mFragments.clear();

                            mFragments.add(new FaXianGZFragment(getActivity(), 4, new ShuaXinListener() {
                                @Override
                                public void shuaxin(boolean visibility) {
                                    faXianListener.shuaxin(visibility);
                                }
                            }));
                            mFragments.add(new HomeFragmentNew(getActivity(), new FaXianListener() {
                                @Override
                                public void faxian() {
                                    faXianListener.faxian();
                                }

                                @Override
                                public void faxianNew(boolean contans) {
                                    viewPager.setCurrentItem(2);
                                    Message message = new Message();
                                    message.what = FaXianSubFragment.SHUAXIN;
                                    if (contans) {
                                        message.arg1 = 2;
                                    }
                                    FaXianSubFragment.handler.sendMessage(message);
                                }

                                @Override
                                public void vip(int index) {
                                    viewPager.setCurrentItem(3);
                                    ImgAndVideoFragment.index = index;
                                    EventBus.getDefault().post(new VipMessageEvent("0"));
                                    EventBus.getDefault().post(new MessageEvent("0"));

                                }

                                @Override
                                public void shuaxin(boolean visibility) {
                                    faXianListener.shuaxin(visibility);
                                }
                            }));
                            mFragments.add(new FaXianSubFragment(getActivity(), 0, new MyPointClickListener() {
                                @Override
                                public void showPoint(int count) {
                                    //显示红点
                                    dian.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void clearMsgPoint(int typeCode) {
                                    dian.setVisibility(View.GONE);
                                }
                            }, new ShuaXinListener() {
                                @Override
                                public void shuaxin(boolean visibility) {
                                    faXianListener.shuaxin(visibility);
                                }
                            }));
                            // Old tab views and page views are removed before setViewPager2
                            // attaches the new list, so they are not left next to the new ones.
                            tabLayout.removeAllViews();
                            viewPager.removeAllViewsInLayout();
                            if (UserUtils.userType == 1) {
                                mFragments.add(new VipFragmentNew(getActivity(), new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean visibility) {
                                        faXianListener.shuaxin(visibility);
                                    }
                                }));
                                tabLayout5.setVisibility(View.VISIBLE);
                                tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场", "会员"}, getActivity(), mFragments);
                            } else {
                                tabLayout5.setVisibility(View.GONE);
                                tabLayout.setViewPager2(viewPager, new String[]{"关注", "推荐", "广场"}, getActivity(), mFragments);

                            }
                            viewPager.setOnPageChangeListener(new MyPagerChangeListener());
                            // Same ending as userType: page 1 selected, tab set to 1 and tv2
                            // marked, whatever page was showing before the refresh.
                            viewPager.setCurrentItem(1);
                            tab = 1;
                            setTagStatus(tv2, true);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Dispatches the shortcut grid by view id. Most entries that open an activity first check for
     * a token, and with none they open LoginActivity and set isFa back to true; the other entries
     * switch panels or pages, or call the host listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll1:
                // ll1 and ll2 both swap home1 for home2 and then select page 2 or page 1, marking
                // the matching label.
                home1.setVisibility(View.GONE);
                home2.setVisibility(View.VISIBLE);
                tab = 2;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, true);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll2:
                home1.setVisibility(View.GONE);
                home2.setVisibility(View.VISIBLE);
                tab = 1;
                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                setTagStatus(tv5, false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll3:
                // Member area: any userType other than 0 (1 or 2 from userType) opens
                // FXAnLiListActivity with isGoods "5"; a userType of 0 shows a toast instead. The
                // token check comes before the tap check here.
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    isFa = true;


                } else {
                    if (ActivityUtils.isFastClick()) {
                        Intent intent = (new Intent());
                        if (UserUtils.userType != 0) {
                            intent.putExtra("type", "");
                            intent.putExtra("isGoods", "5");
                            intent.putExtra("prodLabel", "");
                            intent.putExtra("title", "会员免费专区");
                            intent.setClass(getActivity(), FXAnLiListActivity.class);
                            startActivity(intent);

                        } else {
                            ToastUtils.show(getActivity(), "只有会员才能使用");
                        }
                    }

                }

                break;
            case R.id.ll4:
                if (ActivityUtils.isFastClick()) {
                    // Opens RankListActivity with the int extra "tab" set to 1, only when
                    // isFastClick allows it.
                    startActivity(new Intent().putExtra("tab", 1).setClass(getActivity(), RankListActivity.class));
                }
                break;
            case R.id.ll5:
                if (ActivityUtils.isFastClick()) {
                    // isFa blocks repeated publish attempts: it goes false before the ID-card
                    // check and back to true only in the check's callback, in the no-token branch,
                    // in initView, or in the other cases' login branches; while it is false, taps
                    // here do nothing.
                    if (isFa) {
                        isFa = false;
                        if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                            isFa = true;
                        } else {
                            // When both lacksPermission calls return true the ID-card check runs
                            // at once; otherwise DialogUtil.queren shows the permission text
                            // first, and the same check runs from its out() callback.
                            if (Utils.lacksPermission(getActivity(), Manifest.permission.CAMERA) && Utils.lacksPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                new UserUtils().getUserWhetherIdCard(getActivity(), new GetWhetherIdCardCallbackListener() {
                                    @Override
                                    public void getUserWhetherIdCard(int stateCode, String errMsg) {
                                        isFa = true;
                                        // A stateCode of -1 ends the flow without opening
                                        // anything; any other value opens PublishActivity.
                                        if (stateCode != -1) {
                                            startActivity(new Intent(getActivity(), PublishActivity.class));
                                        }
                                    }
                                }, "home");
                            } else {

                                DialogUtil.queren(getActivity(), "需要获取相机和存储权限，用来使用上传发布功能。", "确定", new OutListener() {
                                    @Override
                                    public void out() {
                                        new UserUtils().getUserWhetherIdCard(getActivity(), new GetWhetherIdCardCallbackListener() {
                                            @Override
                                            public void getUserWhetherIdCard(int stateCode, String errMsg) {
                                                isFa = true;
                                                if (stateCode != -1) {
                                                    startActivity(new Intent(getActivity(), PublishActivity.class));
                                                }
                                            }
                                        }, "home");
                                    }
                                });
                            }
                        }
                    }

                }
                break;
            case R.id.ll6:
                // Only the listener from the two-argument constructor switches the tab.
                goOtherListener.onItemCallBack(1);
                break;
            case R.id.ll7:
                // Same as ll6 but passes position 2 to the host.
                goOtherListener.onItemCallBack(2);
                break;

            case R.id.ll8:
                // ll8, ll10 and qiandao follow one pattern: no token opens LoginActivity,
                // otherwise the target activity opens when isFastClick allows it.
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    isFa = true;

                } else {
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent().setClass(getActivity(), AccountLevelActivity.class));
                    }
                }
                break;
            case R.id.ll9:
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    isFa = true;

                } else {
                    if (ActivityUtils.isFastClick()) {
                        // Same permission branching as ll5, but with no isFa guard and no ID-card
                        // check before MuBanActivity opens.
                        if (Utils.lacksPermission(getActivity(), Manifest.permission.CAMERA) && Utils.lacksPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            startActivity(new Intent().setClass(getActivity(), MuBanActivity.class));
                        } else {

                            DialogUtil.queren(getActivity(), "需要获取相机和存储权限，用来海报生成并保存到手机相册。", "确定", new OutListener() {
                                @Override
                                public void out() {
                                    startActivity(new Intent().setClass(getActivity(), MuBanActivity.class));
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.ll10:
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    isFa = true;

                } else {
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent().setClass(getActivity(), MyKeFuActivity.class));
                    }
                }
                break;
            case R.id.qiandao:
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    isFa = true;

                } else {
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent().setClass(getActivity(), TaskCenterActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Inner class, so it reads this fragment's label fields and faXianListener. Only
     * onPageSelected acts: it sets tab, makes the selected label size 17 and black and the others
     * size 15 in text_hint (all bold), moves the indicator, and reports to the host whether the
     * current page has scrolled past 2000.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i("retrofit_log123", "当前页数" + position);
            switch (position) {
                case 0:
                    tab = 0;

                    // getActivity() is called on every styling line, so this needs the fragment to
                    // still be attached when a page change is dispatched.
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv1.setTextSize(17);

                    tv2.setTextSize(15);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(true);

                    tv3.setTextSize(15);
                    tv3.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv3.getPaint().setFakeBoldText(true);

                    tv4.setTextSize(15);
                    tv4.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv4.getPaint().setFakeBoldText(true);

                    tv5.setTextSize(15);
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv5.getPaint().setFakeBoldText(true);
                    setTagStatus(tv1, true);
                    setTagStatus(tv2, false);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, false);
                    setTagStatus(tv5, false);

                    // Takes the pager's child view at the same index as the page number, and
                    // changes over-scroll only when that child is a RecyclerView.
                    View child = viewPager.getChildAt(position);
                    if (child instanceof RecyclerView) {
                        child.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    }
                    // The else-if covers every remaining value, so exactly one call is made:
                    // overallYScroll 2500 sends false, while 2000 or 0 sends true.
                    if (FaXianGZFragment.overallYScroll > 2000) {
                        //大于2000才消失
                        faXianListener.shuaxin(false);
                    } else if (FaXianGZFragment.overallYScroll <= 2000) {
                        faXianListener.shuaxin(true);
                    }
                    break;
                case 1:
                    tab = 1;

                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(15);

                    tv2.setTextSize(17);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv2.getPaint().setFakeBoldText(true);

                    tv3.getPaint().setFakeBoldText(true);
                    tv3.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv3.setTextSize(15);

                    tv4.getPaint().setFakeBoldText(true);
                    tv4.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv4.setTextSize(15);

                    tv5.setTextSize(15);
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv5.getPaint().setFakeBoldText(true);

                    setTagStatus(tv1, false);
                    setTagStatus(tv2, true);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, false);
                    setTagStatus(tv5, false);
                    View child2 = viewPager.getChildAt(position);
                    if (child2 instanceof RecyclerView) {
                        child2.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    }
                    if (HomeFragmentNew.overallYScroll > 2000) {
                        //大于2000才消失
                        faXianListener.shuaxin(false);
                    } else if (HomeFragmentNew.overallYScroll <= 2000) {
                        faXianListener.shuaxin(true);
                    }
                    break;
                case 2:
                    tab = 2;

                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(15);

                    tv2.setTextSize(15);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(true);

                    tv3.getPaint().setFakeBoldText(true);
                    tv3.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv3.setTextSize(17);

                    tv4.getPaint().setFakeBoldText(true);
                    tv4.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv4.setTextSize(15);

                    tv5.setTextSize(15);
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv5.getPaint().setFakeBoldText(true);

                    setTagStatus(tv1, false);
                    setTagStatus(tv2, false);
                    setTagStatus(tv3, true);
                    setTagStatus(tv4, false);
                    setTagStatus(tv5, false);
                    View child3 = viewPager.getChildAt(position);
                    if (child3 instanceof RecyclerView) {
                        child3.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    }
                    if (FaXianSubFragment.overallYScroll > 2000) {
                        //大于2000才消失
                        faXianListener.shuaxin(false);
                    } else if (FaXianSubFragment.overallYScroll <= 2000) {
                        faXianListener.shuaxin(true);
                    }
                    break;
                case 3:
                    // Without a token the member page is left at once: LoginActivity opens and the
                    // pager goes back to page 2, which fires onPageSelected(2) from inside this
                    // call and restyles for page 2.
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                        viewPager.setCurrentItem(2);
                    } else {
                        // Page 3 marks tv5 and stores tab 4; page 4 below marks tv4 and stores tab
                        // 3.
                        tab = 4;

                        tv1.getPaint().setFakeBoldText(true);
                        tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                        tv1.setTextSize(15);

                        tv2.getPaint().setFakeBoldText(true);
                        tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                        tv2.setTextSize(15);

                        tv3.getPaint().setFakeBoldText(true);
                        tv3.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                        tv3.setTextSize(15);

                        tv4.getPaint().setFakeBoldText(true);
                        tv4.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                        tv4.setTextSize(15);

                        tv5.setTextSize(17);
                        tv5.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv5.getPaint().setFakeBoldText(true);

                        setTagStatus(tv1, false);
                        setTagStatus(tv2, false);
                        setTagStatus(tv3, false);
                        setTagStatus(tv4, false);
                        setTagStatus(tv5, true);
                        View child4 = viewPager.getChildAt(position);
                        if (child4 instanceof RecyclerView) {
                            child4.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        }

                        // A non-empty RefreshTime triggers a user lookup that may show the
                        // membership notice; an empty one skips it.
                        if (!ImgAndVideoFragment.RefreshTime.equals("")) {
                            new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo userInfo) {
                                    if (userInfo != null) {

                                        int userTypenew = 2;
                                        // Role 4, role 5 or teamType "2" give 2; otherwise state 0
                                        // gives 0 and any other state gives 1, so the initial 2
                                        // above is always overwritten or confirmed.
                                        if (userInfo.getData().getRole() == 4 || userInfo.getData().getRole() == 5 || userInfo.getData().getTeamType().equals("2")) {
                                            userTypenew = 2;
                                        } else {
                                            if (userInfo.getData().getState() == 0) {
                                                userTypenew = 0;
                                            } else {
                                                userTypenew = 1;
                                            }
                                        }

                                        // The notice shows when NO_CHANGE_VIP differs from the
                                        // computed type; when it matches, the notice shows only if
                                        // NO_DIALOG_VIP differs and DIALOG_VIP differs from
                                        // RefreshTime. Example: type 1, NO_CHANGE_VIP "1",
                                        // NO_DIALOG_VIP "0", DIALOG_VIP equal to RefreshTime gives
                                        // no dialog.
                                        if (!SPUtils.get(getActivity(), "NO_CHANGE_VIP", "").equals(userTypenew + "")) {

                                            DialogUtil.shuomin(getActivity(), userTypenew, ImgAndVideoFragment.RefreshTime);
                                        } else if (!SPUtils.get(getActivity(), "NO_DIALOG_VIP", "").equals(userTypenew + "")) {
                                            if (!SPUtils.get(getActivity(), "DIALOG_VIP", "").equals(ImgAndVideoFragment.RefreshTime)) {
                                                DialogUtil.shuomin(getActivity(), userTypenew, ImgAndVideoFragment.RefreshTime);
                                            }
                                        }

                                    }
                                }
                            });
                        }

                        // Uses the member page's own scroll distance with the same 2000 threshold
                        // as the other pages.
                        if (ImgAndVideoFragment.overallYScroll > 2000) {
                            //大于2000才消失
                            faXianListener.shuaxin(false);
                        } else if (ImgAndVideoFragment.overallYScroll <= 2000) {
                            faXianListener.shuaxin(true);
                        }
                    }
                    break;
                case 4:
                    tab = 3;

                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(15);

                    tv2.setTextSize(15);
                    tv2.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(true);

                    tv3.getPaint().setFakeBoldText(true);
                    tv3.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv3.setTextSize(15);

                    tv4.getPaint().setFakeBoldText(true);
                    tv4.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tv4.setTextSize(17);

                    tv5.setTextSize(15);
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tv5.getPaint().setFakeBoldText(true);

                    setTagStatus(tv1, false);
                    setTagStatus(tv2, false);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, true);
                    setTagStatus(tv5, false);
                    View child5 = viewPager.getChildAt(position);
                    if (child5 instanceof RecyclerView) {
                        child5.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    }
                    // Page 4 uses the square page's scroll distance, the same value as page 2.
                    if (FaXianSubFragment.overallYScroll > 2000) {
                        //大于2000才消失
                        faXianListener.shuaxin(false);
                    } else if (FaXianSubFragment.overallYScroll <= 2000) {
                        faXianListener.shuaxin(true);
                    }
                    break;

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The parent pager calls this when this fragment becomes the visible page or stops being it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "homenew    111111111111111111111");
            // Only a list with four pages, which userType builds after its views exist, triggers
            // the refetch; with three pages, or before any pages are built, becoming visible does
            // nothing.
            if (mFragments.size() == 4) {

                userType2();
                Log.i("setUserVisibleHint", "homenew    刷新了");
            }
        } else {

            Log.i("setUserVisibleHint", "homenew    2222222222222222222222");
        }
    }


    /**
     * Static, so the publish guard is shared by every instance; ll5 is the only case that reads
     * it.
     */
    static boolean isFa = true;

    /**
     * Asks the server what kind of account the token belongs to and routes on the "data" field
     * read from the parsed reply: "0" opens ResourcesCheckIsActivity, "1" and "2" open
     * ResourcesActivity with WahtIs set to that number, and any other value opens nothing.
     */
    void checkIsOrgOrAgentByToken() {
        HttpUtils.getInstance().create(ApiService.class)
                .checkIsOrgOrAgentByToken(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response.body().getData() + "");
                            // JSONObject.getString throws JSONException when the key is missing,
                            // which ends in the catch below with no activity opened; a failed
                            // request is ignored too.
                            String data = jsonobject.getString("data") + "";
                            if (data.equals("0")) {
                                startActivity(new Intent().setClass(getActivity(), ResourcesCheckIsActivity.class));
                            } else if (data.equals("1")) {
                                startActivity(new Intent().putExtra("WahtIs", 1).setClass(getActivity(), ResourcesActivity.class));

                            } else if (data.equals("2")) {
                                startActivity(new Intent().putExtra("WahtIs", 2).setClass(getActivity(), ResourcesActivity.class));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });

    }

    // threadMode 表示运行在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(HomeNewMessageEvent event) {

        // Puts the view back to the home1 panel, undoing what the ll1 and ll2 shortcuts did; it
        // relies on initView having set both fields, which happens before registration.
        home1.setVisibility(View.VISIBLE);
        home2.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreateView, and this removes it when the view is destroyed.
        EventBus.getDefault().unregister(this);

    }
}
