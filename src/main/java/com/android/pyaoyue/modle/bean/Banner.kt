/*
 * Holds a banner's id, picture URL and title as mutable strings.
 */
package com.android.pyaoyue.modle.bean

class Banner {
    var id: String = ""
    var picUrl: String = ""
    var title: String = ""
}
