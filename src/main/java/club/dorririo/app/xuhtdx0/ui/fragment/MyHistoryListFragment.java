/*
 * A fragment with a search box, two history tabs and a filter button. Each edit posts the current
 * query on EventBus as a VipHistoryMessageEvent. The child fragments VipHistoryFragment and
 * VipHistoryFragment2 sit in a ViewPager. The two type labels and the page listener keep the
 * selected page and the label styles in step. Filter tags load in the background into tags, and
 * the popup receives that list each time it opens. A choice made in the popup goes to both child
 * fragments' static handlers. setUserVisibleHint measures how long the screen stays visible and
 * reports it through Utils.buryingPoint.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.bean.home.VipHistoryMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.HistoryBuWeiOnClickListener;
import club.dorririo.app.xuhtdx0.ui.view.TopPopHistoryBuWeiWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyHistoryListFragment extends BaseFragment {
    private EditText editQuery;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    View view;
    TextView type1,type2;
    TextView tvRight;
    FrameLayout frameLayout;
    /**
     * Start time in milliseconds of the current visible period; 0 means no period is being timed.
     */
    long time = 0;
    /**
     * Last filter value chosen in the popup, empty until the first choice; it is handed back to
     * the popup each time it opens.
     */
    String productionType = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params; initView reads the view
        // field set here.
        view = inflater.inflate(R.layout.activity_history_list,container,false);
        // Must run before initView, which casts context to Activity for the child fragments and
        // the popup.
        if (context == null) {
            context = getActivity();
        }
        initView();
        return view;
    }
    public MyHistoryListFragment() {
    }
    Context context;
    /**
     * The context is cast to Activity for the child tabs and the popup, so it must be an Activity.
     * The no-argument constructor leaves it null, and the view then takes the hosting activity.
     */
    public MyHistoryListFragment(Context context) {
        this.context = context;
    }

    /**
     * Starts empty and is filled only by the selectPartEnumList callback, so a popup opened before
     * that answer receives an empty list.
     */
    List<TagBean.DataBean> tags=new ArrayList<>();
    protected void initView() {
        editQuery = (EditText) view.findViewById(R.id.edit_query);
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = editQuery.getText().toString();
                    EventBus.getDefault().post(new VipHistoryMessageEvent(key));
                    return true;
                }
                return false;
            }
        });
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including clearing to empty, so typing "ab" posts "a"
                // then "ab"; pressing search afterwards posts "ab" again.
                key = s.toString();
                EventBus.getDefault().post(new VipHistoryMessageEvent(key));
            }
        });
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        type1 = (TextView) view.findViewById(R.id.type1);
        type2 = (TextView) view.findViewById(R.id.type2);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built only when ActivityUtils.isFastClick() returns true, and a new
                // window object is created for each accepted click.
                if (ActivityUtils.isFastClick()) {
                    new TopPopHistoryBuWeiWindow((Activity) context,productionType,frameLayout,tvRight,tags).showPopupWindow(v, new HistoryBuWeiOnClickListener() {
                        @Override
                        public void onClick(String productionType, String title) {
                            tvRight.setTextColor(getResources().getColor(R.color.blue));
                            tvRight.setText(title);
                            // setCompoundDrawables draws nothing without bounds, so the arrow is
                            // given its minimum size first.
                            Drawable drawable = getResources().getDrawable(R.mipmap.fx_xl_blue);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvRight.setCompoundDrawables(null, null, drawable, null);
                            Utils.buryingPoint("下载记录", "筛选", title);
                            // The callback parameter shadows the field, hence the qualified this;
                            // the stored value is what the next popup opening receives.
                            MyHistoryListFragment.this.productionType = productionType;
                            // Each handler gets its own Message because one Message instance
                            // cannot be queued twice while in use; what 3 carries the filter value
                            // in obj.
                            Message message2 = new Message();
                            message2.what = 3;
                            message2.obj = MyHistoryListFragment.this.productionType;
                            VipHistoryFragment.handler.sendMessage(message2);
                            Message message3 = new Message();
                            message3.what = 3;
                            message3.obj = MyHistoryListFragment.this.productionType;
                            VipHistoryFragment2.handler.sendMessage(message3);
                        }
                    });
                }
            }
        });
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_menu);
        // The listener is attached before the first setCurrentItem, so later page changes restyle
        // the labels through onPageSelected.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
        // List order fixes the mapping: index 0 is the first tab title and type1, index 1 the
        // second title and type2.
        mFragments.add(new VipHistoryFragment((Activity) context,1));
        mFragments.add(new VipHistoryFragment2((Activity) context,2));
        tabLayout.setViewPager(viewPager, new String[]{"图片","视频"}, getChildFragmentManager(), mFragments);
        viewPager.setCurrentItem(0);
        // Marks the first label selected to match page 0; the second label keeps its layout
        // styling until a page change restyles it.
        setTagStatus(type1,true);
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a label only moves the pager; the colours and backgrounds change in
                // onPageSelected.
                type = 1;
                viewPager.setCurrentItem(0);
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                viewPager.setCurrentItem(1);
            }
        });
        selectPartEnumList();
    }

    /**
     * Only onPageSelected acts: position 0 maps to type 1 and position 1 to type 2, and any other
     * position changes nothing.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }
        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }
        @Override
        public void onPageSelected(final int position) {
            switch (position){
                case 0:
                    type = 1;
                    type1.setTextColor(getResources().getColor(R.color.black));
                    type2.setTextColor(getResources().getColor(R.color.text_hint));
                    // setTagStatus sets the text colour again, so the labels end blue for the
                    // selected one and black2 for the other.
                    setTagStatus(type1,true);
                    setTagStatus(type2,false);
                    break;
                case 1:
                    type = 2;
                    type1.setTextColor(getResources().getColor(R.color.text_hint));
                    type2.setTextColor(getResources().getColor(R.color.black));
                    setTagStatus(type1,false);
                    setTagStatus(type2,true);
                    break;
            }
        }
    }
    /**
     * key holds the latest query text, empty at start; type mirrors the selected page, 1 for page
     * 0 and 2 for page 1.
     */
    String key = "";
    int type = 1;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A period starts only when VipFragmentNew.vipFragment is true; shown at 10000 ms and
        // hidden at 25000 ms, it reports 15000.
        if (isVisibleToUser) {
            if (VipFragmentNew.vipFragment) {
                time = System.currentTimeMillis();
            }
        } else {
            if (time!=0) {
                Utils.buryingPoint("下载记录",System.currentTimeMillis()-time);
                // Resetting to 0 stops a second hide without a new show from reporting again.
                time=0;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Selected labels get blue text on history_y; unselected ones get black2 text on history_n.
     */
    public void setTagStatus(TextView tv,boolean isSelect) {
        if (isSelect){
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.history_y));
        } else {
            tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.history_n));
            tv.setTextColor(getResources().getColor(R.color.black2));
        }
    }
    /**
     * Loads the filter tags with argument 1. On success, a "全部" entry is added first with dictCode
     * 0 and sel true, then the server entries. Each successful call replaces the earlier
     * contents of tags.
     */
    private void selectPartEnumList() {
        // Called at the end of initView, so every time the view is created the tags are requested
        // again.
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = service.productionClassify(1);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The data is turned into a string and then parsed as TagBean; when getData is
                // null, or on failure, tags keeps its earlier contents.
                TagBean list = gson.fromJson(response.body().getData() + "", TagBean.class);
                if (list.getData()!=null){
                    TagBean.DataBean dataBean = new TagBean.DataBean();
                    dataBean.setSel(true);
                    dataBean.setDictCode(0);
                    dataBean.setDictLabel("全部");
                    MyHistoryListFragment.this.tags.clear();
                    MyHistoryListFragment.this.tags.add(dataBean);
                    // With three entries from the server, tags holds four, and the server entries
                    // start at index 1.
                    MyHistoryListFragment.this.tags.addAll(list.getData());
                }

            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
}
