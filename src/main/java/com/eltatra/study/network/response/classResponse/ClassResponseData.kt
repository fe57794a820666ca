/*
 * One class entry that Gson fills from its snake_case keys; the subject count stays a string, not
 * a number.
 */
package com.eltatra.study.network.response.classResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassResponseData{

    @Expose
    @SerializedName("class_id")
    var classId: String? = null

    @Expose
    @SerializedName("class_title")
    var classTitle: String? = null

    @Expose
    @SerializedName("total_subjects")
    var totalSubjects: String? = null

}
