package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

/**
 * The loading dialog of BaseActivity, BaseFragment and the list screens: a spinner with a line of
 * text on a dark rounded panel, in the middle of the screen. A tap outside does not close it.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public CustomProgressDialog setMessage(String message) {
        TextView tv = findViewById(R.id.tv_loading_msg);
        tv.setText(message);
        return this;
    }
}
