/*
 * Holds the data object of the start-challenge reply, with ids and status as nullable Ints and
 * timestamps kept as Strings.
 */
package com.eltatra.study.network.response.startChallengeResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class startChallengeResponseData {


    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("user_id")
    @Expose
    var userId: Int? = null

    @SerializedName("challenge_id")
    @Expose
    var challengeId: Int? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    /**
     * These three timestamps are lateinit, so reading one that the JSON omitted throws instead of
     * returning null.
     */
    @SerializedName("expired_at")
    @Expose
    lateinit var expiredAt: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

}
