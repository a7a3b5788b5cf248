/*
 * Shows three radio options from the shared dialog_radio_group layout, relabels them and the title
 * from string resources, and pre-checks one by index. When the selection changes, it calls the
 * callback set through setItemSelected and then closes itself.
 */
package com.branevia.emergencybroadcastmobile.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.branevia.emergencybroadcastmobile.R

/**
 * 选择播放方式弹框
 */
class SelectPlayTypeDialog(context: Context, private val index: Int) : Dialog(context,
    R.style.AlertDialog) {

    private val mContext = context

    private var mItemSelected: (Int) -> Unit = {}
    private lateinit var rgPlayType: RadioGroup
    private lateinit var rbCycle: RadioButton
    private lateinit var rbShuffle: RadioButton
    private lateinit var rbList: RadioButton
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_radio_group)
        rgPlayType = findViewById(R.id.rg_select)
        rbCycle = findViewById(R.id.rb_1)
        rbShuffle = findViewById(R.id.rb_2)
        rbList = findViewById(R.id.rb_3)
        tvTitle = findViewById(R.id.dialog_title)
        rbCycle.text = mContext.getText(R.string.cycle_play)
        rbShuffle.text = mContext.getText(R.string.shuffle_playback)
        rbList.text = mContext.getText(R.string.list_play)
        tvTitle.text = mContext.getText(R.string.music_play_mode)

        // Index 0, 1 or 2 checks the first, second or third button, and any other value leaves
        // none checked.
        when (index) {
            0 -> rbCycle.isChecked = true
            1 -> rbShuffle.isChecked = true
            2 -> rbList.isChecked = true
        }

        // The listener is attached only after the initial check, so pre-selection neither fires
        // the callback nor dismisses. The value passed on is the checked button's view id, such as
        // R.id.rb_2, not a 0-based position.
        rgPlayType.setOnCheckedChangeListener { group, checkedId ->
            mItemSelected(checkedId)
            dismiss()
        }
    }

    fun setItemSelected(itemSelected: (Int) -> Unit) {
        mItemSelected = itemSelected
    }
}
