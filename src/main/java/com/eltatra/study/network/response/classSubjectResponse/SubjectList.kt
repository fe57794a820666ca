/*
 * One subject within a class, filled by Gson from snake_case keys; the IDs and the book count stay
 * strings, so callers must parse them before doing arithmetic.
 */
package com.eltatra.study.network.response.classSubjectResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubjectList {

    @Expose
    @SerializedName("class_id")
    var classId: String? = null

    @Expose
    @SerializedName("subject_id")
    var subjectId: String? = null

    @Expose
    @SerializedName("subject_title")
    var subjectTitle: String? = null

    @Expose
    @SerializedName("total_books")
    var totalBooks: String? = null

}
