package club.dorririo.app.xuhtdx0.ui.rong;

import android.app.Activity;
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
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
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

/**
 * Card for the phone-number exchange message. Status is a string: "0" pending, "1" agreed, and any
 * other value is shown as refused. The layout also depends on whether this device sent or received
 * the message.
 */
@ProviderTag(messageContent = PhoneMessage.class, showPortrait = false, centerInHorizontal = true)
public class PhoneMessageItemProvider extends IContainerItemProvider.MessageProvider<PhoneMessage> {
    /**
     * Set in newView, so newView must run before bindView. bindView casts it to Activity for
     * avatar loading, so the conversation must be hosted by an Activity.
     */
    private Context context;
    /**
     * Highest message id that has already posted the "phone" event. Because it starts at 1,
     * messages with id 0 or 1 never post it.
     */
    private int msgId = 1;

    @Override
    public void bindView(View view, final int i, final PhoneMessage phoneMessage, final UIMessage uiMessage) {
        // The holder comes from newView's setTag. Views are reused across messages, so each branch
        // sets visibility explicitly instead of relying on defaults.
        final PhoneMessageHolder holder = (PhoneMessageHolder) view.getTag();
        Log.i("IM_RONG", uiMessage.getMessageId() + "  UId   " + phoneMessage.getStatus());
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // Status must be non-null, because equals is called on it directly.
            if (phoneMessage.getStatus().equals("0")) {
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText("已向对方申请交换手机号，请等待处理");
            } else if (phoneMessage.getStatus().equals("1")) {
                holder.cardLL.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.VISIBLE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.GONE);
                // A sent status-1 message is this user's own agreement. Its receive fields hold
                // the requester's profile, so those are shown.
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, phoneMessage.getReceiveAvatar(), holder.avatarImg);
                holder.name.setText(phoneMessage.getReceiveName());
                holder.phone.setText(phoneMessage.getReceivePhone());
                holder.refuse.setVisibility(View.GONE);
                holder.agree.setVisibility(View.GONE);
                holder.copy.setVisibility(View.VISIBLE);
                holder.call.setVisibility(View.VISIBLE);
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // String concatenation turns a null phone into the text "null".
                        clipboardManager.setText(phoneMessage.getReceivePhone() + "");
                        ToastUtil.ToastMsgShort(context, "已复制");
                    }
                });
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialing is left to the EventBus subscriber. An empty or "null" number is
                        // passed through as is.
                        EventBus.getDefault().post(new PhoneMessageEvent(phoneMessage.getReceivePhone() + ""));
                    }
                });
            } else {
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText("已拒绝对方的手机号交换申请");
            }
        } else {
            // A received pending request offers agree and refuse.
            if (phoneMessage.getStatus().equals("0")) {
                holder.cardLL.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.GONE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.VISIBLE);
                holder.tips2.setText("对方请求查看手机号");
                holder.refuse.setVisibility(View.VISIBLE);
                holder.agree.setVisibility(View.VISIBLE);
                holder.copy.setVisibility(View.GONE);
                holder.call.setVisibility(View.GONE);
                // The key is targetId followed by messageId, e.g. "u12" and 34 give "u1234". An
                // empty value means unanswered. Any stored answer ("YES" or "NO") greys out and
                // disables both buttons, so a request is answered only once, even after the list
                // is redrawn.
                if (SPUtils.get(context, uiMessage.getTargetId() + uiMessage.getMessageId(), "").equals("")) {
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
                holder.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//拒绝
                        // The answer is stored before sending. The buttons stay disabled even when
                        // the send later fails, because onError only logs.
                        SPUtils.put(context, uiMessage.getTargetId() + uiMessage.getMessageId(), "NO");
                        holder.refuse.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.agree.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.refuse.setEnabled(false);
                        holder.refuse.setFocusable(false);
                        holder.refuse.setFocusableInTouchMode(false);
                        holder.agree.setEnabled(false);
                        holder.agree.setFocusable(false);
                        holder.agree.setFocusableInTouchMode(false);
                        PhoneMessage message = new PhoneMessage();
                        // WHATIS selects which stored profile goes out: 1 uses ORG_NAME and
                        // ORG_PHONE, 2 uses AGENT_NAME and AGENT_PHONE. Any other value leaves the
                        // send fields unset.
                        if ((int) SPUtils.get(context, "WHATIS", 0) == 1) {
                            String userName = SPUtils.get(context, "ORG_NAME", "") + "";
                            String userPhone = SPUtils.get(context, "ORG_PHONE", "") + "";
                            String userAvatar = SPUtils.get(context, "AVATAR", "") + "";
                            message.setSendPhone(userPhone);
                            message.setSendAvatar(userAvatar);
                            message.setSendName(userName);
                        } else if ((int) SPUtils.get(context, "WHATIS", 0) == 2) {
                            String userName = SPUtils.get(context, "AGENT_NAME", "") + "";
                            String userPhone = SPUtils.get(context, "AGENT_PHONE", "") + "";
                            String userAvatar = SPUtils.get(context, "AVATAR", "") + "";
                            message.setSendPhone(userPhone);
                            message.setSendAvatar(userAvatar);
                            message.setSendName(userName);
                        }
                        // Roles are swapped: the requester's send fields become the reply's
                        // receive fields.
                        message.setReceivePhone(phoneMessage.getSendPhone());
                        message.setReceiveAvatar(phoneMessage.getSendAvatar());
                        message.setReceiveName(phoneMessage.getSendName());
                        // "2" means refused, per the 0/1/2 code used by these messages.
                        message.setStatus("2");
                        message.setContent("手机交换拒绝");
                        // The reply always goes to a PRIVATE conversation with the same target,
                        // whatever the original conversation type.
                        Message myMessage = Message.obtain(uiMessage.getTargetId(), Conversation.ConversationType.PRIVATE, message);
                        // The second argument is the push text, and null is passed for push data.
                        RongIM.getInstance().sendMessage(myMessage, "请求查看手机号", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                Log.i("IM_RONG", "消息发送成功");
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                Log.i("IM_RONG", "消息发送失败");
                            }
                        });

                    }
                });
                holder.agree.setOnClickListener(new View.OnClickListener() {//同意
                    @Override
                    public void onClick(View v) {
                        // Stored first for the same reason as in the refuse handler. "YES" also
                        // blocks a second answer.
                        SPUtils.put(context, uiMessage.getTargetId() + uiMessage.getMessageId(), "YES");
                        holder.refuse.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.agree.setTextColor(context.getResources().getColor(R.color.text_hint));
                        holder.refuse.setEnabled(false);
                        holder.refuse.setFocusable(false);
                        holder.refuse.setFocusableInTouchMode(false);
                        holder.agree.setEnabled(false);
                        holder.agree.setFocusable(false);
                        holder.agree.setFocusableInTouchMode(false);
                        //未处理0，同意1，拒绝2
                        PhoneMessage message = new PhoneMessage();
                        if ((int) SPUtils.get(context, "WHATIS", 0) == 1) {
                            String userName = SPUtils.get(context, "ORG_NAME", "") + "";
                            String userPhone = SPUtils.get(context, "ORG_PHONE", "") + "";
                            String userAvatar = SPUtils.get(context, "AVATAR", "") + "";
                            message.setSendPhone(userPhone);
                            message.setSendAvatar(userAvatar);
                            message.setSendName(userName);
                        } else if ((int) SPUtils.get(context, "WHATIS", 0) == 2) {
                            String userName = SPUtils.get(context, "AGENT_NAME", "") + "";
                            String userPhone = SPUtils.get(context, "AGENT_PHONE", "") + "";
                            String userAvatar = SPUtils.get(context, "AVATAR", "") + "";
                            message.setSendPhone(userPhone);
                            message.setSendAvatar(userAvatar);
                            message.setSendName(userName);
                        }
                        message.setReceivePhone(phoneMessage.getSendPhone());
                        message.setReceiveAvatar(phoneMessage.getSendAvatar());
                        message.setReceiveName(phoneMessage.getSendName());
                        // Status "1" makes the requester's received branch show this user's phone
                        // from the send fields.
                        message.setStatus("1");
                        message.setContent("手机交换拒绝");
                        Message myMessage = Message.obtain(uiMessage.getTargetId(), Conversation.ConversationType.PRIVATE, message);
                        RongIM.getInstance().sendMessage(myMessage, "请求查看手机号", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                Log.i("IM_RONG", "消息发送成功");
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                Log.i("IM_RONG", "消息发送失败");
                            }
                        });
                    }
                });
            } else if (phoneMessage.getStatus().equals("1")) {
                holder.cardLL.setVisibility(View.VISIBLE);
                // Posts only for an id above any seen before. Rebinding the same message while
                // scrolling therefore does not post again, but an older message bound after a
                // newer one also stays silent.
                if (uiMessage.getMessageId() > msgId) {
                    msgId = uiMessage.getMessageId();
                    EventBus.getDefault().post(new PhoneMessageEvent("phone"));
                }
                holder.ll.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.messagecl.setVisibility(View.VISIBLE);
                holder.tips.setVisibility(View.GONE);
                holder.tips2.setVisibility(View.GONE);
                // On a received agreement, the send fields carry the agreeing party's profile and
                // phone.
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, phoneMessage.getSendAvatar(), holder.avatarImg);
                holder.name.setText(phoneMessage.getSendName());
                holder.phone.setText(phoneMessage.getSendPhone());
                holder.refuse.setVisibility(View.GONE);
                holder.agree.setVisibility(View.GONE);
                holder.copy.setVisibility(View.VISIBLE);
                holder.call.setVisibility(View.VISIBLE);
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(phoneMessage.getSendPhone() + "");
                        ToastUtil.ToastMsgShort(context, "已复制");
                    }
                });
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PhoneMessageEvent(phoneMessage.getSendPhone() + ""));
                    }
                });
            } else {
                // A refusal also posts the "phone" event, under the same rule of a new, higher id.
                if (uiMessage.getMessageId() > msgId) {
                    msgId = uiMessage.getMessageId();
                    EventBus.getDefault().post(new PhoneMessageEvent("phone"));
                }
                holder.cardLL.setVisibility(View.GONE);
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText("对方已拒绝了您的手机号交换申请");
            }
        }
    }

    @Override
    public Spannable getContentSummary(PhoneMessage phoneMessage) {
        // The conversation list shows the same summary for every status.
        return new SpannableString("<手机号交换请求>");
    }

    @Override
    public void onItemClick(View view, int i, PhoneMessage phoneMessage, UIMessage uiMessage) {
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        // The view is inflated with a null parent, so inflate does not apply the layout_
        // attributes on the item layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_phone_message, null);
        PhoneMessageHolder holder = new PhoneMessageHolder();
        holder.cardLL = (LinearLayout) view.findViewById(R.id.card_ll);
        holder.ll = (LinearLayout) view.findViewById(R.id.ll);
        holder.line = view.findViewById(R.id.line);
        holder.tips = view.findViewById(R.id.tips);
        holder.tips2 = view.findViewById(R.id.tips2);
        holder.messagecl = view.findViewById(R.id.message_cl);
        holder.avatarImg = view.findViewById(R.id.avatar_img);
        holder.name = view.findViewById(R.id.name);
        holder.phone = view.findViewById(R.id.phone);
        holder.refuse = view.findViewById(R.id.refuse);
        holder.agree = view.findViewById(R.id.agree);
        holder.copy = view.findViewById(R.id.copy);
        holder.call = view.findViewById(R.id.call);
        view.setTag(holder);
        return view;
    }

    /**
     * Caches the view lookups once per inflated view, so bindView does not search the tree again.
     */
    class PhoneMessageHolder {
        public LinearLayout cardLL;
        public View line;
        public LinearLayout ll;
        public ConstraintLayout messagecl;
        public RadiuImageView avatarImg;
        public TextView name;
        public TextView phone;
        public TextView tips;
        public TextView tips2;
        public TextView call;
        public TextView copy;
        public TextView refuse;
        public TextView agree;
    }
}
