/*
 * Payload inside BookResponse that groups a books list with one subject; either may be null if the
 * server omits it.
 */
package com.eltatra.study.network.response.bookResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookResponseData {
    @SerializedName("books")
    @Expose
    var books: List<BookData>? = null

    @SerializedName("subject")
    @Expose
    var subject: SubjectData? = null

}
