/*
 * Dimmed, non-cancelable loading overlay whose indicator starts when the views are bound and is
 * hidden when the view is destroyed. It also registers itself as the dialog's key listener, so
 * back presses reach the host activity rather than only closing the overlay.
 */
package com.evnolia.basic.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import basic.R;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.wang.avi.AVLoadingIndicatorView;

import holder.DialogHolder;

public class LoadingDialog extends BaseCustomDialog implements DialogInterface.OnKeyListener {
    public AVLoadingIndicatorView loadingIndicator;

    @Override
    public int getLayoutRes() {
        // Size, cancelability and a half-strength dim (0.5 on a 0 to 1 scale) are set here, before
        // the layout is inflated.
        setSize(0, 0);
        setCancelable(false);
        setDimAmount(0.5f);
        return R.layout.dialog_loading;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        loadingIndicator = (AVLoadingIndicatorView) holder.getView(R.id.avi_loading);
        loadingIndicator.show();
        // Relies on the underlying Dialog already existing when views are bound, since the
        // listener is attached to it directly.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loadingIndicator is assigned only in bindViews, so this assumes views were bound before
        // the view is torn down.
        loadingIndicator.hide();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is forwarded to the activity once, on release, and both events are consumed,
            // so it leaves the page rather than only hiding the loader.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                getActivity().onBackPressed();
            }
            EvnoLiaLog.debug("devlog", "key back");
            return true;
        }
        // Keys other than back are left to the dialog's default handling.
        return false;
    }
}
