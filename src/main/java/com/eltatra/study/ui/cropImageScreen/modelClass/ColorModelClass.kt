package com.eltatra.study.ui.cropImageScreen.modelClass

/**
 * Holds one color int that ColorAdapter applies as a swatch tint.
 */
class ColorModelClass {
    var colorname:Int
    constructor(colorname: Int){
     this.colorname=colorname
    }
}
