/*
 * Draws outlined text by keeping a second TextView behind this one and painting it with a stroke
 * paint underneath the normal text. The constructors build that outline view from the same
 * arguments and then call init to set its stroke. onMeasure copies the current text across, and
 * onLayout and onDraw keep the two views aligned.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

public class StrokeText extends AppCompatTextView {

    /**
     * 用于文字的描边效果 描边在最上。
     */
    private TextView borderText = null; // 用于描边的TextView
    private Typeface typeface = null; // 设置描边字体

    public StrokeText(Context context) {
        super(context); // 必须构件描边内容
        borderText = new TextView(context);
        init();
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() { // 对需要描边的字体进行一些初始化的配置
        TextPaint tp = borderText.getPaint(); // 设置字体描边的一系列参数，如描边部分宽度、以及颜色等
        // The stroke is 10 pixels wide and set on the outline's paint only, so the outline reaches
        // about 5 pixels past each glyph edge.
        tp.setStrokeWidth(10); // 只是设置描边的宽度
        tp.setStyle(Paint.Style.STROKE); // 设置空心
        borderText.setTextColor(getResources().getColor(R.color.miaobian)); // 设置描边颜色
        // Gravity is copied only here, so later gravity changes on this view do not reach the
        // outline.
        borderText.setGravity(getGravity()); // 设置重心位置
    }

    // 设置描边文字相关属性的内容为有效的属性。
    public void myBorderText(Typeface typeface) {
        this.typeface = typeface;
        borderText.setTypeface(typeface);
        borderText.setLetterSpacing(0.1f);
        // Auto-sizing from 20 to 40 dip in steps of 2 applies to the outline view alone.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(borderText,20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
    }

    // 在需要对布局相关属性进行设置时需要强制重写
    public void myLayoutParams(ViewGroup.LayoutParams lp) {
        super.setLayoutParams(lp);
        borderText.setLayoutParams(lp);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        super.setLayoutParams(lp);
        borderText.setLayoutParams(lp);
    }

    @Override
    // 对TextView进行重绘的监听
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence csq = borderText.getText();
        // The text is synced here because setText on this view is not mirrored anywhere else; if
        // the outline text is null or different, the text is copied and a redraw is scheduled.
        if (csq == null || !csq.equals(getText())) {
            borderText.setText(getText()); // 如果描边的内容与文字内容不同，则设置为相同。并从新开启重绘监听
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 对重绘的宽高参数
        // The outline is measured with the same specs so its size matches this view's.
        borderText.measure(widthMeasureSpec, heightMeasureSpec); // 对描边的TextView也进行重绘
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) { // 布局改变后，页需要同时对描边的TextView进行重绘
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) { // 在绘制描边的TextView之后，再绘制自己
        // The outline is drawn first and the normal text second, so the fill covers the inner half
        // of the stroke and only the outer edge stays visible.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
