/*
 * Gson model of one homework entry, with four nullable String fields. A key missing from the JSON
 * leaves its field null, so reading it never throws.
 */
package com.eltatra.study.network.response.homeWorkResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeWork {
    @SerializedName("homework_id")
    @Expose
    var homeworkId: String? = null

    @SerializedName("book_id")
    @Expose
    var bookId: String? = null

    @SerializedName("homework_title")
    @Expose
    var homeworkTitle: String? = null

    @SerializedName("homework_desc")
    @Expose
    var homeworkDesc: String? = null
}
