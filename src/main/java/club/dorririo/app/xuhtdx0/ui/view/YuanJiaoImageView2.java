package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner picture (10dp) of the circle pages: the owner's avatar and the grid pictures.
 */
public class YuanJiaoImageView2 extends RadiuImageView {
    public YuanJiaoImageView2(Context context) {
        this(context, null);
    }

    public YuanJiaoImageView2(Context context, AttributeSet attrs) {
        super(context, attrs, 10);
    }
}
