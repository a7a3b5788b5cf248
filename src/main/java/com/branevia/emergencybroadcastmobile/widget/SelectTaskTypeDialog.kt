/*
 * Shows two radio buttons from dialog_select_task_type and pre-checks one by index. It passes the
 * user's choice to the callback from setItemSelected, then dismisses.
 */
package com.branevia.emergencybroadcastmobile.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.branevia.emergencybroadcastmobile.R

/**
 * 选择任务类型（远程播放、文本播放）的弹框，封装了 RadioGroup
 */
class SelectTaskTypeDialog(context: Context, private var index: Int) : Dialog(context,
    R.style.AlertDialog) {

    /**
     * Defaults to a no-op, so a choice made before setItemSelected is called is simply dropped.
     */
    private var mItemSelected: (Int) -> Unit = {}
    private var rgTaskType: RadioGroup? = null
    private var rbRemotePlay: RadioButton? = null
    private var rbTtsPlay: RadioButton? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_task_type)
        rgTaskType = findViewById(R.id.rg_select_task_type)
        rbRemotePlay = findViewById(R.id.rb_remote_play)
        rbTtsPlay = findViewById(R.id.rb_tts_play)
        // 0 checks rbRemotePlay and 1 checks rbTtsPlay; other values check neither, and setting
        // the check here runs before the listener exists, so it reports nothing.
        when (index) {
            0 -> rbRemotePlay!!.isChecked = true
            1 -> rbTtsPlay!!.isChecked = true
        }

        rgTaskType?.setOnCheckedChangeListener { group, checkedId ->
            mItemSelected(checkedId)
            dismiss()
        }
    }

    fun setItemSelected(itemSelected: (Int) -> Unit) {
        mItemSelected = itemSelected
    }
}
