package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 个人中心
 */
public interface PersonalCenterContract {

    interface PCModel extends BaseModel {
        Observable<Member> memberInfo(String phone);
    }

    interface PView extends BaseView {
        void showMember(Member member);

        /**
         * 会员信息已变更(或不存在),只能重新登录
         */
        void memberChanged();

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<PCModel, PView> {
        public abstract void loadMemberInfo();
    }
}
