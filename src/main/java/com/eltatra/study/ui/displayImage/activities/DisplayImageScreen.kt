/*
 * Shows one image in a ZoomableImageView, loaded by Glide from the Constants.IMAGE extra with DATA
 * disk caching. The back button closes the screen. Each tap on the rotate button turns the view a
 * further 90 degrees.
 */
package com.eltatra.study.ui.displayImage.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.zoomaleImageView.ZoomableImageView

class DisplayImageScreen : AppCompatActivity() {
    var angle = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_image)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.str_attachment_txt)
        findViewById<AppCompatImageView>(R.id.iv_roted).setOnClickListener {
            // The angle keeps growing instead of wrapping, for example 90, 180, 270, 360, 450, and
            // a rotation of 360 looks the same as 0.
            angle += 90
            findViewById<ZoomableImageView>(R.id.iv_attachmentImage).rotation = angle.toFloat()
        }
        val imageUrl = intent.extras?.getString(Constants.IMAGE, "")
        Glide.with(this).load(imageUrl.toString())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(findViewById<ZoomableImageView>(R.id.iv_attachmentImage))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
