/*
 * Screen listing shops near the user's position, with a keyword search and prompts for location
 * permission. Every load goes through presenter.searchShops and ends in showShops, which picks one
 * of three visible states: list, no city or no data. onResume registers locationListener with the
 * shared location helper and loads once. Each location fix then updates latitude and longitude and
 * reloads through refreshShops. Without permission the list loads from fixed fallback coordinates,
 * and the address bar lets the user ask for permission again.
 */
package com.evnolia.biz_shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.evnolia.basic.base.mvp.BaseFragment;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.widget.SpaceVerticalItemDecoration;
import com.evnolia.biz_map.BasicMapActivity;
import com.evnolia.biz_shop.adapter.ShopListRecyclerAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import d5.AppResources;
import d5.ShopContract;

import java.util.ArrayList;
import java.util.List;

import app.crypto.AmapLocationHelper;
import util.StatusBarUtil;

@Presenter(ShopPresenter.class)
public class ShopFragment extends BaseFragment<ShopContract.Presenter> implements ShopContract.View<ShopContract.Presenter> {
    
    public EditText searchEdit;
    public TextView searchClick;
    public Button otherSearchButton;
    public LinearLayout addressLayout;
    public RecyclerView shopRecycler;
    public LinearLayout noCityLayout;
    public LinearLayout noDataLayout;
    
    public ShopListRecyclerAdapter mShopAdapter = null;
    
    /**
     * Last fix from the location helper. A 0 in either value means no fix yet, and every branch
     * checks both before using them.
     */
    public double latitude;
    public double longitude;
    /**
     * True while a request is pending. Most search paths set it, showShops clears it, and
     * onLocationError reads it.
     */
    public boolean searching;
    
