/*
 * Declares the client's HTTP contract as a Retrofit service interface: each abstract method
 * describes one request, and every method returns an unexecuted Call<BaseRespone>, so all
 * responses go through the same wrapper type and whatever converter the Retrofit instance was
 * built with. All methods use POST except one GET, and nearly all arguments travel as URL query
 * parameters; a few form-encoded methods put a password-like field in the body, and two multipart
 * methods upload a prepared file part. Most calls that act on a user carry the session as a
 * "token" query parameter; the interface keeps no state and enforces no call order. Wire key names
 * come from the annotations, not from the Java parameter names, and several Java names are
 * overloaded onto different or identical paths.
 */
package club.dorririo.app.xuhtdx0.api;

import club.dorririo.app.xuhtdx0.http.BaseRespone;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy; each method's annotations are parsed on its
 * first invocation, so an invalid combination surfaces then unless the Retrofit builder validates
 * eagerly. Every path starts with "/", so it resolves against the base URL's host root and any
 * path segments in the base URL are dropped. Query values are percent-encoded and appended in
 * parameter order, and a null String argument leaves its key out entirely, while int arguments are
 * always sent, with 0 sent as "0". A returned Call runs once through execute or enqueue; retries
 * need clone().
 */
public interface ApiService {
    //api/user/login
    @FormUrlEncoded
    @POST("/ymzs/api/user/login")
    Call<BaseRespone> login(@Query("platform") String platform,
                            @Query("phone") String phone,
                            @Query("code") String code,
                            @Field("password") String password,
                            @Query("type") int type,
                            @Query("uid") String uid,
                            @Query("unionid") String unionid,
                            @Query("sideType") String sideType);


    @POST("/ymzs/api/img/clientSwitch")
    Call<BaseRespone> clientSwitch(@Query("os") String os);

    /**
     * Every value, the password included, goes into the query string, unlike login, whose password
     * goes in the form body. type is an int, so it is always sent; any null String is simply
     * omitted, so optional fields such as avatar or userCode can be passed as null.
     */
    @POST("/ymzs/api/user/register")
    Call<BaseRespone> register(@Query("code") String code,
                        @Query("name") String name,
                        @Query("password") String password,
                        @Query("phone") String phone,
                        @Query("userCode") String userCode,
                        @Query("type") int type,
                        @Query("uid") String uid,
                        @Query("avatar") String avatar,
                        @Query("sideType") String sideType);

    /**
     * Sends code, password and phone in that order with no token, so it works without a session;
     * the reset depends only on what the server checks for the phone and code pair.
     */
    @POST("/ymzs/api/user/forgetPassword")
    Call<BaseRespone> forgetPassword(@Query("code") String code,
                                     @Query("password") String password,
                                     @Query("phone") String phone);

    /**
     * The phone number is the only key sent; with a null phone the request carries no query at
     * all.
     */
    @POST("/ymzs/api/common/sendAuthCode")
    Call<BaseRespone> sendAuthCode(@Query("phone") String phone);

    /**
     * Same single phone key as sendAuthCode but a distinct path, so choosing between the two
     * decides which server handler receives the request.
     */
    @POST("/ymzs/api/common/sendAuthCode2")
    Call<BaseRespone> sendAuthCode2(@Query("phone") String phone);

    /**
     * Sends platform, sideType and umToken with no phone, code or password; any of the three can
     * be dropped by passing null.
     */
    @POST("/ymzs/api/user/oneKeyTologin")
    Call<BaseRespone> oneKeyTologin(@Query("platform") String platform,
                                    @Query("sideType") String sideType,
                                    @Query("umToken") String umToken);

    /**
     * Sends code before phone; the server answer comes back in the same BaseRespone wrapper as
     * every other call.
     */
    @POST("/ymzs/api/common/checkCode")
    Call<BaseRespone> checkCode(@Query("code") String code,
                                @Query("phone") String phone);

    /**
     * type is a String here, so passing null omits it, whereas login and register declare their
     * type as int and always send it. All seven keys, token included, go in the query string.
     */
    @POST("/ymzs/api/user/addThirdParty")
    Call<BaseRespone> addThirdParty(@Query("address") String address,
                                    @Query("name") String name,
                                    @Query("type") String type,
                                    @Query("uid") String uid,
                                    @Query("username") String username,
                                    @Query("token") String token,
                                    @Query("unionid") String unionid);
    //api/user/myThirdParty
    @POST("/ymzs/api/user/myThirdParty")
    Call<BaseRespone> myThirdParty(@Query("token") String token);

    /**
     * 第三方修改
     * @param address
     * @param name
     * @param id
     * @param uid
     * @param username
     * @param token
     * @return
     */
    @POST("/ymzs/api/user/editThirdParty")
    Call<BaseRespone> editThirdParty(@Query("address") String address,
                                    @Query("name") String name,
                                    @Query("id") String id,
                                    @Query("uid") String uid,
                                    @Query("username") String username,
                                    @Query("token") String token);
    /**
     * 更换手机号
     * @param code
     * @param phone
     * @param token
     * @return
     */
    @POST("/ymzs/api/user/upPhone")
    Call<BaseRespone> upPhone(@Query("code") String code,
                              @Query("phone") String phone,
                              @Query("token") String token,
                              @Query("sideType") String sideType);

    /**
     * 用户更换新密码
     * @param newPassword
     * @param oldPassword
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/ymzs/api/user/upPassword")
    Call<BaseRespone> upPassword(@Field("newPassword") String newPassword,
                                 @Field("oldPassword") String oldPassword,
                                 @Query("token") String token,
                                 @Query("sideType") String sideType);

    //发送绑定验证码
    @POST("/ymzs/api/common/sendSignCode")
    Call<BaseRespone> sendSignCode(@Query("phone") String phone,
                                 @Query("signPhone") String signPhone);

    //发送验证码
    @POST("/ymzs/api/common/sendSignCode2")
    Call<BaseRespone> sendSignCode2(@Query("phone") String phone,
                                 @Query("signPhone") String signPhone);

    //提交个人认证参数
    @POST("/ymzs/api/user/addIdCard")
    Call<BaseRespone> addIdCard(@Query("cardFront") String cardFront,
                                @Query("cardReverse") String cardReverse,
                                @Query("cardName") String cardName,
                                @Query("cardNum") String cardNum,
                                @Query("token") String token);

    /**
     * Only the token is sent; any result comes back inside the common BaseRespone wrapper.
     */
    @POST("/ymzs/api/user/whetherIdCard")
    Call<BaseRespone> whetherIdCard(@Query("token") String token);

    //添加微信
    @POST("/ymzs/api/user/addWx")
    Call<BaseRespone> addWx(@Query("diaphaneity") String diaphaneity,
                            @Query("fontType") String fontType,
                            @Query("brand") String brand,
                            @Query("wx") String wx,
                            @Query("fileUrl") String fileUrl,
                            @Query("token") String token);

    /**
     * Token-only query, same shape as whetherIdCard but a separate path under /ymzs/api/user.
     */
    @POST("/ymzs/api/user/whetherAddWx")
    Call<BaseRespone> whetherAddWx(@Query("token") String token);

    //获取微信水印列表
    @POST("/ymzs/api/user/getWx")
    Call<BaseRespone> getWx(@Query("token") String token);

    @FormUrlEncoded
    @POST("/ymzs/api/user/insertYmzsUserMoney")
    Call<BaseRespone> insertYmzsUserMoney(@Query("inputMoney") String inputMoney,
                            @Field("payPassword") String payPassword,
                            @Query("thirdPartyId") String thirdPartyId,
                            @Query("token") String token);

    //设置支付密码
    @FormUrlEncoded
    @POST("/ymzs/api/user/setPayPwd")
    Call<BaseRespone> setPayPwd(@Field("payPwd") String payPwd,
                            @Query("token") String token);

    //校验支付密码
    @FormUrlEncoded
    @POST("/ymzs/api/user/verifyPayPwd")
    Call<BaseRespone> verifyPayPwd(@Field("payPwd") String payPwd,
                                @Query("token") String token);


    //删除水印
    @POST("/ymzs/api/user/delWx")
    Call<BaseRespone> delWx(@Query("id") String id,
                            @Query("token") String token);



    //whetherHavePayPwd
    @POST("/ymzs/api/user/whetherHavePayPwd")
    Call<BaseRespone> whetherHavePayPwd(@Query("token") String token);

    /**
     * Token-only POST; nothing in the signature narrows which account is checked beyond that
     * token.
     */
    @POST("/ymzs/api/user/verifyAccount")
    Call<BaseRespone> verifyAccount(@Query("token") String token);

    //getYmzsIncomeRecord
    @POST("/ymzs/api/user/getYmzsIncomeRecord")
    Call<BaseRespone> getYmzsIncomeRecord(@Query("status") int status,
                                          @Query("pageNum") int pages,
                                          @Query("pageSize") int pageSize,
                                          @Query("token") String token);

    /**
     * The Java parameter pages is sent under the key pageNum. For example information(1, 20,
     * "abc") produces "?pageNum=1&pageSize=20&token=abc"; both ints are always present, even when
     * 0.
     */
    @POST("/ymzs/api/production/information")
    Call<BaseRespone> information(@Query("pageNum") int pages,
                                  @Query("pageSize") int pageSize,
                                  @Query("token") String token);

    /**
     * No parameters at all, so the request is a POST with an empty body and no query string and
     * needs no session.
     */
    @POST("/ymzs/api/img/article")
    Call<BaseRespone> article();

    /**
     * type is an int and therefore always sent; calling with 0 still sends type=0 rather than
     * omitting the key.
     */
    @POST("/ymzs/api/production/productionClassify")
    Call<BaseRespone> productionClassify(@Query("type") int type);

    /**
     * Parameterless POST, sent without token or query.
     */
    @POST("/ymzs/api/production/maxPrice")
    Call<BaseRespone> maxPrice();

    //api/production/deleteAdvertisingInfoById
    @POST("/ymzs/api/production/deleteAdvertisingInfoById")
    Call<BaseRespone> deleteAdvertisingInfoById(@Query("advertisingId") String advertisingId,
                                  @Query("token") String token);


    /**
     * Token-only query under the production path.
     */
    @POST("/ymzs/api/production/getConsultant")
    Call<BaseRespone> getConsultant(@Query("token") String token);


