package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars; the rating (0 to 5) fills them from the left, a fraction filling part of a star.
 * When the view is clickable, touching or dragging over it sets the rating from the finger's
 * position, rounded up to a whole or a half star as the StepSize says, and tells the listener.
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private static final int FILLED = Color.parseColor("#FFC107");
    private static final int EMPTY = Color.parseColor("#DDDDDD");

    public enum StepSize {Half, Full}

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final float starSize, starPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 18 * density;
        starPadding = 6 * density;
    }

    public void setStar(float star) {
        rating = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (STARS * starSize + (STARS - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            int index = (int) Math.floor(x / (starSize + starPadding));
            float inStar = (x - index * (starSize + starPadding)) / starSize;
            float value = index + (stepSize == StepSize.Half && inStar <= 0.5f ? 0.5f : 1f);
            value = Math.max(stepSize == StepSize.Full ? 1 : 0.5f, Math.min(STARS, value));
            if (value != rating) {
                rating = value;
                invalidate();
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            starPath(left, top);
            paint.setColor(EMPTY);
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(FILLED);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square at (left, top). */
    private void starPath(float left, float top) {
        star.reset();
        float cx = left + starSize / 2, cy = top + starSize / 2, outer = starSize / 2, inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle)), py = cy + (float) (r * Math.sin(angle));
            if (p == 0) star.moveTo(px, py);
            else star.lineTo(px, py);
        }
        star.close();
    }
}
