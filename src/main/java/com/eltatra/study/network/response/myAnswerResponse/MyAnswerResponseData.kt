/*
 * Gson fills one answer entry, used both by MyAnswerResponse and by the user record's answers
 * list; all five properties are Strings, so numeric values arrive as text.
 */
package com.eltatra.study.network.response.myAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyAnswerResponseData {

    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

    @SerializedName("total_answers")
    @Expose
    lateinit var totalAnswers: String

    @SerializedName("uri")
    @Expose
    lateinit var uri: String
}
