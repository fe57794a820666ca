/*
 * Holds a book entry's image resource id and display name, both mutable.
 */
package com.eltatra.study.ui.bookListScreen.model

class BookModel(
    var image: Int,
    var name: String
)
