/*
 * Video VIP purchase screen built on the MVP base. initData asks the presenter for the plans;
 * showVipList shows the first plan's notes and fills a horizontal list, and tapping a plan marks
 * it selected and stores it in VipPayViewModel. The wechat or alipay choice is kept in the view
 * model's wxPayFlag, and plans with automatic renewal hide the alipay row. Pressing pay shows the
 * loading indicator and calls presenter.requestPay. The result callbacks then dismiss the
 * indicator, open the success page, or show one reusable error dialog whose retry calls requestPay
 * again.
 */
package com.evnolia.biz_pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.widget.SpaceHorizontalItemDecoration;
import com.evnolia.basic.widget.richtext.RichTextView;
import com.evnolia.biz_pay.adapter.VideoVipAdapter;
import com.evnolia.biz_pay.dialog.PayErrorDialog;

import java.util.List;

import app.crypto.ClickUtil;
import util.StatusBarUtil;

import network.ApiClient;

import app.pay.contract.PayManager;
import pay.R;
import r4.VideoVipContract;

import com.alibaba.android.arouter.launcher.ARouter;

import richtext.ImageClickSpan;
import richtext.RichTextBuilder;
import richtext.SpanClickListener;
import richtext.SpanMovementMethod;
import richtext.TextClickSpan;

@Presenter(VideoVipPayPresenter.class)
@Route(path = "/pay/act/video_vip_open")
public class VideoVipPayActivity extends BaseMVPActivity<VideoVipContract.VideoVipPresenterApi> implements VideoVipContract.VideoVipView<VideoVipContract.VideoVipPresenterApi> {

    public RecyclerView vipListView;
    public TextView buyTipView;
    public RelativeLayout wechatPayLayout;
    public RelativeLayout alipayLayout;
    public TextView payButton;
    public ImageView wechatSelectIcon;
    public ImageView alipaySelectIcon;
    public RichTextView descView;

    /**
     * Activity-scoped view model holding the selected plan and the wxPayFlag and balanceEnoughFlag
     * values this screen writes.
     */
    public VipPayViewModel viewModel;
    public VideoVipAdapter adapter;
    /**
     * The list last passed to showVipList; onVipItemSelected rewrites each item's isSelect flag in
     * it.
     */
    public List<VipListBean> vipList;
    /**
     * Created on the first failure and reused for every later one.
     */
    public PayErrorDialog errorDialog;

    /**
     * The two icons are set opposite to each other, so only one payment row shows as selected, and
     * wxPayFlag mirrors that choice.
     */
    private void selectAlipay() {
        alipaySelectIcon.setSelected(true);
        wechatSelectIcon.setSelected(false);
        viewModel.getWxPayFlag().setValue(false);
    }

    private void selectWechat() {
        wechatSelectIcon.setSelected(true);
        alipaySelectIcon.setSelected(false);
        viewModel.getWxPayFlag().setValue(true);
    }

