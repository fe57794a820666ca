/*
 * One row of the number list: its value and whether it is highlighted.
 */
package com.eltatra.study.ui.homeworkScreen.model

class NumberModel(
    var number: Int,
    var status: Boolean

    )
