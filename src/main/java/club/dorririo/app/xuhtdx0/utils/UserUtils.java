package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.util.Log;

import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

    /**
     * Fetches the user for the token stored under "PERSONAL_TOKEN", caches it in the static
     * userInfo, derives the static userType and copies profile fields into SPUtils.
     */
    public class UserUtils {

    /**
     * Process-wide cache. Once it is set, getHomeUserInfoByToken and getUserInfoByToken with
     * isLogin false return it without a request.
     */
    public static UserInfo userInfo = null;
    /**
     * 0 means user, 1 means member, and 2 means the publish time is still in the future. It is
     * recomputed on every successful fetch.
     */
    public static int userType = 0;
    public static boolean isShowUpgrade = true;

    /**
     * When true, every entry point overwrites the stored token with litoken before requesting.
     */
    boolean isDebug=false;
    String litoken="YOUR_PERSONAL_TOKEN";

    /**
     * 首页
     */
    public void getHomeUserInfoByToken(Context context, final GetUserCallbackListener listener){
        if(isDebug){
            SPUtils.put(context, "PERSONAL_TOKEN",litoken);
        }
            // A cached user is passed to the listener at once on the calling thread. Otherwise the
            // listener runs later from the request callback.
            if(userInfo!=null){
                listener.getUser(userInfo);
            }else {
                // The request is sent even when no token is stored, with an empty string as the
                // token.
                HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //解析用户信息并存入本地
                        userInfo = new Gson().fromJson(response.body().getData()+"", UserInfo.class);
                        //用户状态1会员0用户
                        if(userInfo!=null){
                            try {
                                // userType is reset first, so a date that fails to parse leaves it
                                // at 0 unless the role check below raises it.
                                UserUtils.userType = 0;
                                // Expiry is checked before publish time. For example, expiry
                                // tomorrow and publish time next week gives 1, not 2.
                                if (userInfo.getData().getExpireTime() != null
                                        && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                    UserUtils.userType = 1;//会员
                                } else if (userInfo.getData().getPublishTime() != null
                                        && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                                    UserUtils.userType = 2;
                                }else {
                                    userType = 0;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Roles 1, 2, 6 and 8 count as members whatever the dates are. This
                            // runs after the date checks and overrides 0 or 2.
                            if(userInfo.getData().getRole()==1 || userInfo.getData().getRole()==2 || userInfo.getData().getRole()==6 || userInfo.getData().getRole()==8){
                                UserUtils.userType = 1;//会员
                            }
                        }

                        // The listener runs before the SPUtils writes, so code in getUser that
                        // reads these keys still sees the previous values.
                        if(userInfo!=null){
                            listener.getUser(userInfo);

                            SPUtils.put(context, "AVATAR", userInfo.getData().getAvatar());
                            SPUtils.put(context, "ID", userInfo.getData().getId());
                            SPUtils.put(context, "PHONE", userInfo.getData().getPhone());
                            // teamType and name are stored as strings through +"", so a null name
                            // is stored as "null".
                            SPUtils.put(context, "TEAMTYPE", userInfo.getData().getTeamType()+"");
                            SPUtils.put(context, "NAME", userInfo.getData().getName()+"");
                            SPUtils.put(context, "WXTYPE", userInfo.getData().getWxType());
                            SPUtils.put(context, "LEVEL", userInfo.getData().getLevel());
                        }else {
                            // A null data field becomes the string "null", which Gson parses to
                            // null. The stored session is then reset to logged-out defaults, and
                            // the listener is not called.
                            SPUtils.put(context, "PERSONAL_TOKEN", "");
                            SPUtils.put(context, "ID", 0);
                            SPUtils.put(context, "AVATAR", "");
                            SPUtils.put(context, "TEAMTYPE","1");
                            SPUtils.put(context, "LEVEL", "1");
                            SPUtils.put(context, "PHONE", "");
                            SPUtils.put(context, "NAME", "");
                            SPUtils.put(context, "WXTYPE", 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Any failure clears the token and profile keys but keeps ID, so the
                        // branch below can still read it to remove the push alias.
                        SPUtils.put(context, "PERSONAL_TOKEN", "");
                        SPUtils.put(context, "AVATAR", "");
                        SPUtils.put(context, "NAME", "");
                        SPUtils.put(context, "LEVEL", "1");
                        SPUtils.put(context, "PHONE", "");
                        SPUtils.put(context, "TEAMTYPE","1");
                        SPUtils.put(context, "WXTYPE", 1);
                        // Only a message containing the re-login text removes the push alias and
                        // resets ID.
                        if(t.getMessage() != null && t.getMessage().contains("重新登录")){
                            SPUtils.put(context, "PERSONAL_TOKEN","");
                            // ID must be read before it is reset at the end of this branch. With
                            // no ID stored, the alias "0" is removed.
                            String userId=SPUtils.get(context, "ID", 0)+"";
                            PushAgent.getInstance(context).deleteAlias(userId, "userId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    // The result is only logged. A failed alias removal is not
                                    // retried.
                                    Log.i("AppMonitorDelegate", "deviceToken："+"------phone-->"+message);
                                }
                            });
                            SPUtils.put(context,"PHONE","");
                            SPUtils.put(context,"ID",0);
                        }
                    }
                });
            }


    }
    /**
     * isLogin 为 true 时忽略已缓存的用户信息重新请求
     */
    public void getUserInfoByToken(Context context, final GetUserCallbackListener listener, boolean isLogin){
        if(isDebug){
            SPUtils.put(context, "PERSONAL_TOKEN",litoken);
        }

        // true always requests and replaces the cache. false behaves like getHomeUserInfoByToken.
        if(isLogin){
            // Success and failure handling match getHomeUserInfoByToken. Change all three copies
            // together.
            HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    //解析用户信息并存入本地
                    userInfo = new Gson().fromJson(response.body().getData()+"", UserInfo.class);
                    //用户状态1会员0用户
                    if(userInfo!=null){
                        try {
                            UserUtils.userType = 0;
                            if (userInfo.getData().getExpireTime() != null
                                    && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                UserUtils.userType = 1;//会员
                            } else if (userInfo.getData().getPublishTime() != null
                                    && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                                UserUtils.userType = 2;
                            }else{
                                userType = 0;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(userInfo.getData().getRole()==1 || userInfo.getData().getRole()==2 || userInfo.getData().getRole()==6 || userInfo.getData().getRole()==8){
                            UserUtils.userType = 1;//会员
                        }
                    }

                    // As in the other copies, the listener fires only when parsing produced a
                    // user.
                    if(userInfo!=null){
                        listener.getUser(userInfo);
                        SPUtils.put(context, "AVATAR", userInfo.getData().getAvatar());
                        SPUtils.put(context, "ID", userInfo.getData().getId());
                        SPUtils.put(context, "PHONE", userInfo.getData().getPhone());
                        SPUtils.put(context, "TEAMTYPE", userInfo.getData().getTeamType()+"");
                        SPUtils.put(context, "NAME", userInfo.getData().getName()+"");
                        SPUtils.put(context, "WXTYPE", userInfo.getData().getWxType());
                        SPUtils.put(context, "LEVEL", userInfo.getData().getLevel());
                    }else {
                        SPUtils.put(context, "PERSONAL_TOKEN", "");
                        SPUtils.put(context, "ID", 0);
                        SPUtils.put(context, "AVATAR", "");
                        SPUtils.put(context, "TEAMTYPE","1");
                        SPUtils.put(context, "LEVEL", "1");
                        SPUtils.put(context, "PHONE", "");
                        SPUtils.put(context, "NAME", "");
                        SPUtils.put(context, "WXTYPE", 1);
                    }
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {
                    // Clears everything but ID first. The re-login branch needs ID for the alias
                    // removal.
                    userInfo = null;
                    userType = 0;
                    SPUtils.put(context, "PERSONAL_TOKEN", "");
                    SPUtils.put(context, "AVATAR", "");
                    SPUtils.put(context, "NAME", "");
                    SPUtils.put(context, "LEVEL", "1");
                    SPUtils.put(context, "PHONE", "");
                    SPUtils.put(context, "TEAMTYPE","1");
                    SPUtils.put(context, "WXTYPE", 1);
                    if(t.getMessage() != null && t.getMessage().contains("重新登录")){
                        SPUtils.put(context, "PERSONAL_TOKEN","");
                        String userId=SPUtils.get(context, "ID", 0)+"";
                        PushAgent.getInstance(context).deleteAlias(userId, "userId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                Log.i("AppMonitorDelegate", "deviceToken："+"------phone-->"+message);
                            }
                        });
                        SPUtils.put(context,"PHONE","");
                        SPUtils.put(context,"ID",0);
                    }
                }
            });


        }else {
            if(userInfo!=null){
                listener.getUser(userInfo);
            }else {
                // Same request and handling as the isLogin branch, reached only when nothing is
                // cached.
                HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //解析用户信息并存入本地
                        userInfo = new Gson().fromJson(response.body().getData()+"", UserInfo.class);
                        //用户状态1会员0用户
                        if(userInfo!=null){
                            try {
                                UserUtils.userType = 0;
                                if (userInfo.getData().getExpireTime() != null
                                        && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                    UserUtils.userType = 1;//会员
                                } else if (userInfo.getData().getPublishTime() != null
                                        && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                                    UserUtils.userType = 2;
                                }else {
                                    userType = 0;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(userInfo.getData().getRole()==1 || userInfo.getData().getRole()==2 || userInfo.getData().getRole()==6 || userInfo.getData().getRole()==8){
                                UserUtils.userType = 1;//会员
                            }
                        }

                        if(userInfo!=null){
                            listener.getUser(userInfo);
                            SPUtils.put(context, "AVATAR", userInfo.getData().getAvatar());
                            SPUtils.put(context, "ID", userInfo.getData().getId());
                            SPUtils.put(context, "PHONE", userInfo.getData().getPhone());
                            SPUtils.put(context, "TEAMTYPE", userInfo.getData().getTeamType()+"");
                            SPUtils.put(context, "NAME", userInfo.getData().getName()+"");
                            SPUtils.put(context, "WXTYPE", userInfo.getData().getWxType());
                            SPUtils.put(context, "LEVEL", userInfo.getData().getLevel());
                        }else {
                            SPUtils.put(context, "PERSONAL_TOKEN", "");
                            SPUtils.put(context, "ID", 0);
                            SPUtils.put(context, "AVATAR", "");
                            SPUtils.put(context, "TEAMTYPE","1");
                            SPUtils.put(context, "LEVEL", "1");
                            SPUtils.put(context, "PHONE", "");
                            SPUtils.put(context, "NAME", "");
                            SPUtils.put(context, "WXTYPE", 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        SPUtils.put(context, "PERSONAL_TOKEN", "");
                        SPUtils.put(context, "AVATAR", "");
                        SPUtils.put(context, "NAME", "");
                        SPUtils.put(context, "LEVEL", "1");
                        SPUtils.put(context, "PHONE", "");
                        SPUtils.put(context, "TEAMTYPE","1");
                        SPUtils.put(context, "WXTYPE", 1);
                        if(t.getMessage() != null && t.getMessage().contains("重新登录")){
                            SPUtils.put(context, "PERSONAL_TOKEN","");
                            String userId=SPUtils.get(context, "ID", 0)+"";
                            PushAgent.getInstance(context).deleteAlias(userId, "userId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    Log.i("AppMonitorDelegate", "deviceToken："+"------phone-->"+message);
                                }
                            });
                            SPUtils.put(context,"PHONE","");
                            SPUtils.put(context,"ID",0);
                        }
                    }
                });
            }
        }

        
    }

    /**
     * 判断用户是否认证发布权限
     */
    public void getUserWhetherIdCard(Context context, final GetWhetherIdCardCallbackListener listener){
        if(isDebug){
            SPUtils.put(context, "PERSONAL_TOKEN",litoken);
        }

        // The response data must be a JSON object with string fields "data" and "msg". "data" is
        // parsed as an int.
        HttpUtils.getInstance().create(ApiService.class).whetherIdCard(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject ob = new JSONObject(response.body().getData()+"");
                    String s=ob.getString("data");
                    String msg=ob.getString("msg");
                    // IS_PUBLISH is stored before the listener runs, so the listener can read the
                    // new value.
                    SPUtils.put(context, "IS_PUBLISH", Integer.parseInt(s));
                    listener.getUserWhetherIdCard(Integer.parseInt(s),msg);
                } catch (JSONException e) {
                    // On a JSON error nothing is stored and the listener is not called.
                    e.printStackTrace();
                }
            }

            // This overload never calls the listener on failure. The overload taking source
            // reports -1 instead.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                
            }
        });
    }
    /**
     * source is not read. This overload differs only in reporting failures to the listener.
     */
    public void getUserWhetherIdCard(Context context, final GetWhetherIdCardCallbackListener listener,String source){
        if(isDebug){
            SPUtils.put(context, "PERSONAL_TOKEN",litoken);
        }

        HttpUtils.getInstance().create(ApiService.class).whetherIdCard(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject ob = new JSONObject(response.body().getData()+"");
                    String s=ob.getString("data");
                    String msg=ob.getString("msg");
                    SPUtils.put(context, "IS_PUBLISH", Integer.parseInt(s));
                    listener.getUserWhetherIdCard(Integer.parseInt(s),msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // -1 with an empty message tells the listener no answer arrived. IS_PUBLISH keeps
                // its previous value.
                listener.getUserWhetherIdCard(-1,"");
            }
        });
    }



    /**
     * Refreshes userInfo and userType only. No listener is called and no profile keys are written.
     */
    public void getUserType(Context context) {
        if(context==null){
            return;
        }
        if(isDebug){
            SPUtils.put(context, "PERSONAL_TOKEN",litoken);
        }
        // With no stored token, userType drops to 0 without a request, and userInfo keeps whatever
        // it held.
        if(SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
            userType = 0;
        }else {
            HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    //解析用户信息
                    userInfo = new Gson().fromJson(response.body().getData()+"", UserInfo.class);
                    //用户状态1会员0用户
                    if(userInfo!=null){
                        try {
                            userType = 0;
                            if (userInfo.getData().getExpireTime() != null
                                    && StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                userType = 1;//会员
                            } else if (userInfo.getData().getPublishTime() != null
                                    && StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                                userType = 2;
                            }else {
                                userType = 0;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(userInfo.getData().getRole()==1
                                || userInfo.getData().getRole()==2
                                || userInfo.getData().getRole()==6
                                || userInfo.getData().getRole()==8){
                            userType = 1;//会员
                        }
                    }

                }

                // A failed request leaves the previous userInfo, userType and stored token
                // untouched.
                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {

                }
            });
        }

    }
}