    private void openVipList() {
        ARouter.getInstance().build("/pay/act/vip_list").navigation();
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.video_pay_title);
    }

    @Override
    public boolean isLoadingIndicatorEnabled() {
        return true;
    }

    @Override
    public void initData() {
        presenter.loadVipList();
    }

    @Override
    public void showVipList(List<VipListBean> vipLists) {
        dismissLoading();

        vipList = vipLists;
        // Shows the first plan's details by default, when there is one.
        if (!vipList.isEmpty()) bindPurchaseDetail(vipList.get(0));

        adapter.setNewData(vipLists);
    }

    /**
     * A failed result query and a failed payment both end in the same error dialog.
     */
    @Override
    public void onQueryPayResultFailure() {
        dismissLoading();
        showErrorDialog();
    }

    @Override
    public void onClaimSuccess() {
        dismissLoading();
    }

    @Override
    public void onPaySuccess() {
        dismissLoading();
        // Only navigates to the success page; this screen is not finished.
        ARouter.getInstance().build("/pay/act/pay_success").navigation();
    }

    @Override
    public void onPayFailure() {
        dismissLoading();
        showErrorDialog();
    }

    @Override
    public void onPayCancel() {
        // A cancelled payment only clears the loading indicator and shows no dialog.
        dismissLoading();
    }

    @Override
    public void onPayError() {
        // Payment has finished and the presenter asks the server for the result; the loading
        // indicator stays up until one of the result callbacks dismisses it.
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        dismissLoading();
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        vipListView = findViewById(R.id.rv_video_vip_pay_list);
        buyTipView = findViewById(R.id.tv_video_vip_buy_vip_tip);
        wechatPayLayout = findViewById(R.id.rl_vip_wechat_pay_layout);
        alipayLayout = findViewById(R.id.rl_vip_alipay_layout);
        payButton = findViewById(R.id.tv_video_open_do_pay);
        wechatSelectIcon = findViewById(R.id.iv_vip_wechat_select);
        alipaySelectIcon = findViewById(R.id.iv_vip_alipay_select);
        descView = findViewById(R.id.rich_text_video_vip_desc);

        // 适配Toolbar沉浸式状态栏
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getToolbarLayout().getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);

        wechatPayLayout.setOnClickListener((view) -> {
            selectWechat();
        });

        alipayLayout.setOnClickListener((view) -> {
            selectAlipay();
        });

        payButton.setOnClickListener((view) -> {
            // Returns early when ClickUtil.isFastClick reports true, so a quick second tap does
            // not start another request.
            if (ClickUtil.isFastClick(R.id.tv_vip_open_do_pay)) return;
            submitPayment();
        });

        buyTipView.setOnClickListener((view) -> {
            openVipList();
        });

        // The adapter and the view model are created before selectDefaultPayment, because that
        // method writes wxPayFlag on the view model.
        initAdapter();
        initViewModel();

        selectDefaultPayment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the PayManager callback once the screen is torn down.
        PayManager.getInstance().clearCallback();
    }

    private void onVipItemSelected(int position) {
        // Example: with plans of ids 3, 5 and 7, tapping position 1 shows plan 5's notes and
        // stores it as the selected plan. It then sets isSelect true only on id 5 before the whole
        // list is redrawn.
        VipListBean vip = adapter.getItem(position);

        bindPurchaseDetail(vip);
        viewModel.getSelectedVip().setValue(vip);

        for (int i = 0; i < vipList.size(); i++) {
            vipList.get(i).isSelect = (vipList.get(i).id == vip.id);
        }
        adapter.notifyDataSetChanged();
    }

    private void submitPayment() {
        // The loading indicator stays up until one of the result callbacks dismisses it.
        showLoading();
        presenter.requestPay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_vip_pay;
    }

    private void selectDefaultPayment() {
        // Only the wechat icon is marked here; the alipay icon keeps its layout default.
        wechatSelectIcon.setSelected(true);
        viewModel.getWxPayFlag().setValue(true);
    }

    private void initAdapter() {
        adapter = new VideoVipAdapter(null);
        vipListView.setAdapter(adapter);

        vipListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vipListView.addItemDecoration(new SpaceHorizontalItemDecoration(10));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onVipItemSelected(position));
    }

    private void initViewModel() {
        // AndroidViewModelFactory over the application creates the model, and the provider returns
        // the same instance for this activity across configuration changes.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())).get(VipPayViewModel.class);
    }

    private void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new PayErrorDialog();
        }

        // If the dialog is already attached, or a fragment holds its tag, the dialog is dismissed
        // and pending transactions are run before it is added again below.
        if (errorDialog.isAdded() || getSupportFragmentManager().findFragmentByTag("PayErrorDialog") != null) {
            errorDialog.dismissAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        // commitNowAllowingStateLoss adds the dialog at once, even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(errorDialog, "PayErrorDialog").commitNowAllowingStateLoss();

        // Retry sends the payment request again through the presenter.
        errorDialog.setRetryListener(() -> {
            presenter.requestPay();
        });
    }

    private void bindPurchaseDetail(VipListBean vip) {
        // Rebuilds the description every time a plan is shown; tapping the highlighted text opens
        // the renewal instructions page.
        RichTextBuilder builder = new RichTextBuilder();

        builder.setCallback(new SpanClickListener() {
            @Override
            public void onTextClick(@NonNull String s, @NonNull TextClickSpan rpTopicSpan, @NonNull View view) {
                ARouter.getInstance().build("/webview/act/web")
                        .withString("web_url", ApiClient.getBaseUrl() + "/#/purchaseProcess/renewalInstructions")
                        .withString("web_title", "自动续费说明")
                        .navigation();
            }

            @Override
            public void onTextLongClick(@NonNull String s, @NonNull TextClickSpan rpTopicSpan, @NonNull View view) {
            }

            @Override
            public void onImageLongClick(@NonNull String s, @NonNull ImageClickSpan rpTopic, @NonNull RichTextView richTextView) {
            }
        });

        // The selection is reset to wechat first, so when the alipay row is hidden below, the
        // hidden row is never the selected one.
        selectWechat();

        // 添加购买说明文本
        builder.appendColorResText(TextUtils.isEmpty(vip.purchaseNotes) ? "" : vip.purchaseNotes, R.color.black_54);

        // 添加高亮文本
        if (vip.attributes != null && vip.attributes.automaticRenewal) {
            // Automatic-renewal plans add the click_tip link, hide alipay and post true to
            // balanceEnoughFlag; other plans show alipay and post false. postValue applies the
            // value on the main thread later, while selectWechat uses setValue, which applies at
            // once.
            builder.appendClickable("", getResources().getString(R.string.click_tip), R.color.color_main);
            alipayLayout.setVisibility(View.GONE);
            viewModel.getBalanceEnoughFlag().postValue(true);
        } else {
            alipayLayout.setVisibility(View.VISIBLE);
            viewModel.getBalanceEnoughFlag().postValue(false);
        }

        descView.setMovementMethod(SpanMovementMethod.getInstance());
        descView.setRichText(builder.build());
    }
}
