/*
 * Pairs one class object with its subject list, which Gson reads from the class and subjects keys.
 */
package com.eltatra.study.network.response.classSubjectResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassSubjectResponseData{

    /**
     * The JVM accessors are renamed to getclassData and setclassData, and Java callers must use
     * those exact spellings.
     */
    @Expose
    @SerializedName("class")
    @get:JvmName("getclassData")
    @set:JvmName("setclassData")
    var classData: ClassData? = null

    @Expose
    @SerializedName("subjects")
    var subjects: List<SubjectList>? = null

}
