/*
 * Parcelable route request: its Type, query parameters and original jump text.
 */
package com.evnolia.basic.router

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class JumpMessage(val type: Type, val param: HashMap<String, String> = hashMapOf(), val originJumpText: String? = null) : Parcelable
