/*
 * Gson model for the video-list reply, holding a list of video entries and an error flag.
 */
package com.eltatra.study.network.response.youTubeVideoResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YouTubeVideoResponse {

    @SerializedName("data")
    @Expose
     lateinit var data :List<YouTubeVideoResponseData>

    @SerializedName("error")
    @Expose
     var error :Boolean? = null


    }
