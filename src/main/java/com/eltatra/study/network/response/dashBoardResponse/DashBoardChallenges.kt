/*
 * Holds one dashboard challenge entry, with Gson filling each field from its annotated JSON key.
 * All values, numbers included, are kept as text and need parsing before any arithmetic.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardChallenges {
    @SerializedName("active")
    @Expose
    lateinit var active: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("hours")
    @Expose
    lateinit var hours: String

    /**
     * Reading a lateinit field whose key was absent or null throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("questions")
    @Expose
    lateinit var questions: String

    /** Null for a challenge in any subject, so it is read without throwing. */
    @SerializedName("subject")
    @Expose
    var subject: String? = null

    @SerializedName("subject_id")
    @Expose
    lateinit var subjectId: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

}
