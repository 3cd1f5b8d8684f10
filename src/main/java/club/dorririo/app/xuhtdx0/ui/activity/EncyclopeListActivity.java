/*
 * Shows four pages of EncyclopeFragment in a ViewPager, each built with this activity and a page
 * number from 1 to 4, tied to a SlidingTabLayout that carries four titles. A second row of four
 * clickable areas (tab_layout1 to tab_layout4) also switches pages, and MyPagerChangeListener
 * keeps that row in step. On each page change the selected page's TextView turns black and its
 * ImageView shows, while the other three get the hint colour and a hidden image. initView reads
 * every view from the layout that loadContentView sets, so it depends on that layout being in
 * place.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.EncyclopeFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class EncyclopeListActivity extends BaseActivity {

    /**
     * Both tab bars drive this one pager, so any page change, whether from a swipe, a
     * SlidingTabLayout tap or a custom tab click, passes through the same listener.
     */
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Indicator images for the custom tab row, matched by position to pages: img1 belongs to page
     * 0 and img4 to page 3.
     */
    ImageView img1,img2,img3,img4;
    /**
     * Labels for the custom tab row, matched to pages in the same order as img1 to img4.
     */
    TextView tv1,tv2,tv3,tv4;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_encyclope_list);

        initTitlebar("一美百科大全", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Registered before the pages are attached, so later page selections reach the listener
        // that recolours the custom row.
        viewPager.setOnPageChangeListener( new MyPagerChangeListener() );
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Fragments receive page numbers 1 to 4, while ViewPager indices run from 0 to 3, so page
        // number n sits at index n - 1.
        fragments.add( new EncyclopeFragment(EncyclopeListActivity.this,1) );
        fragments.add( new EncyclopeFragment(EncyclopeListActivity.this,2) );
        fragments.add( new EncyclopeFragment(EncyclopeListActivity.this,3) );
        fragments.add( new EncyclopeFragment(EncyclopeListActivity.this,4) );

        // SlidingTabLayout pairs titles with fragments by position, so this array and the fragment
        // list must keep the same length and order.
        String[] tabTitles = new String[]{"项目库", "产品库", "仪器库", "材料库"};
        tabLayout.setViewPager(viewPager, tabTitles, EncyclopeListActivity.this, fragments);
        viewPager.setCurrentItem(0);


        // Each click handler only changes the current item, and the highlight is then updated by
        // MyPagerChangeListener.
        findViewById(R.id.tab_layout1).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        } );

        findViewById(R.id.tab_layout2).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        } );

        findViewById(R.id.tab_layout3).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        } );

        findViewById(R.id.tab_layout4).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        } );

    }

    @Override
    protected void initData() {


    }


    /**
     * Only the title bar's back button (img_left) is handled, and it closes the activity; clicks
     * on any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Recolours the custom tab row whenever a page becomes selected, so the row matches the pager
     * however the page changed.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            // For example, selecting index 2 turns tv3 black and shows img3, and every other label
            // and image gets the hint colour and INVISIBLE. INVISIBLE keeps each image's layout
            // space, so the row does not shift.
            switch (i){
                case 0:
                    tv1.setTextColor( getResources().getColor( R.color.black ) );
                    tv2.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv3.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv4.setTextColor( getResources().getColor( R.color.text_hint ) );

                    img1.setVisibility( View.VISIBLE );
                    img2.setVisibility( View.INVISIBLE );
                    img3.setVisibility( View.INVISIBLE );
                    img4.setVisibility( View.INVISIBLE );

                    break;
                case 1:
                    tv1.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv2.setTextColor( getResources().getColor( R.color.black ) );
                    tv3.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv4.setTextColor( getResources().getColor( R.color.text_hint ) );

                    img1.setVisibility( View.INVISIBLE );
                    img2.setVisibility( View.VISIBLE );
                    img3.setVisibility( View.INVISIBLE );
                    img4.setVisibility( View.INVISIBLE );
                    break;
                case 2:
                    tv1.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv2.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv3.setTextColor( getResources().getColor( R.color.black ) );
                    tv4.setTextColor( getResources().getColor( R.color.text_hint ) );

                    img1.setVisibility( View.INVISIBLE );
                    img2.setVisibility( View.INVISIBLE );
                    img3.setVisibility( View.VISIBLE );
                    img4.setVisibility( View.INVISIBLE );
                    break;
                case 3:
                    tv1.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv2.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv3.setTextColor( getResources().getColor( R.color.text_hint ) );
                    tv4.setTextColor( getResources().getColor( R.color.black ) );
                    img1.setVisibility( View.INVISIBLE );
                    img2.setVisibility( View.INVISIBLE );
                    img3.setVisibility( View.INVISIBLE );
                    img4.setVisibility( View.VISIBLE );
                    break;
                // An index outside 0 to 3 leaves the row as it was.
                default:
                    break;
            }
        }

        /**
         * Only the final selection matters here, so partial scroll progress leaves the tab row
         * unchanged.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }


    /**
     * Shows or clears an indicator drawable below a TextView. setCompoundDrawables draws nothing
     * unless the drawable has bounds, so the bounds are set to its minimum size first. When
     * isMajor is true the drawable goes in the bottom slot, and when it is false all four compound
     * drawables are cleared.
     */
    public void setTagStatus(TextView tv, boolean isMajor) {
        Drawable img_on = getResources().getDrawable(R.mipmap.faxian_index);
        img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());

        if (isMajor) {
            tv.setCompoundDrawables(null, null, null, img_on);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }
}
