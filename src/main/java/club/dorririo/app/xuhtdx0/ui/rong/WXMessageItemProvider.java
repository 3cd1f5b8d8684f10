/*
 * Renders a custom RongIM chat message that carries a request to swap WX IDs, centred and with no
 * portrait. newView inflates the row, caches its child views in a holder stored as the view tag,
 * and saves the Context that later code depends on; bindView reads that holder back. bindView then
 * picks a layout from two things: the message direction, and the status string "0" (pending), "1"
 * (agreed) or anything else (refused). On a received pending request, the agree and refuse buttons
 * persist the answer through SPUtils, grey themselves out, and send a reply WXMessage into the
 * same private conversation. Received results post a PhoneMessageEvent, guarded by the shared
 * msgId field. newView must run before bindView, since every Context use in bindView and its
 * listeners reads the field newView sets.
 */
package club.dorririo.app.xuhtdx0.ui.rong;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PhoneMessageEvent;
import club.dorririo.app.xuhtdx0.ui.view.RadiuImageView;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(messageContent = WXMessage.class, showPortrait = false, centerInHorizontal = true)
public class WXMessageItemProvider extends IContainerItemProvider.MessageProvider<WXMessage> {
    /**
     * Holds the row's child views, looked up once in newView and reused by every bindView call
     * through the view tag.
     */
    class PhoneMessageHolder {
        public LinearLayout cardLL;
        public LinearLayout ll;
        public View line;
        public View line2;
        public TextView tips;
        public TextView tips2;
        public ConstraintLayout messagecl;
        public RadiuImageView avatarImg;
        public TextView name;
        public TextView phone;
        public TextView refuse;
        public TextView agree;
        public TextView copy;
    }
    /**
     * Assigned in newView and read by bindView and its click listeners for SPUtils, resources, the
     * clipboard and toasts.
     */
    private Context context;
    /**
     * Highest message id that has already posted a PhoneMessageEvent, shared by every row this
     * provider binds. Because it starts at 1, ids of 1 or below never post. Example: binding id 5
     * posts and sets this to 5, rebinding 5 posts nothing, and binding 7 posts and raises it to 7.
     */
    private int msgId = 1;

