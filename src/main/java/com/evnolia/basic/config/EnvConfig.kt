/*
 * Returns staging or production base addresses for the API and web pages, switched by the mutable
 * envDebug flag that each getter reads on every call.
 */
package com.evnolia.basic.config

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object EnvConfig {

    const val ENV_TEST = "test"

    @JvmField var envDebug :Boolean = false

    @JvmStatic
    fun getBaseUrl(): String {
        return if (envDebug) "https://staging-api.sampleapp.example/client-api/v1/" else "https://api.sampleapp.example/client-api/v1/"
    }

    @JvmStatic
    fun getBaseWebUrl(): String {
        return if (envDebug) "https://staging-activity.sampleapp.example" else "https://activity.sampleapp.example"
    }
}
