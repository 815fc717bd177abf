package sensorui;

import com.evnolia.biz_sensor.dialog.BluetoothDialog;

import java.util.List;

import k5.SensorBean;
import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * The Bluetooth sensor screen's contract: BluetoothSensorActivity is the view,
 * BlueToothSensorPresenter the presenter.
 */
public class SensorContract {

    public interface Presenter extends IBasePresenter {
        void onSearchAgain();

        boolean checkBluetoothReady();

        void connectDevice(String address);

        /**
         * Takes no address, so it cannot single out one device among several.
         */
        void cancelConnect();
    }

    /**
     * Views take a P bounded by this Presenter, so the activity and presenter types are fixed
     * together.
     */
    public interface View<P extends Presenter> extends IBaseView<P> {
        void showDisconnected();

        void showConnected();

        void showDeviceName(String name);

        void showPower(String power);

        void showRetry();

        void showBluetoothStatus(BluetoothDialog.BluStatusEnum status);

        void showBluetoothDisabled();

        void showLocationDisabled();

        void showDeviceLost();

        void clearList();

        void showDevices(List<SensorBean> devices);
    }
}
