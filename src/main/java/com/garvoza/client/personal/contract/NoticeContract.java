package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.entry.Notice;

import java.util.List;

import rx.Observable;

/**
 * 公告
 */
public interface NoticeContract {

    interface MsgModel extends BaseModel {
        Observable<Page<Notice>> getNotices(long memberId, int page, int limit);
    }

    interface MsgView extends BaseView {
        void loadFail(boolean isFirst);

        void loadSucceed(List<Notice> list, boolean isNoMore, boolean isFirstPage);
    }

    abstract class Presenter extends BasePresenter<MsgModel, MsgView> implements MorePresenter {
    }
}
