/*
 * Gson model for one video entry, with its id, status, video id, title and URL kept as Strings.
 */
package com.eltatra.study.network.response.youTubeVideoResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YouTubeVideoResponseData {

    @SerializedName("id")
    @Expose
     lateinit var id :String

    @SerializedName("status")
    @Expose
     lateinit var status :String

    /**
     * A separate value from the row id above, since the JSON carries both "id" and "video_id".
     */
    @SerializedName("video_id")
    @Expose
     lateinit var videoId :String

    @SerializedName("video_title")
    @Expose
     lateinit var videoTitle :String

    @SerializedName("video_url")
    @Expose
     lateinit var videoUrl :String

}
