package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * A background picture under a dark veil: GlideLoadUtils.glideLoadGaoSi loads it blurred with the
 * options of setGaussBlur, and the view draws a translucent black layer over it so text on top
 * stays readable.
 */
public class MaskImageView extends ImageView {
    private static final int MASK = 0x66000000;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Options that blur the picture (radius 25). */
    public RequestOptions setGaussBlur() {
        return new RequestOptions().transform(new BlurTransformation(getContext(), 25));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(MASK);
    }
}