    /**
     * Values passed to showState to pick which of the three views is visible.
     */
    public final int stateContent = 0;
    public final int stateNoCity = 1;
    public final int stateNoData = 2;
    
    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.fragment_shop;
    }
    
    /**
     * Lets onResume ask for location permission only on the first resume that lacks it.
     */
    public boolean firstRequest = true;
    /**
     * Stays true until the first permanent denial, so the settings screen opens only from the
     * second permanent denial onward.
     */
    public boolean showSettingsPrompt = true;
    
    @Override
    public void initViews() {
        
        searchEdit = rootView.findViewById(AppResources.IdRes.search_page_edt);
        searchClick = rootView.findViewById(AppResources.IdRes.search_click);
        otherSearchButton = rootView.findViewById(AppResources.IdRes.search_other);
        addressLayout = rootView.findViewById(AppResources.IdRes.shop_address_accer_linear);
        noCityLayout = rootView.findViewById(AppResources.IdRes.search_refresh_nocity);
        noDataLayout = rootView.findViewById(AppResources.IdRes.search_refresh_nodata);
        
        View statusView = rootView.findViewById(AppResources.IdRes.v_status);
        // Sizes the placeholder view to the status bar height so content starts below the status
        // bar.
        statusView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getHostActivity());
        
        mShopAdapter = new ShopListRecyclerAdapter(getActivity(), new ArrayList<ShopInfoEntity>());
        
        shopRecycler = rootView.findViewById(AppResources.IdRes.shop_recyclerview);
        shopRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopRecycler.setAdapter(mShopAdapter);
        shopRecycler.addItemDecoration(new SpaceVerticalItemDecoration(8));
        
        mShopAdapter.setListener(new ShopListRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ShopInfoEntity shopEntity) {
                // Sends both the user's last fix and the shop's coordinates; the user's pair is
                // 0,0 when no fix has arrived.
                Intent intent = new Intent(getHostActivity(), BasicMapActivity.class);
                intent.putExtra("shopEntity", shopEntity);
                intent.putExtra("localShopLat", latitude);
                intent.putExtra("localShopLng", longitude);
                intent.putExtra("shoplat",shopEntity.shop.coordinate.lat);
                intent.putExtra("shoplng",shopEntity.shop.coordinate.lng);
                startActivity(intent);
            }
            
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        
        searchClick.setOnClickListener(v -> {
            onSearchClick();
        });
        
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press triggers one search. It returns
                // false in every case, leaving the key event unconsumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        hideKeyboard(searchEdit);
                        showLoading();
                        searching = true;
                        // Without a fix, the keyword search is sent with 0,0 rather than the
                        // fallback coordinates used for the unfiltered list.
                        if (latitude != 0 && longitude != 0) {
                            presenter.searchShops(latitude, longitude, searchEdit.getText().toString().trim());
                        } else {
                            presenter.searchShops(0, 0, searchEdit.getText().toString().trim());
                        }
                        afterSearch();
                    } else {
                        // Empty input reloads the unfiltered list instead of searching.
                        createLoadingDialog();
                        hideKeyboard(searchEdit);
                        return false;
                    }
                }
                return false;
            }
        });
        
        otherSearchButton.setOnClickListener(v -> {
            onOtherSearchClick();
        });
    
        // Tapping the address bar asks for location permission again.
        addressLayout.setOnClickListener(v -> {
            requestLocationPermission();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onFinish() {
    
    }
    
    /**
     * With permission, the list waits for the first fix, which reloads it through
     * locationListener. Without permission, the list loads at once from the stored fix or the
     * fixed fallback coordinates.
     */
    private void checkLocationAndLoad() {
        if (hasLocationPermission()) {
            setAddressLayoutVisible(false);
            requestLocation();
        } else {
            showLoading();
            searching = true;
            if (latitude != 0 && longitude != 0) {
                presenter.searchShops(latitude, longitude, "");
            } else {
                presenter.searchShops(31.232708, 121.475537, "");
            }
        }
    }
    
    private boolean hasLocationPermission() {
        // Returns true only when both coarse and fine location are granted.
        return XXPermissions.isHasPermission(getHostActivity(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }
    
    /**
     * Registered in onResume and passed to the helper; each fix stores the coordinates and reloads
     * the list, or the typed search.
     */
    public AmapLocationHelper.LocationCallback locationListener = new AmapLocationHelper.LocationCallback() {
        @Override
        public void onLocationChanged2(AMapLocation amapLocation) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            ShopFragment.this.refreshShops();
        }
        
        @Override
        public void onLocationError(int errorCode) {
            // An error triggers a load only when the list is empty and no request is pending, so a
            // shown list or a running search is left alone.
            if(mShopAdapter==null){
                return;
            }
            if (mShopAdapter.getShops() == null || mShopAdapter.getShops().size() == 0) {
                if (!searching) {
                    ShopFragment.this.createLoadingDialog();
                }
            }
        }
    };
    
    /**
     * Runs on every fix; the address bar is hidden because a fix shows that location works.
     */
    private void refreshShops() {
        setAddressLayoutVisible(false);
        showLoading();
        searching = true;
        if (presenter == null) return;
        // A typed search stays in force: the new position reloads it, not the default list.
        if (latitude != 0 && longitude != 0) {
            presenter.searchShops(latitude, longitude, searchEdit.getText().toString().trim());
        } else {
            //上海市区
            presenter.searchShops(31.232708, 121.475186, "");
        }
    }
    
    @Override
    public void onResume() {
        // The callback is set before loading so that a fix started by requestLocation reaches this
        // fragment's listener.
        super.onResume();
        //设置监听
        AmapLocationHelper.getInstance().setCallback(locationListener);
        //店铺列表
        checkLocationAndLoad();
        // Without permission the fallback list is already loading. The first such resume also asks
        // for permission; later ones leave that to the address bar.
        if (!this.hasLocationPermission()) {
            //权限
            if (firstRequest) {
                requestLocationPermission();
                firstRequest = false;
            }
            
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared helper on each pause; onResume sets the callback again and restarts
        // location when permission is held.
        AmapLocationHelper.getInstance().destroy();
    }
    
    private void requestLocationPermission() {
        XXPermissions.with(getHostActivity())
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // A partial grant only shows a message; location starts only when both
                        // permissions are granted.
                        if (all) {
                            Toast.makeText(getHostActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            requestLocation();
                        } else {
                            Toast.makeText(getHostActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }
    
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // On the first permanent denial, showSettingsPrompt is true, so only the
                        // flag flips to false. On the next permanent denial the settings screen
                        // opens.
                        if (never) {
                            Toast.makeText(getHostActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            //显示地址布局
                            setAddressLayoutVisible(true);
                            if (!showSettingsPrompt) {
                                XXPermissions.gotoPermissionSettings(getHostActivity());
                            }
                            showSettingsPrompt = false;
                        } else {
                            Toast.makeText(getHostActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                            //显示地址布局
                            setAddressLayoutVisible(true);
                        }
                    }
                });
    }
    
    /**
     * Starts continuous updates; each fix arrives through locationListener.
     */
    private void requestLocation() {
        AmapLocationHelper.getInstance().startContinuousLocation(true);
    }
    
    /**
     * Loads the unfiltered list from the stored fix if both coordinates are set, otherwise from
     * the fixed fallback pair.
     */
    private void createLoadingDialog() {
        if (latitude != 0 && longitude != 0) {
            presenter.searchShops(latitude, longitude, "");
        } else {
            //上海市区
            presenter.searchShops(31.232708, 121.475537, "");
        }
    }
    
    @Override
    public void showShops(GeneralResponse<List<ShopInfoEntity>> listGeneralResponse) {
        dismissLoading();
        searching = false;

        // A null response or null data both show the no-city state, and an empty list shows the
        // no-data state. Only a non-empty list replaces the adapter's shops.
        List<ShopInfoEntity> shops = listGeneralResponse == null ? null : listGeneralResponse.getData();
        if (shops != null) {
            if (shops.size() > 0) {
                showState(stateContent);
                mShopAdapter.setShops(shops);
            } else {
                showState(stateNoData);
            }
        } else {
            //没有识别到城市
            showState(stateNoCity);
        }
    }
    
    /**
     * Shows exactly one of the recycler, no-city and no-data views; any other value changes
     * nothing.
     */
    private void showState(int state) {
        if (state == stateContent) {
            shopRecycler.setVisibility(View.VISIBLE);
            noCityLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else if (state == stateNoCity) {
            shopRecycler.setVisibility(View.GONE);
            noCityLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else if (state == stateNoData) {
            shopRecycler.setVisibility(View.GONE);
            noCityLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void onSearchClick() {
        // Whitespace-only input counts as empty and reloads the default nearby list.
        if (searchEdit.getText().toString().trim() != null && searchEdit.getText().toString().trim().length() > 0) {
            hideKeyboard(searchEdit);
            String name = searchEdit.getText().toString().trim();
            showLoading();
            searching = true;
            // With a fix, the keyword is searched around it; otherwise it is searched at 0,0, as
            // in the Enter handler.
            if (latitude != 0 && longitude != 0) {
                presenter.searchShops(latitude, longitude, name);
            } else {
                presenter.searchShops(0, 0, searchEdit.getText().toString().trim());
            }
            afterSearch();
        } else {
            createLoadingDialog();
            hideKeyboard(searchEdit);
        }
    }
    
    /**
     * Reloads the unfiltered list and ignores any typed keyword.
     */
    private void onOtherSearchClick() {
        showLoading();
        if (latitude != 0 && longitude != 0) {
            presenter.searchShops(latitude, longitude, "");
        } else {
            presenter.searchShops(31.232708, 121.475537, "");
        }
        afterSearch();
    }
    
    private void afterSearch() {
    }
    
    /**
     * Does nothing for a null field; HIDE_NOT_ALWAYS leaves a forcibly shown keyboard up.
     */
    public void hideKeyboard(EditText edit) {
        if (edit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Shown when permission is denied; hidden once permission or a fix is in hand.
     */
    private void setAddressLayoutVisible(boolean visible) {
        if (visible) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }
}
