/*
 * Declares the HTTP endpoints for the member account area (invoices, coupons, notices, profile
 * edits, feedback, account history, share reporting and top-up prepay) as a Retrofit interface,
 * with every call a POST under member/api/rest/v3/. All but one send form-encoded fields; the
 * photo upload is multipart, with each text value wrapped in a RequestBody beside the file part.
 * Most calls carry phone, timestamp, appKey and token, while the three prepay calls send only
 * phone, deviceType and money. Each result arrives as an rx Observable of EmResult, and the paged
 * queries wrap their items in Page and take page and limit.
 */
package com.garvoza.client.personal.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.entry.Coupon;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.entry.Notice;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface DjService {

    /**
     * 开具发票
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/createReceipt")
    Observable<EmResult<Object>> applyForInvoice(@Field("phone") String phone,
                                                 @Field("type") String type,
                                                 @Field("money") double money,
                                                 @Field("receiptTitle") String receiptTitle,
                                                 @Field("identityCode") String identityCode,
                                                 @Field("email") String email,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("appKey") String appKey,
                                                 @Field("token") String token,
                                                 @Field("memo") String memo  //备注信息
    );

    /**
     * (代金券)优惠券列表查询
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryCoupons")
    Observable<EmResult<Page<Coupon>>> queryCoupons(@Field("phone") String phone,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("appKey") String appKey,
                                                    @Field("page") int page,
                                                    @Field("limit") int limit,
                                                    @Field("token") String token);


    /**
     * 公告列表查询
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pageNotice")
    Observable<EmResult<Page<Notice>>> queryNotice(@Field("memberId") long memberId,
                                                   @Field("timestamp") String timestamp,
                                                   @Field("page") int page,
                                                   @Field("limit") int limit,
                                                   @Field("appKey") String appKey,
                                                   @Field("token") String token,
                                                   @Field("acKey") String acKey);

    /**
     * 优惠券绑定
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/couponBind")
    Observable<EmResult<Object>> bindCoupon(@Field("phone") String phone,
                                            @Field("code") String code,
                                            @Field("codeKey") String codeKey,
                                            @Field("timestamp") String timestamp,
                                            @Field("appKey") String appKey,
                                            @Field("token") String token);

    /**
     * 获取可开具发票最大额度
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryMemberAlreadyMoney")
    Observable<EmResult<Double>> queryApplyForLimit(@Field("phone") String phone,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("appKey") String appKey,
                                                    @Field("token") String token);

    /**
     * 查询开票记录
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryReceipt")
    Observable<EmResult<Page<InvoiceItem>>> queryInvoiceRecord(@Field("phone") String phone,
                                                               @Field("timestamp") String timestamp,
                                                               @Field("page") int page,
                                                               @Field("limit") int limit,
                                                               @Field("appKey") String appKey,
                                                               @Field("token") String token);


    /**
     * 修改姓名,性别
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateNameGender")
    Observable<EmResult<Object>> updateNameGender(@Field("phone") String phone,
                                                  @Field("name") String name,
                                                  @Field("gender") String gender,
                                                  @Field("appKey") String appKey,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("token") String token);

    /**
     * 修改常用地址
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateUsuallyAddress")
    Observable<EmResult<Object>> updateUsuallyAddress(@Field("phone") String phone,
                                                      @Field("address") String address,
                                                      @Field("addressLat") double addressLat,
                                                      @Field("addressLng") double addressLng,
                                                      @Field("appKey") String appKey,
                                                      @Field("timestamp") String timestamp,
                                                      @Field("token") String token);

    /**
     * 修改车牌号
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateCarNumber")
    Observable<EmResult<Object>> updateCarNumber(@Field("phone") String phone,
                                                 @Field("carNumber") String carNumber,
                                                 @Field("appKey") String appKey,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("token") String token);

    /**
     * 上传头像
     */
    @Multipart
    @POST("member/api/rest/v3/uploadPhoto")
    Observable<EmResult<Object>> uploadPhoto(@Part("phone") RequestBody phone,
                                             @Part("timestamp") RequestBody timestamp,
                                             @Part("appKey") RequestBody appKey,
                                             @Part("token") RequestBody token,
                                             @Part MultipartBody.Part photo);


    /**
     * 提交反馈与建议
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/feedback")
    Observable<EmResult<Object>> commitSuggestion(@Field("phone") String phone,
                                                  @Field("content") String content,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("appKey") String appKey,
                                                  @Field("token") String token);

    /**
     * 查看账户详情查看(用户)
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pagePaymentsByMember")
    Observable<EmResult<Page<AccountItem>>> queryAccounts(@Field("phone") String phone,
                                                          @Field("timestamp") String timestamp,
                                                          @Field("appKey") String appKey,
                                                          @Field("page") int page,
                                                          @Field("limit") int limit,
                                                          @Field("token") String token);

    /**
     * 分享成功API
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/shareSuccess")
    Observable<EmResult<Object>> shareSuccess(@Field("phone") String phone,
                                              @Field("sharePlatform") String sharePlatform,
                                              @Field("deviceType") String deviceType,
                                              @Field("appKey") String appKey,
                                              @Field("timestamp") String timestamp,
                                              @Field("token") String token);


    /**
     * 修改ECN/ECP
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateEcnEcp")
    Observable<EmResult<Object>> updateEcnEcp(@Field("phone") String phone,
                                              @Field("memberEcn") String memberEcn,
                                              @Field("memberEcp") String memberEcp,
                                              @Field("appKey") String appKey,
                                              @Field("timestamp") String timestamp,
                                              @Field("token") String token);


    /**
     * 获取客户数据
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/memberInfo")
    Observable<EmResult<Member>> getMemberInfo(@Field("phone") String phone,
                                               @Field("appKey") String appKey,
                                               @Field("timestamp") String timestamp,
                                               @Field("token") String token);

    /**
     * 支付宝预下单:初始化支付宝支付信息
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/alipay/prepay")
    Observable<EmResult<String>> getAlipayUrl(
            @Field("phone") String phone,
            @Field("deviceType") String deviceType,
            @Field("money") double money
    );

    /**
     * 微信预下单:初始化支付信息
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/wx/prepay")
    Observable<EmResult<JsonElement>> getWxPay(
            @Field("phone") String phone,
            @Field("deviceType") String deviceType,
            @Field("money") double money);


    /**
     * 银联预下单:初始化银联支付信息
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/unionpay/prepay")
    Observable<EmResult<String>> getUnionpayUrl(
            @Field("phone") String phone,
            @Field("money") double money,
            @Field("deviceType") String deviceType
    );
}