    /**
     * ids is a single String sent as one percent-encoded query value; any joining of several ids
     * into one string has to happen before this call.
     */
    @POST("/ymzs/api/production/productionViewsNums")
    Call<BaseRespone> productionViewsNums(@Query("ids") String ids);


    //allProduction
    @POST("/ymzs/api/production/allProduction")
    Call<BaseRespone> allProduction(@Query("content") String content,
                                             @Query("rankType") int rankType,
                                             @Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize,
                                             @Query("productionType") String productionType,
                                             @Query("chargeModel") String chargeModel,
                                             @Query("isGoods") String isGoods,
                                             @Query("token") String token);

    //同意用户协议
    @POST("/ymzs/api/production/insertPromise")
    Call<BaseRespone> insertPromise(@Query("promiseImg") String promiseImg,
                                             @Query("token") String token);

    //查询用户是否需要同意用户协议dialog
    @POST("/ymzs/api/production/promiseDialog")
    Call<BaseRespone> promiseDialog(@Query("token") String token);


    //上传水印信息
    @POST("/ymzs/api/img/addImageCustom")
    Call<BaseRespone> addImageCustom(@Query("mvHeight") String mvHeight,
                                                     @Query("url") String url,
                                                     @Query("type") int type,
                                                     @Query("token") String token);

    //安卓添加视频水印
    @POST("/ymzs/api/img/videoAndroidWarter")
    Call<BaseRespone> videoAndroidWarter(@Query("mvHeight") String mvHeight,
                                         @Query("fileId") String fileId,
                                         @Query("token") String token);

    //添加在线水印
    @POST("/ymzs/api/img/addWaterAndroidMarking")
    Call<BaseRespone> addWaterAndroidMarking(@Query("mvHeight") String mvHeight,
                                             @Query("id") String id,
                                             @Query("token") String token);


    /**
     * Sends dictCode, identificationCode, the page and its size, and token.
     */
    @POST("/ymzs/api/classes/queryClassesList")
    Call<BaseRespone> queryClassesList(@Query("dictCode") String dictCode,
                                       @Query("identificationCode") String identificationCode,
                                       @Query("pageNum") int pageNum,
                                       @Query("pageSize") int pageSize,
                                       @Query("token") String token);

    /**
     * Sends fileId and token; the image counterpart clickSaveImg uses the key id instead of
     * fileId.
     */
    @POST("/ymzs/api/img/clickSaveVideo")
    Call<BaseRespone> clickSaveVideo(@Query("fileId") String fileId,
                                           @Query("token") String token);

    /**
     * Overload that adds mvHeight before fileId; both overloads hit the same path, and a call with
     * four Strings resolves here while three Strings resolve to the next method. Passing null
     * mvHeight here sends the same query as the three-argument form.
     */
    @POST("/ymzs/api/img/videoProcessing")
    Call<BaseRespone> videoProcessing(@Query("mvHeight") String mvHeight,
                                       @Query("fileId") String fileId,
                                      @Query("token") String token,
                                       @Query("clientSwitch") String clientSwitch);

    /**
     * Same path as the previous overload without mvHeight; the query is fileId, token,
     * clientSwitch in that order.
     */
    @POST("/ymzs/api/img/videoProcessing")
    Call<BaseRespone> videoProcessing(@Query("fileId") String fileId,
                                      @Query("token") String token,
                                      @Query("clientSwitch") String clientSwitch);

    /**
     * Unlike clickSaveVideo, the identifier goes under the key id.
     */
    @POST("/ymzs/api/img/clickSaveImg")
    Call<BaseRespone> clickSaveImg(@Query("id") String id,
                                           @Query("token") String token);

    //安卓查询自定义处理列表
    @POST("/ymzs/api/img/getImageCustomProcess")
    Call<BaseRespone> getImageCustomProcess(@Query("pageNum") int pages,
                                      @Query("pageSize") int pageSize,
                                            @Query("token") String token);

    /**
     * Token-only request to the image list path; getVideos is the video counterpart.
     */
    @POST("/ymzs/api/img/getImages")
    Call<BaseRespone> getImages(@Query("token") String token);

    /**
     * Token-only request to the video list path.
     */
    @POST("/ymzs/api/img/getVideos")
    Call<BaseRespone> getVideos(@Query("token") String token);


    /**
     * token is declared before type, so it appears first in the query; type is an int and is
     * always sent.
     */
    @POST("/ymzs/api/img/getDwUserDayIds")
    Call<BaseRespone> getDwUserDayIds(@Query("token") String token,
                                      @Query("type") int type);

    /**
     * type is an int and always sent, followed by url and token.
     */
    @POST("/ymzs/api/img/removeLogo")
    Call<BaseRespone> removeLogo(@Query("type") int type,
                                      @Query("url") String url,
                                      @Query("token") String token);

    /**
     * Sends id, token and clientSwitch; watermarkingLong takes the identical arguments on its own
     * path.
     */
    @POST("/ymzs/api/img/watermarking")
    Call<BaseRespone> watermarking(@Query("id") String id,
                                      @Query("token") String token,
                                      @Query("clientSwitch") String clientSwitch);

    /**
     * Identical argument list to watermarking; only the path differs, so the chosen method alone
     * selects the server handler.
     */
    @POST("/ymzs/api/img/watermarkingLong")
    Call<BaseRespone> watermarkingLong(@Query("id") String id,
                                   @Query("token") String token,
                                   @Query("clientSwitch") String clientSwitch);

    /**
     * Overload without mvHeight; Java picks it for the argument types (String, int, String,
     * String) and sends id, type, token, clientSwitch.
     */
    @POST("/ymzs/api/img/addWatermarking")
    Call<BaseRespone> addWatermarking(@Query("id") String id,
                                       @Query("type") int type,
                                       @Query("token") String token,
                                      @Query("clientSwitch") String clientSwitch);

    /**
     * Overload with mvHeight first, picked for (String, String, int, String, String); same path,
     * so a null mvHeight sends the same query as the four-argument form.
     */
    @POST("/ymzs/api/img/addWatermarking")
    Call<BaseRespone> addWatermarking(@Query("mvHeight") String mvHeight,
                                      @Query("id") String id,
                                      @Query("type") int type,
                                      @Query("token") String token,
                                      @Query("clientSwitch") String clientSwitch);

    /**
     * downLoadType is an int, so it is always sent, then token and clientSwitch.
     */
    @POST("/ymzs/api/img/customProcessDownload")
    Call<BaseRespone> customProcessDownload(@Query("id") String id,
                                      @Query("downLoadType") int downLoadType,
                                      @Query("token") String token,
                                            @Query("clientSwitch") String clientSwitch);

    //产品库上传
    @POST("/ymzs/api/production/publishProduction")
    Call<BaseRespone> publishProduction(@Query("content") String content,
                                            @Query("source") String source,
                                            @Query("fileUrl") String fileUrl,
                                            @Query("coinNumId") String coinNumId,
                                            @Query("type") String type,
                                            @Query("productionType") String productionType,
                                            @Query("token") String token);

    //发布产品更新
    @POST("/ymzs/api/production/publishUpdateProduction")
    Call<BaseRespone> publishUpdateProduction(@Query("content") String content,
                                                  @Query("fileUrl") String fileUrl,
                                                  @Query("coinNumId") String coinNumId,
                                                  @Query("type") String type,
                                                  @Query("productionType") String productionType,
                                                  @Query("token") String token,
                                                  @Query("fileOldUrl") String fileOldUrl,
                                                  @Query("productionId") String productionId);


    //api/production/allPublishProduction
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction(@Query("content") String content,
                                           @Query("rankType") int rankType,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize,
                                           @Query("productionType") String productionType,
                                           @Query("isGoods") String isGoods,
                                           @Query("token") String token);

    //api/production/allPublishFreeProduction
    @POST("/ymzs/api/production/allPublishFreeProduction")
    Call<BaseRespone> allPublishFreeProduction(@Query("bigDictDataId") String bigDictDataId,
                                               @Query("childId") String childId,
                                               @Query("content") String content,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize,
                                               @Query("rankType") String rankType,
                                               @Query("token") String token,
                                               @Query("type") String type,
                                               @Query("platformType") String platformType);

    //api/production/allPublishFreeProduction
    @POST("/ymzs/api/production/allPublishFreeProduction")
    Call<BaseRespone> allPublishFreeProduction(@Query("childId") String childId,
                                               @Query("content") String content,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize,
                                               @Query("token") String token,
                                               @Query("type") String type,
                                               @Query("platformType") String platformType);

    //api/production/allPublishProduction
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction(@Query("bigDictDataId") String bigDictDataId,
                                           @Query("childId") String childId,
                                           @Query("content") String content,
                                           @Query("rankType") String rankType,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize,
                                           @Query("isGoods") String isGoods,
                                           @Query("token") String token,
                                           @Query("seekType") String seekType,
                                           @Query("type") int type);

    /**
     * Same path as allPublishProduction but adds productionType and sideType, and sends sideType
     * before token. rankType is a String here, so null omits it, whereas the seven-argument
     * allPublishProduction sends it as an always-present int.
     */
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction2(@Query("bigDictDataId") String bigDictDataId,
                                           @Query("childId") String childId,
                                           @Query("content") String content,
                                           @Query("rankType") String rankType,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize,
                                            @Query("productionType") String productionType,
                                           @Query("isGoods") String isGoods,
                                            @Query("sideType") String sideType,
                                           @Query("token") String token);



    /**
     * Same path with the eight most common filters and no productionType, sideType, seekType or
     * type; null Strings drop out of the query.
     */
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction3(@Query("bigDictDataId") String bigDictDataId,
                                            @Query("childId") String childId,
                                            @Query("content") String content,
                                            @Query("rankType") String rankType,
                                            @Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("isGoods") String isGoods,
                                            @Query("token") String token);

    /**
     * Same path without content but with prodLabel and a String type placed before token; pageNum
     * and pageSize are ints and always sent.
     */
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction4(@Query("bigDictDataId") String bigDictDataId,
                                            @Query("childId") String childId,
                                            @Query("rankType") String rankType,
                                            @Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("isGoods") String isGoods,
                                            @Query("prodLabel") String prodLabel,
                                            @Query("type") String type,
                                            @Query("token") String token);

