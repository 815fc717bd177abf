/*
 * Checkout screen for a single VIP SKU, opened by route with SKU id, coupon id and SKU type
 * extras. initViews binds the widgets, wires the selectors and creates the view model, and
 * initData needs all of these. initData picks auto-renew or one-off-with-coupon mode, and each
 * mode asks the presenter for a priced order that comes back through showCheckOut or
 * showCouponCheckOut. The view model's balance-enough flag records the active mode: true for
 * auto-renew, false for one-off. Each show method stores its order but renders only when the flag
 * matches, so a reply for the inactive mode is kept without being displayed. Payment results come
 * back through the onPay callbacks, which clear loading and may open the retry dialog or the
 * success page.
 */
package com.evnolia.biz_pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.pay.AttributesBean;
import com.evnolia.basic.model.pay.CheckOutOrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.richtext.RichTextView;
import com.evnolia.biz_pay.dialog.PayErrorDialog;

import app.crypto.ClickUtil;
import util.StatusBarUtil;

import network.ApiClient;

import app.pay.contract.PayManager;
import r4.R;
import pay.VipPayContract;

import com.alibaba.android.arouter.launcher.ARouter;

import richtext.ImageClickSpan;
import richtext.RichTextBuilder;
import richtext.SpanClickListener;
import richtext.SpanMovementMethod;
import richtext.TextClickSpan;

