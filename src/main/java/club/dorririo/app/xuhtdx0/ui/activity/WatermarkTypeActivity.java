/*
 * Lets the user pick one of five watermark styles and save the choice to the server. A ViewPager
 * and five bottom images show the same selection: the chosen image gets a blue background and the
 * others white, and wxType holds the style as 1 to 5, one more than the page index. The stored
 * style is read from user info when data loads, and swiping or tapping an image changes it.
 * Tapping sel_img sends it through alterUser, which closes the screen once the request succeeds.
 * The ButterKnife binding fills viewPager and the bottomImg fields, so nothing may touch them
 * before loadContentView has bound the views.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WatermarkTypeActivity extends BaseActivity {
    /**
     * Filled from R.id.viewPager by the binding and set back to null by unbind.
     */
    ViewPager viewPager;
    /**
     * Views shown as pages; the adapter holds this same list object, so the list's size is the
     * page count.
     */
    private List<View> mViewList;
    /**
     * bottomImg1 to bottomImg5 stand for pages 0 to 4 and wxType 1 to 5; each one also sends taps
     * to onClick through the binding.
     */
    ImageView bottomImg1;
    ImageView bottomImg2;
    ImageView bottomImg3;
    ImageView bottomImg4;
    ImageView bottomImg5;

    private static final int PERMISSION_REQUEST_CODE = 1101;

    AdapterViewpager adapter;
    /**
     * This is the style sent by alterUser. It starts at 0 and changes when user info loads, a
     * bottom image is clicked or the pager is swiped to another page.
     */
    int wxType;

    @Override
    protected void loadContentView() {
        // 设置Activity的视图
        mContext = this;
        // The layout must be set before ButterKnife.bind, because the binding looks up every id in
        // the window's decor view and fails on any id that is missing.
        setContentView(R.layout.activity_watermark_type);
        // 用于初始化自定义标题
        initTitlebar("水印样式", R.mipmap.nav_btn_back, 0, "");
        //绑定控件
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        // viewPager is read here, so this relies on the bind in loadContentView having already
        // run.
        mViewList = new ArrayList<>();
        // The adapter keeps this list object itself rather than a copy, so views added to
        // mViewList become its pages.
        adapter = new AdapterViewpager(mViewList);
        viewPager.setAdapter(adapter);
        // Swipes and setCurrentItem calls that change the page both arrive in onPageSelected,
        // which keeps wxType and the highlight in step with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This sets wxType to the page number plus one and recolours the bottom images;
                // positions outside 0–4 change nothing.
                if (position >= 0 && position <= 4) wxType = position + 1;
                // Exactly one image turns blue; for example, position 2 gives wxType 3, a blue
                // bottomImg3 and white backgrounds on the other four.
                if (position == 0) {
                    bottomImg1.setBackgroundColor(getResources().getColor(R.color.blue));
                    bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (position == 1) {
                    bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg2.setBackgroundColor(getResources().getColor(R.color.blue));
                    bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (position == 2) {
                    bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg3.setBackgroundColor(getResources().getColor(R.color.blue));
                    bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (position == 3) {
                    bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg4.setBackgroundColor(getResources().getColor(R.color.blue));
                    bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (position == 4) {
                    bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                    bottomImg5.setBackgroundColor(getResources().getColor(R.color.blue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Shows the style already saved for the user by copying it into wxType and selecting the
        // matching page and image.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // wxType is overwritten before the switch, so a value outside 1 to 5 matches no
                // case: the page and highlight stay as they were, but that value is what sel_img
                // would send.
                wxType = userInfo.getData().getWxType();
                switch (wxType) {
                    case 1:
                        // When this moves the pager to a different page, onPageSelected also fires
                        // and sets wxType to the same value and the same colours.
                        viewPager.setCurrentItem(0);
                        bottomImg1.setBackgroundColor(getResources().getColor(R.color.blue));
                        bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        viewPager.setCurrentItem(1);
                        bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg2.setBackgroundColor(getResources().getColor(R.color.blue));
                        bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        viewPager.setCurrentItem(2);
                        bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg3.setBackgroundColor(getResources().getColor(R.color.blue));
                        bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 4:
                        viewPager.setCurrentItem(3);
                        bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg4.setBackgroundColor(getResources().getColor(R.color.blue));
                        bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 5:
                        viewPager.setCurrentItem(4);
                        bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                        bottomImg5.setBackgroundColor(getResources().getColor(R.color.blue));
                        break;
                }
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        // Each bottom image sets wxType itself before moving the pager, and colours the images
        // directly. This covers the case where the page is already current and onPageSelected does
        // not fire.
        switch (v.getId()) {
            case R.id.bottom_img1:
                wxType = 1;
                viewPager.setCurrentItem(0);
                bottomImg1.setBackgroundColor(getResources().getColor(R.color.blue));
                bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.bottom_img2:
                wxType = 2;
                viewPager.setCurrentItem(1);
                bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg2.setBackgroundColor(getResources().getColor(R.color.blue));
                bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.bottom_img3:
                wxType = 3;
                viewPager.setCurrentItem(2);
                bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg3.setBackgroundColor(getResources().getColor(R.color.blue));
                bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.bottom_img4:
                wxType = 4;
                viewPager.setCurrentItem(3);
                bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg4.setBackgroundColor(getResources().getColor(R.color.blue));
                bottomImg5.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.bottom_img5:
                wxType = 5;
                viewPager.setCurrentItem(4);
                bottomImg1.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg2.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg3.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg4.setBackgroundColor(getResources().getColor(R.color.white));
                bottomImg5.setBackgroundColor(getResources().getColor(R.color.blue));
                break;
            // img_left and delete_tv both close the screen without sending wxType to the server.
            case R.id.img_left:
            case R.id.delete_tv:
                finish();
                break;
            case R.id.sel_img:
                // alterUser runs only when ActivityUtils.isFastClick() returns true; wxType + ""
                // turns the int into its decimal text, so 4 becomes "4".
                if(ActivityUtils.isFastClick()){
                    alterUser(wxType + "");
                }

                break;
        }

    }

    void alterUser(String type) {
        // String concatenation turns the Object returned by SPUtils into the token text that goes
        // with the request.
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        // The style goes in as the fourth argument next to fixed values. Retrofit's enqueue runs
        // the call in the background, so this method returns at once and a callback below handles
        // the result later.
        HttpUtils.getInstance().create(ApiService.class).alterUser(token, "1", "50", type, "")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The screen closes only after this success callback ("修改成功" means
                        // "changed successfully"); on failure it stays open with the current
                        // selection.
                        ToastUtil.ToastMsgShort(mContext, "修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Only the throwable's message is shown; wxType and the pager keep their
                        // state, so tapping sel_img again resends the same style.
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Inner PagerAdapter that shows views already built in a list instead of creating them, using
     * each page's view as its own key.
     */
    class AdapterViewpager extends PagerAdapter {
        private List<View> mViewList;

        /**
         * 构造中初始化数据源
         *
         * @param viewList
         */
        public AdapterViewpager(List<View> viewList) {
            this.mViewList = viewList;
        }

        /**
         * 返回数据源的条目数
         *
         * @return
         */
        @Override
        public int getCount() {
            // Read each time the pager asks, so setCurrentItem can only move to positions below
            // this size.
            return this.mViewList.size();
        }

        /**
         * 方法：判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是原先那一个。
         *
         * @param view   当前需要显示的视图
         * @param object 当前需要显示的界面上下文
         * @return true或false
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 用于将待显示的view添加到container中，container就是viewpager本身。
         * 系统要求返回一个跟当前显示的view相关的key值用于isViewFromObject方法的判断，
         * 这里直接将该view返回即可
         *
         * @param container 当前的viewpager
         * @param position  要显示的视图的位置
         * @return 返回一个与当前视图相关的Key
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so the same list entry is added here and removed in
            // destroyItem before it can be added again.
            container.addView(this.mViewList.get(position));
            return this.mViewList.get(position);
        }

        /**
         * 方法：用于在页面切换的时候调用 由一个页面切换到另一个页面时该函数被调用
         *
         * @param container viewpager本身
         * @param position  要进行删除的视图位置
         * @param object    要进行删除的View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position instead of by object; both refer to the same view, because
            // instantiateItem returned the list entry at that position.
            container.removeView(this.mViewList.get(position));
        }

    }

}