    /**
     * Differs from allPublishProduction4 only by a leading content argument, which Retrofit sends
     * first in the query.
     */
    @POST("/ymzs/api/production/allPublishProduction")
    Call<BaseRespone> allPublishProduction5(@Query("content") String content,
                                            @Query("bigDictDataId") String bigDictDataId,
                                            @Query("childId") String childId,
                                            @Query("rankType") String rankType,
                                            @Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("isGoods") String isGoods,
                                            @Query("prodLabel") String prodLabel,
                                            @Query("type") String type,
                                            @Query("token") String token);

    /**
     * Parameterless POST; it sends neither token nor query.
     */
    @POST("/ymzs/api/production/queryProductionDictData")
    Call<BaseRespone> queryProductionDictData();


    //获取系统消息
    @POST("/ymzs/api/Message/getMessageList")
    Call<BaseRespone> getMessageList(@Query("pageNum") int pages,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("token") String token);


    //获取红点显示
    @POST("/ymzs/api/Message/getMessageReadStatusNum")
    Call<BaseRespone> getMessageReadStatusNum(@Query("token") String token);

    //更改是否阅读状态
    @POST("/ymzs/api/Message/updateMessageReadStatus")
    Call<BaseRespone> updateMessageReadStatus(@Query("token") String token);

    /**
     * Sends content, bigDictDataId and childId as optional filters (null omits each), then the
     * always-present page ints and the token.
     */
    @POST("/ymzs/api/production/myDownladProduction")
    Call<BaseRespone> myDownladProduction(@Query("content") String content,
                                           @Query("bigDictDataId") String bigDictDataId,
                                           @Query("childId") String childId,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize,
                                           @Query("token") String token);

    /**
     * Overload named productionPraise that posts to getProductionByUserId; Java selects it for
     * (String, int, int, String). The query is id, pageNum, pageSize, token.
     */
    @POST("/ymzs/api/production/getProductionByUserId")
    Call<BaseRespone> productionPraise(@Query("id") String id,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize,
                                          @Query("token") String token);

    //推荐点赞收藏接口
    @POST("/ymzs/api/production/productionPraise")
    Call<BaseRespone> productionPraise(@Query("productionId") String productionId,
                                       @Query("type") int type,
                                       @Query("token") String token);

    /**
     * Seven-argument productionPraise overload, also posting to getProductionByUserId, adding
     * bigDictDataId, childId and content before id. The three-argument overload with an int type
     * is the only one that reaches the productionPraise path.
     */
    @POST("/ymzs/api/production/getProductionByUserId")
    Call<BaseRespone> productionPraise(@Query("bigDictDataId") String bigDictDataId,
                                       @Query("childId") String childId,
                                       @Query("content") String content,
                                       @Query("id") String id,
                                       @Query("pageNum") int pageNum,
                                       @Query("pageSize") int pageSize,
                                       @Query("token") String token);




    //下载收费和免费资料记录
    @POST("/ymzs/api/production/downloadPublishProduction")
    Call<BaseRespone> downloadedProduction(@Query("dwType") int dwType,
                                           @Query("id") String id,
                                           @Query("token") String token,
                                           @Query("type") int type,
                                           @Query("clientSwitch") String clientSwitch,
                                           @Query("price") String price);

    //下载收费和免费资料记录
    @POST("/ymzs/api/production/downloadPublishProduction")
    Call<BaseRespone> downloadedProduction(@Query("mvHeight") String mvHeight,
                                           @Query("dwType") int dwType,
                                           @Query("id") String id,
                                           @Query("token") String token,
                                           @Query("type") int type,
                                           @Query("clientSwitch") String clientSwitch,
                                           @Query("price") String price);

    //下载收费和免费资料记录
    @POST("/ymzs/api/production/downloadPublishProduction")
    Call<BaseRespone> downloadedProduction(@Query("downLoadType") String downLoadType,
                                           @Query("mvHeight") String mvHeight,
                                           @Query("dwType") int dwType,
                                           @Query("id") String id,
                                           @Query("token") String token,
                                           @Query("type") int type,
                                           @Query("clientSwitch") String clientSwitch,
                                           @Query("price") String price);

    //下载免费资料
    @POST("/ymzs/api/production/downloadFreeProduction")
    Call<BaseRespone> downloadFreeProduction(@Query("mvHeight") String mvHeight,
                                           @Query("dwType") int dwType,
                                           @Query("id") String id,
                                           @Query("token") String token,
                                           @Query("type") int type,
                                           @Query("clientSwitch") String clientSwitch,
                                             @Query("platformType") String platformType);

    //每日签到
    @POST("/ymzs/api/gold/signEverydayGetBeautyCoin")
    Call<BaseRespone> signEverydayGetBeautyCoin(@Query("token") String token);


    //每日签到
    @POST("/ymzs/api/gold/signEverydayGetGold")
    Call<BaseRespone> signEverydayGetGold(@Query("token") String token);

    //api/user/getYmzsIncomeRecords
    @POST("/ymzs/api/user/getYmzsIncomeRecords")
    Call<BaseRespone> getYmzsIncomeRecords(@Query("id") String id,
                                       @Query("type") String type,
                                       @Query("token") String token);


    /**
     * Sends userCode and token; a null userCode leaves only the token in the query.
     */
    @POST("/ymzs/api/user/afterLoginDo")
    Call<BaseRespone> afterLoginDo(@Query("userCode") String userCode,
                                           @Query("token") String token);

    //查询是否可以修改昵称
    @POST("/ymzs/api/user/canEditName")
    Call<BaseRespone> canEditName(@Query("token") String token);


    /**
     * Token-only POST under /ymzs/api/myteam.
     */
    @POST("/ymzs/api/myteam/showRedDotJoinTeam")
    Call<BaseRespone> showRedDotJoinTeam(@Query("token") String token);

    /**
     * 图表数据汇总
     * @param type
     * @param token
     * @return
     */
    @POST("/ymzs/api/production/queryProductionStatistics")
    Call<BaseRespone> queryProductionStatistics(@Query("token") String token,
                                            @Query("type") int type);

    /**
     * Token-only POST; the user data arrives in the common BaseRespone wrapper.
     */
    @POST("/ymzs/api/user/getOneYmzsUser")
    Call<BaseRespone> getOneYmzsUser(@Query("token") String token);

    /**
     * productionId comes before token in the query.
     */
    @POST("/ymzs/api/production/judgePayProduction")
    Call<BaseRespone> judgePayProduction(@Query("productionId") String productionId,
                                            @Query("token") String token);


    //获取团队设置
    @POST("/ymzs/api/team/production/judgeProductionStatus")
    Call<BaseRespone> judgeProductionStatus(@Query("token") String token);

    /**
     * 批量修改用户信息，有值的参数才会上传
     */
    @POST("/ymzs/api/user/alterUser")
    Call<BaseRespone> alterUser(@Query("token") String token,
                                @Query("fontType") String fontType,
                                @Query("diaphaneity") String diaphaneity,
                                @Query("wxType") String wxType,
                                @Query("fileUrl") String fileUrl);

    /**
     * Posts to the same alterUser path as alterUser but sends only name and token, so the request
     * never carries the other alterUser keys.
     */
    @POST("/ymzs/api/user/alterUser")
    Call<BaseRespone> alterUserName(@Query("name") String name,
                                    @Query("token") String token);

    /**
     * Same alterUser path, sending remark and token only.
     */
    @POST("/ymzs/api/user/alterUser")
    Call<BaseRespone> alterUserRemark(@Query("remark") String remark,
                                    @Query("token") String token);

    /**
     * Same alterUser path, sending avatar and token only.
     */
    @POST("/ymzs/api/user/alterUser")
    Call<BaseRespone> alterUserAvatar(@Query("avatar") String avatar,
                                    @Query("token") String token);

    /**
     * Same alterUser path, sending wxQrCode and token only.
     */
    @POST("/ymzs/api/user/alterUser")
    Call<BaseRespone> alterUserWxQrCode(@Query("wxQrCode") String wxQrCode,
                                      @Query("token") String token);

    /**
     * pages is sent under the key pageNum; both page ints are always present.
     */
    @POST("/ymzs/api/user/getStaffYmzsUsers")
    Call<BaseRespone> getStaffYmzsUsers(@Query("pageNum") int pages,
                                        @Query("pageSize") int pageSize,
                                        @Query("token") String token);

    /**
     * Token-only POST.
     */
    @POST("/ymzs/api/user/newGetStaffYmzsUserNum")
    Call<BaseRespone> newGetStaffYmzsUserNum(@Query("token") String token);

    /**
     * Token-only POST on its own path, separate from newGetStaffYmzsUserNum.
     */
    @POST("/ymzs/api/user/newGetStaffYmzsUserNumBySeekType")
    Call<BaseRespone> newGetStaffYmzsUserNumBySeekType(@Query("token") String token);

    /**
     * Sends state, userId and token, all Strings, so each can be omitted by passing null.
     */
    @POST("/ymzs/api/user/upStaffYmzsUsers")
    Call<BaseRespone> upStaffYmzsUsers(@Query("state") String state,
                                        @Query("userId") String userId,
                                        @Query("token") String token);


    /**
     * Two-argument overload, chosen for (String, String): sends userId and token to
     * newGetStaffYmzsUsers.
     */
    @POST("/ymzs/api/user/newGetStaffYmzsUsers")
    Call<BaseRespone> newGetStaffYmzsUsers(@Query("userId") String userId,
                                        @Query("token") String token);

    /**
     * Five-argument overload on the same path, sending seek and seekType filters plus paging;
     * pages is sent as pageNum.
     */
    @POST("/ymzs/api/user/newGetStaffYmzsUsers")
    Call<BaseRespone> newGetStaffYmzsUsers(@Query("seek") String seek,
                                           @Query("seekType") String seekType,
                                           @Query("pageNum") int pages,
                                           @Query("pageSize") int pageSize,
                                           @Query("token") String token);


    /**
     * Token-only POST.
     */
    @POST("/ymzs/api/user/countDownClock")
    Call<BaseRespone> countDownClock(@Query("token") String token);

    /**
     * Token-only POST.
     */
    @POST("/ymzs/api/user/giveDayIsNot")
    Call<BaseRespone> giveDayIsNot(@Query("token") String token);

    /**
     * Token-only POST under /ymzs/api/common.
     */
    @POST("/ymzs/api/common/getImToken")
    Call<BaseRespone> getImToken(@Query("token") String token);

    //checkGoldNum
    @POST("/ymzs/api/user/checkGoldNum")
    Call<BaseRespone> checkGoldNum(@Query("token") String token);

