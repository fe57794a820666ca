/*
 * Gson model of one subject, with a local checked flag that starts false.
 */
package com.eltatra.study.network.response.subjectResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubjectResponseData {
    @SerializedName("icon_url")
    @Expose
    var iconUrl: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    var checked: Boolean? = false

    val isChecked: Boolean?
        get() = checked

    /**
     * Kotlin callers use setChecked; from Java this method is named storeChecked, next to the
     * property's own setter.
     */
    @JvmName("storeChecked")
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
