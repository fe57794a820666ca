/*
 * Gson model of one level, with an id, a title and a local selection flag.
 */
package com.eltatra.study.network.response.levelResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LevelResponseData {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    private var isChecked: Boolean? = false

    fun getisChecked(): Boolean? = isChecked

    fun setisChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }
}
