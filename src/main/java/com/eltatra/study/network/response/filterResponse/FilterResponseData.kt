/*
 * One entry of the filter reply's "data" array, filled by Gson through reflection from the
 * snake_case keys named in @SerializedName.
 */
package com.eltatra.study.network.response.filterResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterResponseData {
    /**
     * Every field is a String, so numeric JSON values such as points or ids arrive as text because
     * Gson's String adapter also reads numbers; a key left out leaves its lateinit field unset,
     * and reading it throws.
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

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("picture")
    @Expose
    lateinit var picture: String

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
