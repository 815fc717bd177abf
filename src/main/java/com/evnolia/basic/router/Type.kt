/*
 * Route kinds, each with a numeric id and the exact URI path that findType matches against.
 */
package com.evnolia.basic.router

enum class Type(val id: Int, val value: String) {
    AWARE(1000, "/"),         // 未知的路由
    COURSE_DETAIL(1001, "/course_detail"), // 课程详情
    WEB(1002, "/web"),                // 打开web
    MINI(1003, "/mini"),// 小程序
    VIDEO_PAY(1004, "/video_pay"), // 视频会员订阅页

}
