/*
 * Provides a base DialogFragment: subclasses supply a layout id, bind views through a DialogHolder
 * and finish setup, while this class sizes, places, dims and animates the dialog window. The
 * chainable setters only store fields, and applyWindowParams reads them in onStart, so values must
 * be set before the dialog starts. onCreateView inflates the layout and always runs bindViews
 * before setupViews; immersive mode is opt-in through isImmersive. Static helpers add a fragment
 * to a FragmentActivity and convert dp to pixels.
 */
package com.evnolia.basic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evnolia.basic.util.EvnoLiaLog;

import holder.DialogHolder;

public abstract class BaseCustomDialog extends DialogFragment {
    public static String TAG  = BaseCustomDialog.class.getName();

    /**
     * Width and height codes: 0 means wrap content and 1 means match parent, and any other value
     * is read as dp, so 1 dp cannot be requested. The unset int fields start at 0, which gives
     * wrap content.
     */
    public static final int SIZE_WRAP_CONTENT = 0;

    public static final int SIZE_MATCH_PARENT = 1;

    /**
     * Gravity codes read in applyWindowParams; the default 0, or any unknown code, centres the
     * window.
     */
    public static final int GRAVITY_TOP = 1;

    public static final int GRAVITY_CENTER = 2;

    public static final int GRAVITY_BOTTOM = 3;


    //弹窗背后的变暗程度
    public float dimAmount = 0.5f;

    //外观尺寸"-2"默认
    public int width, height,gravity,dialogType = 0,animStyle = 0;

    //可以设置back点击消除
    public boolean cancelable = true;
    /**
     * Assigned in onCreateView, and findView searches it, so findView works only after inflation.
     */
    public View rootView;
    /**
     * Read once from getLayoutRes in onCreate, then inflated in onCreateView.
     */
    public int layoutRes;

    public BaseCustomDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseCustomDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseCustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseCustomDialog setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutRes = getLayoutRes();
    }

    /**
     * 绑定视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        DialogHolder dialogHolder = DialogHolder
                .create(rootView);
        bindViews(dialogHolder, this);

        // Immersive setup reads getDialog() and its window, and replaces any show listener already
        // set on that dialog.
        if (isImmersive()) 
            setupImmersiveMode();
        
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EvnoLiaLog.debug(TAG, "onDestroyView");
    }

    /**
     * 显示沉浸模式
     * 添加 FLAG_NOT_FOCUSABLE，弹窗显示后清除 FLAG_NOT_FOCUSABLE 并调用 setImmersiveFlags(window) 隐藏系统栏。
     */
    private void setupImmersiveMode() {
        Window window = getDialog().getWindow();
        // Keeping the window non-focusable until it is shown stops it taking focus early; the show
        // listener then restores focusability and applies the immersive flags to this same window.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().setOnShowListener(dialogInterface -> {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            setImmersiveFlags(window);
        });
    }

    public abstract void setupViews();

    /**
     * 对显示的View进行绑定
     */
    public abstract void bindViews(DialogHolder dialogHolder, BaseCustomDialog dialog);

    /**
     * 获取要显示的布局配置
     */
    public abstract int getLayoutRes();

    /**
     * Dialog 启动之时还原大小（调整参数）
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so values changed through the setters take effect the next time the
        // dialog starts.
        applyWindowParams();
    }

    public <T extends View> T findView(int id){
        return rootView.findViewById(id);
    }

    /**
     * 背景变暗程度，默认 0.5
     */

    public BaseCustomDialog setDimAmount(@FloatRange(from = 0, to = 1)float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseCustomDialog setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 重新设置窗口lp参数
     */
    private void applyWindowParams() {

        // Without a dialog nothing is changed, not even the cancelable flag.
        if (getDialog() == null) {
            return;
        }

        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置背景是透明
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            lp.dimAmount = dimAmount;

            // Example: setSize(300, 1) at density 2.0 gives a width of (int)(300 × 2.0 + 0.5) =
            // 600 px and a height of MATCH_PARENT.
            if (this.width == SIZE_WRAP_CONTENT) {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (this.width == SIZE_MATCH_PARENT) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = dpToPx(getContext(), this.width);
            }

            if (this.height == SIZE_WRAP_CONTENT) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (this.height == SIZE_MATCH_PARENT) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = dpToPx(getContext(), this.height);
            }

            switch (this.gravity) {
                case GRAVITY_TOP:
                    lp.gravity = Gravity.TOP;
                    break;
                case GRAVITY_BOTTOM:
                    lp.gravity = Gravity.BOTTOM;
                    break;
                case GRAVITY_CENTER:
                    lp.gravity = Gravity.CENTER;
                    break;
                default:
                    lp.gravity = Gravity.CENTER;
                    break;
            }

            // A style of 0 leaves the window animations untouched.
            if (animStyle!=0) {
                dialogWindow.setWindowAnimations(animStyle);
            }

            dialogWindow.setAttributes(lp);
        }
        // Runs even when the window is null, as long as a dialog exists.
        setCancelable(cancelable);

    }

    /**
     * Subclasses override this to return true, which hides the system bars once the dialog shows.
     */
    public boolean isImmersive(){
        return false;
    }

    /**
     * FLAG_FULLSCREEN hides the status bar at window level; the sticky immersive UI flags also
     * hide the navigation bar, and a swipe brings the bars back only for a moment.
     */
    public static void setImmersiveFlags(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Adds the fragment under mTag and commits at once, even after state is saved. It does nothing
     * when the context is not a FragmentActivity, the activity is finishing, or the fragment is
     * null.
     */
    public static void showDialog(Context context, DialogFragment dialogFragment, String mTag) {
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            if (!activity.isFinishing()) {
                if (dialogFragment != null) {
                    FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
                    beginTransaction.add(dialogFragment, mTag);
                    beginTransaction.commitNowAllowingStateLoss();
                }
            }
        }
    }


    /**
     * Display width in pixels, taken from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dpToPx(Context mContext, float dp) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 101 dp at
        // density 1.5 is 151.5 + 0.5 = 152 px.
        return (int) (dp * density + 0.5f);
    }
}
