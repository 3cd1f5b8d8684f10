/*
 * Hosts a private chat with one partner, whose ID comes from the "targetId" query parameter of the
 * launching Intent's data URI, and places a MyConversationFragment for that ID in the container.
 * Two header buttons ask for the partner's phone number or WeChat ID. Each one fetches the
 * partner's profile, sends a custom PhoneMessage or WXMessage to the partner, and stores a flag in
 * SPUtils under "Phone"+targetId or "WX"+targetId. While that flag is set, the button shows "申请中"
 * and taps on it do nothing. A PhoneMessageEvent from the EventBus either clears one of the flags
 * or carries a number to dial through the CALL_PHONE permission flow. The activity registers with
 * the EventBus in onCreate and unregisters in onDestroy.
 */
package club.dorririo.app.xuhtdx0.ui.rong;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DailiListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.bean.home.PhoneMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesCheckIsActivity;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationActivity extends FragmentActivity {

    /**
     * Header label that shows the "title" query parameter of the launching URI.
     */
    TextView title;
    /**
     * Request code passed to requestPermissions in callPhone, and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Holds the number between callPhone and onRequestPermissionsResult, because on API 23+ the
     * dialing happens in that later callback.
     */
    String phone = "";
    /**
     * The label text of this button doubles as its state: "打电话" means idle and "申请中" means a phone
     * request is pending for this partner.
     */
    TextView callPhone;

    /**
     * Same text-as-state scheme as callPhone: "换微信" means idle and "申请中" means pending.
     */
    TextView changeWX;

    /**
     * 融云聊天界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to stay above the
        // layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.setContentView(R.layout.activity_conversation);
        // Registration lets onEventMainThread receive PhoneMessageEvents while this screen exists;
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callPhone = findViewById(R.id.call_phone);
        // The stored value is a per-partner flag: the empty default means no request has been sent
        // yet, and any other value (the query callback writes "YES") means one is pending. The
        // launching Intent must carry a data URI, or getData() is null here.
        if (SPUtils.get(ConversationActivity.this, "Phone" + getIntent().getData().getQueryParameter("targetId"), "").equals("")) {
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_phone);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its intrinsic minimum size first.
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            callPhone.setCompoundDrawables(null, drawableHead, null, null);
            callPhone.setText("打电话");
        } else {
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_phone_h);
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            callPhone.setCompoundDrawables(null, drawableHead, null, null);
            callPhone.setText("申请中");
        }
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the idle label starts a request, so a second tap while "申请中" is showing
                // cannot send a duplicate.
                if (callPhone.getText().toString().equals("打电话")) {
                    queryOrgOrAgentInfoByUserIdPhone(getIntent().getData().getQueryParameter("targetId"), ConversationActivity.this);
                }
            }
        });
        changeWX = findViewById(R.id.change_wx);
        // Same check as the phone flag, but keyed "WX"+targetId; an empty value shows the idle
        // "换微信" button.
        if (SPUtils.get(ConversationActivity.this, "WX" + getIntent().getData().getQueryParameter("targetId"), "").equals("")) {
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_wx);
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            changeWX.setCompoundDrawables(null, drawableHead, null, null);
            changeWX.setText("换微信");
        } else {
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_wx_h);
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            changeWX.setCompoundDrawables(null, drawableHead, null, null);
            changeWX.setText("申请中");
        }
        changeWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the idle label triggers a WeChat request; a pending one ignores taps.
                if (changeWX.getText().toString().equals("换微信")) {
                    queryOrgOrAgentInfoByUserIdWX(getIntent().getData().getQueryParameter("targetId"), ConversationActivity.this);
                }

            }
        });
        title = findViewById(R.id.tv_title);
        title.setText(getIntent().getData().getQueryParameter("title"));
        /**
         * 开始使用融云Fragment
         */
        Log.i("IM_RONG1", "经过这里了");
        // The fragment gets the activity and the partner ID from the same targetId query parameter
        // that keys the SPUtils flags.
        MyConversationFragment conversationFragment = new MyConversationFragment(this, getIntent().getData().getQueryParameter("targetId"));

        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace clears whatever fragment is already in R.id.container before this conversation
        // fragment is added.
        transaction.replace(R.id.container, conversationFragment);
        transaction.commit();
    }

    /**
     * 判断 用户是哪类角色
     */
    void checkIsOrgOrAgentByToken() {
        // Asks the server which role the current PERSONAL_TOKEN belongs to, then routes on the
        // inner "data" string: "0" opens ResourcesCheckIsActivity, while "1" or "2" opens
        // ResourcesActivity with that same number as "WahtIs" and tab 1. Any other value opens
        // nothing.
        HttpUtils httpUtils = HttpUtils.getInstance();
        ApiService apiService = httpUtils.create(ApiService.class);
        apiService.checkIsOrgOrAgentByToken(SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The body's data is turned into a string and parsed again as JSON, so it must
                    // be a JSON object that holds a "data" field.
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String data = object.getString("data") + "";
                    if (data.equals("0")) {
                        startActivity(new Intent().setClass(ConversationActivity.this, ResourcesCheckIsActivity.class));
                    } else if (data.equals("1")) {
                        startActivity(new Intent().putExtra("WahtIs", 1).putExtra("tab", 1).setClass(ConversationActivity.this, ResourcesActivity.class));
                    } else if (data.equals("2")) {
                        startActivity(new Intent().putExtra("WahtIs", 2).putExtra("tab", 1).setClass(ConversationActivity.this, ResourcesActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every successful HTTP callback, even when parsing threw, so this
                // screen closes whichever branch was taken. On failure it stays open.
                finish();

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {


            }
        });
    }

    /**
     * Packs both sides' phone, avatar and name plus a status into a PhoneMessage and sends it to
     * targetId in a PRIVATE conversation. The callbacks only log, so the UI is never told whether
     * the send succeeded. The callers in this file always pass status "0".
     */
    public void sendPhoneMessage(String sendP, String sendA, String sendN, String receiveP, String receiveA, String receiveN
            , String status, String targetId) {
        PhoneMessage phoneMessage = new PhoneMessage();
        phoneMessage.setSendPhone(sendP);
        phoneMessage.setSendAvatar(sendA);
        phoneMessage.setSendName(sendN);
        phoneMessage.setReceivePhone(receiveP);
        phoneMessage.setReceiveAvatar(receiveA);
        phoneMessage.setReceiveName(receiveN);
        phoneMessage.setStatus(status);
        phoneMessage.setContent("手机交换请求");
        Log.i("IM_RONG", "status    " + status);
        // Message.obtain binds the custom content to the private conversation identified by
        // targetId.
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, phoneMessage);
        Log.i("IM_RONG", "对方ID" + targetId);
        // The second argument is the push text shown in notifications; pushData is left null.
        RongIM.getInstance().sendMessage(myMessage, "请求查看手机号",
                null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息通过网络发送成功的回调
                        Log.i("IM_RONG", "消息发送成功");

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.i("IM_RONG", "消息发送失败");

                        //消息发送失败的回调
                    }
                });
    }

    /**
     * WeChat counterpart of sendPhoneMessage: same arguments with WeChat IDs instead of phone
     * numbers, content "微信交换请求" and push text "请求查看微信号".
     */
    public void sendWXMessage(String sendW, String sendA, String sendN, String receiveW, String receiveA, String receiveN
            , String status, String targetId) {
        WXMessage wxMessage = new WXMessage();
        wxMessage.setSendWX(sendW);
        wxMessage.setSendAvatar(sendA);
        wxMessage.setSendName(sendN);
        wxMessage.setReceiveWX(receiveW);
        wxMessage.setReceiveAvatar(receiveA);
        wxMessage.setReceiveName(receiveN);
        wxMessage.setStatus(status);
        wxMessage.setContent("微信交换请求");
        Log.i("IM_RONG", "status    " + status);
        // The conversation type must be PRIVATE with the partner's ID, so the message appears in
        // the same chat as the fragment.
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, wxMessage);
        Log.i("IM_RONG", "对方ID" + targetId);
        RongIM.getInstance().sendMessage(myMessage, "请求查看微信号",
                null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息通过网络发送成功的回调
                        Log.i("IM_RONG", "消息发送成功");

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.i("IM_RONG", "消息发送失败");

                        //消息发送失败的回调
                    }
                });
    }

    /**
     * 查看对方手机号，自动发送请求
     */
    private void queryOrgOrAgentInfoByUserIdPhone(String userId, Context context) {
        // Fetches the partner's profile for userId and chooses the sender fields by the reply's
        // "msg". When it equals "机构数据", data is read as OrgBean.DataBean and the sender's name and
        // phone come from AGENT_NAME and AGENT_PHONE. Any other msg reads data as a DailiListBean
        // row and takes them from ORG_NAME and ORG_PHONE. It then sends a PhoneMessage with status
        // "0" and marks the request as pending.
        HttpUtils httpUtils = HttpUtils.getInstance();
        ApiService apiService = httpUtils.create(ApiService.class);
        apiService.queryOrgOrAgentInfoByUserId(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // getData() is parsed twice with the same result: once for "msg" and once for
                    // "data", whose string form is then handed to Gson.
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String msg = object.getString("msg") + "";
                    String data = new JSONObject(response.body().getData() + "").getString("data") + "";
                    if (msg.equals("机构数据")) {
                        OrgBean.DataBean bean = new Gson().fromJson(data, OrgBean.DataBean.class);
                        String sendN = SPUtils.get(ConversationActivity.this, "AGENT_NAME", "") + "";
                        String sendP = SPUtils.get(ConversationActivity.this, "AGENT_PHONE", "") + "";
                        String sendA = SPUtils.get(ConversationActivity.this, "AVATAR", "") + "";
                        // The partner's phone, avatar and name fill the receive side, so the
                        // message carries both parties' details.
                        sendPhoneMessage(sendP, sendA, sendN, bean.getRelationPhone(), bean.getAvatar(), bean.getRelationName(), "0", userId);
                    } else {
                        String sendN = SPUtils.get(ConversationActivity.this, "ORG_NAME", "") + "";
                        String sendP = SPUtils.get(ConversationActivity.this, "ORG_PHONE", "") + "";
                        String sendA = SPUtils.get(ConversationActivity.this, "AVATAR", "") + "";
                        DailiListBean.DataBean.RowsBean rowsBean = new Gson().fromJson(data, DailiListBean.DataBean.RowsBean.class);
                        sendPhoneMessage(sendP, sendA, sendN, rowsBean.getAgentPhone(), rowsBean.getAvatar(), rowsBean.getAgentName(), "0",  userId);
                    }
                    // The flag is written right after sendMessage is issued, not in its onSuccess,
                    // so a failed send still leaves the button pending. A JSONException earlier
                    // skips this line and leaves the button idle, so the user can tap again.
                    SPUtils.put(ConversationActivity.this, "Phone" + getIntent().getData().getQueryParameter("targetId"), "YES");
                    Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_phone_h);
                    drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
                    // The UI is updated to match the stored flag, so this button and the state
                    // restored in onCreate agree.
                    callPhone.setCompoundDrawables(null, drawableHead, null, null);
                    callPhone.setText("申请中");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {


            }
        });
    }

    /**
     * 查看对方微信号，自动发送请求
     */
    private void queryOrgOrAgentInfoByUserIdWX(String userId, Context context) {
        // WeChat version of the phone query. The same "msg" test picks OrgBean.DataBean with
        // AGENT_NAME/AGENT_WX, or the DailiListBean row with ORG_NAME/ORG_WX, and the result is
        // sent through sendWXMessage with status "0".
        HttpUtils httpUtils = HttpUtils.getInstance();
        ApiService apiService = httpUtils.create(ApiService.class);
        apiService.queryOrgOrAgentInfoByUserId(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String msg = object.getString("msg") + "";
                    String data = new JSONObject(response.body().getData() + "").getString("data") + "";
                    if (msg.equals("机构数据")) {
                        OrgBean.DataBean bean = new Gson().fromJson(data, OrgBean.DataBean.class);
                        String sendN = SPUtils.get(ConversationActivity.this, "AGENT_NAME", "") + "";
                        String sendW = SPUtils.get(ConversationActivity.this, "AGENT_WX", "") + "";
                        String sendA = SPUtils.get(ConversationActivity.this, "AVATAR", "") + "";
                        sendWXMessage(sendW, sendA, sendN, bean.getRelationWx(), bean.getAvatar(), bean.getRelationName(), "0", userId);
                    } else {
                        // The row is parsed before the preferences are read here, unlike the phone
                        // version; the order has no effect because each step only reads.
                        DailiListBean.DataBean.RowsBean rowsBean = new Gson().fromJson(data, DailiListBean.DataBean.RowsBean.class);
                        String sendN = SPUtils.get(ConversationActivity.this, "ORG_NAME", "") + "";
                        String sendW = SPUtils.get(ConversationActivity.this, "ORG_WX", "") + "";
                        String sendA = SPUtils.get(ConversationActivity.this, "AVATAR", "") + "";
                        sendWXMessage(sendW, sendA, sendN, rowsBean.getAgentWx(), rowsBean.getAvatar(), rowsBean.getAgentName(), "0",  userId);
                    }
                    // Marks the WeChat request as pending for this partner. As with the phone
                    // flag, this happens whether or not the message later reaches the server.
                    SPUtils.put(ConversationActivity.this, "WX" + getIntent().getData().getQueryParameter("targetId"), "YES");
                    Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_wx_h);
                    drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
                    changeWX.setCompoundDrawables(null, drawableHead, null, null);
                    changeWX.setText("申请中");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {


            }
        });
    }

    /**
     * MAIN delivery lets the handler change views directly. A message of "phone" or "wx" resets
     * that request to idle, and any other string is treated as a number to dial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneMessageEvent event) {
        if (event.getMessage().equals("phone")) {
            // Writing "" restores the empty default that onCreate checks, so reopening this chat
            // also shows the idle button.
            SPUtils.put(ConversationActivity.this, "Phone" + getIntent().getData().getQueryParameter("targetId"), "");
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_phone);
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            callPhone.setCompoundDrawables(null, drawableHead, null, null);
            callPhone.setText("打电话");
        } else if (event.getMessage().equals("wx")) {
            SPUtils.put(ConversationActivity.this, "WX" + getIntent().getData().getQueryParameter("targetId"), "");
            Drawable drawableHead = getResources().getDrawable(R.mipmap.chat_wx);
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            changeWX.setCompoundDrawables(null, drawableHead, null, null);
            changeWX.setText("换微信");
        } else {
            // Any message other than "phone" or "wx" goes straight into a "tel:" URI, so the event
            // text must be a dialable number.
            callPhone(event.getMessage());

        }
    }


    /**
     * Keeps the number in the field, then dials it. On API 23+ it always asks for CALL_PHONE
     * first, and the call is placed in onRequestPermissionsResult. Below API 23 the permission
     * comes from the manifest at install, so ACTION_CALL starts at once.
     */
    void callPhone(String phone) {
        this.phone = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请电话权限，授权后在 onRequestPermissionsResult 中拨打
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);

        } else {
            //说明已经获取到电话权限了  直接拨打电话即可
            Intent intent = new Intent(Intent.ACTION_CALL);  //Intent.ACTION_CALL 拨打电话
            // The "tel:" scheme makes ACTION_CALL dial the number directly instead of opening the
            // dialer.
            intent.setData(Uri.parse("tel:" + this.phone));//打电话的协议
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults (an interrupted request) or a denial places no call; only
                // the first entry is checked, because exactly one permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许了电话权限，直接拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL);  //Intent.ACTION_CALL 拨打电话
                    // Uses the field stored by callPhone, because the number is not passed through
                    // the permission callback.
                    intent.setData(Uri.parse("tel:" + phone));//打电话的协议
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this activity once it is gone; without this, events would
        // still reach its views.
        EventBus.getDefault().unregister(this);
    }
}
