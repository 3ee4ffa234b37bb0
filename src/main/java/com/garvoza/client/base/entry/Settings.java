/*
 * Holds the app configuration reply: service switches, default page, custom texts, contact phones,
 * company, login and booking options, top-up methods, and share content. Each field is saved to
 * preferences under a key equal to its name, except hotLinePhone and emergencyPhone.
 */
package com.garvoza.client.base.entry;

/**
 * 应用配置（getAppSetting 返回），由 SplashModel 存入偏好设置
 */
public class Settings {
    // 业务开关
    public boolean service_zhuanche;
    public boolean service_zhuanxian;
    public boolean service_daijia;
    public boolean service_paotui;
    public boolean service_huoyun;
    public boolean service_zuche;
    public boolean service_gas_station;
    public boolean service_jnglsc;
    /**
     * 默认首页业务
     */
    public String cfgIndexPage;
    public String customContent;
    public String service_custom_title;

    public String hotLinePhone;
    public String emergencyPhone;
    public long companyId;
    public String companyName;
    /**
     * 密码+验证码双重登录
     */
    public boolean doubleFactor;
    /**
     * Kept as a long; SplashModel stores it under the key bookTimeZhuanxian.
     */
    public long bookTimeZhuanxian;

    // 充值方式
    public boolean aliPay;
    public boolean wxPay;
    public boolean unionPay;

    // 邀请分享
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String shareURL;
}
