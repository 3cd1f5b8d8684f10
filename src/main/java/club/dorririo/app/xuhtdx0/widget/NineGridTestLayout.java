package club.dorririo.app.xuhtdx0.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a post: square cells, three to a row (two to a row for exactly four
 * pictures), a row under the other, with a small gap. Unless setIsShowAll(true), at most nine
 * pictures show and the ninth carries "+N" for the N left out. With setOnClick(true) (the
 * default) a tap opens the full-screen preview of all the pictures at the tapped one; setIsShowSy
 * is handed to the preview. VIP grids (setVip) round the pictures' corners.
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX = 9;
    private final List<String> urls = new ArrayList<>();
    private final int gap;
    private boolean showAll, showSy, vip;
    private boolean onClick = true;
    private TextView more;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setIsShowSy(boolean showSy) {
        this.showSy = showSy;
    }

    public void setOnClick(boolean onClick) {
        this.onClick = onClick;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setUrlList(List<String> urlList) {
        urls.clear();
        urls.addAll(urlList);
        removeAllViews();
        more = null;
        int shown = shownCount();
        for (int i = 0; i < shown; i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (vip) {
                GlideLoadUtils.getInstance().glideLoadGridImage(getContext(), urls.get(i), image, 20);
            } else {
                GlideLoadUtils.getInstance().glideLoad(getContext(), urls.get(i), image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick) {
                        preview(position);
                    }
                }
            });
            addView(image);
        }
        if (shown < urls.size()) {
            more = new TextView(getContext());
            more.setText("+" + (urls.size() - shown));
            more.setTextColor(Color.WHITE);
            more.setTextSize(20);
            more.setGravity(Gravity.CENTER);
            more.setBackgroundColor(0x80000000);
            more.setClickable(false);
            addView(more);
        }
        requestLayout();
    }

    private int shownCount() {
        return showAll ? urls.size() : Math.min(MAX, urls.size());
    }

    private int columns() {
        return shownCount() == 4 ? 2 : 3;
    }

    private void preview(int position) {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : urls) {
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            medias.add(media);
        }
        PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style)
                .openExternalPreview(position, medias, showSy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int shown = shownCount();
        int cell = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
        int rows = (shown + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int shown = shownCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = child == more ? shown - 1 : i;
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (index % columns()) * (cell + gap);
            int top = getPaddingTop() + (index / columns()) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
