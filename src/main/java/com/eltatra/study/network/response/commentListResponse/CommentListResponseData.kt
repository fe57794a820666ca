/*
 * One comment with its author's display name, username and photo. Every value, including id and
 * created_at, stays the raw JSON string, and a missing key leaves its field null.
 */
package com.eltatra.study.network.response.commentListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommentListResponseData{

    @Expose
    @SerializedName("comment")
    var comment: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

}
