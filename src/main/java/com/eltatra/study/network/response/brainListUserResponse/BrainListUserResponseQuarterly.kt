/*
 * Stores one ranking entry per user for a period, with Gson writing each private field under its
 * @SerializedName key through reflection rather than through the setters. Callers read values only
 * through the getters, which return null for any key the JSON lacked.
 */
package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListUserResponseQuarterly {
        @SerializedName("name")
        @Expose
        private var name: String? = null

        @SerializedName("photo")
        @Expose
        private var photo: Any? = null

        @SerializedName("points")
        @Expose
        private var points: String? = null

        @SerializedName("rank")
        @Expose
        private var rank: String? = null

        @SerializedName("total_points")
        @Expose
        private var totalPoints: String? = null

        @SerializedName("user_id")
        @Expose
        private var userId: String? = null

        @SerializedName("username")
        @Expose
        private var username: String? = null

        fun getName(): String? = name

        /**
         * Every setter takes a non-null value, so code can replace a field but never set it back
         * to null. Only parsing or a fresh instance leaves a field null.
         */
        fun setName(name: String) {
            this.name = name
        }

        fun getPhoto(): Any? = photo

        fun setPhoto(photo: Any) {
            this.photo = photo
        }

        fun getPoints(): String? = points

        fun setPoints(points: String) {
            this.points = points
        }

        fun getRank(): String? = rank

        fun setRank(rank: String) {
            this.rank = rank
        }

        fun getTotalPoints(): String? = totalPoints

        fun setTotalPoints(totalPoints: String) {
            this.totalPoints = totalPoints
        }

        fun getUserId(): String? = userId

        fun setUserId(userId: String) {
            this.userId = userId
        }

        fun getUsername(): String? = username

        fun setUsername(username: String) {
            this.username = username
        }
    }
