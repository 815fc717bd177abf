package com.evnolia.biz_mine.aboutus;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.basic.widget.dialog.AppUpdateDialog;

import app.crypto.ToastUtil;

import res.R;

import contract.AboutUsContract;

import network.ResponseObserver;
import util.AppVersionUtil;

public class AboutUsPresenter extends BasePresenter<AboutUsContract.IView, AboutUsViewModel> implements AboutUsContract.IPresenter {
    public AboutUsPresenter(@NonNull AboutUsContract.IView view) {
        super(view);
    }

    @Override
    public void checkUpdate() {
        // The update check is skipped silently when no view model is bound.
        if (viewModel == null) {
            return;
        }
        // The version sent to the server is the installed one, as the activity's label shows.
        viewModel.checkUpdate(AppVersionUtil.getVersionName(view.getContext())).subscribe(new ResponseObserver<GeneralResponse<CheckUpdateEntity>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<CheckUpdateEntity> response) {
                // The server's isUpdate flag decides between showing the update dialog and a toast
                // saying the app is already the newest version; an answer without data counts as
                // no update.
                if (response.data != null && response.data.isUpdate) {
                    // The dialog is shown through the activity's fragment manager under the shared
                    // dialog tag.
                    AppUpdateDialog.newInstance()
                            .setDownloadUrl(response.data.apkUrl)
                            .setTitle(response.data.descriptionText)
                            .setVersionName(response.data.version)
                            .show(view.getActivity().getSupportFragmentManager(), BaseCustomDialog.TAG);
                } else {
                    ToastUtil.show(view.getContext().getString(R.string.app_version_is_newest));
                }
            }
        });
    }

    @Override
    public Class getViewModelClass() {
        return AboutUsViewModel.class;
    }
}
