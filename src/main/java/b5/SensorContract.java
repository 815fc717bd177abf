/*
 * Calls go both ways. The view asks the presenter to take a device address, connect, disconnect or
 * check requirements. The presenter answers through the view's callbacks with connection state,
 * Bluetooth status and sensor readings, and asks the view for the sensor MAC and for permission.
 */
package b5;

import com.evnolia.biz_sensor.dialog.BluetoothDialog;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * The QR sensor connect screen's contract: QRCodeSensorActivity is the view, QRCodeSensorPresenter
 * the presenter.
 */
public class SensorContract {

    public interface SensorPresenter extends IBasePresenter {
        void setDeviceAddress(String address);

        void connectManually();

        void disconnect();

        boolean checkRequirements();
    }

    public interface SensorView<P extends SensorPresenter> extends IBaseView<P> {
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
