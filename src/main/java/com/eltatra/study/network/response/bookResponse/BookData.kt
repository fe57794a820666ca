/*
 * Gson model of a book choice, with the id kept as a string and null when missing.
 */
package com.eltatra.study.network.response.bookResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookData {
    @SerializedName("book_id")
    @Expose
    var bookId: String? = null

    @SerializedName("book_title")
    @Expose
    var bookTitle: String? = null
}
