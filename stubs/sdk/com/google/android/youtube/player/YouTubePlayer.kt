// Stand-in for the YouTube Android Player API's YouTubePlayer and YouTubeInitializationResult (a player, not rebuilt here).
package com.google.android.youtube.player

interface YouTubePlayer {
    fun loadVideo(videoId: String)
    fun play()

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }
}

enum class YouTubeInitializationResult { SUCCESS }
