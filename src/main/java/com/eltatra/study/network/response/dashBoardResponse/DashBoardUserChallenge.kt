/*
 * Holds one user challenge entry from the dashboard JSON, filled by Gson from the keys in each
 * @SerializedName. Every field but subject is lateinit and throws on read if its key was missing
 * or null; subject alone is nullable and keeps its null default.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardUserChallenge {
    @SerializedName("answered")
    @Expose
     lateinit var answered: String
    @SerializedName("challenge_id")
    @Expose
     lateinit var challengeId: String
    @SerializedName("created_at")
    @Expose
     lateinit var createdAt: String
    /**
     * Kept as the raw server text and parsed nowhere here, so comparing it with createdAt first
     * needs both parsed.
     */
    @SerializedName("expired_at")
    @Expose
     lateinit var expiredAt: String
    @SerializedName("hours")
    @Expose
     lateinit var hours: String
    @SerializedName("id")
    @Expose
     lateinit var id: String
    @SerializedName("points")
    @Expose
     lateinit var points: String
    @SerializedName("questions")
    @Expose
     lateinit var questions: String
    @SerializedName("status")
    @Expose
     lateinit var status: String
    /**
     * Typed Any, so its runtime type follows the JSON value: a map, string, number or list. Null
     * for a challenge in any subject.
     */
    @SerializedName("subject")
    @Expose
     var subject: Any? = null
    @SerializedName("subject_id")
    @Expose
     lateinit var subjectId: String
    @SerializedName("updated_at")
    @Expose
     lateinit var updatedAt: String
    @SerializedName("user_id")
    @Expose
     lateinit var userId: String
}
