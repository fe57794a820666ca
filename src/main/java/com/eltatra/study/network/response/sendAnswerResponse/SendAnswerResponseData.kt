/*
 * Mirrors one answer record: Gson maps each snake_case JSON key to a private field by reflection,
 * and the hand-written getters and setters are the only way other code reaches them. Because the
 * fields are private with default accessors, Kotlin generates no accessors of its own, so the
 * explicit pairs do not clash on the JVM. Any key the JSON omits leaves its field null.
 */
package com.eltatra.study.network.response.sendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendAnswerResponseData {
    @Expose
    @SerializedName("answer")
    private var answer: String? = null

    @Expose
    @SerializedName("attachment")
    private var attachment: String? = null

    @Expose
    @SerializedName("attachment_type")
    private var attachmentType: String? = null

    @Expose
    @SerializedName("created_at")
    private var createdAt: String? = null

    /**
     * Typed Any, so the value's runtime type follows the JSON: text gives a String, a number a
     * Double, an object a map, and null stays null.
     */
    @Expose
    @SerializedName("explanation")
    private var explanation: Any? = null

    @Expose
    @SerializedName("id")
    private var id: String? = null

    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("photo")
    private var photo: String? = null

    /**
     * A String, so a JSON boolean or number is stored as its text, for example true as "true";
     * callers compare text, not a Boolean.
     */
    @Expose
    @SerializedName("selected")
    private var selected: String? = null

    /**
     * Counters are text too: a JSON 3 arrives as "3" and must be parsed before arithmetic.
     */
    @Expose
    @SerializedName("total_comments")
    private var totalComments: String? = null

    @Expose
    @SerializedName("total_reports")
    private var totalReports: String? = null

    /**
     * Unlike the other counters this is Any, so a JSON number comes back as a Double, for example
     * 4 becomes 4.0, while a string stays a String.
     */
    @Expose
    @SerializedName("total_stars")
    private var totalStars: Any? = null

    @Expose
    @SerializedName("total_thanks")
    private var totalThanks: String? = null

    @Expose
    @SerializedName("total_votes")
    private var totalVotes: String? = null

    @Expose
    @SerializedName("user_id")
    private var userId: String? = null

    @Expose
    @SerializedName("username")
    private var username: String? = null

    fun getId(): String? = id

    fun setId(id: String) {
        this.id = id
    }

    fun getUserId(): String? = userId

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getAnswer(): String? = answer

    fun setAnswer(answer: String) {
        this.answer = answer
    }

    /**
     * Returns Any, so callers must check the runtime type before using the value.
     */
    fun getExplanation(): Any? = explanation

    fun setExplanation(explanation: Any) {
        this.explanation = explanation
    }

    fun getAttachment(): String? = attachment

    fun setAttachment(attachment: String) {
        this.attachment = attachment
    }

    fun getAttachmentType(): String? = attachmentType

    fun setAttachmentType(attachmentType: String) {
        this.attachmentType = attachmentType
    }

    fun getSelected(): String? = selected

    fun setSelected(selected: String) {
        this.selected = selected
    }

    fun getCreatedAt(): String? = createdAt

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getName(): String? = name

    fun setName(name: String) {
        this.name = name
    }

    fun getUsername(): String? = username

    fun setUsername(username: String) {
        this.username = username
    }

    fun getPhoto(): String? = photo

    fun setPhoto(photo: String) {
        this.photo = photo
    }

    fun getTotalStars(): Any? = totalStars

    fun setTotalStars(totalStars: Any) {
        this.totalStars = totalStars
    }

    fun getTotalVotes(): String? = totalVotes

    fun setTotalVotes(totalVotes: String) {
        this.totalVotes = totalVotes
    }

    fun getTotalComments(): String? = totalComments

    fun setTotalComments(totalComments: String) {
        this.totalComments = totalComments
    }

    fun getTotalThanks(): String? = totalThanks

    fun setTotalThanks(totalThanks: String) {
        this.totalThanks = totalThanks
    }

    fun getTotalReports(): String? = totalReports

    fun setTotalReports(totalReports: String) {
        this.totalReports = totalReports
    }
}
