/*
 * Loads the member profile for the phone stored in preferences and shows it or reports that the
 * member has changed. On success, the member is shown only if its memberCompanyId matches the one
 * stored locally. A matching member is then saved through EMUtil. On a network error, a cached
 * JSON copy under "member_key" is shown instead, unless the error code is -5. The preferences are
 * read once and captured by the observer for both paths.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.personal.contract.PersonalCenterContract;

import rx.Observer;

public class PersonalCenterPresenter extends PersonalCenterContract.Presenter {
    private static final String TAG = "PersonalCenterPresenter";

    @Override
    public void onStart() {
    }

    @Override
    public void loadMemberInfo() {
        final SharedPreferences sp = App.getMyPreferences();
        String phone = sp.getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        // No stored phone means no request at all; the view is told the member changed straight
        // away.
        if (phone == null) {
            mView.memberChanged();
        } else {
            // A final copy is needed because the anonymous observer below captures it.
            final String finalPhone = phone;
            mView.showLoading();
            mRxManager.add(mModel.memberInfo(finalPhone).subscribe(new Observer<Member>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Member member = null;
                    // Error code -5 is handled as "no member", so the cache is skipped and member
                    // stays null, leading to memberChanged.
                    if (ExceptionUtil.getCode(e) == -5) {
                        LogUtil.e(TAG, "have no member, code = -5");
                    } else {
                        // For any other error, the cached member JSON is parsed. If that yields
                        // null, the view is told the member changed instead of showing stale data.
                        String json = sp.getString("member_key", null);
                        member = GsonUtil.parseJson(json, Member.class);
                    }
                    if (member == null) {
                        mView.memberChanged();
                    } else {
                        mView.showMember(member);
                    }
                    mView.dismissLoading();
                    // The error message is shown on both branches, after the view has been
                    // updated.
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Member member) {
                    // The stored id defaults to 0 when absent. For example, a stored 0 and a
                    // returned member with id 7 do not match, so memberChanged is called and
                    // nothing is saved.
                    long memberCompanyId = sp.getLong("memberCompanyId", 0);
                    if (member == null || memberCompanyId != member.memberCompanyId) {
                        LogUtil.e(TAG, "member is null or memberCompanyId changed");
                        mView.memberChanged();
                    } else {
                        mView.showMember(member);
                        // Only a member that passed the company check is persisted for this phone.
                        EMUtil.saveMember(finalPhone, member);
                    }
                    mView.dismissLoading();
                }
            }));
        }
    }
}
