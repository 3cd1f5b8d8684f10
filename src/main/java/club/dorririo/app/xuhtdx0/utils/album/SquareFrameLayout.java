/*
 * FrameLayout that is always measured as a square whose side follows the width constraint.
 */
package club.dorririo.app.xuhtdx0.utils.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        this(context, null);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so height gets the same constraint as
        // width; for example, an exact width of 200px yields a 200px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
