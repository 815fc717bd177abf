/*
 * Shows one shop on an AMap map, with its details and actions to call it or start navigation.
 * onCreate reads the shop entity and coordinates from the launching Intent, centres the camera on
 * the shop with a marker, fills the info panel and registers a callback on the shared
 * AmapLocationHelper singleton. onResume starts continuous location if permission is held,
 * otherwise it asks once. Each fix is stored in localShopLat/localShopLng, which the detail button
 * passes to NavigationHelper together with the shop coordinates. Four buttons switch the map type,
 * and the MapView lifecycle is forwarded from the activity callbacks.
 */
package com.evnolia.biz_map;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import navigation.NavigationHelper;
import res.R;
import app.crypto.AmapLocationHelper;
import app.crypto.BarUtils;
import util.StatusBarUtil;
import app.crypto.ToastUtil;

public class BasicMapActivity extends AppCompatActivity implements View.OnClickListener{

	public MapView mapView;
	public AMap aMap;
	public Button basicMapButton,rsMapButton,nightMapButton,naviMapButton;
	public CheckBox checkStyle;
	public static final LatLng DEFAULT_CENTER = new LatLng(31.238068, 121.501654);
	public CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();
	public TextView titleView;
	public ImageView backButton;
	public MarkerOptions markerOptions;
	public Marker marker;
	public LatLng shopLatLng;
	/**
	 * Start from the Intent extras (0.0 when absent) and are overwritten by each location fix;
	 * they are the route's start point.
	 */
	public Double localShopLat, localShopLng;
	/**
	 * Read from the "shoplat"/"shoplng" extras with a default of 0.0; they are the marker position
	 * and the route destination.
	 */
	public Double shopLat;
	public Double shopLng;
	public ShopInfoEntity shopEntity;
	/**
	 * Set when the location prompt is first shown, so onResume asks at most once per activity
	 * instance.
	 */
	private boolean locationPermissionAsked;
	public TextView shopTitleView, distanceView, telephoneView, timeView, addressView;
	public ImageView telephoneIcon;
	public Button detailButton;
	public LinearLayout mapInfoView;
	public View rootView;

	/*
	 * 定位回调
	 */
	public AmapLocationHelper.LocationCallback locationListener = new AmapLocationHelper.LocationCallback() {

		@Override
		public void onLocationError(int errorCode) {
			// Error code 10 is passed over silently; every other code shows a toast.
			if (errorCode != 10) {
				ToastUtil.show("定位失败");
			}
		}

		@Override
		public void onLocationChanged2(AMapLocation location) {
			// Only the fields change and nothing is redrawn, so the new fix is seen only by the
			// next navigation launch.
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			localShopLat = latitude;
			localShopLng = longitude;

		}
	};

