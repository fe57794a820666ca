package com.eltatra.study.network.response.questionSettingFieldResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The explicit getData/setData only compile while data stays private. A public property would
 * clash with its JVM accessor.
 */
class QuestionSettingFieldResponse {
    @Expose
    @SerializedName("data")
    private var data: QuestionSettingFieldResponseData? = null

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
