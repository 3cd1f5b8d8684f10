/*
 * Hosts a two-page history screen: a SlidingTabLayout drives a ViewPager holding a
 * VipHistoryFragment (given 1) and a VipHistoryFragment2 (given 2), while two text labels mirror
 * the current page with a text color and an underline drawable. Clicking a label moves the pager,
 * and the pager's page listener then updates both labels and the type field, so both paths end in
 * the same state. initData loads a tag list from the server once. The right-hand button opens a
 * filter popup over that list and pushes the chosen productionType to both fragments through their
 * static handlers.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.HistoryBuWeiOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.VipHistoryFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipHistoryFragment2;
import club.dorririo.app.xuhtdx0.ui.view.TopPopHistoryBuWeiWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的
 */
public class MyHistoryListActivity extends BaseActivity {


    SlidingTabLayout tabLayout;

    ViewPager viewPager;


    ImageView imgLeft;


    TextView type1;


    TextView type2;


    TextView tvRight;

    FrameLayout frameLayout;
    /**
     * Filter value last chosen in the popup; it starts empty and is handed to each new popup so
     * the popup can show the current choice.
     */
    String productionType="";

    /**
     * Tag choices for the popup, filled by selectPartEnumList; the same list instance goes to
     * every popup, so a popup opened before the request returns gets an empty list.
     */
    List<TagBean.DataBean> tags=new ArrayList<>();

    /**
     * Mirrors the selected page: 1 for page 0 and 2 for page 1, set both by label clicks and by
     * onPageSelected.
     */
    int type=1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_history_list);
        ButterKnife.bind(this);
    }


    @Override
    protected void initView() {
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.view_pager);
        imgLeft=findViewById(R.id.img_left);
        type1=findViewById(R.id.type1);
        type2=findViewById(R.id.type2);
        tvRight=findViewById(R.id.tv_right);

        findViewById(R.id.img_left).setOnClickListener(this);

        findViewById(R.id.tv_right).setOnClickListener(this);

        // Container passed to the popup along with tvRight.
        frameLayout = findViewById(R.id.fl_menu);

        viewPager.setOnPageChangeListener(new MyPagerChangeListener());


        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new VipHistoryFragment(MyHistoryListActivity.this,1));

        fragments.add(new VipHistoryFragment2(MyHistoryListActivity.this,2));

        // Titles are matched to fragments by index, so their order must follow the fragments list.
        String[] titlesA={"图片","视频"};

        tabLayout.setViewPager(viewPager,titlesA,MyHistoryListActivity.this,fragments);

        viewPager.setCurrentItem(0);




        // Marks the first label to match page 0, the page selected just above.
        setTagStatus(type1,true);

        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label taps only set type and move the pager; colors and underlines are left to
                // MyPagerChangeListener.
                type=1;
                viewPager.setCurrentItem(0);

            }
        });

        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                viewPager.setCurrentItem(1);
            }
        });
    }


    @Override
    protected void initData() {
        selectPartEnumList();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_right:
                // The popup is created only when ActivityUtils.isFastClick() returns true; a tap
                // rejected by that check does nothing.
                if (ActivityUtils.isFastClick()) {
                    TopPopHistoryBuWeiWindow settingPop = new TopPopHistoryBuWeiWindow(this,productionType, frameLayout, tvRight,tags);
                    settingPop.showPopupWindow(view, new HistoryBuWeiOnClickListener() {
                        @Override
                        public void onClick(String pt,String n) {
                            productionType=pt;
                            // Each fragment gets its own Message because an Android Message cannot
                            // be queued twice; both carry what=3 with the chosen productionType as
                            // obj.
                            Message message = new Message();
                            message.what=3;
                            message.obj=productionType;
                            VipHistoryFragment.handler.sendMessage(message);

                            Message message2 = new Message();
                            message2.what=3;
                            message2.obj=productionType;
                            VipHistoryFragment2.handler.sendMessage(message2);

                        }
                    });
                }
                break;


            case R.id.img_left:
                finish();
                break;

        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    public void setTagStatus(TextView tv,boolean status){
        // Loads the same marker drawable on every call; status true attaches it below the text,
        // and false clears all compound drawables of the label.
        Drawable drawable = getResources().getDrawable(R.mipmap.faxian_index);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        //设置图片在文字的哪个方向
        if (status){
            tv.setCompoundDrawables(null, null, null,drawable);
        }else{
            tv.setCompoundDrawables(null, null, null,null);
        }

    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 change nothing, which matches the two fragments added
            // in initView.
            switch (position) {
                case 0:
                    type=1;
                    type1.setTextColor(getResources().getColor(R.color.black));
                    type2.setTextColor(getResources().getColor(R.color.text_hint));
                    setTagStatus(type1,true);
                    setTagStatus(type2,false);

                    break;
                case 1:
                    type=2;
                    type1.setTextColor(getResources().getColor(R.color.text_hint));

                    type2.setTextColor(getResources().getColor(R.color.black));

                    setTagStatus(type1,false);
                    setTagStatus(type2,true);

                    break;

            }
        }
    }


    /**
     * 查询字典枚举值列表
     */
    private void selectPartEnumList() {
        HttpUtils.getInstance().create(ApiService.class).productionClassify(1)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and parsed again with Gson
                        // into TagBean.
                        TagBean tagBean = new Gson().fromJson(response.body().getData()+"", TagBean.class);

                        // When the parsed data is null, the previous tags stay untouched.
                        // Otherwise the list is rebuilt with a synthetic first entry that is
                        // selected and has dict code 0, followed by the server's entries, so three
                        // server tags give four items.
                        if(tagBean.getData()!=null){
                            tags.clear();
                            TagBean.DataBean dataBean=new TagBean.DataBean();
                            dataBean.setSel(true);
                            dataBean.setDictCode(0);
                            dataBean.setDictLabel("全部");
                            tags.add(dataBean);
                            tags.addAll(tagBean.getData());

                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }

                });
    }


}
