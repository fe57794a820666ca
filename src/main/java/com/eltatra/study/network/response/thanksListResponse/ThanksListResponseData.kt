/*
 * Describes one entry of the list in ThanksListResponse, with every field a lateinit String.
 */
package com.eltatra.study.network.response.thanksListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ThanksListResponseData {
    /**
     * A JSON number here is still accepted as its text, and a missing key leaves the field unset
     * so reading it throws.
     */
    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String
}
