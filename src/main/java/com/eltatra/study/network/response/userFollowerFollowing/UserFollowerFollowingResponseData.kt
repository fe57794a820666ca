/*
 * Gson model for one entry of that list, mapping snake_case JSON keys onto six string properties.
 */
package com.eltatra.study.network.response.userFollowerFollowing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserFollowerFollowingResponseData {
    /**
     * Every property is lateinit, so reading one whose key was missing from the JSON throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("user_id")
    @Expose
    lateinit var userId: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
