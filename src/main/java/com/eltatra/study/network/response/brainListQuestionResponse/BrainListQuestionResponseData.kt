/*
 * Gson target for one question list entry, mapping each snake_case JSON key to a property.
 */
package com.eltatra.study.network.response.brainListQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListQuestionResponseData {
    /**
     * All properties are lateinit, so touching one whose key was missing or null throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("answer_id")
    @Expose
    lateinit var answerId: String

    @SerializedName("answered")
    @Expose
    lateinit var answered: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * photo and picture are typed Any, so their runtime type follows the JSON value, for example
     * String for text or Double for a number.
     */
    @SerializedName("photo")
    @Expose
    lateinit var photo: Any

    @SerializedName("picture")
    @Expose
    lateinit var picture: Any

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("subject_title")
    @Expose
    lateinit var subjectTitle: String

    @SerializedName("subject_uri")
    @Expose
    lateinit var subjectUri: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