    //我的团队
    @POST("/ymzs/api/myteam/queryMyTeamUsers")
    Call<BaseRespone> queryMyTeamUsers(@Query("seek") String seek,
                                          @Query("pageNum") String pages,
                                          @Query("pageSize") String pageSize,
                                          @Query("token") String token);

    //我要加入团队
    @POST("/ymzs/api/myteam/applyForJoinTeam")
    Call<BaseRespone> applyForJoinTeam(@Query("phone") String phone,
                                       @Query("token") String token);

    //邀请加入团队
    @POST("/ymzs/api/myteam/inviterJoinTeam")
    Call<BaseRespone> inviterJoinTeam(@Query("phone") String phone,
                                       @Query("token") String token);
    //通过微信邀请加入团队
    @POST("/ymzs/api/myteam/inviterByWxJoinTeam")
    Call<BaseRespone> inviterByWxJoinTeam(@Query("inviterUserId") String userId,
                                          @Query("token") String token);

    //退出团队
    @POST("/ymzs/api/myteam/outOfTeam")
    Call<BaseRespone> outOfTeam(@Query("token") String token);

    //同意接受入团队邀请
    @POST("/ymzs/api/myteam/agreeOrNotInvitationJoinedTeam")
    Call<BaseRespone> agreeOrNotInvitationJoinedTeam(@Query("status") String status,
                                               @Query("userId") String userId,
                                          @Query("token") String token);

    //审核申请加入团队
    @POST("/ymzs/api/myteam/examineJoinedTeam")
    Call<BaseRespone> examineJoinedTeam(@Query("status") String status,
                                                     @Query("userId") String userId,
                                                     @Query("token") String token);

    //移除团队
    @POST("/ymzs/api/myteam/moveOutTeam")
    Call<BaseRespone> moveOutTeam(@Query("userId") String userId,
                                        @Query("token") String token);

    //queryJoinTeamIsOrNo
    @POST("/ymzs/api/myteam/queryJoinTeamIsOrNo")
    Call<BaseRespone> queryJoinTeamIsOrNo(@Query("token") String token);



    //查看团队
    @POST("/ymzs/api/myteam/queryTeamInfo")
    Call<BaseRespone> queryTeamInfo(@Query("token") String token);


    /**
     * The path starts with /api/pay rather than /ymzs/api, so with the leading slash it resolves
     * directly under the host root, sibling to the /ymzs tree.
     */
    @POST("/api/pay/addOrder")
    Call<BaseRespone> addOrder(@Query("orderMoney") String orderMoney,
                               @Query("type") String type,
                               @Query("token") String token);

    //团队资料库添加团队资料答案
    @POST("/ymzs/api/team/production/addTeamProduction")
    Call<BaseRespone> addTeamProduction(@Query("content") String content,
                               @Query("fileUrl") String fileUrl,
                               @Query("isTop") String isTop,
                               @Query("type") String type,
                               @Query("token") String token);

    //查询团队资料库答案
    @POST("/ymzs/api/team/production/getTeamProduction")
    Call<BaseRespone> getTeamProduction(@Query("pageNum") int pages,
                                        @Query("pageSize") int pageSize,
                                        @Query("token") String token);


    //团队资料库删除操作
    @POST("/ymzs/api/team/production/delTeamProduction")
    Call<BaseRespone> delTeamProduction(@Query("teamProductionId") String teamProductionId,
                                         @Query("token") String token);

    //团队资料库下载
    @POST("/ymzs/api/team/production/dwTeamProduction")
    Call<BaseRespone> dwTeamProduction(@Query("teamProductionId") String teamProductionId,
                                           @Query("token") String token,
                                        @Query("type") int type);

    //团队资料库设置置顶
    @POST("/ymzs/api/team/production/setTop")
    Call<BaseRespone> setTop(@Query("isTop") String isTop,
                            @Query("teamProductionId") String teamProductionId,
                            @Query("token") String token);

    //设置团队资料库状态
    @POST("/ymzs/api/team/production/setTeamProduction")
    Call<BaseRespone> setTeamProduction(@Query("teamDwStatus") String teamDwStatus,
                                         @Query("teamProductionStatus") String teamProductionStatus,
                                         @Query("token") String token);

    //获取图片
    @POST("/ymzs/api/myteam/getTeamImages")
    Call<BaseRespone> getTeamImages(@Query("token") String token);

    //获取视频
    @POST("/ymzs/api/myteam/getTeamVideos")
    Call<BaseRespone> getTeamVideos(@Query("token") String token);

    /**
     * Token-only POST under the user path.
     */
    @POST("/ymzs/api/user/cancelYmzsUser")
    Call<BaseRespone> cancelYmzsUser(@Query("token") String token);


    //收藏课程
    @POST("/ymzs/api/collection/collectionClass")
    Call<BaseRespone> collectionClass(@Query("curid") String curid,
                                           @Query("status") int status,
                                           @Query("token") String token);

    //选择课程(需要登录)
    @POST("/ymzs/api/curriculum/selClass")
    Call<BaseRespone> selClass(@Query("pageNum") int pageNum,
                               @Query("pageSize") int pageSize,
                               @Query("token") String token,
                               @Query("type") int type);

    //收藏的课程列表
    @POST("/ymzs/api/curriculum/selCollection")
    Call<BaseRespone> selCollection(@Query("pageNum") int pageNum,
                               @Query("pageSize") int pageSize,
                               @Query("token") String token,
                               @Query("type") int type);

    //导师介绍
    @POST("/ymzs/api/introduction/selLecturerInt")
    Call<BaseRespone> selLecturerInt(@Query("id") String id);

    /**
     * Parameterless POST under /ymzs/api/staffDo.
     */
    @POST("/ymzs/api/staffDo/queryDictDataList")
    Call<BaseRespone> queryDictDataList();

    /**
     * Parameterless POST under the production path.
     */
    @POST("/ymzs/api/production/countImageFile")
    Call<BaseRespone> countImageFile();

    /**
     * Token-only POST under /ymzs/api/center.
     */
    @POST("/ymzs/api/center/statisticsYmzsUser")
    Call<BaseRespone> statisticsYmzsUser(@Query("token") String token);

    /**
     * Token-only POST, next to statisticsYmzsUser under the same center path.
     */
    @POST("/ymzs/api/center/statisticalPublish")
    Call<BaseRespone> statisticalPublish(@Query("token") String token);

    /**
     * Sends token and then umAppKey in the query.
     */
    @POST("/ymzs/api/user/inviteYmzsUsersMsg")
    Call<BaseRespone> inviteYmzsUsersMsg(@Query("token") String token,
                                         @Query("umAppKey") String umAppKey);

    /**
     * proIds is one String value; several ids must already be combined into it before this call.
     */
    @POST("/ymzs/api/production/insertProductionviewslogs")
    Call<BaseRespone> insertProductionviewslogs(@Query("proIds") String proIds,
                                         @Query("sideType") String sideType,
                                         @Query("token") String token);


    // 文稿搜索列表
    @POST("/ymzs/api/staffDo/queryProductList")
    Call<BaseRespone> queryProductList(@Query("pageNum") String pageNum,
                                          @Query("pageSize") String pageSize,
                                          @Query("token") String token);

    // 水印搜索列表
    @POST("/ymzs/api/staffDo/queryWaterMarkList")
    Call<BaseRespone> queryWaterMarkList(@Query("pageNum") String pageNum,
                                       @Query("pageSize") String pageSize,
                                       @Query("token") String token);

    /**
     * Parameterless POST under staffDo.
     */
    @POST("/ymzs/api/staffDo/querySysUsersSelect")
    Call<BaseRespone> querySysUsersSelect();

    /**
     * Token-only POST under staffDo.
     */
    @POST("/ymzs/api/staffDo/queryWaterMarkAndProductNums")
    Call<BaseRespone> queryWaterMarkAndProductNums(@Query("token") String token);

    //员工添加订单
    @POST("/ymzs/api/staffDo/employeeToAddOrder")
    Call<BaseRespone> employeeToAddOrder(@Query("expireDate") String expireDate,
                                         @Query("phone") String phone,
                                         @Query("type") String type,
                                         @Query("month") String month,
                                         @Query("money") String money,
                                         @Query("remark") String remark,
                                         @Query("ossFiles") String ossFiles,
                                         @Query("sysUserId") String sysUserId,
                                         @Query("description") String description,
                                         @Query("coinNums") String coinNums,
                                         @Query("token") String token);

    //员工查询订单列表
    @POST("/ymzs/api/staffDo/employeeToQueryOrderList")
    Call<BaseRespone> employeeToQueryOrderList(@Query("pageNum") String pageNum,
                                          @Query("pageSize") String pageSize,
                                          @Query("token") String token);

    //生成会员订单
    @POST("/api/pay/createMemberOrder")
    Call<BaseRespone> createMemberOrder(@Query("orderMoney") String goldNums,
                                       @Query("type") String orderMoney,
                                       @Query("payType") int payType,
                                       @Query("token") String token);

    //生成线下订单
    @POST("/api/pay/createOfflineOrder")
    Call<BaseRespone> createOfflineOrder(@Query("month") String goldNums,
                                         @Query("offlineMoney") String offlineMoney,
                                         @Query("goldMoney") String orderMoney,
                                         @Query("type") String type,
                                         @Query("sysUserId") String sysUserId,
                                         @Query("phone") String phone,
                                         @Query("expireDate") String expireDate,
                                         @Query("description") String description,
                                         @Query("coinNums") String coinNums,
                                         @Query("coalitionCircleId") String coalitionCircleId,
                                         @Query("token") String token);

    //生成订单
    @POST("/api/pay/createOrder")
    Call<BaseRespone> createOrder(@Query("goldNums") String goldNums,
                                  @Query("orderMoney") String orderMoney,
                                  @Query("token") String token);

    //导出用户
    @GET("/ymzs/api/common/downLoadUsers")
    Call<BaseRespone> downLoadUsers(@Query("token") String token);

    //banner表获取轮播图
    @POST("/ymzs/api/common/getBanner")
    Call<BaseRespone> getBanner(@Query("whereShow") String whereShow);

    /**
     * isRecommend is a String, so passing null leaves it out and only paging and token are sent;
     * the page ints are always present.
     */
    @POST("/ymzs/api/production/myProduction")
    Call<BaseRespone> myProduction(@Query("pageNum") int pageNum,
                                @Query("pageSize") int pageSize,
                                @Query("token") String token,
                                @Query("isRecommend") String isRecommend);

