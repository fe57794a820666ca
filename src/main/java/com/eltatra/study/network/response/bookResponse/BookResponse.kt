/*
 * Gson target for a book reply; data stays null when its key is absent or null.
 */
package com.eltatra.study.network.response.bookResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookResponse {
    @SerializedName("data")
    @Expose
    var data: BookResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
