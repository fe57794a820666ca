/*
 * Gson fills one answer entry that carries its answer text and question, the subject it belongs to
 * with that subject's icon and uri, the author's name, username and photo, and tallies of
 * comments, stars, thanks and votes. Every property is lateinit, so any key missing from the JSON
 * makes that property throw on access.
 */
package com.eltatra.study.network.response.mySendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MySendAnswerResponseData {

    @SerializedName("answer")
    @Expose
    lateinit var answer: String

    @SerializedName("answer_id")
    @Expose
    lateinit var answerId: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("question")
    @Expose
    lateinit var question: String

    @SerializedName("question_id")
    @Expose
    lateinit var questionId: String

    @SerializedName("subject")
    @Expose
    lateinit var subject: String

    @SerializedName("subject_icon")
    @Expose
    lateinit var subjectIcon: String

    @SerializedName("subject_id")
    @Expose
    lateinit var subjectId: String

    @SerializedName("subject_uri")
    @Expose
    lateinit var subjectUri: String

    /**
     * The four tallies are Strings: Gson turns a JSON number such as 3 into "3", so sorting them
     * as text puts "10" before "9".
     */
    @SerializedName("total_comments")
    @Expose
    lateinit var totalComments: String

    @SerializedName("total_stars")
    @Expose
    lateinit var totalStars: String

    @SerializedName("total_thanks")
    @Expose
    lateinit var totalThanks: String

    @SerializedName("total_votes")
    @Expose
    lateinit var totalVotes: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
