/*
 * Gson model of one subject on a profile, with id, title, icon and an answers count. All of them
 * are delivered as strings and are null when missing.
 */
package com.eltatra.study.network.response.profileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileResponseSubject {
    @SerializedName("answers")
    @Expose
    var answers: String? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
