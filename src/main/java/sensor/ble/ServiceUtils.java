/*
 * Reports whether a service class is running by searching ActivityManager's running-service list,
 * capped at 1000 entries, for an exact class-name match.
 */
package sensor.ble;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String serverClass) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : mActivityManager.getRunningServices(1000)) {
            if (serverClass.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
