/*
 * Shows a camera permission prompt by reusing the bluetooth dialog layout with camera artwork and
 * text. Cancel dismisses it, the other button opens this app's system details page so the user can
 * grant access there, and a registered listener is told about the dismissal.
 */
package com.evnolia.basic.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import base.R
import com.evnolia.basic.BaseApplication
import com.evnolia.basic.widget.BaseCustomDialog
import holder.DialogHolder

/**
 * 权限申请弹窗
 */
class CameraDialog : BaseCustomDialog() {

    private var dismissListener: ((DialogInterface?) -> Unit)? = null

    companion object {
        @JvmStatic
        fun create() = CameraDialog()

        const val TAG = "CameraDialog"
    }

    /**
     * Builds the app-details settings intent with a package URI for this application;
     * FLAG_ACTIVITY_NEW_TASK is required because callers pass the application context, not an
     * activity.
     */
    private fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", (BaseApplication.getInstance()).packageName, null)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_bluetooth
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }

    override fun setupViews() {

    }

    override fun bindViews(holder: DialogHolder, dialog: BaseCustomDialog) {
        holder.getView(R.id.bluetooth_cancel).setOnClickListener { dismissAllowingStateLoss() }
        // The dialog stays open while settings are shown.
        holder.getView(R.id.bluetooth_open).setOnClickListener {
            openAppSettings(BaseApplication.getContext())
        }

        val logo = holder.findView(R.id.iv_bluetooth_logo) as ImageView
        logo.setImageResource(R.mipmap.sensor_camera_icon)
        val title = holder.findView(R.id.tv_bluetooth_title) as TextView
        title.setText(R.string.sensor_open_camera_title)
        val message = holder.findView(R.id.tv_bluetooth_message) as TextView
        message.setText(R.string.sensor_open_camera_note)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and it runs after the base
     * class has handled the dismissal.
     */
    fun setDismissListener(listener: ((DialogInterface?) -> Unit)) {
        dismissListener = listener
    }
}
