/*
 * Counts down an active challenge and writes the remaining time into tv_challengeRemaningTime on
 * each tick, building the text in the fragment's daysString, hoursString, minuteString and
 * timeData fields. When time runs out, it cancels the fragment's countTimer and drops the matching
 * challenge from the shared Constants.challengesList. It then clears the saved user challenge and
 * lets the fragment pick a random one.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.os.CountDownTimer

import androidx.appcompat.widget.AppCompatTextView

import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

class CalculateTimeTimer(
    private val fragment: AnswerFragment,
    private val remainingTime: Long,
    millisInFuture: Long,
    countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_challengeRemaningTime) != null) {
            var seconds: Long
            // Example: 90061000 ms gives 90061 s, 1501 min, 25 h and 1 d, and the remainders give
            // "01d : 01h : 01m : 01s". Any unit that is zero is left out, but seconds always
            // appear.
            seconds = millisUntilFinished / 1000
            val minutes: Long = seconds / 60
            val hours: Long = minutes / 60
            val days: Long = hours / 24
            seconds %= 60
            val minutes2: Long = minutes % 60
            val hours2: Long = hours % 24
            val secondsString = String.format("%02d", seconds) + "s"


            if (days == 0L) {
                fragment.daysString = ""
            } else {
                fragment.daysString = String.format("%02d", days) + "d : "
            }
            if (hours2 == 0L) {
                fragment.hoursString = ""
            } else {
                fragment.hoursString = String.format("%02d", hours2) + "h : "
            }
            if (minutes2 == 0L) {
                fragment.minuteString = ""
            } else {
                fragment.minuteString = String.format("%02d", minutes2) + "m : "
            }
            fragment.timeData = fragment.daysString + fragment.hoursString + fragment.minuteString + secondsString
            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_challengeRemaningTime).text = fragment.timeData
        }
    }

    override fun onFinish() {
        if (fragment.countTimer != null) {
            fragment.countTimer?.cancel()
        }
        if (fragment.requireView()
                .findViewById<AppCompatTextView>(R.id.tv_challengeRemaningTime) != null
        ) {

            // Removal stops at the first id match. The break is needed because indices was fixed
            // before removeAt shrank the list.
            for (j in Constants.challengesList.indices) {
                if (fragment.userChallengeData.challengeId ==
                    Constants.challengesList[j].id
                ) {
                    Constants.challengesList.removeAt(j)
                    break
                }
            }
            SharedPref.setString(SharedPref.userChallengeData, "")
            fragment.setRandomChallengeData()
        }
    }
}
