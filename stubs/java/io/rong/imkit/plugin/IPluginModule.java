package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in for RongCloud IMKit's input bar plug-in (see io.rong.imkit.RongIM). onClick gets the
 * conversation screen (an io.rong.imkit.fragment.ConversationFragment), which passes on its
 * activity results.
 */
public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Fragment currentFragment);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
