package b5;

import com.evnolia.biz_sensor.dialog.BluetoothDialog;

import mvp.BasePresenter2;
import mvp.ContextHolder;

/**
 * The QR sensor connect screen's contract: QRCodeSensorActivity is the view, QRCodeSensorPresenter
 * the presenter.
 */
public class SensorContract {

    public interface SensorPresenter extends BasePresenter2 {
        void setDeviceAddress(String address);

        void connectManually();

        void disconnect();

        boolean checkRequirements();
    }

    public interface SensorView<P extends SensorPresenter> extends ContextHolder<P> {
        String getSensorMac();

        void requestLocationPermission();

        void onBluetoothStatus(BluetoothDialog.BluStatusEnum status);

        void onLoading();

        void onConnectFailed();

        void onConnected();

        void onDisconnected(String name);

        void onBluetoothRequired();

        void onPowerUpdate(String power);

        void updateDeviceName(String name);
    }
}
