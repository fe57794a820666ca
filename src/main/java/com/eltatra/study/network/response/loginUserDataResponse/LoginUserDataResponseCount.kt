/*
 * Gson model of five user activity totals, each a nullable Int.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginUserDataResponseCount {

    /**
     * A count whose key is absent stays null rather than 0, so null and zero mean different things
     * here.
     */
    @SerializedName("questions")
    @Expose
    var questions: Int? = null

    @SerializedName("answers")
    @Expose
    var answers: Int? = null

    @SerializedName("followers")
    @Expose
    var followers: Int? = null

    @SerializedName("followings")
    @Expose
    var followings: Int? = null

    @SerializedName("thanks")
    @Expose
    var thanks: Int? = null

}