    //获取用户的团队层级
    @POST("/ymzs/api/common/getLevel")
    Call<BaseRespone> getLevel(@Query("token") String token);

    /**
     * Parameterless POST, unlike getLevel, which sends a token.
     */
    @POST("/ymzs/api/common/getLevelEnum")
    Call<BaseRespone> getLevelEnum();

    /**
     * The int argument is sent under the key id and is always present; for example
     * delProduction(42, "abc") sends "?id=42&token=abc".
     */
    @POST("/ymzs/api/production/delProduction")
    Call<BaseRespone> delProduction(
            @Query("id") int userID,
            @Query("token") String token);

    /**
     * Token-only POST under the image path.
     */
    @POST("/ymzs/api/img/overduePrompt")
    Call<BaseRespone> overduePrompt(@Query("token") String token);

    /**
     * persons is sent as one query value, so its whole payload is percent-encoded into the URL.
     */
    @POST("/ymzs/api/common/addAddressBook")
    Call<BaseRespone> addAddressBook(@Query("persons") String persons,
                                     @Query("token") String token);

    /**
     * Sends content, imageUrl, toUserId and token; a null imageUrl drops that key.
     */
    @POST("/ymzs/api/user/addComplain")
    Call<BaseRespone> addComplain(@Query("content") String content,
                                  @Query("imageUrl") String imageUrl,
                                  @Query("toUserId") String toUserId,
                                  @Query("token") String token);

    /**
     * type is the last parameter and, being an int, is always sent after token.
     */
    @POST("/ymzs/api/img/addDislike")
    Call<BaseRespone> addDislike(@Query("imgId") String imgId,
                                 @Query("reason") String reason,
                                 @Query("token") String token,
                                 @Query("type") int type);

    /**
     * Under /api/pay; sends money, productionId and token.
     */
    @POST("/api/pay/addDownLoadOrder")
    Call<BaseRespone> addDownLoadOrder(@Query("money") String money,
                                       @Query("productionId") String productionId,
                                       @Query("token") String token);

    @Multipart
    @POST("/ymzs/api/img/addImageCustomImage")
    Call<BaseRespone> addImageCustomImage(@Part MultipartBody.Part file,
                                          @Query("token") String token);

    /**
     * Same multipart shape as addImageCustomImage on the video path; the part's name and content
     * type come from how the caller built it.
     */
    @Multipart
    @POST("/ymzs/api/img/addImageCustomVideo")
    Call<BaseRespone> addImageCustomVideo(@Part MultipartBody.Part file,
                                          @Query("token") String token);

    /**
     * Sends objId, objType, content, fileUrl, type and token; any null String is left out.
     */
    @POST("/ymzs/api/app/addSuggestion")
    Call<BaseRespone> addSuggestion(@Query("objId") String objId,
                                    @Query("objType") String objType,
                                    @Query("content") String content,
                                    @Query("fileUrl") String fileUrl,
                                    @Query("type") String type,
                                    @Query("token") String token);

    /**
     * Sends content, contentLevel, curriculumId and token; videoComment sends the same shape but
     * names the target key ymzsCurriculumId.
     */
    @POST("/ymzs/api/curriculum/addYmzsCurriculumComment")
    Call<BaseRespone> addYmzsCurriculumComment(@Query("content") String content,
                                               @Query("contentLevel") String contentLevel,
                                               @Query("curriculumId") String curriculumId,
                                               @Query("token") String token);

    /**
     * Under /api/pay; sends curriculumId and token.
     */
    @POST("/api/pay/addYmzsCurriculumPay")
    Call<BaseRespone> addYmzsCurriculumPay(@Query("curriculumId") String curriculumId,
                                           @Query("token") String token);

    /**
     * Same three arguments as addDownLoadOrder, on a different /api/pay path.
     */
    @POST("/api/pay/aliDownLoadOrder")
    Call<BaseRespone> aliDownLoadOrder(@Query("money") String money,
                                       @Query("productionId") String productionId,
                                       @Query("token") String token);

    /**
     * Parameterless POST under /ymzs/api/game.
     */
    @POST("/ymzs/api/game/allWinning")
    Call<BaseRespone> allWinning();

    /**
     * token comes first here, then type and userId.
     */
    @POST("/ymzs/api/production/attentionProductionUser")
    Call<BaseRespone> attentionProductionUser(@Query("token") String token,
                                              @Query("type") String type,
                                              @Query("userId") String userId);

    /**
     * Under /ymzs/api/agent, sending orgId and token; buildOrgAndAgent mirrors it from the
     * organization side with agentId.
     */
    @POST("/ymzs/api/agent/buildAgentAndOrg")
    Call<BaseRespone> buildAgentAndOrg(@Query("orgId") String orgId,
                                       @Query("token") String token);

    /**
     * Under /ymzs/api/organization, sending agentId and token.
     */
    @POST("/ymzs/api/organization/buildOrgAndAgent")
    Call<BaseRespone> buildOrgAndAgent(@Query("agentId") String agentId,
                                       @Query("token") String token);

    /**
     * type is an int and always sent; token, phone and uid are Strings that drop out when null.
     */
    @POST("/ymzs/api/user/cancelDelYmzsUser")
    Call<BaseRespone> cancelDelYmzsUser(@Query("token") String token,
                                        @Query("phone") String phone,
                                        @Query("type") int type,
                                        @Query("uid") String uid);

    /**
     * Sends articleId and token under /ymzs/api/coalition.
     */
    @POST("/ymzs/api/coalition/checkArticleIsDownLoad")
    Call<BaseRespone> checkArticleIsDownLoad(@Query("articleId") String articleId,
                                             @Query("token") String token);

    /**
     * Token-only POST under the organization path.
     */
    @POST("/ymzs/api/organization/checkIsOrgOrAgentByToken")
    Call<BaseRespone> checkIsOrgOrAgentByToken(@Query("token") String token);

    /**
     * Token-only POST under the user path.
     */
    @POST("/ymzs/api/user/checkIsPublishOr")
    Call<BaseRespone> checkIsPublishOr(@Query("token") String token);

    /**
     * Sends orderId and token under /ymzs/api/order.
     */
    @POST("/ymzs/api/order/checkOrderDetails")
    Call<BaseRespone> checkOrderDetails(@Query("orderId") String orderId,
                                        @Query("token") String token);

    /**
     * status is a String, so null omits it; the page ints are always sent.
     */
    @POST("/ymzs/api/order/checkOrderLines")
    Call<BaseRespone> checkOrderLines(@Query("status") String status,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageSize") int pageSize,
                                      @Query("token") String token);

    /**
     * Path is nested one level deeper, /api/pay/beautyCoin; payType is an int and always sent.
     */
    @POST("/api/pay/beautyCoin/createBeautyCoinOrder")
    Call<BaseRespone> createBeautyCoinOrder(@Query("coinId") String coinId,
                                            @Query("sideType") String sideType,
                                            @Query("payType") int payType,
                                            @Query("token") String token);

    /**
     * Despite building an order, this path lives under /ymzs/api/classes, not /api/pay; payType is
     * an always-present int.
     */
    @POST("/ymzs/api/classes/createClassesOrder")
    Call<BaseRespone> createClassesOrder(@Query("dictCode") String dictCode,
                                         @Query("orderMoney") String orderMoney,
                                         @Query("payType") int payType,
                                         @Query("token") String token);

    /**
     * Sends curriculumId, payType and token; createCurriculumOrderNew has the same signature on a
     * different path.
     */
    @POST("/api/pay/createCurriculumOrder")
    Call<BaseRespone> createCurriculumOrder(@Query("curriculumId") String curriculumId,
                                            @Query("payType") int payType,
                                            @Query("token") String token);

    /**
     * Same arguments as createCurriculumOrder; only the path differs, so the method chosen decides
     * which handler runs.
     */
    @POST("/api/pay/createCurriculumOrderNew")
    Call<BaseRespone> createCurriculumOrderNew(@Query("curriculumId") String curriculumId,
                                               @Query("payType") int payType,
                                               @Query("token") String token);

    /**
     * Sends money, productionId, an always-present payType and token under /api/pay.
     */
    @POST("/api/pay/createDownLoadOrder")
    Call<BaseRespone> createDownLoadOrder(@Query("money") String money,
                                          @Query("productionId") String productionId,
                                          @Query("payType") int payType,
                                          @Query("token") String token);

    /**
     * Sends goldNums and orderMoney with payType; createOrder sends the same first two keys
     * without payType on another path.
     */
    @POST("/api/pay/createGoldOrder")
    Call<BaseRespone> createGoldOrder(@Query("goldNums") String goldNums,
                                      @Query("orderMoney") String orderMoney,
                                      @Query("payType") int payType,
                                      @Query("token") String token);

    /**
     * Sends setId, payType and token; createPublishOrder has the same shape on its own path.
     */
    @POST("/api/pay/createMemberNewOrder")
    Call<BaseRespone> createMemberNewOrder(@Query("setId") String setId,
                                           @Query("payType") int payType,
                                           @Query("token") String token);

    /**
     * chargeModel and productionType are ints here and always sent, whereas publishProduction
     * takes productionType as a String that can be omitted.
     */
    @POST("/ymzs/api/production/createProduction")
    Call<BaseRespone> createProduction(@Query("content") String content,
                                       @Query("fileUrl") String fileUrl,
                                       @Query("price") String price,
                                       @Query("type") String type,
                                       @Query("chargeModel") int chargeModel,
                                       @Query("productionType") int productionType,
                                       @Query("token") String token);

    /**
     * Same argument shape as createMemberNewOrder on a different /api/pay path.
     */
    @POST("/api/pay/createPublishOrder")
    Call<BaseRespone> createPublishOrder(@Query("setId") String setId,
                                         @Query("payType") int payType,
                                         @Query("token") String token);

    /**
     * Sends emId and token under the organization path.
     */
    @POST("/ymzs/api/organization/deleteEmById")
    Call<BaseRespone> deleteEmById(@Query("emId") String emId,
                                   @Query("token") String token);

    /**
     * Sends docId and token under the coalition path.
     */
    @POST("/ymzs/api/coalition/deleteMyArticleDoc")
    Call<BaseRespone> deleteMyArticleDoc(@Query("docId") String docId,
                                         @Query("token") String token);