	private void addShopMarker() {
		// Uses shopLatLng, so it must run after onCreate has built that from the extras.
		markerOptions = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker))
				.position(shopLatLng)
				.draggable(true);
		// The returned Marker is kept so removeMarker can destroy it later.
		marker = aMap.addMarker(markerOptions);

	}

	private void removeMarker(){if(aMap != null){marker.destroy();}}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparent(this);
		StatusBarUtil.setDarkStyle(this);
		setContentView(R.layout.basicmap_activity);

		Intent intent = getIntent();
		// The extras are read before initMap because the camera and the marker both need
		// shopLatLng; missing extras give the point 0.0, 0.0.
		shopEntity = intent.getParcelableExtra("shopEntity");
		localShopLat = intent.getDoubleExtra("localShopLat",0.0);
		localShopLng = intent.getDoubleExtra("localShopLng",0.0);
		shopLat = intent.getDoubleExtra("shoplat", 0.0);
		shopLng = intent.getDoubleExtra("shoplng",0.0);
		shopLatLng = new LatLng(shopLat,shopLng);

		mapView = (MapView) findViewById(R.id.map);
		rootView = findViewById(R.id.ll_basicmap_total);
		// Must run before getMap in initMap; passing the saved state lets the map restore itself.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		initMap();//初始化地图
		initViews();//初始化界面
		// Needs the views found in initViews, so it must come after it; a null entity leaves the
		// panel untouched.
		showShopInfo(shopEntity);
		// Only registers the callback; location itself starts in onResume.
		AmapLocationHelper.getInstance().setCallback(locationListener);

	}

	/*
	 * 权限申请
	 */
	private void requestLocationPermission() {
		// Set before the request because the system dialog pauses and resumes the activity, and
		// onResume would otherwise prompt again.
		locationPermissionAsked = true;
		XXPermissions.with(this)
				.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.request(new OnPermission() {
					@Override
					public void hasPermission(List<String> granted, boolean isAll) {
						if (isAll) {
							Toast.makeText(BasicMapActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();
							// Starts location at once after the grant instead of waiting for the
							// next resume.
							startLocation(true);
						} else {
							Toast.makeText(BasicMapActivity.this, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void noPermission(List<String> denied, boolean quick) {
						if (quick) {
							Toast.makeText(BasicMapActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BasicMapActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void requestCallPermission() {
		XXPermissions.with(this)
				.permission(Manifest.permission.CALL_PHONE)
				.request(new OnPermission() {
					@Override
					public void hasPermission(List<String> granted, boolean isAll) {
						if (isAll) {
							Toast.makeText(BasicMapActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();
							// Only the phone icon asks, and it returns early without a shop.
							dialPhone(shopEntity.shop.phoneNumber);
						} else {
							Toast.makeText(BasicMapActivity.this, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void noPermission(List<String> denied, boolean quick) {
						if (quick) {
							Toast.makeText(BasicMapActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BasicMapActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private boolean hasLocationPermission() {
		// Both coarse and fine location must be held for this to return true.
		return XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private boolean hasCallPermission() {
		return XXPermissions.isHasPermission(this, Manifest.permission.CALL_PHONE);
	}

	/*
	 * 地图初始化
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			// The camera targets the shop with zoom 13, tilt 30 and bearing 30.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(shopLatLng, 13, 30, 30));
			moveCamera(cameraUpdate);
			// Clears existing overlays so the shop marker is the only one; the null guard means
			// the camera and marker are set up only once.
			aMap.clear();
			addShopMarker();// 往地图添加Marker图标
		}

		/*
		 * 初始化4个按钮
		 */
		basicMapButton = (Button)findViewById(R.id.basicmap);
		// All four buttons route to this activity's onClick, which tells them apart by id.
		basicMapButton.setOnClickListener(this);
		rsMapButton = (Button)findViewById(R.id.rsmap);
		rsMapButton.setOnClickListener(this);
		nightMapButton = (Button)findViewById(R.id.nightmap);
		nightMapButton.setOnClickListener(this);
		naviMapButton = (Button)findViewById(R.id.navimap);
		naviMapButton.setOnClickListener(this);
		/**
		 * 初始化checkbox;
		 */
		checkStyle = (CheckBox)findViewById(R.id.check_style);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.free_left_back);
		titleView = (TextView) findViewById(R.id.free_center_title);

		shopTitleView = (TextView) findViewById(R.id.item_shop_title);
		distanceView = (TextView) findViewById(R.id.item_shop_distance);
		telephoneView = (TextView) findViewById(R.id.item_shop_telephone);
		timeView = (TextView) findViewById(R.id.item_shop_time);
		addressView = (TextView) findViewById(R.id.item_shop_address);

		telephoneIcon = (ImageView) findViewById(R.id.item_image_telephone);
		detailButton = (Button) findViewById(R.id.map_detail_but);
		mapInfoView = (LinearLayout) findViewById(R.id.map_info_view);
		// 顶部留出状态栏高度
		rootView.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
		titleView.setText("门店详情");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		telephoneIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without an entity there is no number to dial.
				if (shopEntity == null) {
					return;
				}
				// With CALL_PHONE already granted it dials at once; otherwise the permission
				// callback dials after the grant.
				if(hasCallPermission()){
					dialPhone(shopEntity.shop.phoneNumber);
				}else{
					requestCallPermission();
				}
			}
		});

		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A latitude of 0, the default when the extra is missing, shows a toast instead of
				// navigating.
				if (shopLat == 0 || shopLng == null) {
					ToastUtil.show("经纬度为空");
				} else {
					// bottomOffsetPx is the gap between the screen bottom and the root view bottom,
					// e.g. screen 2340 and root bottom 2214 give 126.
					int rootViewBottom = rootView.getBottom();
					int screenHeight = BarUtils.getScreenHeight();
					int bottomOffsetPx = screenHeight - rootViewBottom;
					// The current location fields are the start point; the shop coordinates are
					// read from fields inside launchNavigation.
					launchNavigation(localShopLat,localShopLng,bottomOffsetPx);
				}
			}
		});
	}

	private void dialPhone(String phoneNumber) {
		// A null or empty number does nothing; ACTION_CALL places the call directly and needs
		// CALL_PHONE.
		if (!TextUtils.isEmpty(phoneNumber)) { // 判斷傳入的電話號碼是否為空值
			Intent phoneIntent = new Intent(); // 建立Intent物件
			phoneIntent.setAction(Intent.ACTION_CALL); // 設定行為
			phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
			startActivity(phoneIntent); // 送出
		}
	}

	/*
	 * 按钮点击就切换地图
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any other id is ignored and leaves the map type unchanged.
		if (id == R.id.basicmap) {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (id == R.id.rsmap) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else if (id == R.id.nightmap) {
			aMap.setMapType(AMap.MAP_TYPE_NIGHT);
		} else if (id == R.id.navimap) {
			aMap.setMapType(AMap.MAP_TYPE_NAVI);
		}
	}

	/*
	 * 必须重写以下方法
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The marker is destroyed before mapView.onDestroy, while the map still exists.
		removeMarker();
		mapView.onDestroy();
		// Stops the singleton helper, which was started for this screen.
		AmapLocationHelper.getInstance().destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarded so the map pauses its rendering along with the activity.
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// The permission check runs on every resume, so coming back from the settings screen with
		// access granted starts location at once; the prompt itself is shown once per screen.
		if(hasLocationPermission()){
			startLocation(true);
		}else if(!locationPermissionAsked){
			requestLocationPermission();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView state is written into the same bundle that mapView.onCreate receives on
		// recreation.
		mapView.onSaveInstanceState(outState);
	}

	private void startLocation(boolean isContinue) {
		// Both callers pass true, and the flag is forwarded to the helper unchanged.
		AmapLocationHelper.getInstance().startContinuousLocation(isContinue);
	}

	private void showShopInfo(ShopInfoEntity shopEntity) {
		if (null != shopEntity) {
			shopTitleView.setText(shopEntity.shop.displayName);
			telephoneView.setText("门店电话：" + shopEntity.shop.phoneNumber);
			timeView.setText("营业时间：" + shopEntity.shop.openingHours);
			addressView.setText("门店地址：" + shopEntity.shop.address);
			// Distance is in km: 2.34 gives Math.round(23.4)=23, so "2.3km" in the main colour and
			// bold. Exactly 1.0 also lands here and shows "1.0km".
			if (shopEntity.distance <= 3 && shopEntity.distance >= 1) {
				distanceView.setText("距您 " + (double) (Math.round(shopEntity.distance * 10)) / 10 + "km");
				distanceView.setTextColor(getResources().getColor(R.color.color_main));
				distanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else if (shopEntity.distance <= 1 && shopEntity.distance > 0) {
				Double distance = shopEntity.distance * 1000;
				// intValue truncates, so 0.4567 km gives 456.7 and is shown as "456m".
				int meters = distance.intValue();
				distanceView.setText("距您 " + meters + "m");
				distanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				// Values above 3, as well as 0 or negative ones, end here: 5.67 gives 57, shown as
				// "5.7km" in a translucent black.
				distanceView.setText("距您 " + (double) (Math.round(shopEntity.distance * 10)) / 10 + "km");
				distanceView.setTextColor(Color.parseColor("#52000000"));
			}
		}
	}

	// 地图移动方法
	private void moveCamera(CameraUpdate update) {
		// Moves the camera immediately, without animation.
		aMap.moveCamera(update);
	}

	/**
	 * 启动高德导航
	 */
	public static void openAmapRoute(Activity activity, String fromLatitude, String fromLongitude, String toLatitude,
			String toLongitude, String toAddress) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			StringBuilder builder = new StringBuilder();
			builder.append("androidamap://route?sourceApplication=amap&slat=").append(fromLatitude).append("&slon=")
					.append(fromLongitude).append("&sname=").append("我的位置").append("&dlat=").append(toLatitude)
					.append("&dlon=").append(toLongitude).append("&dname=").append(toAddress).append("&dev=0")
					.append("&t=1");

			intent.setData(Uri.parse(builder.toString()));

			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtil.show("无可使用地图");
		}
	}

	/**
	 * The parameters shadow the fields of the same names; the destination comes from the
	 * shopLat/shopLng fields.
	 */
	private void launchNavigation(Double localShopLat,double localShopLng,int bottomOffsetPx) {
		try{
			// Each point is passed longitude first, then latitude, then a label. Any exception,
			// such as a null shopEntity, is logged and the screen stays as it is.
			NavigationHelper.showNavigation(BasicMapActivity.this, String.valueOf(localShopLng), String.valueOf(localShopLat),"我的位置",
					String.valueOf(shopLng), String.valueOf(shopLat), shopEntity.shop.displayName, "示例应用",bottomOffsetPx);
		}catch (Exception e){
			EvnoLiaLog.error("BasicMapActivity","Location-->crash");
		}
	}
}
