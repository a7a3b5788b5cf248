/*
 * Reuses the dialog_radio_group layout for a three-way filter choice, relabelling its buttons and
 * title from string resources in onCreate. The constructor index chooses which button starts
 * checked. The first change the user makes goes to the callback from setItemSelected before the
 * dialog closes.
 */
package com.branevia.emergencybroadcastmobile.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.branevia.emergencybroadcastmobile.R

class SelectTaskTypeDialog2(context: Context, private var index: Int) : Dialog(context,
    R.style.AlertDialog) {

    private val mContext = context

    private var mItemSelected: (Int) -> Unit = {}
    private lateinit var rgTaskType: RadioGroup
    private lateinit var rbAll: RadioButton
    private lateinit var rbMusic: RadioButton
    private lateinit var rbTTS: RadioButton
    private lateinit var tvTitle: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_radio_group)
        rgTaskType = findViewById(R.id.rg_select)
        rbAll = findViewById(R.id.rb_1)
        rbMusic = findViewById(R.id.rb_2)
        rbTTS = findViewById(R.id.rb_3)
        tvTitle = findViewById(R.id.dialog_title)
        rbAll.text = mContext.getText(R.string.common_all)
        rbMusic.text = mContext.getText(R.string.music_remote_play)
        rbTTS.text = mContext.getText(R.string.music_text_play)
        tvTitle.text = mContext.getText(R.string.filter)

        // For example, index 1 checks rbMusic; an index outside 0 to 2 leaves the group empty
        // until the user taps.
        when (index) {
            0 -> rbAll.isChecked = true
            1 -> rbMusic.isChecked = true
            2 -> rbTTS.isChecked = true
        }

        // The callback receives the checked button's view id, R.id.rb_1, rb_2 or rb_3, not its
        // position. Tapping the already checked button changes nothing, so it neither calls back
        // nor closes.
        rgTaskType.setOnCheckedChangeListener { group, checkedId ->
            mItemSelected(checkedId)
            dismiss()
        }
    }

    fun setItemSelected(itemSelected: (Int) -> Unit) {
        mItemSelected = itemSelected
    }
}
