/*
 * Gson model for one question record, with its subject, icon, title and answer count all kept as
 * Strings.
 */
package com.eltatra.study.network.response.userSendQuestion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSendQuestionResponseData {

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("subject")
    @Expose
    lateinit var subject: String

    @SerializedName("subject_icon")
    @Expose
    lateinit var subjectIcon: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

    /**
     * Answer count arrives as text and must be parsed before any numeric use.
     */
    @SerializedName("total_answers")
    @Expose
    lateinit var totalAnswers: String

}
