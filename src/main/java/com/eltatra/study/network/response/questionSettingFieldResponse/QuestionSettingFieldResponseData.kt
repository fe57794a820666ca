/*
 * Carries one text field that Gson fills from the JSON key question_rules; as a @JvmField it gets
 * no generated getter to clash with getQuestionRules.
 */
package com.eltatra.study.network.response.questionSettingFieldResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionSettingFieldResponseData {
    @Expose
    @SerializedName("question_rules")
    @JvmField var questionRules: String? = null

    fun getQuestionRules(): String? = questionRules

    fun setQuestionRules(questionRules: String) {
        this.questionRules = questionRules
    }
}
