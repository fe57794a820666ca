/*
 * Plain holder of three mutable strings that describe one notification entry.
 */
package com.eltatra.study.ui.notificationScreen.model

class Notification(
    var notificationTitle: String,
    var notificationDesc: String,
    var onSpotInd: String
) {
}
