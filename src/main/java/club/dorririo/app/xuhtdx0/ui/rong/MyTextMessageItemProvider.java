/*
 * Draws text message bubbles through the default provider, then recolors the text by direction:
 * white for messages this side sent, dark grey for received ones.
 */
package club.dorririo.app.xuhtdx0.ui.rong;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Registers this provider for text message content and asks the list to show read state on these
 * items.
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider {
    @Override
    public void bindView(View view, int i, TextMessage textMessage, UIMessage uiMessage) {
        // The base binding runs first, so the color set below is the last one applied to the view.
        super.bindView(view, i, textMessage, uiMessage);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // If the bound layout has no view with that id, the default look is kept.
        if (text != null) {
            Log.i("IM_RONG", "传进来的 视图");
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                text.setTextColor(Color.WHITE);
            } else {
                text.setTextColor(Color.parseColor("#434343"));
            }
        }
    }
}
