package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Stand-in for RongCloud IMKit's image plug-in (see io.rong.imkit.RongIM): picks an image with the
 * system's picker and sends it to the conversation as an ImageMessage.
 */
public class ImagePlugin implements IPluginModule {
    public static final int REQUEST_IMAGE = 0x4E1;
    private ConversationFragment fragment;

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment) {
        fragment = (ConversationFragment) currentFragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        currentFragment.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || fragment == null) {
            return;
        }
        Message message = Message.obtain(fragment.getTargetId(), fragment.getConversationType(), ImageMessage.obtain(data.getData()));
        RongIM.getInstance().sendMessage(message, "[图片]", null, null);
    }
}
