package club.dorririo.app.xuhtdx0.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The plain pop-up of the course screen (the rating form): a PopupWindow of the given content
 * and size.
 */
public class NomalPopWindow extends PopupWindow {
    public NomalPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
