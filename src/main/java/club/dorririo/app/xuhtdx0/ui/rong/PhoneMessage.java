package club.dorririo.app.xuhtdx0.ui.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card of a phone-number exchange in a chat (drawn by PhoneMessageItemProvider): both sides' phone,
 * avatar and name, and the status "0" pending, "1" agreed, "2" refused.
 */
@MessageTag(value = "EC:PhoneMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PhoneMessage extends MessageContent {

    /**
     * "EC:PhoneMessage" is the wire type, and both ends must register the same tag. Flag 3 combines
     * persisted (1) and counted (2), so these messages are stored and count as unread.
     */
    private String content;//文本消息内容
    private String sendPhone;//发送者手机号
    private String sendAvatar;//发送者头像
    private String sendName;//发送者姓名
    private String receivePhone;//接受者手机号
    private String receiveAvatar;//接受者头像
    private String receiveName;//接受者姓名
    private String status;//0未处理1同意2拒绝
    public PhoneMessage() {
    }


    /**
     * The read order must match writeToParcel exactly: sendPhone, sendAvatar, sendName, receivePhone,
     * receiveAvatar, receiveName, status, content.
     */
    public PhoneMessage(Parcel in) {
        setSendPhone(ParcelUtils.readFromParcel(in));
        setSendAvatar(ParcelUtils.readFromParcel(in));
        setSendName(ParcelUtils.readFromParcel(in));
        setReceivePhone(ParcelUtils.readFromParcel(in));
        setReceiveAvatar(ParcelUtils.readFromParcel(in));
        setReceiveName(ParcelUtils.readFromParcel(in));
        setStatus(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes what encode() produced. Missing keys leave their fields null. Malformed JSON leaves
     * every field null and is only logged.
     */
    public PhoneMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("sendPhone"))
                setSendPhone(jsonObject.optString("sendPhone"));
            if (jsonObject.has("sendAvatar"))
                setSendAvatar(jsonObject.optString("sendAvatar"));
            if (jsonObject.has("sendName"))
                setSendName(jsonObject.optString("sendName"));
            if (jsonObject.has("receivePhone"))
                setReceivePhone(jsonObject.optString("receivePhone"));
            if (jsonObject.has("receiveAvatar"))
                setReceiveAvatar(jsonObject.optString("receiveAvatar"));
            if (jsonObject.has("receiveName"))
                setReceiveName(jsonObject.optString("receiveName"));
            if (jsonObject.has("status"))
                setStatus(jsonObject.optString("status"));
            if (jsonObject.has("content"))
                setContent(jsonObject.optString("content"));
        } catch (UnsupportedEncodingException e) {

        } catch (JSONException e) {
            Log.i("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key. Null fields are therefore left out,
        // and stay null after decoding on the other side.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sendPhone", sendPhone);
            jsonObject.put("sendAvatar", sendAvatar);
            jsonObject.put("sendName", sendName);
            jsonObject.put("receivePhone", receivePhone);
            jsonObject.put("receiveAvatar", receiveAvatar);
            jsonObject.put("receiveName", receiveName);
            jsonObject.put("status", status);
            jsonObject.put("content", content);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or encoding to UTF-8 fails.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getSendPhone());
        ParcelUtils.writeToParcel(dest, getSendAvatar());
        ParcelUtils.writeToParcel(dest, getSendName());
        ParcelUtils.writeToParcel(dest, getReceivePhone());
        ParcelUtils.writeToParcel(dest, getReceiveAvatar());
        ParcelUtils.writeToParcel(dest, getReceiveName());
        ParcelUtils.writeToParcel(dest, getStatus());
        ParcelUtils.writeToParcel(dest, getContent());
    }

    public static final Parcelable.Creator<PhoneMessage> CREATOR = new Parcelable.Creator<PhoneMessage>() {
        @Override
        public PhoneMessage createFromParcel(Parcel source) {
            return new PhoneMessage(source);
        }

        @Override
        public PhoneMessage[] newArray(int size) {
            return new PhoneMessage[size];
        }
    };

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getReceiveAvatar() {
        return receiveAvatar;
    }

    public void setReceiveAvatar(String receiveAvatar) {
        this.receiveAvatar = receiveAvatar;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents flags.
        return 0;
    }
}
