/*
 * Shows twelve cover choices as radio buttons and hands the chosen cover number back to the
 * caller. In onResume it sets the top bar title and confirm icon, makes each row container check
 * its radio button, and listens on the radio group so that radioButtonIndex follows the checked
 * button's tag. The incoming "selectedCoverIndex" extra (1 when absent) picks which button starts
 * checked through radioButtonIds. The confirm icon returns radioButtonIndex as "selectCoverIndex"
 * with RESULT_OK, while the back icon finishes without setting a result.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.branevia.emergencybroadcastmobile.widget.MultiLineRadioGroup

/**
 * @Desc 选择专辑封面页面
 */
class SelectCoverActivity : BaseActivity() {

    override fun onBindLayout(): Int {
        return R.layout.activity_select_cover
    }

    /**
     * Last checked button, written only by the radio group listener.
     */
    private var radioButton: RadioButton? = null
    // 封面序号(从1开始)对应的单选按钮id
    private var radioButtonIds: IntArray = intArrayOf(
        R.id.rb_cover_1,
        R.id.rb_cover_2,
        R.id.rb_cover_3,
        R.id.rb_cover_4,
        R.id.rb_cover_5,
        R.id.rb_cover_6,
        R.id.rb_cover_7,
        R.id.rb_cover_8,
        R.id.rb_cover_9,
        R.id.rb_cover_10,
        R.id.rb_cover_11,
        R.id.rb_cover_12
    )
    /**
     * Cover number returned on confirm; it stays 1 until the group listener reports a checked
     * button.
     */
    private var radioButtonIndex = 1
    override fun initData() {

    }

    override fun initView() {
    }

    override fun onResume() {
        super.onResume()
        findViewById<AppCompatTextView>(R.id.tv_topbar_title).text = getString(R.string.change_cover)
        findViewById<IconView>(R.id.iv_topbar_right).text = getText(R.string.icon_yes)
        initParentOnclick()
        findViewById<IconView>(R.id.iv_topbar_right).setOnClickListener {
            // Returns whatever radioButtonIndex holds at the moment of the tap.
            setResult(RESULT_OK, Intent().putExtra("selectCoverIndex", radioButtonIndex))
            finish()
        }
        findViewById<IconView>(R.id.iv_topbar_left).setOnClickListener {
            finish()
        }
        findViewById<MultiLineRadioGroup>(R.id.mrg_select_cover).setOnCheckedChangeListener { group, checkedId ->
            radioButton = findViewById<View>(checkedId) as RadioButton
            // The tag goes through toString().toInt(), so each cover button's tag must be a
            // numeric string, or this throws NumberFormatException.
            radioButtonIndex = radioButton!!.tag.toString().toInt()
        }
        val coverIndex = intent.getIntExtra("selectedCoverIndex", 1)
        // The 1-based cover number maps to the 0-based array: selectedCoverIndex 3 checks
        // radioButtonIds[2], which is rb_cover_3. The value must lie in 1..12 to stay inside the
        // array.
        findViewById<MultiLineRadioGroup>(R.id.mrg_select_cover).check(radioButtonIds[coverIndex - 1])
    }

    /**
     * 初始化父控件点击回调
     */
    private fun initParentOnclick() {
        // Each ll_cover_N row checks rb_cover_N when tapped, so the whole row, not just the small
        // button, selects that cover. The row ids and button ids must stay paired by the same
        // number.
        findViewById<LinearLayout>(R.id.ll_cover_1).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_1).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_2).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_2).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_3).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_3).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_4).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_4).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_5).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_5).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_6).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_6).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_7).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_7).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_8).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_8).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_9).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_9).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_10).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_10).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_11).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_11).isChecked = true
        }
        findViewById<LinearLayout>(R.id.ll_cover_12).setOnClickListener {
            findViewById<RadioButton>(R.id.rb_cover_12).isChecked = true
        }
    }
}
