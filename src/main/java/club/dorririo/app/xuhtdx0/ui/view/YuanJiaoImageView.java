package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner picture (5dp) of the discovery list cards.
 */
public class YuanJiaoImageView extends RadiuImageView {
    public YuanJiaoImageView(Context context) {
        this(context, null);
    }

    public YuanJiaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 5);
    }
}
