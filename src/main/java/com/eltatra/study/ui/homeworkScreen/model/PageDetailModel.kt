/*
 * Wraps a single mutable description text for a page.
 */
package com.eltatra.study.ui.homeworkScreen.model

class PageDetailModel(
    var description: String
)
