/*
 * Holds the user's current rank icon and title; both are lateinit, so if a reply lacks either,
 * reading it throws.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FBLoginRegistrationResponseRank {

    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

}
