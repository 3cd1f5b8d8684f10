package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.plugin.IPluginModule;

/**
 * Stand-in for RongCloud IMKit's file plug-in (see io.rong.imkit.RongIM). Sending files is not
 * rebuilt (the app's extension module takes this plug-in out): a click only says so.
 */
public class FilePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment) {
        Toast.makeText(currentFragment.getActivity(), "暂不支持发送文件", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
