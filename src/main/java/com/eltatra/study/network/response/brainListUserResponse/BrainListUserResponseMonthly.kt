/*
 * Maps one leaderboard entry from JSON by reflection, with Gson writing each private field under
 * the key named in its @SerializedName. The getters return whatever was parsed, or null where the
 * key was absent or explicitly null.
 */
package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListUserResponseMonthly {
        @SerializedName("name")
        @Expose
        private var name: String? = null

        /**
         * Typed Any, so Gson picks the value's shape from the JSON itself: a string stays a
         * String, a number becomes a Double, an object becomes a map and null stays null, so
         * callers must check the type before using it.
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

        /**
         * Arrives as text like the other numeric-looking fields, so arithmetic needs a conversion
         * first.
         */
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
