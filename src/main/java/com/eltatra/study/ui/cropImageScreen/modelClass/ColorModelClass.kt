/*
 * Holds one mutable color int, which ColorAdapter applies as a color filter.
 */
package com.eltatra.study.ui.cropImageScreen.modelClass

class ColorModelClass {
    var color:Int
    constructor(color: Int){
     this.color=color
    }
}
