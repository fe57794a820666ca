/*
 * Wraps a reply whose data array Gson parses into a list of SearchResponseData, with error a
 * nullable flag; data is @JvmField, avoiding accessor clashes.
 */
package com.eltatra.study.network.response.searchResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchResponse {
    @Expose
    @SerializedName("data")
    @JvmField var data: List<SearchResponseData>? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

    fun getData(): List<SearchResponseData>? = data

    fun setData(data: List<SearchResponseData>) {
        this.data = data
    }
}
