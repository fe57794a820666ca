/*
 * Describes the next rank: its icon, title and points value, all lateinit Strings that throw if
 * read while missing from the reply.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FBLoginRegistrationResponseNextRank {

    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

}
