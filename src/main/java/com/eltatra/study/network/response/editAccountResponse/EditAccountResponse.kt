/*
 * Holds a reply with an integer data value and an error flag; both stay null when their key is
 * absent.
 */
package com.eltatra.study.network.response.editAccountResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditAccountResponse {
    @SerializedName("data")
    @Expose
    var data: Int? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null


}
