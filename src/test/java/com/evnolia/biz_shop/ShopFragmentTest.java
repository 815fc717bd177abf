/*
 * Drives the shop tab against the local API server started by the base class. A location fix fills
 * the shop list, typed searches narrow it, and tapping a shop opens BasicMapActivity for that shop
 * with its coordinates, distance and phone number. The helpers read the adapter's shop ids and run
 * a search through the search field and button, idling the main looper so the answer lands. The
 * second test opens the map screen with no shop and no location grant, and checks that it asks
 * once and dials nothing.
 */
package com.evnolia.biz_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.biz_map.BasicMapActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;
import com.evnolia.cycle.R;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.crypto.AmapLocationHelper;

public class ShopFragmentTest extends ApiStubTestBase {

    /**
     * Ids of the adapter's current shops in list order, so a whole list compares as one string
     * such as "[42, 41, 43]".
     */
    private static List<Integer> shopIds(ShopFragment shop) {
        List<Integer> ids = new ArrayList<>();
        for (ShopInfoEntity info : shop.mShopAdapter.getShops()) {
            ids.add(info.shop.id);
        }
        return ids;
    }

    private static void search(ShopFragment shop, String name) {
        ((EditText) shop.rootView.findViewById(R.id.search_page_edt)).setText(name);
        shop.rootView.findViewById(R.id.search_click).performClick();
        // Search answers arrive through trampoline schedulers and the main looper, so the list
        // changes only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positionListsNearestShopsAndSearchNarrowsThem() {
        // Both location grants are set before the activity starts, so checks made during setup
        // already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("shop-user");
        // Tab index 1 is the shop tab, as MainActivityTest checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(ARouterConstants.MAIN_TAB_CURRENT, 1)).setup().get();
        ShopFragment shop = null;
        // Keeps the last ShopFragment among the manager's fragments; shop stays null if there is
        // none, and the test then fails on first use.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            shop = tab instanceof ShopFragment ? (ShopFragment) tab : shop;
        }

        AMapLocation position = new AMapLocation("gps");
        position.setLatitude(39.98);
        position.setLongitude(116.31);
        // The fix goes straight into the helper's listener, the path the location SDK would use,
        // and the idle lets the list request answer.
        AmapLocationHelper.getInstance().locationListener.onLocationChanged(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[42, 41, 43]", shopIds(shop).toString());
        // A RecyclerView makes view holders only during layout, so it is measured and laid out in
        // a 1000×2000 box before position 0 has a holder.
        shop.shopRecycler.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shop.shopRecycler.layout(0, 0, 1000, 2000);
        assertEquals("649m", ((TextView) shop.shopRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_shop_distance)).getText().toString());

        search(shop, "国贸");
        assertEquals("[43]", shopIds(shop).toString());
        // The next position keeps the typed search.
        AmapLocationHelper.getInstance().locationListener.onLocationChanged(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[43]", shopIds(shop).toString());

        // A name that matches no shop leaves the list empty and shows the no-data view.
        search(shop, "不存在的店");
        assertEquals(View.VISIBLE, shop.rootView.findViewById(R.id.search_refresh_nodata).getVisibility());

        search(shop, "旗舰");
        // The search changed the list, so it is laid out again before the first row is clicked.
        shop.shopRecycler.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shop.shopRecycler.layout(0, 0, 1000, 2000);
        shop.shopRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasicMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9219, map.getDoubleExtra("shoplat", 0), 1e-6);
        // Parcelled, as between processes, the shop keeps its coordinates.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(map.getParcelableExtra("shopEntity"), 0);
        // Rewinding to 0 makes the read start at the written parcelable rather than at the end of
        // the data.
        parcel.setDataPosition(0);
        ShopInfoEntity sent = parcel.readParcelable(ShopInfoEntity.class.getClassLoader());
        assertEquals(39.9219, sent.shop.coordinate.lat, 1e-6);
        parcel.recycle();

        // CALL_PHONE is granted here so the telephone tap below may start its dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BasicMapActivity shopMap = Robolectric.buildActivity(BasicMapActivity.class, map).setup().get();
        assertEquals(39.9219, shopMap.markerOptions.getPosition().latitude, 1e-6);
        assertEquals(116.4436, shopMap.markerOptions.getPosition().longitude, 1e-6);
        // 13.1 km is consistent with the fix fed above: from 39.98, 116.31 to 39.9219, 116.4436 is
        // about 6.5 km south and 11.4 km east, whose hypotenuse is about 13.1 km.
        assertEquals("距您 13.1km", ((TextView) shopMap.findViewById(R.id.item_shop_distance)).getText().toString());
        shopMap.findViewById(R.id.item_image_telephone).performClick();
        assertEquals("tel:010-00000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void mapWithoutAShopOrLocationAsksOnceAndDialsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Built with no intent extras and with only CALL_PHONE granted, so the screen has no shop
        // and asks for location through XXPermissions' fragment.
        ActivityController<BasicMapActivity> map = Robolectric.buildActivity(BasicMapActivity.class).setup();
        Fragment ask = map.get().getSupportFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.class.getName());
        assertNotNull(ask);
        // Refused: the prompt's dialog pauses and resumes the screen, which does not ask again.
        ask.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        map.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(map.get().getSupportFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.class.getName()));

        // Clears activities started earlier, so a null below means the tap itself started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        map.get().findViewById(R.id.item_image_telephone).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
