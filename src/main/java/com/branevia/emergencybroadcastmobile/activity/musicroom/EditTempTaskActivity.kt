/*
 * Shows a temporary task's name, volume, priority, cover and type taken from the launching intent.
 * It lets the user change them when the caller passes "isAllowEdit" as true, and returns the edits
 * with result code 8. Text watchers keep volume in 0..100 and priority in 0..99. Holding a plus or
 * minus button starts a single-thread scheduler that posts the button id to a handler every 150
 * ms, and the handler applies one step; releasing, cancelling or destroying the activity stops it.
 * The cover is picked in SelectCoverActivity and comes back through onActivityResult.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.imageview.ShapeableImageView
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.IconView

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 编辑临时任务界面
 */
class EditTempTaskActivity : BaseActivity(), View.OnClickListener {

    // 是否允许编辑任务的名称、音量和优先级
    private var isAllowEdit = false

    /**
     * Non-null only while a step button is held. updateAddOrSubtract creates it, and
     * stopAddOrSubtract shuts it down and clears it, so at most one repeat runs at a time.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null
    /**
     * Request code for the cover picker; onActivityResult accepts a returned cover only when this
     * code matches.
     */
    private val REQUEST_CODE = 1

    // 当前选择的封面图标index
    private var selectCoverIndex = 1

    // 封面图标id列表
    private val coverIdArray = intArrayOf(
        R.mipmap.img1,
        R.mipmap.img2,
        R.mipmap.img3,
        R.mipmap.img4,
        R.mipmap.img5,
        R.mipmap.img6,
        R.mipmap.img7,
        R.mipmap.img8,
        R.mipmap.img9,
        R.mipmap.img10,
        R.mipmap.img11,
        R.mipmap.img12,
    )

    /**
     * Reuses the create-task layout; the title and confirm text set in initData are what make it
     * the edit screen.
     */
    override fun onBindLayout(): Int {
        return R.layout.activity_create_temp_task
    }

