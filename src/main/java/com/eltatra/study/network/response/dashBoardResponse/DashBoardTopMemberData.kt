/*
 * Gson model of one top dashboard member, with name, username, photo and points. The points are
 * kept as text, so callers parse them before comparing.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardTopMemberData {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("photo")
    @Expose
    var photo: String? = null

    @SerializedName("points")
    @Expose
    var points: String? = null

    @SerializedName("username")
    @Expose
    var username: String? = null
}
