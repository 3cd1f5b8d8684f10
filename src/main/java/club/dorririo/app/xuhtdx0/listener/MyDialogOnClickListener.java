/*
 * Click callback that receives the Dialog itself plus a price string, so the implementer can act
 * on that dialog.
 */
package club.dorririo.app.xuhtdx0.listener;

import android.app.Dialog;

public interface MyDialogOnClickListener {
    void onClick(Dialog dialog, String price);
}
