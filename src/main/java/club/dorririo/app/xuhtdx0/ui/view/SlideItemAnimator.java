package club.dorririo.app.xuhtdx0.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose removed rows slide out to the left while fading. When a row has gone,
 * removeAnimationEnd(holder) is called; the list screens override it to refresh their adapter.
 * Additions, moves and changes animate as in DefaultItemAnimator.
 */
public class SlideItemAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> removing = new ArrayList<>();

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().cancel();
        removing.add(holder);
        dispatchRemoveStarting(holder);
        view.animate().translationX(-view.getWidth()).alpha(0).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        view.setAlpha(1);
                        if (removing.remove(holder)) {
                            dispatchRemoveFinished(holder);
                            removeAnimationEnd(holder);
                            if (!isRunning()) {
                                dispatchAnimationsFinished();
                            }
                        }
                    }
                }).start();
        return false;
    }

    /** Called once a removed row has slid out. */
    public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (removing.contains(item)) {
            item.itemView.animate().cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removing)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !removing.isEmpty() || super.isRunning();
    }
}