    /**
     * Registers this activity as the click handler for the cover row, the task-type row and both
     * top-bar icons, so onClick dispatches them by view id.
     */
    override fun initView() {
        // 设置点击监听
        findViewById<RelativeLayout>(R.id.rl_change_cover).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_task_type).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_topbar_left).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_topbar_right).setOnClickListener(this)

        // 右上角确认按钮
        val ivRight = findViewById<IconView>(R.id.iv_topbar_right)
        // initData also sets this icon's text, to the common "sure" string; whichever assignment
        // runs last decides what is shown.
        ivRight.text = getText(R.string.icon_yes)

        // The touch listeners for the four step buttons are attached whatever isAllowEdit is,
        // because the flag is read inside each touch event rather than here.
        initAddOrSubtract()
    }

    override fun initData() {
        // When the extra is false or absent, the three fields cannot take focus, so the keyboard
        // cannot edit them; the step buttons, the cover row and the confirm button check the same
        // flag.
        isAllowEdit = intent.getBooleanExtra("isAllowEdit", false)
        if (isAllowEdit) {
            findViewById<EditText>(R.id.et_task_name).isFocusable = true
            findViewById<EditText>(R.id.et_task_name).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_task_vol).isFocusable = true
            findViewById<EditText>(R.id.et_task_vol).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_task_priority).isFocusable = true
            findViewById<EditText>(R.id.et_task_priority).isFocusableInTouchMode = true
        } else {
            findViewById<EditText>(R.id.et_task_name).isFocusable = false
            findViewById<EditText>(R.id.et_task_name).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.et_task_vol).isFocusable = false
            findViewById<EditText>(R.id.et_task_vol).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.et_task_priority).isFocusable = false
            findViewById<EditText>(R.id.et_task_priority).isFocusableInTouchMode = false
        }
        findViewById<EditText>(R.id.et_task_name).setText(intent.getStringExtra("TaskName"))
        // A missing extra shows as 0. The watchers are added further down, so these first values
        // are not clamped.
        findViewById<EditText>(R.id.et_task_vol).setText(intent.getIntExtra("Volume", 0).toString())
        findViewById<EditText>(R.id.et_task_priority).setText(intent.getIntExtra("Priority", 0).toString())
        // The index is 1-based: a value of 3 selects coverIdArray[2], which is img3, and the
        // default 1 gives img1.
        selectCoverIndex = intent.getIntExtra("taskCoverParam", 1)
        findViewById<ShapeableImageView>(R.id.iv_selected_cover).setImageResource(coverIdArray[selectCoverIndex - 1])

        // Any other or missing type leaves the type text as the layout has it.
        when (intent.getStringExtra("TaskType")) {
            "mp3" -> {
                findViewById<TextView>(R.id.tv_task_type).text = getString(R.string.music_remote_play)
            }
            "tts" -> {
                findViewById<TextView>(R.id.tv_task_type).text = getString(R.string.music_text_play)
            }
        }

        // 设置标题
        findViewById<AppCompatTextView>(R.id.tv_topbar_title).text = getString(R.string.edit_temp_task_title)

        // 确定按钮
        findViewById<IconView>(R.id.iv_topbar_right).text = getString(R.string.common_sure)

        // 音量监听
        findViewById<EditText>(R.id.et_task_vol).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Keeps the field a plain number. Clearing the field writes "0", which fires this
            // watcher again and then takes the parse path. Otherwise the text is parsed and
            // written back, so "007" becomes "7" and "150" becomes "100".
            override fun afterTextChanged(p0: Editable?) {
                if (p0!!.isEmpty()) {
                    p0.replace(0, p0.length, "0")
                    return
                }
                // The watcher detaches itself around its own replace, so the rewrite does not call
                // afterTextChanged again.
                findViewById<EditText>(R.id.et_task_vol).removeTextChangedListener(this)
                if (Integer.parseInt(p0.toString()) > 100) {
                    p0.replace(0, p0.length, "100")
                } else {
                    p0.replace(0, p0.length, Integer.parseInt(p0.toString()).toString())
                }
                findViewById<EditText>(R.id.et_task_vol).addTextChangedListener(this)
            }
        })

        // 优先级监听
        findViewById<EditText>(R.id.et_task_priority).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Follows the same rules as the volume watcher but caps at 99: "250" becomes "99",
            // "05" becomes "5", and an empty field becomes "0".
            override fun afterTextChanged(p0: Editable?) {
                if (p0!!.isEmpty()) {
                    p0.replace(0, p0.length, "0")
                    return
                }
                findViewById<EditText>(R.id.et_task_priority).removeTextChangedListener(this)
                if (Integer.parseInt(p0.toString()) > 99) {
                    p0.replace(0, p0.length, "99")
                } else {
                    p0.replace(0, p0.length, Integer.parseInt(p0.toString()).toString())
                }
                findViewById<EditText>(R.id.et_task_priority).addTextChangedListener(this)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_topbar_left -> {
                finish()
            }
            R.id.iv_topbar_right -> {
                // In read-only mode, confirm only closes the screen and sets no result.
                if (!isAllowEdit) {
                    finish()
                    return
                }

                if (findViewById<EditText>(R.id.et_task_name).text.toString().isEmpty()) {
                    ToastUtil.show(R.string.input_task_name)
                    return
                }
                // A fresh intent replaces the launching one, so only the four extras below go
                // back. Volume and priority are put as the field text, while cover is put as an
                // int.
                setIntent(Intent())
                intent.putExtra("TaskName", findViewById<EditText>(R.id.et_task_name).text.toString())
                intent.putExtra("Priority", findViewById<EditText>(R.id.et_task_priority).text.toString())
                intent.putExtra("Volume", findViewById<EditText>(R.id.et_task_vol).text.toString())
                this.intent.putExtra("taskCoverParam", selectCoverIndex)
                // The caller picks up the edits by result code 8, not RESULT_OK.
                setResult(8, this.intent)
                finish()
            }
            R.id.rl_choose_task_type -> {
                // The type row is clickable only so that it can show a toast saying the type
                // cannot be changed.
                ToastUtil.show(R.string.cannot_modify_task_type)
            }
            R.id.rl_change_cover -> {
                if (!isAllowEdit) {
                    return
                }
                val intent = Intent(this, SelectCoverActivity::class.java)
                // The current 1-based index is passed so the picker can start from the present
                // choice.
                intent.putExtra("selectedCoverIndex", selectCoverIndex)
                startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }

    /**
     * All four step buttons follow one pattern: a press starts repeating steps for that button's
     * id, and a release or cancel stops them. When editing is off, every event is still consumed,
     * so the buttons do nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initAddOrSubtract() {
        findViewById<IconView>(R.id.iv_add_vol).setOnTouchListener { view, motionEvent ->
            if (isAllowEdit) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    updateAddOrSubtract(view.id)
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    stopAddOrSubtract()
                }
            }
            // Returning true consumes ACTION_DOWN, so this view also receives the later ACTION_UP
            // or ACTION_CANCEL that stops the repeat.
            true
        }
        findViewById<IconView>(R.id.iv_subtract_vol).setOnTouchListener { view, motionEvent ->
            if (isAllowEdit) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    updateAddOrSubtract(view.id)
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    stopAddOrSubtract()
                }
            }
            true
        }

        findViewById<IconView>(R.id.iv_add_priority).setOnTouchListener { view, motionEvent ->
            if (isAllowEdit) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    updateAddOrSubtract(view.id)
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    stopAddOrSubtract()
                }
            }
            true
        }
        findViewById<IconView>(R.id.iv_subtract_priority).setOnTouchListener { view, motionEvent ->
            if (isAllowEdit) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    updateAddOrSubtract(view.id)
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    stopAddOrSubtract()
                }
            }
            true
        }
    }

    /**
     * The view id travels as Message.what, and the handler maps it to a field and a direction, so
     * the timer thread never touches views itself.
     */
    private fun updateAddOrSubtract(viewId: Int) {
        // The first step fires at once, then every 150 ms while pressed; a 1 s hold gives about 7
        // steps. A scheduler still running from another press is stopped first.
        stopAddOrSubtract()
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        // scheduleWithFixedDelay counts the 150 ms from the end of one run to the start of the
        // next. Each run only posts a message, so the rate stays close to that delay.
        scheduledExecutor!!.scheduleWithFixedDelay(object : Runnable {
            override fun run() {
                val message = Message()
                message.what = viewId
                handler.sendMessage(message)
            }
        }, 0, 150, TimeUnit.MILLISECONDS)
    }

    /**
     * shutdownNow stops the timer thread and drops pending runs. Messages already posted to the
     * handler are still delivered, so each can apply one more step.
     */
    private fun stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            scheduledExecutor!!.shutdownNow()
            scheduledExecutor = null
        }
    }

    /**
     * Reads the field, moves it by one and writes it back only while it stays within 0..100, so
     * holding at 100 or at 0 leaves the value unchanged. The replace passes through the volume
     * watcher, which keeps an in-range number as it is.
     */
    private fun setVolValue(isAdd: Boolean) {
        if (isAdd) {
            var nowVolValue = findViewById<EditText>(R.id.et_task_vol).text.toString().toInt()
            if (nowVolValue < 100) {
                findViewById<EditText>(R.id.et_task_vol).text.replace(0, findViewById<EditText>(R.id.et_task_vol).text.length, (++nowVolValue).toString())
            }
        } else {
            var nowVolValue = findViewById<EditText>(R.id.et_task_vol).text.toString().toInt()
            if (nowVolValue > 0) {
                findViewById<EditText>(R.id.et_task_vol).text.replace(0, findViewById<EditText>(R.id.et_task_vol).text.length, (--nowVolValue).toString())
            }
        }
    }

    /**
     * Works like setVolValue with bounds 0..99. From 98, two steps up give 99, and the value then
     * stays there.
     */
    private fun setPriorityValue(isAdd: Boolean) {
        if (isAdd) {
            var nowPriorityValue = findViewById<EditText>(R.id.et_task_priority).text.toString().toInt()
            if (nowPriorityValue < 99) {
                findViewById<EditText>(R.id.et_task_priority).text.replace(0, findViewById<EditText>(R.id.et_task_priority).text.length, (++nowPriorityValue).toString())
            }
        } else {
            var nowPriorityValue = findViewById<EditText>(R.id.et_task_priority).text.toString().toInt()
            if (nowPriorityValue > 0) {
                findViewById<EditText>(R.id.et_task_priority).text.replace(0, findViewById<EditText>(R.id.et_task_priority).text.length, (--nowPriorityValue).toString())
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper, where views can be changed. Ids other than the four step buttons are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                R.id.iv_add_vol -> {
                    setVolValue(true)
                }
                R.id.iv_subtract_vol -> {
                    setVolValue(false)
                }
                R.id.iv_add_priority -> {
                    setPriorityValue(true)
                }
                R.id.iv_subtract_priority -> {
                    setPriorityValue(false)
                }
            }
        }
    }

    /**
     * Only RESULT_OK from the cover picker changes the cover, so a cancelled picker keeps the
     * previous index. If the extra is missing, the index falls back to 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            selectCoverIndex = data!!.getIntExtra("selectCoverIndex", 1)
            findViewById<ShapeableImageView>(R.id.iv_selected_cover).setImageResource(coverIdArray[selectCoverIndex - 1])
        }
    }

    /**
     * Stopping here also ends the timer thread, so it does not keep posting steps after the screen
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A step button still held when the screen closes gets no ACTION_UP.
        stopAddOrSubtract()
    }
}
