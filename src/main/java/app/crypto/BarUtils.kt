/*
 * Reads the whole display's pixel size from the system resources each time a property is read,
 * with nothing cached.
 */
package app.crypto

import android.content.res.Resources

/**
 * The screen's size in pixels.
 */
object BarUtils {

    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels
}
