package com.garvoza.client.zhuanxian.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * Contract for paying a line order in advance.
 */
public interface PrePayContract {

    interface PView extends BaseView{

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void dismissLoading();

        /**
         * 支付完成
         * @param orderId
         */
        void orderComplete(long orderId);

        /**
         * 显示支付信息
         * @param orderInfo
         */
        void showPayInfo(PayOrderInfo orderInfo);

        /**
         * 设置等待支付结果
         * @param loading
         */
        void setPayResultLoading(boolean loading);
    }

    /**
     * Every call is keyed by the orderId. Each channel yields its own shape: a union pay string,
     * a WeChat JSONObject, an Alipay PayInfo and a bestPay sign string.
     */
    interface PModel extends BaseModel{

        /**
         * 加载包车费用
         * @param orderId
         * @return
         */
        Observable<PayOrderInfo> loadPayInfo(long orderId);

        /**
         * 获取银联支付串
         * @param orderId
         * @param type 业务类型, 如 "zhuanxian"
         * @return
         */
        Observable<String> unionPay(long orderId,String type);

        /**
         * 获取微信支付参数
         * @param orderId
         * @return
         */
        Observable<JSONObject> wxPay(long orderId);

        /**
         * 获取支付宝支付参数
         * @param orderId
         * @return
         */
        Observable<PayInfo> alipayPay(long orderId);

        /**
         * 校验订单是否支付成功
         * @param orderId
         * @return
         */
        Observable<Boolean> checkStatus(long orderId);

        /**
         * 获取支付参数
         * @param orderId 订单id
         * @return sign
         */
        Observable<String> bestPay(long orderId);

        /**
         * 预付订单
         * @param orderId
         * @param prePayTypeDetail
         * @return
         */
        Observable<Object> toPrePay(long orderId,String prePayTypeDetail);

        /**
         * 完成订单
         * @param orderId
         * @param prePayTypeDetail
         * @return
         */
        Observable<Object> finishTask(long orderId,String prePayTypeDetail);
    }

    /**
     * pay needs an Activity for the chosen channel; which payType value picks which channel is
     * decided by the implementation.
     */
    abstract class Presenter extends BasePresenter<PModel,PView>{

        /**
         * 加载订单支付信息
         * @param orderId 订单id
         */
        public abstract void loadPayInfo(long orderId);

        /**
         * 调用支付
         * @param view 上下文
         * @param payType 支付类型
         */
        public abstract void pay(Activity view,int payType);
    }
}
