/*
 * Top-level reply that holds a user record and an error flag.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FBLoginRegistrationResponse {

    /**
     * Because this is lateinit, reading it after a reply with absent or null data throws.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: FBLoginRegistrationResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
