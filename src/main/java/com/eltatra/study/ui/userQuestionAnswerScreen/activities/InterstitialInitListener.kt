/*
 * Receives the mobile ads initialization callback and ignores the status. Its only job is to fill
 * the required listener slot.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.activities

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object InterstitialInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(init_status: InitializationStatus?) {}
}
