/*
 * Ties together the model, view and presenter of the invoice screen. The model turns the two
 * actions, issuing an invoice and fetching the amount limit, into Observables, and the presenter
 * exposes the same actions without return values. Results reach the view through setLimitMoney,
 * applySucceed and the loading show and dismiss calls.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

public interface InvoiceContract {

    interface IModel extends BaseModel {
        /**
         * Takes the phone and the invoice details; timestamp, appKey and token are added by the
         * model.
         */
        Observable<Object> applyForInvoice(String phone, double money, String receiptTitle,
                                           String identityCode, String email, String memo);

        /**
         * Takes only the phone, like applyForInvoice, and emits the amount as a Double.
         */
        Observable<Double> getLimit(String phone);
    }

    interface IView extends BaseView {

        void setLimitMoney(double money);

        void applySucceed();

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<IModel, IView> {
        public abstract void applyForInvoice(String phone, double money, String receiptTitle,
                                             String identityCode, String email, String memo);

        public abstract void getLimit(String phone);
    }
}
