/*
 * One entry of the follower list; Gson fills each field from its snake_case key, and any missing
 * key leaves that lateinit field unset.
 */
package com.eltatra.study.network.response.followerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FollowerResponseData {
    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("follower_id")
    @Expose
    lateinit var followerId: String

    @SerializedName("following_id")
    @Expose
    lateinit var followingId: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * Typed Any, so Gson picks the object from the JSON form: a string gives a String, a number a
     * Double, an object a map.
     */
    @SerializedName("photo")
    @Expose
    lateinit var photo: Any

    @SerializedName("status")
    @Expose
    lateinit var status: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("username")
    @Expose
    lateinit var username: String
}
