package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar with round ends: a grey track and, over it, setNum percent (0 to 100) of the
 * width filled with a light-to-dark blue gradient (the level and task progress).
 */
public class GradientProgressBar extends View {
    private static final int START = Color.parseColor("#7FB8FF");
    private static final int END = Color.parseColor("#2F7CF6");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int num;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = Math.max(0, Math.min(100, num));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), radius = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (num > 0) {
            float w = Math.max(h, getWidth() * num / 100f);
            rect.set(0, 0, w, h);
            paint.setShader(new LinearGradient(0, 0, w, 0, START, END, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
