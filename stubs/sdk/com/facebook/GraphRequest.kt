// Stand-in for the Facebook SDK's GraphRequest and GraphResponse (sign-in service, not rebuilt here).
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GraphResponse

/** A "me" request: answers with the stand-in identity's profile. */
class GraphRequest private constructor(private val callback: GraphJSONObjectCallback) {
    var parameters = Bundle()

    fun executeAsync() {
        val me = JSONObject()
            .put("id", FacebookStandIn.ID)
            .put("name", FacebookStandIn.NAME)
            .put("email", FacebookStandIn.EMAIL)
            .put("gender", FacebookStandIn.GENDER)
            .put("picture", JSONObject().put("data", JSONObject().put("url", FacebookStandIn.PICTURE_URL)))
        Handler(Looper.getMainLooper()).post { callback.onCompleted(me, GraphResponse()) }
    }

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject, response: GraphResponse?)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(callback)
    }
}
