package com.eltatra.study.network.response.bookResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookResponseData {
    /**
     * Lateinit while subject is nullable: a missing books key throws on read.
     */
    @SerializedName("books")
    @Expose
    lateinit var books: List<BookData>

    @SerializedName("subject")
    @Expose
    var subject: SubjectData? = null

}
