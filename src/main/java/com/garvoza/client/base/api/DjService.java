/*
 * Declares Retrofit calls against Config.djHost for member login and account checks, app settings
 * and company lookup, and payment, status and finish steps for zhuanche and zhuanxian orders. Each
 * method only describes a request: Api builds the proxy, the HTTP call happens when the returned
 * Observable is subscribed, and the body is parsed into an EmResult wrapper. Form-encoded methods
 * send their @Field values as a POST body, while GET methods put @Query values in the URL. Most
 * member calls take phone, token and timestamp as Strings, so callers format the timestamp
 * themselves.
 */
package com.garvoza.client.base.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DjService {
    /**
     * Answers with a CheckMemberRes for the phone; token and timestamp travel as form fields, not
     * headers.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/isNewMember")
    Observable<EmResult<CheckMemberRes>> checkNewUser(@Field("phone") String phone,
                                                      @Field("token") String token,
                                                      @Field("timestamp") String timestamp);

    /**
     * The coordinates are doubles written through their string form, so 31.2 becomes the field
     * text 31.2; a null imagesVerify or acKey is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/smsCode")
    Observable<EmResult<String>> getSmsCode(@Field("phone") String phone,
                                            @Field("imagesVerify") String imagesVerify,
                                            @Field("longitude") double longitude,
                                            @Field("latitude") double latitude,
                                            @Field("acKey") String acKey);

    @FormUrlEncoded
    @POST("member/api/rest/v3/imageVerify")
    Observable<EmResult<ImageCode>> getImageVerify(@Field("phone") String phone,
                                                   @Field("token") String token,
                                                   @Field("timestamp") String timestamp);

    /**
     * Sends twelve form fields, with the app version under the lowercase key appversion; name,
     * gender, introducer and password are Strings, so a null for any of them drops that field
     * instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/login5")
    Observable<EmResult<Member>> login(@Field("phone") String phone,
                                       @Field("code") String code,
                                       @Field("appversion") String appVersion,
                                       @Field("appKey") String appKey,
                                       @Field("timestamp") String timestamp,
                                       @Field("token") String token,
                                       @Field("name") String name,
                                       @Field("gender") String gender,
                                       @Field("introducer") String introducer,
                                       @Field("longitude") double longitude,
                                       @Field("latitude") double latitude,
                                       @Field("password") String password);

    /**
     * With Object as the data type, callers get no typed payload, only what the EmResult envelope
     * itself carries.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/loginOff")
    Observable<EmResult<Object>> loginOff(@Field("phone") String phone,
                                          @Field("token") String token,
                                          @Field("timestamp") String timestamp);

    /**
     * Unlike login it needs no code, only phone, appKey, timestamp and token, and yields a Member
     * parsed from the response.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/memberInfo")
    Observable<EmResult<Member>> getMemberInfo(@Field("phone") String phone,
                                               @Field("appKey") String appKey,
                                               @Field("timestamp") String timestamp,
                                               @Field("token") String token);

    /**
     * Here timestamp is a long rather than a String as in the member calls, so Retrofit writes its
     * decimal digits directly into the form.
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4up/addUsuallyEmploy")
    Observable<EmResult<Object>> collectEmploy(@Field("employId") long employId,
                                               @Field("passengerId") long passengerId,
                                               @Field("serviceType") String serviceType,
                                               @Field("appKey") String appKey,
                                               @Field("timestamp") long timestamp,
                                               @Field("token") String token);

    /**
     * The {type} segment is filled from spayType and URL-encoded, so a value containing a slash
     * becomes %2F instead of adding a path level; orderId goes in the form body.
     */
    @FormUrlEncoded
    @POST("api/{type}/bestpay/afterpay")
    Observable<EmResult<String>> bestPay(@Path("type") String spayType,
                                         @Field("orderId") long orderId);

    /**
     * Same shape as bestPay, with the path segment taken from wpayType.
     */
    @FormUrlEncoded
    @POST("api/{type}/unionpay/afterpay")
    Observable<EmResult<String>> unionPay(@Path("type") String wpayType,
                                          @Field("orderId") long orderId);


    /**
     * The wx pay calls return a raw JsonElement while the alipay ones map to PayInfo, so callers
     * read the wx payload as a JSON tree.
     */
    @GET("api/cmspay/zhuanche/wx/afterPayApp")
    Observable<EmResult<JsonElement>> wxZCPay(@Query("orderId") long orderId);

    @GET("api/cmspay/zhuanche/alipay/afterPayApp")
    Observable<EmResult<PayInfo>> alipayZCPay(@Query("orderId") long orderId);

    /**
     * Declared with a raw EmResult and no type argument, so any payload is untyped to callers.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/queryCity")
    Observable<EmResult> queryIfService(@Field("city") String city);

    /**
     * This and checkZXPreStatus differ only in path, checkTask versus checkPreTask, each yielding
     * a Boolean for one orderId sent as a query value.
     */
    @GET("api/zhuanxian/checkTask")
    Observable<EmResult<Boolean>> checkZXStatus(@Query("orderId") long orderId);

    @GET("api/zhuanxian/checkPreTask")
    Observable<EmResult<Boolean>> checkZXPreStatus(@Query("orderId") long orderId);

    /**
     * payType and who are free strings in the form body; zhuanxian orders finish here on the dj
     * host, while the daijia, freight and zhuanche finish calls live in WxService.
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/finishTask")
    Observable<EmResult<Object>> zxfinishTask(@Field("orderId") long orderId,
                                              @Field("payType") String payType,
                                              @Field("who") String who);

    @GET("api/cmspay/zhuanxian/wx/afterpay")
    Observable<EmResult<JsonElement>> wxZXPay(@Query("orderId") long orderId);

    /**
     * The prepay and afterpay variants take the same single orderId query and differ only in path,
     * plus result type between wx and alipay.
     */
    @GET("api/cmspay/zhuanxian/wx/prepay")
    Observable<EmResult<JsonElement>> wxZXPrePay(@Query("orderId") long orderId);

    @GET("api/cmspay/zhuanxian/alipay/afterpay")
    Observable<EmResult<PayInfo>> alipayZXPay(@Query("orderId") long orderId);

    @GET("api/cmspay/zhuanxian/alipay/prepay")
    Observable<EmResult<PayInfo>> alipayZXPrePay(@Query("orderId") long orderId);

    /**
     * Returns PayOrderInfo for a zhuanxian order; the daijia and freight loaders in WxService
     * return the same type but add appKey, sign and appId.
     */
    @GET("api/zhuanxian/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayZXInfo(@Query("orderId") long orderId);

    /**
     * The password is posted with phone, token and timestamp, and the outcome is parsed into a
     * PsCKResult.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/comparePassword")
    Observable<EmResult<PsCKResult>> checkPassword(@Field("phone") String phone,
                                                   @Field("password") String password,
                                                   @Field("token") String token,
                                                   @Field("timestamp") String timestamp);

    /**
     * authType and authData are sent beside the code; a null for either is dropped from the form.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/compareSmsCode")
    Observable<EmResult<Object>> checkSmsCode(@Field("phone") String phone,
                                              @Field("code") String code,
                                              @Field("token") String token,
                                              @Field("timestamp") String timestamp,
                                              @Field("authType") String authType,
                                              @Field("authData") String authData);

    /**
     * Returns a String payload for an introducer value, the same field that login sends.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/checkIntroducer")
    Observable<EmResult<String>> checkIntroducer(@Field("introducer") String introducer,
                                                 @Field("appKey") String appKey,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("token") String token);

    /**
     * Coordinates come latitude first, the reverse of getSmsCode; companyId is a primitive long
     * here, so it is always sent, 0 included.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/getAppSetting")
    Observable<EmResult<Settings>> getAppSettings(@Field("acKey") String acKey,
                                                  @Field("latitude") double latitude,
                                                  @Field("longitude") double longitude,
                                                  @Field("companyId") long companyId);

    /**
     * deviceType and cid are posted exactly as given, with phone, appKey, timestamp and token
     * beside them.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/bindDevice")
    Observable<EmResult<Object>> bindDevice(@Field("phone") String phone,
                                            @Field("deviceType") String deviceType,
                                            @Field("cid") String cid,
                                            @Field("appKey") String appKey,
                                            @Field("timestamp") String timestamp,
                                            @Field("token") String token);

    /**
     * The SMS code and the new password go together in one request to the setPassword path.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/setPassword")
    Observable<EmResult<Object>> modifyPassword(@Field("phone") String phone,
                                                @Field("code") String code,
                                                @Field("password") String password,
                                                @Field("token") String token,
                                                @Field("timestamp") String timestamp);

    /**
     * Sends only bizSeq and idCardAuthData, with no phone, token or timestamp, unlike the other
     * member calls.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/authWAuth")
    Observable<EmResult<Object>> authWAuth(@Field("bizSeq") String bizSeq, @Field("idCardAuthData") String idCardAuthData);


    /**
     * companyId is a boxed Long, unlike getAppSettings, so passing null leaves that query
     * parameter out entirely while the other three are always present.
     */
    @GET("member/api/rest/v3/getCompanyIdAndName")
    Observable<EmResult<Company>> getCompany(@Query("acKey") String acKey,
                                             @Query("latitude") double latitude,
                                             @Query("longitude") double longitude,
                                             @Query("companyId") Long companyId);
}
