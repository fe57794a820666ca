/*
 * Collects the dashboard payload: answered and unanswered lists of one item class, challenges,
 * period rankings, top members and a user challenge.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardResponseData {
    @SerializedName("answered")
    @Expose
    lateinit var answered: List<DashBoardAnsweredUnAnswerData>

    @SerializedName("challenges")
    @Expose
    lateinit var challenges: List<DashBoardChallenges>

    @SerializedName("rankings")
    @Expose
    lateinit var rankings: DashBoardRanking

    @SerializedName("top_members")
    @Expose
    lateinit var topMembers: List<DashBoardTopMemberData>

    @SerializedName("unanswered")
    @Expose
    lateinit var unanswered: List<DashBoardAnsweredUnAnswerData>

    /**
     * Unlike the lateinit fields, an absent key here reads as null instead of throwing.
     */
    @SerializedName("user_challenge")
    @Expose
    var userChallenge: DashBoardUserChallenge? = null


}