    @Override
    public void bindView(View v, int position, WXMessage data, UIMessage uiMessage) {
        // The cast only works for views built by newView, which attached this holder as the tag.
        PhoneMessageHolder holder = (PhoneMessageHolder) v.getTag();
        Log.i("IM_RONG", uiMessage.getMessageId() + "  UId   " + data.getStatus());
        // SEND means this user authored the message: either their own request, or their reply to
        // the other side's request. Both branches call equals on the status, so it must be
        // non-null.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // A sent request still waiting on the other side shows only a tip line, with the card
            // hidden.
            if (data.getStatus().equals("0")) {
                //待处理
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText("已向对方申请交换微信号，请等待处理");
            } else if (data.getStatus().equals("1")) {
                holder.cardLL.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.VISIBLE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.GONE);
                holder.name.setText("联系微信号");
                holder.phone.setText(data.getReceiveWX());
                holder.refuse.setVisibility(View.GONE);
                holder.agree.setVisibility(View.GONE);
                holder.copy.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
                // The listener is set again on every bind, so it always copies the ID from the
                // data currently bound to this recycled row.
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(data.getReceiveWX() + "");
                        ToastUtil.ToastMsgShort(context, "已复制");
                    }
                });
                //同意
            } else {
                //拒绝
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText("已拒绝对方的微信号交换申请");
            }
        } else {
            if (data.getStatus().equals("0")) {
                //待处理
                holder.cardLL.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.GONE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.VISIBLE);
                holder.tips2.setText("对方请求查看微信号");
                holder.refuse.setVisibility(View.VISIBLE);
                holder.agree.setVisibility(View.VISIBLE);
                holder.copy.setVisibility(View.GONE);
                // The answer key is target id followed by message id, for example target "abc"
                // with message 42 gives "abc42". An empty stored value means the request is
                // unanswered, so both buttons are enabled in colour. A stored "YES" or "NO" greys
                // both buttons out. Checking on every bind keeps recycled rows in line with the
                // saved answer.
                if (SPUtils.get(context, uiMessage.getTargetId()+uiMessage.getMessageId(), "").equals("")) {
                    holder.refuse.setTextColor(context.getResources().getColor(R.color.color_red));
                    holder.agree.setTextColor(context.getResources().getColor(R.color.green));
                    holder.refuse.setEnabled(true);
                    holder.refuse.setFocusable(true);
                    holder.refuse.setFocusableInTouchMode(true);
                    holder.agree.setEnabled(true);
                    holder.agree.setFocusable(true);
                    holder.agree.setFocusableInTouchMode(true);
                } else {
                    holder.refuse.setTextColor(context.getResources().getColor(R.color.text_hint));
                    holder.agree.setTextColor(context.getResources().getColor(R.color.text_hint));
                    holder.refuse.setEnabled(false);
                    holder.refuse.setFocusable(false);
                    holder.refuse.setFocusableInTouchMode(false);
                    holder.agree.setEnabled(false);
                    holder.agree.setFocusable(false);
                    holder.agree.setFocusableInTouchMode(false);
                }
                // The answer "NO" is stored before anything else, so any later bind of this row
                // keeps the buttons disabled. The buttons are then greyed at once without waiting
                // for a rebind.
                holder.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.put(context, uiMessage.getTargetId()+uiMessage.getMessageId(), "NO");
                        holder.refuse.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.agree.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.refuse.setEnabled(false);
                        holder.refuse.setFocusable(false);
                        holder.refuse.setFocusableInTouchMode(false);
                        holder.agree.setEnabled(false);
                        holder.agree.setFocusable(false);
                        holder.agree.setFocusableInTouchMode(false);
                        WXMessage wxMessage = new WXMessage();
                        // A WHATIS value of 1 fills the sender fields from the ORG_ keys and 2
                        // from the AGENT_ keys. Any other value leaves the sender fields unset.
                        // The leading "" turns each stored value into a String.
                        if ((int) SPUtils.get(context, "WHATIS", 0) == 1) {
                            String name = "" + SPUtils.get(context, "ORG_NAME", "");
                            String wx = "" + SPUtils.get(context, "ORG_WX", "");
                            String avatar = "" + SPUtils.get(context, "AVATAR", "");
                            wxMessage.setSendWX(wx);
                            wxMessage.setSendAvatar(avatar);
                            wxMessage.setSendName(name);
                        } else if ((int) SPUtils.get(context, "WHATIS", 0) == 2) {
                            String name = "" + SPUtils.get(context, "AGENT_NAME", "");
                            String wx = "" + SPUtils.get(context, "AGENT_WX", "");
                            String avatar = "" + SPUtils.get(context, "AVATAR", "");
                            wxMessage.setSendWX(wx);
                            wxMessage.setSendAvatar(avatar);
                            wxMessage.setSendName(name);
                        }
                        // The receiver fields copy the request's sender, so the reply carries the
                        // requester's own ID back to them.
                        wxMessage.setReceiveWX(data.getSendWX());
                        wxMessage.setReceiveAvatar(data.getSendAvatar());
                        wxMessage.setReceiveName(data.getSendName());
                        // Status "2" sends both sides into their refused branches: the sent-else
                        // branch here and the received-else branch on the requester's side.
                        wxMessage.setStatus("2");
                        wxMessage.setContent("微信交换拒绝");
                        // The reply goes to the same target id as the request, as a private
                        // conversation.
                        io.rong.imlib.model.Message myMessage = Message.obtain(uiMessage.getTargetId(), Conversation.ConversationType.PRIVATE, wxMessage);
                        // The callbacks only log the result. The stored answer and the disabled
                        // buttons stay as they are whether the send succeeds or fails.
                        RongIM.getInstance().sendMessage(myMessage, "请求查看微信号", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {

                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                Log.i("IM_RONG", "消息发送成功");
                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                Log.i("IM_RONG", "消息发送失败");
                            }
                        });
                    }
                });
                // Mirrors refuse, except that it stores "YES" and sends status "1". That status
                // makes both sides show the contact card.
                holder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.put(context, uiMessage.getTargetId()+uiMessage.getMessageId(), "YES");
                        holder.refuse.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.agree.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.refuse.setEnabled(false);
                        holder.refuse.setFocusable(false);
                        holder.refuse.setFocusableInTouchMode(false);
                        holder.agree.setEnabled(false);
                        holder.agree.setFocusable(false);
                        holder.agree.setFocusableInTouchMode(false);
                        // The reply is built the same way as in refuse, with sender fields taken
                        // from the profile keys that WHATIS selects.
                        WXMessage wxMessage = new WXMessage();
                        if ((int) SPUtils.get(context, "WHATIS", 0) == 1) {
                            String name = "" + SPUtils.get(context, "ORG_NAME", "");
                            String wx = "" + SPUtils.get(context, "ORG_WX", "");
                            String avatar = "" + SPUtils.get(context, "AVATAR", "");
                            wxMessage.setSendWX(wx);
                            wxMessage.setSendAvatar(avatar);
                            wxMessage.setSendName(name);
                        } else if ((int) SPUtils.get(context, "WHATIS", 0) == 2) {
                            String name = "" + SPUtils.get(context, "AGENT_NAME", "");
                            String wx = "" + SPUtils.get(context, "AGENT_WX", "");
                            String avatar = "" + SPUtils.get(context, "AVATAR", "");
                            wxMessage.setSendWX(wx);
                            wxMessage.setSendAvatar(avatar);
                            wxMessage.setSendName(name);
                        }
                        wxMessage.setReceiveWX(data.getSendWX());
                        wxMessage.setReceiveAvatar(data.getSendAvatar());
                        wxMessage.setReceiveName(data.getSendName());
                        // Status "1" reaches the sent-"1" branch on this side, which shows
                        // receiveWX. On the requester's side it reaches the received-"1" branch,
                        // which shows sendWX.
                        wxMessage.setStatus("1");
                        wxMessage.setContent("微信交换同意");
                        io.rong.imlib.model.Message myMessage = Message.obtain(uiMessage.getTargetId(), Conversation.ConversationType.PRIVATE, wxMessage);
                        RongIM.getInstance().sendMessage(myMessage, "请求查看微信号", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {

                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                Log.i("IM_RONG", "消息发送成功");
                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                Log.i("IM_RONG", "消息发送失败");
                            }
                        });
                    }
                });
                //同意
            } else if (data.getStatus().equals("1")) {
                holder.cardLL.setVisibility(View.VISIBLE);
                // The event posts only for a message id above msgId. Scrolling back over an old
                // answer therefore does not post it again.
                if (uiMessage.getMessageId() > msgId) {
                    msgId = uiMessage.getMessageId();
                    EventBus.getDefault().post(new PhoneMessageEvent("wx"));
                }
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.VISIBLE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.GONE);
                holder.name.setText("联系微信号");
                // The other party agreed, so their own ID comes from sendWX, which they filled
                // from their stored profile.
                holder.phone.setText(data.getSendWX());
                holder.refuse.setVisibility(View.GONE);
                holder.agree.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
                holder.copy.setVisibility(View.VISIBLE);
                // Copies the ID shown in the card, for the data bound to this row at the moment of
                // binding.
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(data.getSendWX() + "");
                        ToastUtil.ToastMsgShort(context, "已复制");
                    }
                });
                //拒绝
            } else {
                // A received refusal uses the same msgId guard before posting, so each new answer
                // posts only once.
                if (uiMessage.getMessageId() > msgId) {
                    msgId = uiMessage.getMessageId();
                    EventBus.getDefault().post(new PhoneMessageEvent("wx"));
                }
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                // The card is hidden and only a tip line is shown for the refusal.
                holder.tips.setText("对方已拒绝了您的微信号交换申请");
            }
        }
    }

    @Override
    public Spannable getContentSummary(WXMessage data) {
        return new SpannableString("<微信号交换请求>");
    }

    @Override
    public void onItemClick(View view, int position, WXMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // This saved Context is the one bindView and all its listeners rely on.
        this.context = context;
        // Inflated with a null parent, so the layout params from the row's root are not applied
        // against the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wx_message, null);
        PhoneMessageHolder holder = new PhoneMessageHolder();
        holder.cardLL = (LinearLayout) view.findViewById(R.id.card_ll);
        holder.ll = (LinearLayout) view.findViewById(R.id.ll);
        holder.line = view.findViewById(R.id.line);
        holder.line2 = view.findViewById(R.id.line2);
        holder.tips = view.findViewById(R.id.tips);
        holder.tips2 = view.findViewById(R.id.tips2);
        holder.messagecl = view.findViewById(R.id.message_cl);
        holder.avatarImg = (RadiuImageView) view.findViewById(R.id.avatar_img);
        holder.name = view.findViewById(R.id.name);
        holder.phone = view.findViewById(R.id.phone);
        holder.refuse = view.findViewById(R.id.refuse);
        holder.agree = view.findViewById(R.id.agree);
        holder.copy = view.findViewById(R.id.copy);
        // bindView reads this tag back to reach the cached child views.
        view.setTag(holder);
        return view;
    }

}