@Route(path = "/pay/act/vip_open")
@Presenter(value = VipPayPresenter.class)
public class VipBuyActivity extends BaseMVPActivity<VipPayContract.Presenter>
        implements VipPayContract.View<VipPayContract.Presenter> {
    public ImageView vipLogoView;
    public TextView titleView;
    public RelativeLayout continueLayout;
    public ImageView continueSelect;
    public RelativeLayout onceLayout;
    public ImageView onceSelect;
    public TextView onceSelectText;
    public TextView originalPriceTitle;
    public TextView openMoneyView;
    public TextView discountTitle;
    public TextView discountView;
    public ImageView discountArrow;
    public TextView finalMoneyTitle;
    public TextView tvFinalMoney;
    public TextView tvPayType;
    public RelativeLayout wechatPayLayout;
    public ImageView wechatSelect;
    public RelativeLayout alipayLayout;
    public ImageView alipaySelect;
    public TextView payDescTitle;
    public RichTextView richTextDesc;
    public TextView doPayButton;

    /**
     * Scoped to this activity. Its balance-enough flag marks the checkout mode and its wx pay flag
     * the payment channel.
     */
    public VipPayViewModel viewModel;

    @Autowired(name = "vip_open_data")
    public VipListBean vipOpenData;

    @Autowired(name = "vip_sku_id")
    public int skuId = -1;

    @Autowired(name = "vip_user_coupon_id")
    public int userCouponId = -1;

    @Autowired(name = "vip_validSkuType")
    public String validSkuType;

    /**
     * Created on first use and reused for every later failure or pending result.
     */
    public PayErrorDialog payErrorDialog;

    /**
     * Changed only through setPayEnabled. While false, taps on the pay button are ignored.
     */
    public boolean canPay = true;

    /**
     * 订单数据
     */
    public CheckOutOrderModel onceCheckOutOrder;
    /**
     * Last order received by showCheckOut, drawn by renderAutoRenewCheckOut. onceCheckOutOrder is
     * the one-off counterpart filled by showCouponCheckOut.
     */
    public CheckOutOrderModel autoRenewCheckOutOrder;

    /**
     * Created in initRichText. Each render method clears and rebuilds it, so the description only
     * ever shows the notes of the mode rendered last.
     */
    public RichTextBuilder richTextBuilder;

    // region 渲染支付方式
    private void renderOnceCheckOut() {
        // Called from showCouponCheckOut once the once order is set; a null order leaves the
        // previous description on screen.
        if (onceCheckOutOrder == null) return;
        // render description
        richTextBuilder.clear();
        // A missing SKU or empty purchaseNotes renders as an empty string in the grey colour
        // rather than passing null.
        richTextBuilder.appendColorResText(
                onceCheckOutOrder.sku != null && !TextUtils.isEmpty(onceCheckOutOrder.sku.purchaseNotes)
                        ? onceCheckOutOrder.sku.purchaseNotes : "",
                R.color.black_54
        );
        richTextDesc.setRichText(richTextBuilder.build());
        // render payment methods
        alipayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Renders auto-renew notes followed by a clickable tip, which opens the renewal instructions
     * page through the listener in initRichText. It then hides the other channel and forces
     * WeChat, so auto-renew can only be paid that way. Switching back to one-off shows the other
     * channel again but keeps WeChat selected.
     */
    private void renderAutoRenewCheckOut() {
        if (autoRenewCheckOutOrder == null) return;
        // render description
        richTextBuilder.clear();
        richTextBuilder.appendColorResText(
                autoRenewCheckOutOrder.sku != null && !TextUtils.isEmpty(autoRenewCheckOutOrder.sku.purchaseNotes)
                        ? autoRenewCheckOutOrder.sku.purchaseNotes : "",
                R.color.black_54
        );
        // The tip is the clickable span, and any tap on it lands in onTextClick.
        richTextBuilder.appendClickable("", getResources().getString(R.string.click_tip), R.color.color_main);
        richTextDesc.setRichText(richTextBuilder.build());

        // render payment methods
        alipayLayout.setVisibility(View.GONE);
        selectWechatPay();
    }

    /**
     * Must run before any show method renders, because both render paths use richTextBuilder.
     * initViews calls it as its last step.
     */
    private void initRichText() {
        richTextBuilder = new RichTextBuilder();
        richTextBuilder.setCallback(new SpanClickListener() {

            @Override
            public void onTextClick(@NonNull String s, @NonNull TextClickSpan clickSpanInfo, @NonNull View view) {
                EvnoLiaLog.debug("paydev", "click text span");
                ARouter.getInstance().build("/webview/act/web")
                        .withString("web_url", ApiClient.getBaseUrl() + "/#/purchaseProcess/renewalInstructions")
                        .withString("web_title", "自动续费说明")
                        .navigation();
            }

            @Override
            public void onTextLongClick(@NonNull String s, @NonNull TextClickSpan clickSpanInfo, @NonNull View view) {

            }

            @Override
            public void onImageLongClick(@NonNull String s, @NonNull ImageClickSpan textSpanInfo, @NonNull RichTextView richTextView) {

            }
        });
        // Without this movement method the TextView would not dispatch taps to the spans.
        richTextDesc.setMovementMethod(SpanMovementMethod.getInstance());
    }

    /**
     * One-off counterpart of showCheckOut. Prices get a currency prefix and the discount a minus
     * sign: total 30, discount 5 and final 25 show as ¥30, -¥5 and ¥25.
     */
    @Override
    public void showCouponCheckOut(CheckOutOrderModel checkOutOrder) {
        dismissLoading();
        onceCheckOutOrder = checkOutOrder;

        // Null or true means auto-renew is active, so the order is only stored. Only the explicit
        // false set by selectOnceCoupon lets it render.
        Boolean isRenew = viewModel.getBalanceEnoughFlag().getValue();
        if (isRenew != null && !isRenew) {
            openMoneyView.setText("¥" + checkOutOrder.totalPrice);
            discountView.setText("-¥" + checkOutOrder.discountPrice);
            tvFinalMoney.setText("¥" + checkOutOrder.finalPrice);

            titleView.setText("示例品牌" + checkOutOrder.sku.name);
            AttributesBean attrs = checkOutOrder.sku.attributes;
            if (attrs != null && attrs.automaticRenewal) {
                // 如果是自动续费的情况下：才需要展示可选项：自动/单次
                continueLayout.setVisibility(View.VISIBLE);
                onceLayout.setVisibility(View.VISIBLE);
                onceSelectText.setText("普通" + checkOutOrder.sku.name);
            } else {
                // A SKU without auto-renewal hides the mode switch, so the user stays in the
                // current mode.
                onceLayout.setVisibility(View.GONE);
                continueLayout.setVisibility(View.GONE);
            }
            renderOnceCheckOut();
        }
    }

    /**
     * Renders when the flag is null or true, so it also draws if no mode has been chosen yet.
     */
    @Override
    public void showCheckOut(CheckOutOrderModel checkOutOrder) {
        dismissLoading();
        autoRenewCheckOutOrder = checkOutOrder;

        Boolean isRenew = viewModel.getBalanceEnoughFlag().getValue();
        if (isRenew == null || isRenew) {
            openMoneyView.setText("¥" + checkOutOrder.totalPrice);
            // When no discountString comes back, a label is built from discountPrice. For example,
            // 10 gives the fixed prefix followed by 10.
            String showDiscount = checkOutOrder.discountString == null ?
                "订阅减" + checkOutOrder.discountPrice : checkOutOrder.discountString;
            discountView.setText(showDiscount);
            tvFinalMoney.setText("¥" + checkOutOrder.finalPrice);

            titleView.setText("示例品牌" + checkOutOrder.sku.name);
            AttributesBean attrs = checkOutOrder.sku.attributes;
            if (attrs != null && attrs.automaticRenewal) {
                // 如果是自动续费的情况下：才需要展示可选项：自动/单次
                continueLayout.setVisibility(View.VISIBLE);
                onceLayout.setVisibility(View.VISIBLE);
                onceSelectText.setText("普通" + checkOutOrder.sku.name);
            } else {
                onceLayout.setVisibility(View.GONE);
                continueLayout.setVisibility(View.GONE);
            }
            renderAutoRenewCheckOut();
        }
    }

    /**
     * Loading shown here is cleared by the onPay callbacks or onRequestFinished.
     */
    private void submitPay() {
        showLoading();
        presenter.pay();
    }

    @Override
    public void setPayEnabled(boolean canPay) {
        this.canPay = canPay;
    }

    /**
     * Any instance that is already added, or a fragment under the same tag, is dismissed and the
     * pending transactions are flushed first. Adding an already-added fragment makes
     * FragmentManager throw IllegalStateException.
     */
    private void showPayErrorDialog() {
        if (payErrorDialog == null) {
            payErrorDialog = new PayErrorDialog();
        }
        if (payErrorDialog.isAdded() || getSupportFragmentManager().findFragmentByTag("PayErrorDialog") != null) {
            payErrorDialog.dismissAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        // commitNow attaches the dialog at once. The state-loss variant lets this run even after
        // the activity's state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(payErrorDialog, "PayErrorDialog")
                .commitNowAllowingStateLoss();
        // Retry calls presenter.pay directly rather than submitPay.
        payErrorDialog.setRetryListener(() -> presenter.pay());
    }

    /**
     * WeChat is the initial channel, written to the view model before any checkout reply arrives.
     */
    private void selectDefaultPay() {
        selectWechatPay();
    }

    /**
     * Ids 4, 3, 2 and 1 map to the year, quarter, month and once logos. Any other id keeps the
     * layout's default image.
     */
    private void initVipLogo() {
        if (skuId == 4) {
            vipLogoView.setImageResource(R.drawable.ic_vip_pay_year_logo);
        } else if (skuId == 3) {
            vipLogoView.setImageResource(R.drawable.ic_vip_pay_quarter_logo);
        } else if (skuId == 2) {
            vipLogoView.setImageResource(R.drawable.ic_vip_pay_month_logo);
        } else if (skuId == 1) {
            vipLogoView.setImageResource(R.drawable.ic_vip_pay_once_logo);
        }
    }
    // region action

    private void selectWechatPay() {
        // setValue updates the flag synchronously, so a pay request right after the tap sees the
        // new channel.
        wechatSelect.setSelected(true);
        alipaySelect.setSelected(false);
        viewModel.getWxPayFlag().setValue(true);
    }

    private void selectAlipay() {
        alipaySelect.setSelected(true);
        wechatSelect.setSelected(false);
        viewModel.getWxPayFlag().setValue(false);
    }

    /**
     * 自动续费
     */
    private void selectAutoRenew() {
        // showCheckOut checks the flag that is set to true below. A reply renders only if it
        // arrives after that assignment.
        presenter.checkOut(skuId);

        // Coupons apply only in one-off mode, so the discount stops opening the picker and its
        // arrow is hidden.
        discountView.setOnClickListener(null);
        continueSelect.setSelected(true);
        onceSelect.setSelected(false);
        viewModel.getBalanceEnoughFlag().setValue(true);
        // 设置title、financial label
        originalPriceTitle.setText("原价:");
        discountTitle.setText("优惠:");
        discountArrow.setVisibility(View.GONE);
    }

    /**
     * once & coupon
     */
    private void selectOnceCoupon() {
        // The reply goes to showCouponCheckOut, which renders only once the flag below is false.
        presenter.checkOutWithCoupon(skuId, userCouponId);

        // In one-off mode, the discount row becomes the entry point for choosing a coupon.
        discountView.setOnClickListener(view -> {
            openCouponPicker();
        });
        continueSelect.setSelected(false);
        onceSelect.setSelected(true);
        viewModel.getBalanceEnoughFlag().setValue(false);
        // 设置title、financial label
        originalPriceTitle.setText("单价:");
        discountTitle.setText("优惠券:");
        discountArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the coupon web page for this SKU, for example skuId 3 appends "?skuId=3". The chosen
     * coupon comes back in onActivityResult under JUMP_COUPON_REQUEST_CODE.
     */
    private void openCouponPicker() {
        ARouter.getInstance().build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/chooseCoupon?skuId=" + skuId)
                .withString("web_title", "优惠券")
                .withInt("web_from", 1)
                .navigation(this, Constants.JUMP_COUPON_REQUEST_CODE);
    }

    /**
     * The two branches exclude each other on userCouponId. For example, sku 2 with no coupon goes
     * to auto-renew, and sku 4 with no coupon goes to one-off. Sku 2 with coupon 7 goes to
     * auto-renew only if validSkuType is "AUTO_SUBSCRIPTION". skuId -1 starts no checkout.
     */
    @Override
    public void initData() {
        showLoading();
        if (skuId != -1 && userCouponId != -1) {
            // The literal is compared first, so a null validSkuType simply means one-off.
            if ("AUTO_SUBSCRIPTION".equals(validSkuType)) {
                selectAutoRenew();
            } else {
                selectOnceCoupon();
            }
        }
        if (skuId != -1 && userCouponId == -1) {
            if (skuId == 4) {
                // 年卡
                selectOnceCoupon();
            } else {
                selectAutoRenew();
            }
        }
    }

    /**
     * A picked coupon replaces userCouponId and re-prices the one-off order. The mode flags are
     * left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, for example when the page closes with nothing chosen, keeps the
        // current coupon.
        if (data == null) return;
        if (requestCode == Constants.JUMP_COUPON_REQUEST_CODE) {
            CouponDtoBean coupon = data.getParcelableExtra("jump_coupon_data");
            if (coupon != null) {
                userCouponId = coupon.userCoupon.id;
                presenter.checkOutWithCoupon(skuId, userCouponId);
            }
        }
    }

    @Override
    public void onOrderStatusChecked() {
        dismissLoading();
    }

    /**
     * A pending result is treated like a failure: loading ends and the retry dialog opens.
     */
    @Override
    public void onPayPending() {
        dismissLoading();
        showPayErrorDialog();
    }

    @Override
    public void onPayCancel() {
        dismissLoading();
    }

    /**
     * Opens the success page without finishing this activity.
     */
    @Override
    public void onPaySuccess() {
        dismissLoading();
        ARouter.getInstance().build("/pay/act/pay_success").navigation();
    }

    @Override
    public void onRequestFinished() {
        dismissLoading();
    }

    @Override
    public void onPayFailure() {
        dismissLoading();
        showPayErrorDialog();
    }

    /**
     * PayManager is a shared instance, so its callback is cleared here to stop results reaching
     * this destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().clearCallback();
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.vip_order_title);
    }

    @Override
    public void initViews() {
        vipLogoView = findViewById(R.id.iv_vip_pay_logo);
        titleView = findViewById(R.id.tv_vip_pay_title);
        continueLayout = findViewById(R.id.rl_vip_pay_continue_layout);
        continueSelect = findViewById(R.id.iv_vip_continue_select);
        onceLayout = findViewById(R.id.rl_vip_pay_once_layout);
        onceSelect = findViewById(R.id.iv_vip_once_select);
        onceSelectText = findViewById(R.id.tv_vip_once_select);
        originalPriceTitle = findViewById(R.id.tv_vip_open_money_title);
        openMoneyView = findViewById(R.id.tv_vip_open_money);
        discountTitle = findViewById(R.id.tv_vip_open_concessions_title);
        discountView = findViewById(R.id.tv_vip_open_concessions);
        discountArrow = findViewById(R.id.iv_open_concessions_arrow);
        finalMoneyTitle = findViewById(R.id.tv_vip_open_final_money_title);
        tvFinalMoney = findViewById(R.id.tv_vip_open_final_money);
        tvPayType = findViewById(R.id.tv_vip_pay_type);
        wechatPayLayout = findViewById(R.id.rl_vip_wechat_pay_layout);
        wechatSelect = findViewById(R.id.iv_vip_wechat_select);
        alipayLayout = findViewById(R.id.rl_vip_alipay_layout);
        alipaySelect = findViewById(R.id.iv_vip_alipay_select);
        payDescTitle = findViewById(R.id.tv_vip_pay_desc_title);
        richTextDesc = findViewById(R.id.rich_text_vip_desc);
        doPayButton = findViewById(R.id.tv_vip_open_do_pay);

        // Pins the toolbar to the parent's top with a margin equal to the status bar height,
        // placing it just below the status bar.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getToolbarLayout().getLayoutParams();
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this);
        wechatPayLayout.setOnClickListener(view -> selectWechatPay());
        alipayLayout.setOnClickListener(view -> selectAlipay());
        continueLayout.setOnClickListener(view -> selectAutoRenew());
        onceLayout.setOnClickListener(view -> selectOnceCoupon());
        discountView.setOnClickListener(view -> openCouponPicker());
        // Repeated taps within the fast-click window are dropped first, then taps while canPay is
        // false.
        doPayButton.setOnClickListener(view -> {
            if (ClickUtil.isFastClick(R.id.tv_vip_open_do_pay)) {
                return;
            }
            if (!canPay) {
                return;
            }
            submitPay();
        });
        // Must exist before selectDefaultPay, which writes the wx pay flag. initRichText runs last
        // because nothing renders until a checkout reply arrives.
        this.viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance()))
                .get(VipPayViewModel.class);

        initVipLogo();
        selectDefaultPay();
        initRichText();
    }
}
