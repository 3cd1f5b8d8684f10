package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span that passes clicks to a listener and paints the text in a color resource,
 * with an optional underline.
 */
public class SpanAreaClick extends ClickableSpan {
    private final View.OnClickListener mListener;

    private Context mContext;
    private int color;

    private boolean mNeedUnderLine;

    public SpanAreaClick(View.OnClickListener mListener,
                         int color, Context mContext,boolean mNeedUnderLine) {
        this.mListener = mListener;
        this.mContext = mContext;
        this.color = color;
        this.mNeedUnderLine = mNeedUnderLine;
    }

    /**
     * Same fields as the other constructor with context and color swapped, so callers may pass
     * either order.
     */
    public SpanAreaClick(View.OnClickListener listener,
                         Context mContext, int color,boolean mNeedUnderLine) {
        this.mListener = listener;
        this.mContext = mContext;
        this.color = color;
        this.mNeedUnderLine = mNeedUnderLine;
    }

    @Override
    public void onClick(View widget) {
        // A null listener leaves the span clickable but with no effect.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
    /**
     * color is a resource id, resolved through the context on every draw, not an ARGB value.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置颜色
        ds.setColor(mContext.getResources().getColor(color));

        ds.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        ds.setUnderlineText(mNeedUnderLine);
    }
}
