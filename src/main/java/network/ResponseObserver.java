package network;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.basic.widget.dialog.ForcedLogoutDialog;

import app.crypto.ToastUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API answer. A GeneralResponse whose code is not CODE_SUCCESS is shown as a toast
 * and goes to onFailure; an expired token also shows ForcedLogoutDialog. interceptResponse sees
 * each good answer first and may take it, so that onSuccess is skipped.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_EXPIRED = 401;

    public abstract void onSuccess(@NonNull T result);

    public void onFailure(Throwable e) {
    }

    public boolean interceptResponse(@NonNull T result) {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T result) {
        // Answers that are not a GeneralResponse skip the code check and go straight to
        // interceptResponse.
        if (result instanceof GeneralResponse) {
            GeneralResponse<?> response = (GeneralResponse<?>) result;
            if (response.code != CODE_SUCCESS) {
                // An expired token shows the logout dialog instead of the toast.
                if (response.code == CODE_TOKEN_EXPIRED) {
                    Activity activity = BaseApplication.getInstance().currentActivity();
                    BaseCustomDialog.showDialog(activity, ForcedLogoutDialog.newInstance(), ForcedLogoutDialog.TAG);
                } else {
                    ToastUtil.show(response.msg);
                }
                // A failed answer reaches only onFailure, never interceptResponse or onSuccess.
                onFailure(new ApiException(response.code, response.msg));
                return;
            }
        }
        if (!interceptResponse(result)) {
            onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors share onFailure with API errors. Only API errors arrive as
        // ApiException.
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * An answer whose code is not success.
     */
    public static class ApiException extends RuntimeException {

        /**
         * The server's code, such as 401 for an expired token.
         */
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
