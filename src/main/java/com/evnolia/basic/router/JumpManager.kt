/*
 * Dispatches a parsed JumpMessage to the navigation helper for its type; the AWARE type and any
 * unlisted type do nothing.
 */
package com.evnolia.basic.router

import android.content.Context

import kotlin.jvm.JvmStatic

object JumpManager {

    /**
     * 按跳转类型分发跳转
     */
    @JvmStatic
    fun jump(context: Context, jumpMessage: JumpMessage?) {
        // A null message, such as parseJumpText returns for invalid text, is ignored.
        if (jumpMessage == null) return
        when (jumpMessage.type) {
            Type.COURSE_DETAIL -> {
                jumpCourseDetail(jumpMessage)
            }
            Type.WEB -> {
                jumpWeb(context, jumpMessage)
            }
            Type.MINI -> {
                jumpMiniProgram(context, jumpMessage)
            }
            Type.VIDEO_PAY -> {
                jumpVideoPay(jumpMessage)
            }
            else -> {
            }
        }
    }

}