    /**
     * type comes after token and is an always-present int; the path name covers both deleting and
     * closing, so this int is the only argument that can tell them apart.
     */
    @POST("/ymzs/api/coalition/deleteOrCloseMyCircle")
    Call<BaseRespone> deleteOrCloseMyCircle(@Query("circleId") String circleId,
                                            @Query("token") String token,
                                            @Query("type") int type);

    /**
     * Sends orderId and token under /ymzs/api/order.
     */
    @POST("/ymzs/api/order/deleteOrder")
    Call<BaseRespone> deleteOrder(@Query("orderId") String orderId,
                                  @Query("token") String token);

    /**
     * Sends projectId and token under the organization path.
     */
    @POST("/ymzs/api/organization/deleteProjectById")
    Call<BaseRespone> deleteProjectById(@Query("projectId") String projectId,
                                        @Query("token") String token);

    /**
     * Sends prodLabel, reason, isRecommend and productId before token; each null String is
     * omitted.
     */
    @POST("/ymzs/api/staffDo/doProductAudit")
    Call<BaseRespone> doProductAudit(@Query("prodLabel") String prodLabel,
                                     @Query("reason") String reason,
                                     @Query("isRecommend") String isRecommend,
                                     @Query("productId") String productId,
                                     @Query("token") String token);

    /**
     * Sends reason, state, wxId and token under staffDo.
     */
    @POST("/ymzs/api/staffDo/doWaterMarkAudit")
    Call<BaseRespone> doWaterMarkAudit(@Query("reason") String reason,
                                       @Query("state") String state,
                                       @Query("wxId") String wxId,
                                       @Query("token") String token);

    /**
     * Sends searchValue and category as nullable filters, then always-present pageNum, pageSize
     * and type ints, then token.
     */
    @POST("/ymzs/api/img/downloadHistory")
    Call<BaseRespone> downloadHistory(@Query("searchValue") String searchValue,
                                      @Query("category") String category,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageSize") int pageSize,
                                      @Query("type") int type,
                                      @Query("token") String token);

    /**
     * Sends coinNumId and productionId before token.
     */
    @POST("/ymzs/api/production/editProductionPrice")
    Call<BaseRespone> editProductionPrice(@Query("coinNumId") String coinNumId,
                                          @Query("productionId") String productionId,
                                          @Query("token") String token);

    /**
     * Sends orderId and token under staffDo.
     */
    @POST("/ymzs/api/staffDo/financialShowOrderHisDetails")
    Call<BaseRespone> financialShowOrderHisDetails(@Query("orderId") String orderId,
                                                   @Query("token") String token);

    /**
     * Paging values are Strings here, so null omits them instead of sending 0 as the int-typed
     * methods do.
     */
    @POST("/ymzs/api/staffDo/financialToQueryOrderHisList")
    Call<BaseRespone> financialToQueryOrderHisList(@Query("pageNum") String pageNum,
                                                   @Query("pageSize") String pageSize,
                                                   @Query("token") String token);

    /**
     * Three-String overload of financialToQueryOrderList, selected when called with (pageNum,
     * pageSize, token); a four-String call resolves to the next overload, which posts to a
     * different path.
     */
    @POST("/ymzs/api/staffDo/financialToQueryOrderList")
    Call<BaseRespone> financialToQueryOrderList(@Query("pageNum") String pageNum,
                                                @Query("pageSize") String pageSize,
                                                @Query("token") String token);

    //财务审核订单
    @POST("/ymzs/api/staffDo/financialToAuditOrder")
    Call<BaseRespone> financialToQueryOrderList(@Query("reason") String reason,
                                                @Query("takeState") String takeState,
                                                @Query("orderNum") String orderNum,
                                                @Query("token") String token);

    /**
     * Parameter order is token, pageSize, pageNum, so the query lists token first and pageSize
     * before pageNum; both page values are Strings.
     */
    @POST("/ymzs/api/user/generalYmzsUsers")
    Call<BaseRespone> generalYmzsUsers(@Query("token") String token,
                                       @Query("pageSize") String pageSize,
                                       @Query("pageNum") String pageNum);

    /**
     * Sends sideType then token.
     */
    @POST("/ymzs/api/common/getBeautyCoin")
    Call<BaseRespone> getBeautyCoin(@Query("sideType") String sideType,
                                    @Query("token") String token);

    /**
     * type is a String and omittable; the page ints always appear.
     */
    @POST("/ymzs/api/curriculum/getClassList")
    Call<BaseRespone> getClassList(@Query("userId") String userId,
                                   @Query("type") String type,
                                   @Query("pageNum") int pageNum,
                                   @Query("pageSize") int pageSize,
                                   @Query("token") String token);

    /**
     * Token-only POST under the production path.
     */
    @POST("/ymzs/api/production/getCoinNums")
    Call<BaseRespone> getCoinNums(@Query("token") String token);

    /**
     * type is an always-present int; versionsType follows token and drops out when null.
     */
    @POST("/api/pay/getMemberSet")
    Call<BaseRespone> getMemberSet(@Query("type") int type,
                                   @Query("token") String token,
                                   @Query("versionsType") String versionsType);

    /**
     * Sends type then token under /ymzs/api/myteam.
     */
    @POST("/ymzs/api/myteam/getOrDoWaitTeamList")
    Call<BaseRespone> getOrDoWaitTeamList(@Query("type") String type,
                                          @Query("token") String token);

    /**
     * No token is sent; only userId.
     */
    @POST("/ymzs/api/brand/getPersonalBrandDetail")
    Call<BaseRespone> getPersonalBrandDetail(@Query("userId") String userId);

    /**
     * Parameterless POST.
     */
    @POST("/ymzs/api/production/getSeek")
    Call<BaseRespone> getSeek();

    /**
     * Sends only vid, with no token.
     */
    @POST("/ymzs/api/curriculum/getVideoPlayAuth")
    Call<BaseRespone> getVideoPlayAuth(@Query("vid") String vid);

    /**
     * Token-only POST under the user path.
     */
    @POST("/ymzs/api/user/getWxLogo")
    Call<BaseRespone> getWxLogo(@Query("token") String token);

    /**
     * Sends curriculumId and token.
     */
    @POST("/ymzs/api/curriculum/getYmzsCurriculum")
    Call<BaseRespone> getYmzsCurriculum(@Query("curriculumId") String curriculumId,
                                        @Query("token") String token);

    /**
     * Sends curriculumId, always-present page ints, and token.
     */
    @POST("/ymzs/api/curriculum/getYmzsCurriculumCommentList")
    Call<BaseRespone> getYmzsCurriculumCommentList(@Query("curriculumId") String curriculumId,
                                                   @Query("pageNum") int pageNum,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("token") String token);

    /**
     * Sends curriculumType and paging but no token.
     */
    @POST("/ymzs/api/curriculum/getYmzsCurriculumList")
    Call<BaseRespone> getYmzsCurriculumList(@Query("curriculumType") String curriculumType,
                                            @Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize);

    /**
     * Paging plus token under the curriculum path.
     */
    @POST("/ymzs/api/curriculum/getYmzsCurriculumPayList")
    Call<BaseRespone> getYmzsCurriculumPayList(@Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize,
                                               @Query("token") String token);

    /**
     * hisId is an int and always sent, so 0 goes out as hisId=0.
     */
    @POST("/ymzs/api/production/hisInforMation")
    Call<BaseRespone> hisInforMation(@Query("hisId") int hisId,
                                     @Query("token") String token);

    /**
     * Eleven String keys in declared order with useCome last after token; each null argument is
     * left out of the query.
     */
    @POST("/ymzs/api/agent/insertOrUpdateAgentInfor")
    Call<BaseRespone> insertOrUpdateAgentInfor(@Query("agentId") String agentId,
                                               @Query("agentName") String agentName,
                                               @Query("agentWx") String agentWx,
                                               @Query("agentPhone") String agentPhone,
                                               @Query("jobYears") String jobYears,
                                               @Query("monthNums") String monthNums,
                                               @Query("hopeScale") String hopeScale,
                                               @Query("agentPeriod") String agentPeriod,
                                               @Query("isShow") String isShow,
                                               @Query("token") String token,
                                               @Query("useCome") String useCome);

    /**
     * Sends deleFlag, labelId, labelName and token under the coalition path.
     */
    @POST("/ymzs/api/coalition/insertOrUpdateArticleLabel")
    Call<BaseRespone> insertOrUpdateArticleLabel(@Query("deleFlag") String deleFlag,
                                                 @Query("labelId") String labelId,
                                                 @Query("labelName") String labelName,
                                                 @Query("token") String token);

    /**
     * docJson is one String query value, so the whole JSON text is percent-encoded into the URL;
     * labelIds is likewise a single string.
     */
    @POST("/ymzs/api/coalition/insertOrUpdateCoalitionArticle")
    Call<BaseRespone> insertOrUpdateCoalitionArticle(@Query("articleId") String articleId,
                                                     @Query("articleContent") String articleContent,
                                                     @Query("articleSource") String articleSource,
                                                     @Query("circleId") String circleId,
                                                     @Query("docJson") String docJson,
                                                     @Query("coinNumId") String coinNumId,
                                                     @Query("labelIds") String labelIds,
                                                     @Query("token") String token);

    /**
     * Eight String keys ending with token; nulls are omitted.
     */
    @POST("/ymzs/api/coalition/insertOrUpdateCoalitionCircle")
    Call<BaseRespone> insertOrUpdateCoalitionCircle(@Query("circleId") String circleId,
                                                    @Query("chargeIs") String chargeIs,
                                                    @Query("chargeMoney") String chargeMoney,
                                                    @Query("circleName") String circleName,
                                                    @Query("homeUrl") String homeUrl,
                                                    @Query("indexUrl") String indexUrl,
                                                    @Query("remark") String remark,
                                                    @Query("token") String token);

    /**
     * Fourteen String keys with orgId last after token; latitude and longitude are Strings, so any
     * number formatting is done before the call.
     */
    @POST("/ymzs/api/organization/insertOrUpdateOrgInfoOne")
    Call<BaseRespone> insertOrUpdateOrgInfoOne(@Query("orgName") String orgName,
                                               @Query("address") String address,
                                               @Query("latitude") String latitude,
                                               @Query("longitude") String longitude,
                                               @Query("provinceCode") String provinceCode,
                                               @Query("cityCode") String cityCode,
                                               @Query("areaCode") String areaCode,
                                               @Query("addrDetails") String addrDetails,
                                               @Query("orgQuality") String orgQuality,
                                               @Query("orgCertification") String orgCertification,
                                               @Query("orgServe") String orgServe,
                                               @Query("orgPeriod") String orgPeriod,
                                               @Query("token") String token,
                                               @Query("orgId") String orgId);

