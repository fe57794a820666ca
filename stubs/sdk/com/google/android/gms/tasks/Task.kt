// Stand-in for Google Play services' Task and its listeners (a finished result, not rebuilt here).
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

/** A task that has already succeeded with [result]; listeners hear of it on the main looper. */
class Task<TResult>(private val result: TResult) {
    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        Handler(Looper.getMainLooper()).post { listener.onSuccess(result) }
        return this
    }

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TResult>) = addOnSuccessListener(listener)

    fun addOnFailureListener(listener: OnFailureListener) = this
}
