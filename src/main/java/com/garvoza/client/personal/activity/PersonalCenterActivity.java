/*
 * Drives the personal center screen. It asks the presenter for member info on create and again on
 * every restart, then fills the header views from the Member that comes back. Each menu entry
 * opens its screen, either by Intent or by ARouter path. The last Member shown is cached in
 * mMember and passed as the pMember extra to the recharge and profile screens. A null Member, or
 * the presenter's memberChanged callback, opens a dialog that cannot be cancelled and whose only
 * button logs the user out.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.PersonalCenterContract;
import com.garvoza.client.personal.model.PersonCenterModel;
import com.garvoza.client.personal.presenter.PersonalCenterPresenter;

/**
 * 个人中心
 */
@Route(path = "/personal/PersonalCenterActivity")
public class PersonalCenterActivity extends MVPActivity<PersonalCenterPresenter, PersonCenterModel> implements PersonalCenterContract.PView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.personal_head)
    ImageView personalHead;
    @BindView(R2.id.personal_lv)
    ImageView personalLv;
    @BindView(R2.id.personal_name)
    TextView personalName;
    @BindView(R2.id.personal_number)
    TextView personalNumber;
    @BindView(R2.id.personal_mileage)
    TextView personalMileage;
    @BindView(R2.id.personal_balance)
    TextView personalBalance;
    @BindView(R2.id.personal_coupon)
    TextView personalCoupon;
    @BindView(R2.id.p_collect)
    View viewCollect;

    /**
     * Stays null until the first non-null showMember call, so tapping recharge or the avatar
     * before that puts a null pMember extra into the Intent.
     */
    private Member mMember;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_personal_center));
        // This only ever makes the entry visible. When the flag is false or missing, the view
        // keeps whatever visibility the layout gives it.
        if (App.getMyPreferences().getBoolean("service_zhuanche", false)) {//默认false
            viewCollect.setVisibility(View.VISIBLE);
        }
        mPresenter.loadMemberInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests member info again each time the activity comes back from being stopped, so
        // changes made on the screens it opened appear here.
        mPresenter.loadMemberInfo();
    }

    /**
     * 跳转到活动中心
     */
    @OnClick(R2.id.p_newhuodong)
    void toNewhuodong() {
        ARouter.getInstance().build("/personal/EventActivity").navigation();
    }

    @OnClick(R2.id.p_message)
    void toMessage() {
        startActivity(new Intent(this, NoticeActivity.class));
    }

    /**
     * 余额充值
     */
    @OnClick(R2.id.p_recharge)
    void toRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("pMember", mMember);
        startActivity(intent);
    }


    @OnClick(R2.id.p_coupon)
    void toCoupon() {
        startActivity(new Intent(this, CouponsActivity.class));
    }

    /**
     * 用户头像
     */
    @OnClick(R2.id.personal_head)
    void toPersonalData() {
        Intent intent = new Intent(this, ThePersonalDataActivity.class);
        intent.putExtra("pMember", mMember);

        // The shared element name default_head must match the transition name of the avatar on the
        // profile screen, or the animation does not link the two views.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, personalHead, "default_head").toBundle();
        ActivityCompat.startActivity(this, intent, bundle);
    }

    /**
     * 我的发票
     */
    @OnClick(R2.id.p_invoice)
    void toInvoice() {
        startActivity(new Intent(this, InvoiceActivity.class));
    }

    /**
     * 设置
     */
    @OnClick(R2.id.p_settings)
    void toSetUp() {
        startActivity(new Intent(this, SetUpActivity.class));
    }

    /**
     * 历史订单
     */
    @OnClick(R2.id.p_order)
    void toOrder() {
        ARouter.getInstance().build("/base/OrderActivity").navigation();
    }

    /**
     * 我的钱包
     */
    @OnClick(R2.id.p_account)
    void toAccount() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    /**
     * This entry can only be tapped when initOnCreate has made it visible.
     */
    @OnClick(R2.id.p_collect)
    void toCollect() {
        ARouter.getInstance().build("/zhuanche/CollectDriverActivity").navigation();
    }

    @Override
    public void showMember(Member member) {
        if (member != null) {
            mMember = member;
            // dontAnimate turns off Glide's crossfade, so the placeholder is swapped straight for
            // the loaded image.
            Glide.with(this).load(member.memberHead)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate().into(personalHead);

            // memberType is compared with fixed Chinese labels for VIP and business users. Calling
            // equals on the literal means a null memberType safely falls through to the normal
            // badge.
            if ("VIP用户".equals(member.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_vip);
            } else if ("企业用户".equals(member.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_business);
            } else {
                personalLv.setImageResource(R.mipmap.p_lv_normal);
            }

            // For a member named A with gender "先生", text becomes "A  先生" with two spaces, and the
            // sign-member label is added in parentheses when memberCanSign is true.
            String text = member.memberName + "  " + member.memberGender;
            if (member.memberCanSign) {
                text += "(" + getString(R.string.p_sign_member) + ")";
            }
            personalName.setText(text);
            // CommonUtil.d2s turns each numeric amount into text, and the localized unit string is
            // appended after it.
            personalBalance.setText(getString(R.string.p_balance) + "：" + CommonUtil.d2s(member.memberBalance) + getString(R.string.yuan));
            personalCoupon.setText(CommonUtil.d2s(member.memberCoupon) + getString(R.string.yuan));
            personalNumber.setText(member.memberAccount);
            personalMileage.setText("里程：" + CommonUtil.d2s(member.memberMileage) + getString(R.string.mileage));

        } else {
            // A null member is treated the same as a changed account and leads to the logout
            // dialog.
            memberChanged();
        }
    }

    @Override
    public void memberChanged() {
        // Because setCancelable is false, back and outside taps do not close the dialog, so the
        // only way out is the yes button, which logs out.
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.p_info_change)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        EMUtil.loginOut(PersonalCenterActivity.this);
                    }
                })
                .create().setCancelable(false).show();
    }


    @Override
    public void showLoading() {
        // showLoading and dismissLoading connect the presenter's loading signals to the base
        // activity's indicator.
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(PersonalCenterActivity.this, msg);
    }


}
