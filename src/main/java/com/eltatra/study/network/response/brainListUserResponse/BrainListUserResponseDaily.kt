/*
 * Holds one row of a ranking list as Gson parses it from JSON. Each private field is matched to
 * its snake_case key by @SerializedName and written by reflection, and the get/set pairs are the
 * only way other code reads or changes it. Any key missing from the JSON leaves its field null.
 */
package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListUserResponseDaily {

        @SerializedName("name")
        @Expose
        private var name: String? = null

        @SerializedName("photo")
        @Expose
        private var photo: Any? = null

        @SerializedName("points")
        @Expose
        private var points: String? = null

        /**
         * Rank and the points fields are kept as text. Gson turns a JSON number such as 12 into
         * "12", so comparing two ranks as strings puts "10" before "9".
         */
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
