/*
 * Wraps one AMap location client behind a lazily created singleton and forwards fixes to a single
 * registered callback. The constructor configures the client for high-accuracy, one-shot location,
 * and the two start methods switch between one-shot and 3-second interval requests on that same
 * shared option object. The listener suppresses repeated coordinates unless once mode is on, and
 * destroy detaches both the listener and the callback.
 */
package app.crypto;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.util.EvnoLiaLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 高德地图定位工具类
 */
public class AmapLocationHelper {

    /**
     * Created on the first getInstance call and never cleared, so destroy leaves it in place for
     * later reuse.
     */
    public static AmapLocationHelper instance;

    public AMapLocationClient locationClient;

    public AMapLocationClientOption locationOption = null;

    public LocationCallback callback;

    /**
     * Both coordinates start at 0.0, so in change-only mode a first fix at exactly 0,0 would not
     * be reported.
     */
    public double lastLongitude;// 上次定位的时候的经度

    public double lastLatitude;// 上次定位的时候的纬度

    // 为true时每次定位成功都回调，不比较坐标是否变化
    public boolean onceMode ;

    public interface LocationCallback {
        void onLocationChanged2(AMapLocation aMapLocation);

        void onLocationError(int errorCode);
    }

    /**
     * 定位回调
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix; any other code goes to the error branch.
                if (aMapLocation.getErrorCode() == 0) {
                    if (locationClient != null) {
                        locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                    }

                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    if (null != callback) {
                        // Example: with the last fix at 116.40, 39.90, a new fix at the same point
                        // is dropped unless onceMode is true, while a move to 116.41 is reported.
                        if(onceMode || lastLongitude != aMapLocation.getLongitude() || lastLatitude != aMapLocation.getLatitude()) {
                            callback.onLocationChanged2(aMapLocation);
                        }
                        // The last coordinates are stored only while a callback is set, so fixes
                        // that arrive with no callback do not change the comparison baseline.
                        lastLatitude = aMapLocation.getLatitude();
                        lastLongitude = aMapLocation.getLongitude();
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    EvnoLiaLog.error("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    if (null != callback) {
                        callback.onLocationError(aMapLocation.getErrorCode());
                    }
                }
            }else{
                if(null != callback){
                    // A null location has no error code of its own, so -1 is reported instead.
                    callback.onLocationError(-1);
                }
            }
        }
    };

    public AmapLocationHelper() {
        initLocation();
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(BaseApplication.getAppContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        //给定位客户端对象设置定位参数
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
    }

    public static AmapLocationHelper getInstance() {
        if (instance == null) {
            instance = new AmapLocationHelper();
        }
        return instance;
    }

    public void startContinuousLocation(boolean isOnceMode) {
        if (null == locationClient) {
            return;
        }
        if (null == locationOption) {
            return;
        }
        if (null == locationListener) {
            return;
        } else {
            this.onceMode = isOnceMode;
            // The option is shared with startSingleLocation, so each start call overwrites the
            // mode the other one set.
            locationOption.setOnceLocation(false);
            locationOption.setInterval(3 * 1000);

            locationClient.setLocationListener(locationListener);

            locationClient.setLocationOption(locationOption);
            // Stopping before starting lets the client restart with the newly applied option.
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    public void startSingleLocation(boolean isOnceMode) {
        if (null == locationClient) {
            return;
        }
        this.onceMode = isOnceMode;
        locationOption.setOnceLocation(true);
        // Registering the listener again here lets start calls work after destroy has unregistered
        // it.
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops and unregisters but keeps the client and the singleton, so the helper can be started
     * again later.
     */
    public void destroy() {
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (null != callback) {
            callback = null;
        }
    }

}
