/*
 * Offers route navigation through whichever of three map apps is installed. It probes each package
 * and lists the installed ones by label in a dialog placed near the bottom of the screen. On a
 * pick, it fills that app's URI template and opens the result in that app only.
 */
package navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.crypto.ToastUtil;

/**
 * Route navigation from a start to an end point in a map app the phone has (AMap, Baidu or
 * Tencent maps), chosen in a list at the bottom of the screen. Coordinates are GCJ-02.
 */
public class NavigationHelper {

    /**
     * Each row holds a package name, a list label and a String.format template. The positions are
     * 1 start longitude, 2 start latitude, 3 start name, 4 end longitude, 5 end latitude, 6 end
     * name, and 7 and 8 the app name. The templates put latitude before longitude, so a start of
     * (116.4, 39.9) gives slat=39.9&slon=116.4.
     */
    private static final String[][] MAPS = {
            {"com.autonavi.minimap", "高德地图", "androidamap://route?sourceApplication=%8$s&slat=%2$s&slon=%1$s&sname=%3$s&dlat=%5$s&dlon=%4$s&dname=%6$s&dev=0&t=0"},
            {"com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?origin=latlng:%2$s,%1$s|name:%3$s&destination=latlng:%5$s,%4$s|name:%6$s&coord_type=gcj02&mode=driving&src=%7$s"},
            {"com.tencent.map", "腾讯地图", "qqmap://map/routeplan?type=drive&from=%3$s&fromcoord=%2$s,%1$s&to=%6$s&tocoord=%5$s,%4$s&referer=%7$s"},
    };

    public static void showNavigation(Activity activity, String startLng, String startLat, String startName,
                                      String endLng, String endLat, String endName, String appName, int bottomOffsetPx) {
        List<String[]> installed = new ArrayList<>();
        for (String[] map : MAPS) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not present,
                // so only found rows reach installed, kept in MAPS order.
                activity.getPackageManager().getPackageInfo(map[0], 0);
                installed.add(map);
            } catch (PackageManager.NameNotFoundException e) {
                // not on this phone
            }
        }
        // With no map app installed, the user gets only a toast and no dialog.
        if (installed.isEmpty()) {
            ToastUtil.show("无可使用地图");
            return;
        }
        String[] names = new String[installed.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = installed.get(i)[1];
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    // which indexes installed directly, because names was built from it in the
                    // same order.
                    String[] map = installed.get(which);
                    // Names are URI-encoded while coordinates go in as given. The app name is
                    // passed twice so each template can use position 7 or 8.
                    String uri = String.format(map[2], startLng, startLat, Uri.encode(startName), endLng, endLat,
                            Uri.encode(endName), Uri.encode(appName), Uri.encode(appName));
                    // setPackage sends the VIEW intent to the chosen app rather than to a chooser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(map[0]));
                })
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With BOTTOM gravity, y lifts the already shown dialog bottomOffsetPx above the
            // bottom edge of the screen.
            params.gravity = Gravity.BOTTOM;
            params.y = bottomOffsetPx;
            window.setAttributes(params);
        }
    }
}
