/*
 * Extends the Rong conversation list adapter so that each row's second title view shows a label
 * fetched from the server for that row's target. Every row bind runs the refresh listener, and the
 * first bind of each target ID starts a profile query. The titles map caches one entry per target,
 * holding null while the query is pending. When the query returns, it saves the title and updates
 * the row only if that row is still bound to the same target. It also installs a user info
 * provider and refreshes Rong's cache, so the fetched name and avatar appear in the list.
 */
package club.dorririo.app.xuhtdx0.ui.rong;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DailiListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyRefreshCallbackListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 融云消息列表的自定义适配器
 */
public class CustomConversationListAdapter extends ConversationListAdapter {
    //已查询过资料的会话对象及其标题，资料未到时为null
    Map<String, String> titles = new HashMap<>();

    /**
     * Starts as the constructor's context and is overwritten by each newView call.
     */
    Context context;
    MyRefreshCallbackListener myRefreshCallbackListener;

    public CustomConversationListAdapter(Context context, MyRefreshCallbackListener myRefreshCallbackListener) {
        super(context);
        this.context = context;
        this.myRefreshCallbackListener = myRefreshCallbackListener;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        this.context = context;
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        // The listener runs on every bind, so it fires repeatedly while the list scrolls or
        // redraws.
        myRefreshCallbackListener.myRefresh();
        ProviderContainerView view = (ProviderContainerView) v.findViewById(R.id.rc_content);
        TextView title = view.findViewById(R.id.rc_conversation_title2);
        Log.i("IM_RONG", "消息列表的人" + data.getConversationTargetId());

        RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId());
        Log.i("IM_RONG", "消息列表的人:没有此人");
        // A profile query runs once per conversation target, so scrolling back over rows does not
        // repeat requests. A row shows the title known for its own target, never a recycled one.
        title.setTag(data.getConversationTargetId());
        // titles.get returns null both for a pending query and for an unknown target, which clears
        // any text left over in a recycled view.
        title.setText(titles.get(data.getConversationTargetId()));
        if (!titles.containsKey(data.getConversationTargetId())) {
            // Storing null marks the target as queried. If the request fails or its JSON does not
            // parse, the entry stays null and this adapter never queries that target again.
            titles.put(data.getConversationTargetId(), null);
            queryOrgOrAgentInfoByUserIdPhone(data.getConversationTargetId(), v.getContext(), title);
        }


    }

    /**
     * 查询对方资料，显示标题并刷新融云用户信息
     */
    private void queryOrgOrAgentInfoByUserIdPhone(String userId, Context context, TextView tv) {
        // Queries the partner's profile with PERSONAL_TOKEN. A "msg" equal to "机构数据" parses data
        // as OrgBean.DataBean, using getOrgName for the title and getRelationName for the name.
        // Any other msg parses it as a DailiListBean row, using getUseComeStr and getAgentName.
        HttpUtils httpUtils = HttpUtils.getInstance();
        ApiService apiService = httpUtils.create(ApiService.class);
        apiService.queryOrgOrAgentInfoByUserId(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String msg = object.getString("msg") + "";
                    String data = new JSONObject(response.body().getData() + "").getString("data") + "";
                    String name;
                    String avatarUrl;
                    if (msg.equals("机构数据")) {
                        OrgBean.DataBean bean = new Gson().fromJson(data, OrgBean.DataBean.class);
                        name = bean.getRelationName();
                        titles.put(userId, bean.getOrgName());
                        // Adding "" turns a null avatar into the text "null" before it goes to
                        // Uri.parse.
                        avatarUrl = bean.getAvatar() + "";
                    } else {
                        DailiListBean.DataBean.RowsBean rowsBean = new Gson().fromJson(data, DailiListBean.DataBean.RowsBean.class);
                        name = rowsBean.getAgentName();
                        titles.put(userId, rowsBean.getUseComeStr());
                        avatarUrl = rowsBean.getAvatar() + "";
                    }
                    // Only a row still bound to this partner shows the title.
                    if (userId.equals(tv.getTag())) {
                        tv.setText(titles.get(userId));
                    }
                    UserInfo userInfo = new UserInfo(userId + "", name, Uri.parse(avatarUrl));
                    Log.i("IM_RONG", userId + "    " +  name + "   " + Uri.parse(avatarUrl));
                    // Each response replaces the previous provider. The new one answers only for
                    // this userId and returns null for any other ID; passing true lets Rong cache
                    // what it returns.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId1) {
                            return userInfo.getUserId().equals(userId1) ? userInfo : null;
                        }
                    }, true);
                    // Pushes the new name and avatar into Rong's cache at once, so rows already on
                    // screen update without waiting for the provider to be asked.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {


            }
        });
    }
}
