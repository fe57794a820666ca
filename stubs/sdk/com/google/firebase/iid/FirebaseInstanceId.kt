// Stand-in for Firebase's FirebaseInstanceId and InstanceIdResult (push registration, a host service).
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import java.util.UUID

class InstanceIdResult(@get:JvmName("tokenValue") val token: String) {
    fun getToken(): String = token
}

/** Issues one token per install and keeps it until deleteInstanceId. */
class FirebaseInstanceId private constructor() {
    private var token: String? = null

    @get:JvmName("instanceIdTask")
    val instanceId: Task<InstanceIdResult>
        get() = getInstanceId()

    @Synchronized
    fun getInstanceId(): Task<InstanceIdResult> {
        val current = token ?: "fcm-standin-${UUID.randomUUID()}".also { token = it }
        return Task(InstanceIdResult(current))
    }

    @Synchronized
    fun deleteInstanceId() {
        token = null
    }

    companion object {
        private val firebaseInstanceId = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = firebaseInstanceId
    }
}
