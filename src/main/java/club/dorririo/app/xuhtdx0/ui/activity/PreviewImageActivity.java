package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over the "preview_images" extra, opened at the "position" extra, with an
 * "n/total" counter.
 */
public class PreviewImageActivity extends BaseActivity {

    // bound by PreviewImageActivity_ViewBinding, with the inherited imgLeft
    ViewPager mViewPager;
    TextView mCount;

    ArrayList<String> images = new ArrayList<>();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        if (getIntent().getStringArrayListExtra("preview_images") != null) {
            images = getIntent().getStringArrayListExtra("preview_images");
        }
    }

    @Override
    protected void initView() {
        imgLeft.setOnClickListener(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideLoadUtils.getInstance().glideLoad(PreviewImageActivity.this, images.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCount.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position);
        mCount.setText((images.isEmpty() ? 0 : position + 1) + "/" + images.size());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
