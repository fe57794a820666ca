package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection and never calls the setters during parsing, so the
 * getters return what was parsed.
 */
class BrainListUserResponse {
    @SerializedName("data")
    @Expose
    @JvmField var data: BrainListUserResponseData? = null

    /**
     * Stays null when the key is absent or JSON null, which is not the same as false.
     */
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    fun getData(): BrainListUserResponseData? = data

    fun setData(data: BrainListUserResponseData) {
        this.data = data
    }
}
