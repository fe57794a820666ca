/*
 * Parses a comment-list reply made of a data array of comment entries and an error flag, both of
 * which may be null.
 */
package com.eltatra.study.network.response.commentListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommentListResponse{

    @Expose
    @SerializedName("data")
    var data: List<CommentListResponseData>? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
