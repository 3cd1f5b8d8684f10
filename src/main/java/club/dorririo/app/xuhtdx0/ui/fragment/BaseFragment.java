/*
 * Keeps one progress dialog in a static field shared by every subclass and instance. A start call
 * creates the dialog if none is held and shows it. stopProgressDialog dismisses it and clears the
 * field, so the next start builds a new dialog.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;

public class BaseFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    static CustomProgressDialog progressDialog;

    /*-------------------------- 进度框----------------------------*/
    //开始
    protected void startProgressDialog(String str) {
        // The message is applied only when the dialog is created; while one is already held, a new
        // str is ignored.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if(str!=null){
                progressDialog.setMessage(str);
            }
        }
        progressDialog.show();
    }
    //开始
    protected static void startProgressDialog(Context context, String str) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            if(str!=null){
                progressDialog.setMessage(str);
            }
        }
        progressDialog.show();
    }
    //关闭
    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
