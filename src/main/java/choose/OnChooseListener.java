package choose;

/**
 * The choice made in ChoosePicOrCameraDialog.
 */
public interface OnChooseListener {

    void onChooseCamera();

    void onChoosePic();
}
