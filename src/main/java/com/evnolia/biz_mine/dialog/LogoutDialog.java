/*
 * Shows a logout confirmation from dialog_logout with exit and cancel buttons. Exit runs
 * setupImmersiveMode, which clears the current account, removes a stored preference, opens the
 * login route through ARouter, dismisses and finishes the host activity. Cancel only dismisses.
 * setupViews reads a gift bag from the arguments, but newInstance supplies an empty Bundle, so it
 * stays null unless a caller adds "user_gift_bag". applyWindowParams and readCouponName work on
 * that gift bag.
 */
package com.evnolia.biz_mine.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import account.AccountManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.widget.BaseCustomDialog;

import app.crypto.PrefStore;

import res.R;

import utils.AssetUtils;
import json.JsonUtils;

import holder.DialogHolder;

public class LogoutDialog extends BaseCustomDialog
{
    public UserGiftBagEntity giftBag;
    public TextView exitButton;
    public TextView cancelButton;
    public ImageView iconView;
    public String message;

    public static LogoutDialog newInstance() {
        Bundle bundle = new Bundle();
        LogoutDialog dialog = new LogoutDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupViews()
    {
        // getArguments() is non-null when the dialog comes from newInstance.
        giftBag = getArguments().getParcelable("user_gift_bag");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_logout;
    }

    @Override
    public void bindViews(DialogHolder holder, final BaseCustomDialog dialog)
    {
        setSize(300,200);
        exitButton = (TextView) holder.getView(R.id.dialog_lougout_exit);
        cancelButton = (TextView) holder.getView(R.id.dialog_lougout_cancel);

        exitButton.setOnClickListener(view -> {
            setupImmersiveMode();
        });

        cancelButton.setOnClickListener(view -> {
           // Allowing state loss lets the dismiss go through even after the host's state is saved.
           this.dismissAllowingStateLoss();
        });
    }

    private void applyWindowParams() {
        // Loads the gift bag from a bundled JSON asset only when none came from the arguments.
        if (giftBag == null) {
            String json = AssetUtils.read(getActivity(), "jsontest/usergiftpackage.txt");
            UserGiftBagEntity giftBag = JsonUtils.fromJson(json, UserGiftBagEntity.class);
            this.giftBag = giftBag;
        }
    }

    private void readCouponName(UserGiftBagEntity giftBag) {
        // Returning on null avoids dereferencing couponPack.
        if (giftBag == null) {
            return;
        }

        String couponName = giftBag.couponPack.name;
    }

    private void setupImmersiveMode() {
        // The cast gives the null a static type, which fixes the overload if setAccount has
        // several.
        AccountManager.getInstance().setAccount((UserAcountEntity) null);
        PrefStore.remove("sp_user_info_vaild");
        // Navigation starts before the host activity is finished, so the login screen is launched
        // while that activity is still alive.
        ARouter.getInstance().build("/login/act/wxlogin").navigation();
        dismissAllowingStateLoss();
        getActivity().finish();
    }
}
