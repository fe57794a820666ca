package com.eltatra.study.network.response.questionSettingFieldResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * data is a @JvmField, so it has no JVM accessor to clash with the explicit getData/setData.
 */
class QuestionSettingFieldResponse {
    @Expose
    @SerializedName("data")
    @JvmField var data: QuestionSettingFieldResponseData? = null

    /**
     * This is null, not false, when the error key is absent, so callers see three states.
     */
    @Expose
    @SerializedName("error")
    var error: Boolean? = null

    fun getData(): QuestionSettingFieldResponseData? = data

    fun setData(data: QuestionSettingFieldResponseData) {
        this.data = data
    }
}
