/*
 * Mirrors one search result record, mapping snake_case JSON keys to fields that Gson writes by
 * reflection, bypassing the setters. All fields are nullable strings, so a missing key leaves null
 * and a JSON number arrives as text, for example total_answers of 7 becomes "7".
 */
package com.eltatra.study.network.response.searchResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field has a hand-written getter and setter. The fields callers read are @JvmField, which
 * makes no JVM accessor to clash with them; the rest stay private.
 */
class SearchResponseData {
    /**
     * Private properties with default accessors get no generated getter or setter, so getCreatedAt
     * and setCreatedAt do not clash on the JVM.
     */
    @Expose
    @SerializedName("created_at")
    private var createdAt: String? = null

    @Expose
    @SerializedName("id")
    @JvmField var id: String? = null

    @Expose
    @SerializedName("level_title")
    private var levelTitle: String? = null

    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("photo")
    @JvmField var photo: String? = null

    @Expose
    @SerializedName("subject")
    private var subject: String? = null

    @Expose
    @SerializedName("subject_id")
    private var subjectId: String? = null

    @Expose
    @SerializedName("subject_uri")
    private var subjectUri: String? = null

    @Expose
    @SerializedName("title")
    @JvmField var title: String? = null

    /**
     * A count kept as text, so arithmetic needs parsing first; a null here means the key was
     * missing.
     */
    @Expose
    @SerializedName("total_answers")
    private var totalAnswers: String? = null

    @Expose
    @SerializedName("username")
    @JvmField var username: String? = null

    fun getId(): String? = id

    fun setId(id: String) {
        this.id = id
    }

    fun getTitle(): String? = title

    fun setTitle(title: String) {
        this.title = title
    }

    fun getCreatedAt(): String? = createdAt

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getSubjectId(): String? = subjectId

    fun setSubjectId(subjectId: String) {
        this.subjectId = subjectId
    }

    fun getSubject(): String? = subject

    fun setSubject(subject: String) {
        this.subject = subject
    }

    fun getSubjectUri(): String? = subjectUri

    fun setSubjectUri(subjectUri: String) {
        this.subjectUri = subjectUri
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

    fun getLevelTitle(): String? = levelTitle

    fun setLevelTitle(levelTitle: String) {
        this.levelTitle = levelTitle
    }

    fun getTotalAnswers(): String? = totalAnswers

    fun setTotalAnswers(totalAnswers: String) {
        this.totalAnswers = totalAnswers
    }
}
