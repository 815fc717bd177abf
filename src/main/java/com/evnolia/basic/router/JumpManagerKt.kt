/*
 * Turns sampleapp jump text into cached JumpMessage objects and performs the navigation for each
 * route type. parseJumpText checks the scheme, maps the URI path to a Type through findType and
 * caches the result, while the jump functions read the param map and open screens through ARouter.
 */
@file:JvmName("JumpManagerKt")

package com.evnolia.basic.router

import android.content.Context
import android.net.Uri

import cache.AppCache

import urls.UrlBuilder
import urls.UriParams

import share.ShareManager

import com.alibaba.android.arouter.launcher.ARouter

const val SCHEME = "sampleapp"

/**
 * Keyed by the raw jump text, so repeated text returns the same JumpMessage instance without
 * parsing again.
 */
var cache: MutableMap<String, JumpMessage> = mutableMapOf()


/**
 * Exact match on the path: "/web" gives WEB, while null, blank or "/web/" fall back to AWARE.
 */
fun findType(value: String?): Type {
    if (value.isNullOrBlank()) {
        return Type.AWARE
    }
    for (data in Type.values()) {
        if (value == data.value) {
            return data
        }
    }
    return Type.AWARE
}

fun jumpCourseDetail(message: JumpMessage) {
    // A missing or non-numeric id still navigates, passing course_id 0.
    message.param["id"]?.toIntOrNull().let { courseId ->
        ARouter.getInstance().build("/live/act/live").withInt("course_id", courseId ?: 0).navigation()
    }
}


fun parseToUri(url: String): Uri {
    // Encoding # keeps it out of the URI fragment so it stays inside parameter values; jumpWeb
    // turns it back into # after building the URL.
    return Uri.parse(url.replace("&amp;", "&").replace("#", "%23"))
}

fun isValidUri(uri: Uri): Boolean {
    return uri.scheme != null && SCHEME == uri.scheme
}

fun jumpWeb(context: Context, message: JumpMessage) {
    val url = message.param["url"].orEmpty()
    val title = message.param["title"].orEmpty()
    val isFullScreen = message.param["isFullScreen"]?.toBoolean() ?: false

    // 是否是会员
    val newUrl = getNewUrl(context, url).replace("%23", "#")

    ARouter.getInstance().build("/webview/act/web")
            .withString("web_url", newUrl)
            .withString("web_title", title)
            .withBoolean("web_is_fullscreen", isFullScreen).navigation()
}

fun jumpMiniProgram(context: Context, message: JumpMessage) {
    val path = message.param["path"].orEmpty()
    val shareManager = ShareManager.getInstance(context)
    shareManager.openMiniProgram(path)
}

fun getNewUrl(context: Context, url: String): String {
    // Status ACTIVE_SUBSCRIPTION or VIDEO_SUBSCRIPTION adds isMember=1 and any other non-null
    // status adds 0; a null build result becomes an empty URL.
    return if (AppCache.getInstance().getUserInfo() != null && AppCache.getInstance().getUserInfo().status != null) {
        val isMember = when (AppCache.getInstance().getUserInfo().status) {
            "ACTIVE_SUBSCRIPTION", "VIDEO_SUBSCRIPTION" -> "1"
            else -> "0"
        }
        UrlBuilder(context, url)
                .add("isMember", isMember)
                .build() ?: ""
    } else {
        url
    }
}

fun jumpVideoPay(message: JumpMessage) {
    ARouter.getInstance().build("/pay/act/video_vip_open").navigation()
}

fun parseJumpText(jump: String?): JumpMessage? {
    if (jump.isNullOrBlank()) {
        return null
    }

    if (cache[jump] != null) {
        return cache[jump]
    }

    val parse = parseToUri(jump)
    if (!isValidUri(parse)) {
        return null
    }
    val type = findType(parse.path)
    val message = JumpMessage(type, UriParams.parse(parse), jump)
    cache[jump] = message
    return message
}
