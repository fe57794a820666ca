/*
 * Represents one ranked user row parsed by Gson: name, username, user id, photo and three point or
 * rank values, all nullable and set by reflection from snake_case keys such as total_points and
 * user_id.
 */
package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListUserResponseWeekly {
        @SerializedName("name")
        @Expose
        private var name: String? = null

        /**
         * Untyped, so a JSON number here arrives as a Double rather than text.
         */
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
