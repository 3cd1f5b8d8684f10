package club.dorririo.app.xuhtdx0.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.listener.OnClickBoxListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Rules of the rating, amount and payment password fields, and of the row-removal animation. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void touch(RatingBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void ratingFollowsTheTouchedStarAndStep() {
        RatingBar bar = new RatingBar(context);
        bar.measure(0, 0);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        final List<Float> ratings = new ArrayList<>();
        bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                ratings.add(ratingCount);
            }
        });
        float star = 18 * context.getResources().getDisplayMetrics().density;
        float step = star + 6 * context.getResources().getDisplayMetrics().density;
        float inSecondStarLeftHalf = step + star * 0.3f;

        bar.setClickable(false);
        touch(bar, inSecondStarLeftHalf);
        assertTrue(ratings.isEmpty());

        bar.setClickable(true);
        touch(bar, inSecondStarLeftHalf);
        bar.setStepSize(RatingBar.StepSize.Full);
        touch(bar, inSecondStarLeftHalf);
        touch(bar, 4 * step + star * 0.9f);
        touch(bar, bar.getMeasuredWidth() + 50);
        assertEquals(Arrays.asList(1.5f, 2f, 5f), ratings);
    }

    @Test
    public void amountKeepsAtMostTwoDecimals() {
        AmountEditText amount = new AmountEditText(context);
        amount.getText().append("12.3");
        amount.getText().append("4");
        amount.getText().append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.getText().append(".");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        amount.getText().append(".");
        amount.getText().append("0");
        amount.getText().append("7");
        assertEquals("0", amount.getText().toString());
        // Deleting the integer part of "0.5" would leave ".5", which does not parse: refused.
        amount.setText("0.5");
        amount.getText().delete(0, 1);
        assertEquals("0.5", amount.getText().toString());
    }

    @Test
    public void passwordBoxHandsOnTheSixthDigit() {
        RectangleBoxEditText box = new RectangleBoxEditText(context);
        final List<String> entered = new ArrayList<>();
        box.setMyOnClick(new OnClickBoxListener() {
            @Override
            public void onClick(String customerId) {
                entered.add(customerId);
            }
        });
        box.getText().append("12345");
        assertTrue(entered.isEmpty());
        box.getText().append("6");
        box.getText().append("7");
        assertEquals(Arrays.asList("123456"), entered);
        assertEquals("123456", box.getText().toString());
    }

    @Test
    public void aRemovedRowSlidesOutThenTheScreenIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        final List<String> ended = new ArrayList<>();
        list.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                ended.add(((TextView) holder.itemView).getText().toString());
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        rows.remove(1);
        list.getAdapter().notifyItemRemoved(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("b"), ended);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(0f, list.getChildAt(i).getTranslationX(), 0f);
        }
    }
}
