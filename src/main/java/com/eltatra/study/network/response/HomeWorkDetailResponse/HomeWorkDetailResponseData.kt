/*
 * Pairs one homework with its book inside a homework detail reply.
 */
package com.eltatra.study.network.response.HomeWorkDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.homeWorkResponse.HomeWork
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponseBook

class HomeWorkDetailResponseData {
    @SerializedName("homework")
    @Expose
    var homework: HomeWork? = null

    /**
     * Declared lateinit, so when the JSON has no book key, reading this throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("book")
    @Expose
    lateinit var book: HomeWorkResponseBook
}
