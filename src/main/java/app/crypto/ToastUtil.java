/*
 * Shows short toasts through the application context, so no activity is needed. showDebug goes
 * through show only when debug logging is switched on.
 */
package app.crypto;

import android.widget.Toast;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.config.AppConfig;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Shown only in a build with LOG_DEBUG. */
    public static void showDebug(String message) {
        if (AppConfig.LOG_DEBUG) {
            show(message);
        }
    }
}
