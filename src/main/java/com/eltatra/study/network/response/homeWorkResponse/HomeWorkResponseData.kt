/*
 * Gson payload pairing one book with its list of homework entries.
 */
package com.eltatra.study.network.response.homeWorkResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeWorkResponseData {

    /**
     * Because book is lateinit, reading it throws when the key is missing, while a missing
     * homeworks key just leaves null.
     */
    @SerializedName("book")
    @Expose
    lateinit var book: HomeWorkResponseBook

    @SerializedName("homeworks")
    @Expose
    var homeworks: List<HomeWork>? = null

}
