/*
 * Holds per-user activity totals, one nullable Int per JSON key; a missing key leaves its count
 * null rather than zero.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FBLoginRegistrationResponseCount {

    /**
     * Gson also accepts a quoted number such as "3" here, but fails the parse on non-numeric text.
     */
    @SerializedName("answers")
    @Expose
    var answers: Int? = null

    @SerializedName("followers")
    @Expose
    var followers: Int? = null

    @SerializedName("followings")
    @Expose
    var followings: Int? = null

    @SerializedName("notifications")
    @Expose
    var notifications: Int? = null

    @SerializedName("questions")
    @Expose
    var questions: Int? = null

    @SerializedName("thanks")
    @Expose
    var thanks: Int? = null

}
