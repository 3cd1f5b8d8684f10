package club.dorririo.app.xuhtdx0.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens in the order they were created, the tap filter shared by all screens, and window
 * dimming behind pop-ups.
 */
public class ActivityUtils {
    /** Taps closer together than this are dropped. */
    static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;
    private static final List<WeakReference<Context>> stack = new ArrayList<>();

    public static synchronized void push(Context context) {
        stack.add(new WeakReference<>(context));
    }

    /** The screen created last that is still alive, or null. */
    public static synchronized Context peek() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Context c = stack.get(i).get();
            if (c != null) {
                return c;
            }
            stack.remove(i);
        }
        return null;
    }

    /**
     * True when the tap may go on: at least MIN_CLICK_DELAY_TIME since the last tap that went on.
     * A dropped tap does not move that time.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Sets the alpha of the window of context (an Activity): 1 for normal, less to dim it. */
    public static void setBackgroundAlph(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
