// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (a player, not rebuilt here).
package com.google.android.youtube.player

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class YouTubePlayerFragment : Fragment(), YouTubePlayer.Provider {
    val player = StandInPlayer()

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationSuccess(this, player, false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** Records the last video it was asked to load. */
    class StandInPlayer : YouTubePlayer {
        var loadedVideoId: String? = null
            private set

        override fun loadVideo(videoId: String) {
            loadedVideoId = videoId
        }

        override fun play() {}
    }
}
