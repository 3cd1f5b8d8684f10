/*
 * Lets staff paste a page URL, fetches that page off the main thread with Jsoup, and splits its
 * content into image URLs, video URLs and text paragraphs. A click on the get button clears the
 * three lists and starts the fetch. The fetch thread picks one of two parser sets by a substring
 * of the URL, fills the lists while holding LIST_LOCK, and posts a copy of each list through
 * EventBus with type 1, 2 or 3. Those types match the three StaffXYFragment pages, which a
 * ViewPager shows under a tab strip whose label colours and indicators follow the selected page.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.StaffMessageEvent;
import club.dorririo.app.xuhtdx0.ui.fragment.StaffXYFragment;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StaffXYActivity extends BaseActivity {

    TextView tv1;
    TextView tv2;
    TextView tv3;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    EditText editText;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    //app端显示图片的list
    public static List<String> imglist = new ArrayList<>();
    List<String> videolist = new ArrayList<>();
    /**
     * The lists are static, so they outlive one activity instance, and loadContentView clears them
     * for each new screen. bodylist is filled only by getBodys and getGMBodys, and each of those
     * clears it first.
     */
    public static List<String> bodylist = new ArrayList<>();
    /**
     * Guards the three lists shared by the click handler on the main thread and the fetch thread.
     * Every parse method runs inside this lock, so the clear done by a click cannot interleave
     * with a parse.
     */
    private static final Object LIST_LOCK = new Object();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_staff_xy);

        initTitlebar("星云专用", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);

        // Static lists still hold entries from an earlier screen, so they are reset before any
        // fetch.
        bodylist.clear();
        imglist.clear();
        videolist.clear();
    }

    @Override
    protected void initView() {

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);

        editText = findViewById(R.id.et);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Page changes drive the label colours and indicators, and the tab_layout1..3 clicks below
        // drive the pages, so both paths end in the same state.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());

        ArrayList<Fragment> mFragments = new ArrayList<>();
        // The number given here, 1 to 3, is the same type number the parse methods put in each
        // StaffMessageEvent. This pairs images, videos and text with these pages in this order.
        mFragments.add(new StaffXYFragment(this, 1));
        mFragments.add(new StaffXYFragment(this, 2));
        mFragments.add(new StaffXYFragment(this, 3));
        tabLayout.setViewPager(viewPager, new String[]{"图片", "视频", "文案"}, this, mFragments);
        viewPager.setCurrentItem(0);

        findViewById(R.id.tab_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.tab_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        findViewById(R.id.tab_layout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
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
    public void onClick(View view) {
        // img_left closes the screen; get starts a fetch.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.get:
                //查询结果
                String url = editText.getText().toString();
                // An empty field does nothing: the lists keep their current contents and no thread
                // starts.
                if (!StringUtil.isEmpty(url)) {
                    synchronized (LIST_LOCK) {
                        bodylist.clear();
                        imglist.clear();
                        videolist.clear();
                    }
                    // The fetch runs asynchronously, so onClick returns before any list is
                    // refilled.
                    getDataByJsoup(url);
                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message shows the same toast, whatever its what or payload. The Handler is
            // created during field initialisation on the main thread, so it uses the main Looper.
            ToastUtils.show(StaffXYActivity.this, "该地址暂未涉及，请向技术人员报告");
        }
    };

    private void getDataByJsoup(String url) {
        // Runs on a plain thread because Jsoup's get blocks on network I/O, which Android does not
        // allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("TAG1", "Jsoup ======>>  开始");
                    // 5 * 1000 gives a 5000 ms timeout. A timeout or other network error raises
                    // IOException, and a URL Jsoup cannot accept raises IllegalArgumentException.
                    // Both are only printed, so no event is posted for that click.
                    Document doc = Jsoup.connect(url).timeout(5 * 1000).get();
                    synchronized (LIST_LOCK) {
                        // Image and video lists are cleared again here because their parse methods
                        // only append; the body methods clear bodylist themselves.
                        imglist.clear();
                        videolist.clear();
                        // Chooses the parser set by a substring found anywhere in the URL. A URL
                        // matching neither leaves all lists empty and posts nothing. Within a set,
                        // images, videos and text are posted in that order.
                        if (url.contains("soyoung")) {
                            getImgs(doc);
                            getVideos(doc);
                            getBodys(doc);
                        } else if (url.contains("igengmei")) {
                            getGMImgs(doc);
                            getGMVideos(doc);
                            getGMBodys(doc);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //将图片和视频分开解析
    public void getImgs(Document doc) {
        // Collects from three places in turn and appends everything: elements whose whole class
        // attribute is exactly img, every img under contentBox, and connect-item-img elements. Any
        // src containing face is dropped, for example .../face/3.png, but it is still logged. A
        // URL found twice is added twice.
        Elements elemImg = doc.getElementsByAttributeValue("class", "img");
        for (Element e : elemImg) {
            String imgUrl = e.attr("src");
            if (!imgUrl.contains("face")) {
                imglist.add(imgUrl);
            }
            Log.i("TAG1", "Jsoup img 1 ======>>" + imgUrl);
        }

        Element contentBox = doc.getElementById("contentBox");
        if (contentBox != null) {
            Elements elemImg1 = contentBox.getElementsByTag("img");
            for (Element e : elemImg1) {
                String imgUrl = e.attr("src");
                if (!imgUrl.contains("face")) {
                    imglist.add(imgUrl);
                }
                Log.i("TAG1", "Jsoup img 2 ======>>" + imgUrl);
            }
        }

        Elements connectImg = doc.getElementsByAttributeValue("class", "connect-item-img");
        for (Element e : connectImg) {
            String imgUrl = e.attr("src");
            if (!imgUrl.contains("face")) {
                imglist.add(imgUrl);
            }
            Log.i("TAG1", "Jsoup img 1 ======>>" + imgUrl);
        }
        // Posts a copy so subscribers never see later changes made to the shared static list.
        EventBus.getDefault().post(new StaffMessageEvent(1, new ArrayList<>(imglist)));
    }

    public void getVideos(Document doc) {
        // Unlike images, video URLs are not filtered. An element without src adds an empty string,
        // because Jsoup's attr returns an empty string for a missing attribute.
        Elements elements = doc.getElementsByAttributeValue("class", "video");
        for (Element e : elements) {
            String videoUrl = e.attr("src");
            videolist.add(videoUrl);
            Log.i("TAG1", "Jsoup video ======>>" + videoUrl);
        }

        // contentBox is optional; without it only elements whose class is exactly video count.
        Element contentBox = doc.getElementById("contentBox");
        if (contentBox != null) {
            Elements videos = contentBox.getElementsByTag("video");
            for (Element e : videos) {
                String videourl = e.attr("src");
                videolist.add(videourl);
            }
        }
        EventBus.getDefault().post(new StaffMessageEvent(2, new ArrayList<>(videolist)));
    }

    /**
     * Gives one entry per <p> under contentBox. If the markup holds a closing or self-closing tag,
     * only plain text is kept. Otherwise <br> becomes a newline and &nbsp; a space, so
     * "a<br>b&nbsp;c" becomes "a\nb c". Other entities such as &amp; stay escaped.
     */
    public void getBodys(Document doc) {
        Element contentBox = doc.getElementById("contentBox");
        bodylist.clear();

        if (contentBox != null) {
            Elements paragraphs = contentBox.getElementsByTag("p");
            for (Element e : paragraphs) {
                // The test looks at inner HTML. For example, "a<b>x</b>" contains "</", so the
                // entry is the text "ax".
                if (e.html().contains("/>") || e.html().contains("</")) {
                    bodylist.add(e.text());
                } else {
                    bodylist.add(e.html().replace("<br>", "\n").replace("&nbsp;", " "));//将html中的换行<br>标签和空格标签撤掉
                }
                Log.i("TAG1", "Jsoup video 1 ======>>" + e);
                Log.i("TAG1", "Jsoup video 1 ======>>" + e.text());
            }
        }
        EventBus.getDefault().post(new StaffMessageEvent(3, new ArrayList<>(bodylist)));
    }

    //读取igengmei网页上的图片源
    public void getGMImgs(Document doc) {
        // getElementsByAttributeValue matches the whole class string, so the same classes in
        // another order would not match. The first layout reads href links. The swiper layout's
        // data-src is read only when the first finds nothing, so the two are never mixed.
        Elements elemImg = doc.getElementsByAttributeValue("class", "gm-nothumb gm-block");
        if (elemImg.size() > 0) {
            for (Element e : elemImg) {
                String imgUrl = e.attr("href");
                imglist.add(imgUrl);
            }
        } else {//第二种载入方法
            Elements elemImg1 = doc.getElementsByAttributeValue("class", "gm-adapt-img swiper-lazy");
            for (Element e : elemImg1) {
                String imgUrl = e.attr("data-src");
                imglist.add(imgUrl);
                Log.i("TAG1", "Jsoup getGMImgs ======>>" + imgUrl);
            }
        }
        EventBus.getDefault().post(new StaffMessageEvent(1, new ArrayList<>(imglist)));
    }

    //读取igengmei网页上的视频源
    public void getGMVideos(Document doc) {
        // Same either-or as getGMImgs: the second class string is tried only when the first
        // matches zero elements, and both read data-source.
        Elements elements = doc.getElementsByAttributeValue("class", "topic-item-video gm-relative gm-mbh js_video");
        if (elements.size() > 0) {
            for (Element e : elements) {
                String videoUrl = e.attr("data-source");
                videolist.add(videoUrl);
                Log.i("TAG1", "Jsoup video ======>>" + videoUrl);
            }
        } else {
            Elements elements2 = doc.getElementsByAttributeValue("class", "gm-item swiper-slide video js_video");
            for (Element e : elements2) {
                String videoUrl = e.attr("data-source");
                videolist.add(videoUrl);
                Log.i("TAG1", "Jsoup video ======>>" + videoUrl);
            }
        }
        EventBus.getDefault().post(new StaffMessageEvent(2, new ArrayList<>(videolist)));
    }

    //读取igengmei网页上的文案
    public void getGMBodys(Document doc) {
        Elements rows;
        bodylist.clear();
        // The first layout keeps each element's markup with the same <br> and &nbsp; replacement
        // as getBodys. The topic-content <p> walk runs only when this matches nothing.
        rows = doc.getElementsByAttributeValue("class", "gm-row3 gm-ellipsis");
        if (rows.size() > 0) {
            Log.i("TAG1", "Jsoup getGMBodys  ======>> 第一");
            for (Element e : rows) {
                bodylist.add(e.html().replace("<br>", "\n").replace("&nbsp;", " "));//将html中的换行<br>标签和空格标签撤掉
                Log.i("TAG1", "Jsoup getGMBodys  ======>>" + e);
                Log.i("TAG1", "Jsoup getGMBodys  ======>>" + e.text());
            }
        } else {
            // Each topic-content block adds its <p> entries in document order, using the same
            // closing-tag test as getBodys.
            Elements topics = doc.getElementsByAttributeValue("class", "topic-content");
            for (Element topic : topics) {
                Elements paragraphs = topic.getElementsByTag("p");
                for (Element e : paragraphs) {
                    String text = "";
                    if (e.html().contains("/>") || e.html().contains("</")) {
                        text = e.text();
                    } else {
                        text = e.html().replace("<br>", "\n").replace("&nbsp;", " ");//将html中的换行<br>标签和空格标签撤掉
                    }
                    bodylist.add(text);
                    Log.i("TAG1", "Jsoup getGMBodys  ======>>" + e);
                    Log.i("TAG1", "Jsoup getGMBodys  ======>>" + e.text());
                }
            }
        }
        // Posted even when neither layout matches anything, so the text page then receives an
        // empty list.
        EventBus.getDefault().post(new StaffMessageEvent(3, new ArrayList<>(bodylist)));
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected label turns green and only its indicator image is visible. A
            // position other than 0 to 2 changes nothing.
            switch (position) {
                case 0:
                    tv1.setTextColor(getResources().getColor(R.color.green));
                    tv2.setTextColor(getResources().getColor(R.color.text_hint));
                    tv3.setTextColor(getResources().getColor(R.color.text_hint));
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    tv1.setTextColor(getResources().getColor(R.color.text_hint));
                    tv2.setTextColor(getResources().getColor(R.color.green));
                    tv3.setTextColor(getResources().getColor(R.color.text_hint));
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    break;

                case 2:
                    tv1.setTextColor(getResources().getColor(R.color.text_hint));
                    tv2.setTextColor(getResources().getColor(R.color.text_hint));
                    tv3.setTextColor(getResources().getColor(R.color.green));
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
