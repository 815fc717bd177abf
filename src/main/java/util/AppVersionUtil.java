package util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /** The installed app's version name; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