    /**
     * Sends the license, certificate and contact fields, then token and orgId.
     */
    @POST("/ymzs/api/organization/insertOrgInfoFive")
    Call<BaseRespone> insertOrgInfoFive(@Query("licensePic") String licensePic,
                                        @Query("licenseKey") String licenseKey,
                                        @Query("certificatePic") String certificatePic,
                                        @Query("relationName") String relationName,
                                        @Query("relationPhone") String relationPhone,
                                        @Query("relationWx") String relationWx,
                                        @Query("token") String token,
                                        @Query("orgId") String orgId);

    /**
     * Sends addrName and addrPics, then token and orgId; addrPics is a single string value.
     */
    @POST("/ymzs/api/organization/insertOrgInfoFourEm")
    Call<BaseRespone> insertOrgInfoFourEm(@Query("addrName") String addrName,
                                          @Query("addrPics") String addrPics,
                                          @Query("token") String token,
                                          @Query("orgId") String orgId);

    /**
     * Sends the project fields, then token and orgId.
     */
    @POST("/ymzs/api/organization/insertOrgInfoThreeProject")
    Call<BaseRespone> insertOrgInfoThreeProject(@Query("projectName") String projectName,
                                                @Query("projectMoney") String projectMoney,
                                                @Query("projectScale") String projectScale,
                                                @Query("projectPics") String projectPics,
                                                @Query("token") String token,
                                                @Query("orgId") String orgId);

    /**
     * Sends scale, ticketSales, remark and cooperationDesc, then token and orgId.
     */
    @POST("/ymzs/api/organization/insertOrgInfoTwo")
    Call<BaseRespone> insertOrgInfoTwo(@Query("scale") String scale,
                                       @Query("ticketSales") String ticketSales,
                                       @Query("remark") String remark,
                                       @Query("cooperationDesc") String cooperationDesc,
                                       @Query("token") String token,
                                       @Query("orgId") String orgId);

    /**
     * Three-argument overload with ints hisId and type, both always sent; Java picks it for (int,
     * String, int).
     */
    @POST("/ymzs/api/production/myAttentionUsers")
    Call<BaseRespone> myAttentionUsers(@Query("hisId") int hisId,
                                       @Query("token") String token,
                                       @Query("type") int type);

    /**
     * Token-only overload on the same path, so the request carries neither hisId nor type.
     */
    @POST("/ymzs/api/production/myAttentionUsers")
    Call<BaseRespone> myAttentionUsers(@Query("token") String token);

    /**
     * Token-only POST under /ymzs/api/app.
     */
    @POST("/ymzs/api/app/mySuggestion")
    Call<BaseRespone> mySuggestion(@Query("token") String token);

    /**
     * Sends id then token.
     */
    @POST("/ymzs/api/app/mySuggestionById")
    Call<BaseRespone> mySuggestionById(@Query("id") String id,
                                       @Query("token") String token);

    /**
     * Paging ints and token under /ymzs/api/game.
     */
    @POST("/ymzs/api/game/myWinning")
    Call<BaseRespone> myWinning(@Query("pageNum") int pageNum,
                                @Query("pageSize") int pageSize,
                                @Query("token") String token);

    /**
     * Parameterless POST.
     */
    @POST("/ymzs/api/production/productionBoardList")
    Call<BaseRespone> productionBoardList();

    /**
     * Path is under /ymzs/api/productionCopy; sends id and token.
     */
    @POST("/ymzs/api/productionCopy/productionCopy")
    Call<BaseRespone> productionCopy(@Query("id") String id,
                                     @Query("token") String token);

    /**
     * Sends the five advertising fields and fileUrls before token; fileUrls is one string value.
     */
    @POST("/ymzs/api/production/publishAdvertising")
    Call<BaseRespone> publishAdvertising(@Query("cContent") String cContent,
                                         @Query("cNickName") String cNickName,
                                         @Query("cPhone") String cPhone,
                                         @Query("cPost") String cPost,
                                         @Query("cType") String cType,
                                         @Query("fileUrls") String fileUrls,
                                         @Query("token") String token);

    /**
     * type, pageNum and pageSize are ints and always sent; token follows.
     */
    @POST("/ymzs/api/production/queryAdvertisingList")
    Call<BaseRespone> queryAdvertisingList(@Query("type") int type,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize,
                                           @Query("token") String token);

    /**
     * Token-only POST under the organization path.
     */
    @POST("/ymzs/api/organization/queryAgentInfoCityList")
    Call<BaseRespone> queryAgentInfoCityList(@Query("token") String token);

    /**
     * Token-only POST under the agent path.
     */
    @POST("/ymzs/api/agent/queryAgentInfor")
    Call<BaseRespone> queryAgentInfor(@Query("token") String token);

    /**
     * Seven optional String filters precede the always-present paging ints and token; passing null
     * for a filter drops it.
     */
    @POST("/ymzs/api/organization/queryAgentList")
    Call<BaseRespone> queryAgentList(@Query("agentName") String agentName,
                                     @Query("hopeScale") String hopeScale,
                                     @Query("jobYears") String jobYears,
                                     @Query("monthNums") String monthNums,
                                     @Query("agentPeriod") String agentPeriod,
                                     @Query("sort") String sort,
                                     @Query("useCome") String useCome,
                                     @Query("pageNum") int pageNum,
                                     @Query("pageSize") int pageSize,
                                     @Query("token") String token);

    /**
     * Token-only POST under the agent path.
     */
    @POST("/ymzs/api/agent/queryAgentSelectValues")
    Call<BaseRespone> queryAgentSelectValues(@Query("token") String token);

    /**
     * Sends labelName and otherUserId as optional keys, then token.
     */
    @POST("/ymzs/api/coalition/queryArticleLabelList")
    Call<BaseRespone> queryArticleLabelList(@Query("labelName") String labelName,
                                            @Query("otherUserId") String otherUserId,
                                            @Query("token") String token);

    /**
     * Paging ints and token under the production path.
     */
    @POST("/ymzs/api/production/queryAttentionRecommendUsersList")
    Call<BaseRespone> queryAttentionRecommendUsersList(@Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("token") String token);

    /**
     * Sends dictCode and token; queryClassesOrderIsOrNo has the same shape on another path.
     */
    @POST("/ymzs/api/classes/queryBuyClassesIsOrNo")
    Call<BaseRespone> queryBuyClassesIsOrNo(@Query("dictCode") String dictCode,
                                            @Query("token") String token);

    /**
     * Same arguments as queryBuyClassesIsOrNo, so only the path separates them.
     */
    @POST("/ymzs/api/classes/queryClassesOrderIsOrNo")
    Call<BaseRespone> queryClassesOrderIsOrNo(@Query("dictCode") String dictCode,
                                              @Query("token") String token);

    /**
     * Token-only POST under the classes path.
     */
    @POST("/ymzs/api/classes/queryClassesTypeId")
    Call<BaseRespone> queryClassesTypeId(@Query("token") String token);

    /**
     * Sends classesId, dictCode and token.
     */
    @POST("/ymzs/api/classes/queryClassesVidesList")
    Call<BaseRespone> queryClassesVidesList(@Query("classesId") String classesId,
                                            @Query("dictCode") String dictCode,
                                            @Query("token") String token);

    /**
     * Sends id, identificationCode and token.
     */
    @POST("/ymzs/api/classes/queryClassesVidesPlay")
    Call<BaseRespone> queryClassesVidesPlay(@Query("id") String id,
                                            @Query("identificationCode") String identificationCode,
                                            @Query("token") String token);

    /**
     * Sends circleId and token under the coalition path.
     */
    @POST("/ymzs/api/coalition/queryCoalitionCircleDetails")
    Call<BaseRespone> queryCoalitionCircleDetails(@Query("circleId") String circleId,
                                                  @Query("token") String token);

    /**
     * type is a String here and can be omitted; cId and token follow.
     */
    @POST("/ymzs/api/cyclopedia/queryCyclopediaDetails")
    Call<BaseRespone> queryCyclopediaDetails(@Query("type") String type,
                                             @Query("cId") String cId,
                                             @Query("token") String token);

    /**
     * Token-only POST under /ymzs/api/cyclopedia.
     */
    @POST("/ymzs/api/cyclopedia/queryCyclopediaDictDataList")
    Call<BaseRespone> queryCyclopediaDictDataList(@Query("token") String token);

    /**
     * type is an always-present int; bigType, twoType and threeType are nullable String filters,
     * so a call can narrow by any subset of them.
     */
    @POST("/ymzs/api/cyclopedia/queryCyclopediaList")
    Call<BaseRespone> queryCyclopediaList(@Query("type") int type,
                                          @Query("bigType") String bigType,
                                          @Query("twoType") String twoType,
                                          @Query("threeType") String threeType,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize,
                                          @Query("token") String token);

    /**
     * Token-only POST under the image path.
     */
    @POST("/ymzs/api/img/queryDesignerInfoList")
    Call<BaseRespone> queryDesignerInfoList(@Query("token") String token);

    /**
     * The path is rooted at /ymvx rather than /ymzs; platform is an always-present int.
     */
    @POST("/ymvx/api/common/queryFirstPageList")
    Call<BaseRespone> queryFirstPageList(@Query("platform") int platform,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize,
                                         @Query("token") String token);

    /**
     * Paging ints and token under /ymzs/api/gold.
     */
    @POST("/ymzs/api/gold/queryGoldDetailed")
    Call<BaseRespone> queryGoldDetailed(@Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize,
                                        @Query("token") String token);

    /**
     * Token-only POST under the gold path.
     */
    @POST("/ymzs/api/gold/queryGoldStatistics")
    Call<BaseRespone> queryGoldStatistics(@Query("token") String token);

    /**
     * Uses the key pageNo rather than pageNum, so reusing a pageNum-based call site here would
     * send the wrong key; searchKey is optional.
     */
    @POST("/ymzs/api/coalition/queryInterestCoalitionCircleList")
    Call<BaseRespone> queryInterestCoalitionCircleList(@Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("searchKey") String searchKey,
                                                       @Query("token") String token);

    /**
     * Paging is sent as pageNo and pageSize.
     */
    @POST("/ymzs/api/coalition/queryMyArticleDownLoadList")
    Call<BaseRespone> queryMyArticleDownLoadList(@Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("token") String token);

