/*
 * A TextView whose typeface is loaded from the app's iconfont.ttf asset, so any text it shows is
 * drawn with that font's glyphs.
 */
package com.branevia.emergencybroadcastmobile.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class IconView(context: Context?, attrs: AttributeSet?) : TextView(context,
    attrs) {

    init {
        typeface = Typeface.createFromAsset(context?.assets, "iconfont.ttf")
    }
}