    /**
     * Paging is sent as pageNo and pageSize.
     */
    @POST("/ymzs/api/coalition/queryMyArticleLikeList")
    Call<BaseRespone> queryMyArticleLikeList(@Query("pageNo") int pageNo,
                                             @Query("pageSize") int pageSize,
                                             @Query("token") String token);

    /**
     * circleId, hisUserId, labelIds and searchKey are nullable filters around pageNo and pageSize.
     */
    @POST("/ymzs/api/coalition/queryMyCoalitionArticleList")
    Call<BaseRespone> queryMyCoalitionArticleList(@Query("circleId") String circleId,
                                                  @Query("hisUserId") String hisUserId,
                                                  @Query("labelIds") String labelIds,
                                                  @Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("searchKey") String searchKey,
                                                  @Query("token") String token);

    /**
     * Sends otherUserId and token; no paging.
     */
    @POST("/ymzs/api/coalition/queryMyCoalitionArticleTopList")
    Call<BaseRespone> queryMyCoalitionArticleTopList(@Query("otherUserId") String otherUserId,
                                                     @Query("token") String token);

    /**
     * Sends pageNo, pageSize, optional searchKey, and token.
     */
    @POST("/ymzs/api/coalition/queryMyCoalitionCircleAttentionList")
    Call<BaseRespone> queryMyCoalitionCircleAttentionList(@Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("searchKey") String searchKey,
                                                          @Query("token") String token);

    /**
     * Sends pageNo, pageSize and token.
     */
    @POST("/ymzs/api/coalition/queryMyCoalitionCircleList")
    Call<BaseRespone> queryMyCoalitionCircleList(@Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("token") String token);

    /**
     * Under /ymvx and keyed pageNo, unlike queryTemplateList on the same prefix, which uses
     * pageNum.
     */
    @POST("/ymvx/api/common/queryMyDesignList")
    Call<BaseRespone> queryMyDesignList(@Query("platform") int platform,
                                        @Query("contentIds") String contentIds,
                                        @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize,
                                        @Query("timeOrder") String timeOrder,
                                        @Query("token") String token);

    /**
     * Sends orgId and token under the agent path.
     */
    @POST("/ymzs/api/agent/queryOrgInfoByOrgId")
    Call<BaseRespone> queryOrgInfoByOrgId(@Query("orgId") String orgId,
                                          @Query("token") String token);

    /**
     * Token-only POST under the agent path; queryAgentInfoCityList is its counterpart under
     * organization.
     */
    @POST("/ymzs/api/agent/queryOrgInfoCityList")
    Call<BaseRespone> queryOrgInfoCityList(@Query("token") String token);

    /**
     * Token-only POST under the organization path.
     */
    @POST("/ymzs/api/organization/queryOrgInfor")
    Call<BaseRespone> queryOrgInfor(@Query("token") String token);

    /**
     * Seven optional String filters, then always-present paging ints and token.
     */
    @POST("/ymzs/api/agent/queryOrgList")
    Call<BaseRespone> queryOrgList(@Query("orgName") String orgName,
                                   @Query("cityCode") String cityCode,
                                   @Query("orgCertification") String orgCertification,
                                   @Query("orgPeriod") String orgPeriod,
                                   @Query("orgQuality") String orgQuality,
                                   @Query("orgServe") String orgServe,
                                   @Query("sort") String sort,
                                   @Query("pageNum") int pageNum,
                                   @Query("pageSize") int pageSize,
                                   @Query("token") String token);

    /**
     * Sends userId and token.
     */
    @POST("/ymzs/api/organization/queryOrgOrAgentInfoByUserId")
    Call<BaseRespone> queryOrgOrAgentInfoByUserId(@Query("userId") String userId,
                                                  @Query("token") String token);

    /**
     * Token-only POST under the organization path.
     */
    @POST("/ymzs/api/organization/queryOrgSelectValues")
    Call<BaseRespone> queryOrgSelectValues(@Query("token") String token);

    /**
     * Under /ymvx; firstPageId is optional, and platform and paging are always-present ints.
     */
    @POST("/ymvx/api/common/queryPageFindList")
    Call<BaseRespone> queryPageFindList(@Query("firstPageId") String firstPageId,
                                        @Query("platform") int platform,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize,
                                        @Query("token") String token);

    /**
     * designerType is an int and always sent; designerId can be omitted by passing null.
     */
    @POST("/ymzs/api/img/queryPosterList")
    Call<BaseRespone> queryPosterList(@Query("designerId") String designerId,
                                      @Query("designerType") int designerType,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageSize") int pageSize,
                                      @Query("token") String token);

    /**
     * Sends bigDictDataId and content as optional filters, then paging and token.
     */
    @POST("/ymzs/api/productionCopy/queryProductionCopyList")
    Call<BaseRespone> queryProductionCopyList(@Query("bigDictDataId") String bigDictDataId,
                                              @Query("content") String content,
                                              @Query("pageNum") int pageNum,
                                              @Query("pageSize") int pageSize,
                                              @Query("token") String token);

    /**
     * Token-only POST under the production path.
     */
    @POST("/ymzs/api/production/queryProductionLabel")
    Call<BaseRespone> queryProductionLabel(@Query("token") String token);

    /**
     * Under /ymvx; contentIds, search and templateIds are nullable single-string filters, while
     * platform and paging are always sent.
     */
    @POST("/ymvx/api/common/queryTemplateList")
    Call<BaseRespone> queryTemplateList(@Query("platform") int platform,
                                        @Query("contentIds") String contentIds,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize,
                                        @Query("search") String search,
                                        @Query("templateIds") String templateIds,
                                        @Query("token") String token);

    /**
     * Under /ymvx; platform and type are both ints and always present.
     */
    @POST("/ymvx/api/common/queryTypeDataList")
    Call<BaseRespone> queryTypeDataList(@Query("platform") int platform,
                                        @Query("type") int type,
                                        @Query("token") String token);

    /**
     * Parameterless POST under /ymvx.
     */
    @POST("/ymvx/api/common/queryYmvxContentTypeList")
    Call<BaseRespone> queryYmvxContentTypeList();

    /**
     * Sends optional content, then paging and token.
     */
    @POST("/ymzs/api/user/queryYmzsUserList")
    Call<BaseRespone> queryYmzsUserList(@Query("content") String content,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize,
                                        @Query("token") String token);

    /**
     * Sends id and token under the curriculum path.
     */
    @POST("/ymzs/api/curriculum/selAllClassById")
    Call<BaseRespone> selAllClassById(@Query("id") String id,
                                      @Query("token") String token);

    /**
     * Same arguments as selAllClassById on a different path.
     */
    @POST("/ymzs/api/curriculum/selClassDetail")
    Call<BaseRespone> selClassDetail(@Query("id") String id,
                                     @Query("token") String token);

    /**
     * type is an int placed before token and always sent.
     */
    @POST("/ymzs/api/coalition/toDoCoalitionArticleLike")
    Call<BaseRespone> toDoCoalitionArticleLike(@Query("articleId") String articleId,
                                               @Query("type") int type,
                                               @Query("token") String token);

    @POST("/ymzs/api/coalition/toDoCoalitionArticleTop")
    Call<BaseRespone> toDoCoalitionArticleTop(@Query("articleId") String articleId,
                                              @Query("token") String token,
                                              @Query("type") int type);

    /**
     * Three-String overload; Java picks it for three String arguments and sends circleId, type and
     * token.
     */
    @POST("/ymzs/api/coalition/toDoCoalitionCircleAttention")
    Call<BaseRespone> toDoCoalitionCircleAttention(@Query("circleId") String circleId,
                                                   @Query("type") String type,
                                                   @Query("token") String token);

    /**
     * Five-String overload on the same path, adding payType and platform between type and token;
     * nulls for those two give the same query as the short form.
     */
    @POST("/ymzs/api/coalition/toDoCoalitionCircleAttention")
    Call<BaseRespone> toDoCoalitionCircleAttention(@Query("circleId") String circleId,
                                                   @Query("type") String type,
                                                   @Query("payType") String payType,
                                                   @Query("platform") String platform,
                                                   @Query("token") String token);

    /**
     * Sends articleId and token under the coalition path.
     */
    @POST("/ymzs/api/coalition/toDownloadArticle")
    Call<BaseRespone> toDownloadArticle(@Query("articleId") String articleId,
                                        @Query("token") String token);

    /**
     * Sends generateUuid and token under /ymzs/api/liblib; the uuid is passed back as given.
     */
    @POST("/ymzs/api/liblib/toGetImageByStatus")
    Call<BaseRespone> toGetImageByStatus(@Query("generateUuid") String generateUuid,
                                         @Query("token") String token);

    /**
     * prompt is free text sent in the query string and percent-encoded there; type is an
     * always-present int.
     */
    @POST("/ymzs/api/liblib/toTextToImage")
    Call<BaseRespone> toTextToImage(@Query("prompt") String prompt,
                                    @Query("type") int type,
                                    @Query("token") String token);

    /**
     * The Java name todayIsSignOrNot differs from the path segment todaySignOrNot, so callers use
     * the Java name while the server sees the path.
     */
    @POST("/ymzs/api/gold/todaySignOrNot")
    Call<BaseRespone> todayIsSignOrNot(@Query("token") String token);

    /**
     * isShow is an int here and always sent.
     */
    @POST("/ymzs/api/agent/updateIsShow")
    Call<BaseRespone> updateIsShow(@Query("agentId") String agentId,
                                   @Query("isShow") int isShow,
                                   @Query("token") String token);

    /**
     * Parameterless POST with no session.
     */
    @POST("/ymzs/api/common/version")
    Call<BaseRespone> version();

    /**
     * Same shape as addYmzsCurriculumComment but on the videoComment path and keyed
     * ymzsCurriculumId.
     */
    @POST("/ymzs/api/curriculum/videoComment")
    Call<BaseRespone> videoComment(@Query("content") String content,
                                   @Query("contentLevel") String contentLevel,
                                   @Query("ymzsCurriculumId") String ymzsCurriculumId,
                                   @Query("token") String token);

    /**
     * Sends only vid with no token, like getVideoPlayAuth but on its own path.
     */
    @POST("/ymzs/api/curriculum/videoPlaybackParam")
    Call<BaseRespone> videoPlaybackParam(@Query("vid") String vid);
}
