/*
 * Collects the settings for a temporary playback task (name, type, volume 0–100, priority 0–99 and
 * a cover) and stores them as preferences before opening the next screen for that type. Text
 * watchers keep the volume and priority fields within range. The plus and minus buttons start a
 * single-thread scheduler that posts the pressed view id to a handler, which steps the field on
 * the main thread. The cover index goes to SelectCoverActivity and comes back as a result.
 * taskTypeInt, set from the type dialog, chooses the follow-up activity.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.annotation.SuppressLint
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
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils
import com.branevia.emergencybroadcastmobile.utils.PreferencesUtils
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.branevia.emergencybroadcastmobile.widget.SelectTaskTypeDialog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class CreateTempTaskActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the repeat scheduler only while a step button is pressed and is null otherwise, so
     * stopAddOrSubtract can tell whether anything is running.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null
    /**
     * Request code passed to startActivityForResult for the cover picker and checked again in
     * onActivityResult.
     */
    private val REQUEST_CODE = 1

    /**
     * Cover images in picker order. selectCoverIndex is 1-based into this array, so index 1 shows
     * img1 and index 12 shows img12.
     */
    private val coverIdArray = intArrayOf(
        R.mipmap.img1, R.mipmap.img2, R.mipmap.img3, R.mipmap.img4, R.mipmap.img5, R.mipmap.img6,
        R.mipmap.img7, R.mipmap.img8, R.mipmap.img9, R.mipmap.img10, R.mipmap.img11, R.mipmap.img12
    )
    private var selectCoverIndex=1
    /**
     * 0 means remote play and 1 means text-to-speech. It preselects the type dialog and chooses
     * which activity saveTempTask opens.
     */
    private var taskTypeInt=0

    override fun onBindLayout() = R.layout.activity_create_temp_task

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_change_cover).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_task_type).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_topbar_left).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_topbar_right).setOnClickListener(this)
        initAddOrSubtract()
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.tv_topbar_title).text = getString(R.string.create_temp_task_title)
        findViewById<IconView>(R.id.iv_topbar_right).text= getString(R.string.next)
        // Keeps the volume text a plain integer from 0 to 100. Empty text becomes 0, values above
        // 100 become 100, and other numbers are rewritten through toInt, so 007 becomes 7.
        findViewById<EditText>(R.id.et_task_vol).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s!=null) {
                    if (s.isEmpty()) {
                        // This replace runs with the watcher still attached, so it fires
                        // afterTextChanged again with 0, which then passes through the else
                        // branch.
                        s.replace(0, s.length, "0")
                    } else {
                        // Detaching the watcher during the rewrite keeps the replace below from
                        // re-entering this callback.
                        findViewById<EditText>(R.id.et_task_vol).removeTextChangedListener(this)
                        if (s.toString().toInt() > 100) {
                            s.replace(0, s.length, "100")
                        } else {
                            s.replace(0, s.length, (s.toString().toInt()).toString())
                        }
                        findViewById<EditText>(R.id.et_task_vol).addTextChangedListener(this)
                    }
                }else{
                    throw  NullPointerException()
                }

            }

        })

        // Same clamping as the volume field but capped at 99, so 250 becomes 99 and 05 becomes 5.
        findViewById<EditText>(R.id.et_task_priority).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s!=null) {
                    if (s.isEmpty()) {
                        s.replace(0, s.length, "0")
                    } else {
                        findViewById<EditText>(R.id.et_task_priority).removeTextChangedListener(this)
                        if (s.toString().toInt() > 99) {
                            s.replace(0, s.length, "99")
                        } else {
                            s.replace(0, s.length, (s.toString().toInt()).toString())
                        }
                        findViewById<EditText>(R.id.et_task_priority).addTextChangedListener(this)
                    }
                }else{
                    throw  NullPointerException()
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_topbar_left->{
                finish()
            }
            R.id.iv_topbar_right->{
                // A blank task name only shows a hint toast, and nothing is saved or opened.
                if (findViewById<EditText>(R.id.et_task_name).text.toString().isEmpty()){
                    ToastUtil.show(R.string.input_task_name)
                }else{
                    saveTempTask()
                }

            }
            R.id.rl_choose_task_type->{

                // The dialog opens with the current taskTypeInt preselected. Its callback receives
                // the chosen radio button id and updates the label and taskTypeInt together, and
                // saveTempTask reads both.
                val dialog=SelectTaskTypeDialog(this,taskTypeInt)
                dialog.setItemSelected{
                    when(it){
                        R.id.rb_remote_play->{
                            findViewById<TextView>(R.id.tv_task_type).setText(R.string.music_remote_play)
                            taskTypeInt=0
                        }
                        R.id.rb_tts_play->{
                            findViewById<TextView>(R.id.tv_task_type).setText(R.string.music_text_play)
                            taskTypeInt=1
                        }
                    }
                }
                dialog.show()
            }
            R.id.rl_change_cover->{
                // Taps on this view within 1000 ms of the previous one are ignored, so a double
                // tap does not open the picker twice.
                if (ButtonUtils.isFastDoubleClick(R.id.rl_change_cover, 1000L)){
                    return
                }
                val intent=Intent(this,SelectCoverActivity::class.java)
                // The current 1-based cover index is passed so the picker can show the existing
                // choice. The new index comes back in onActivityResult.
                intent.putExtra("selectedCoverIndex",selectCoverIndex)
                startActivityForResult(intent,REQUEST_CODE)
            }
        }
    }

    /**
     * 保存临时任务
     */
    private fun saveTempTask() {
        // Values go to preferences under fixed keys rather than into extras of the intent that
        // starts the next screen.
        PreferencesUtils.putString(this,"TaskName",findViewById<EditText>(R.id.et_task_name).text.toString())
        // TaskType is chosen from the displayed label text, so it is written only when the label
        // equals one of the two string resources. Otherwise the stored key is left as it was.
        when(findViewById<TextView>(R.id.tv_task_type).text.toString()){
            getString(R.string.music_remote_play)->{
                PreferencesUtils.putString(this,"TaskType","mp3")
            }
            getString(R.string.music_text_play)->{
                PreferencesUtils.putString(this,"TaskType","tts")
            }
        }
        // Priority and volume are stored as the strings the text watchers have already clamped,
        // and the cover as its 1-based index.
        PreferencesUtils.putString(this,"Priority",findViewById<EditText>(R.id.et_task_priority)?.text.toString())
        PreferencesUtils.putString(this,"Volume",findViewById<EditText>(R.id.et_task_vol).text.toString())
        PreferencesUtils.putInt(this,"taskCover",selectCoverIndex)
        // Navigation follows taskTypeInt: 0 opens the web play configuration and 1 the TTS task
        // screen. This activity is not finished, so it stays beneath the new screen.
        when(taskTypeInt){
            0->{
                intent= Intent(this,WebPlayConfigurationActivity::class.java)
                startActivity(intent)
            }
            1->{
                intent= Intent(this,CreateTTSTaskActivity::class.java)
                startActivity(intent)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initAddOrSubtract() {
        // All four step buttons share one pattern: a press starts repeating steps, and a release
        // or cancel stops them.
        findViewById<IconView>(R.id.iv_add_vol).setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    updateAddOrSubtract(v.id)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    stopAddOrSubtract()
                }
            }
            // Consuming the event keeps this listener receiving the gesture, so ACTION_UP (or
            // ACTION_CANCEL when the gesture is taken away) reaches stopAddOrSubtract.
            true
        }
        findViewById<IconView>(R.id.iv_subtract_vol).setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    updateAddOrSubtract(v.id)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    stopAddOrSubtract()
                }
            }
            true
        }
        findViewById<IconView>(R.id.iv_add_priority).setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    updateAddOrSubtract(v.id)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    stopAddOrSubtract()
                }
            }
            true
        }
        findViewById<IconView>(R.id.iv_subtract_priority).setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    updateAddOrSubtract(v.id)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    stopAddOrSubtract()
                }
            }
            true
        }
    }

    /**
     * 当长按 加或减 按钮时
     */
    private fun updateAddOrSubtract(viewId: Int) {
        // Each ACTION_DOWN stops any scheduler still running and starts its own. The zero initial
        // delay means a plain tap changes the value once; holding repeats every 150 ms until
        // ACTION_UP.
        stopAddOrSubtract()
        // The runnable runs on the executor's thread, so it only posts a message carrying the
        // pressed view id. The field itself is changed in handler.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        scheduledExecutor!!.scheduleWithFixedDelay(object : Runnable {
            override fun run() {
                val updateMsg = Message()
                updateMsg.what = viewId
                handler.sendMessage(updateMsg)
            }
        },0L,150L,TimeUnit.MILLISECONDS)
    }

    /**
     * 停止加或减
     */
    private fun stopAddOrSubtract(){
        // shutdownNow cancels the repeating task. Clearing the field makes the next press create a
        // fresh executor, since a shut-down executor accepts no new tasks.
        if (scheduledExecutor != null) {
            scheduledExecutor!!.shutdownNow()
            scheduledExecutor = null
        }
    }

    /**
     * Receives the step messages on the main thread and maps the view id in what to the matching
     * field and direction. Ids other than the four step buttons are ignored.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(){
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
     * 设置音量值: true是加；false是减
     */
    private fun setVolValue(isAdd:Boolean){
        // Each step reads the current text, changes it by one within 0 to 100 and writes it back,
        // so at 100 an add does nothing and at 0 a subtract does nothing. The replace also fires
        // the volume text watcher, which rewrites the same value.
        if (isAdd){
            var value = findViewById<EditText>(R.id.et_task_vol).text.toString().toInt()
            if (value < 100) {
                findViewById<EditText>(R.id.et_task_vol).text
                    .replace(0, findViewById<EditText>(R.id.et_task_vol).text.length, (++value).toString())
            }
        }else{
            var value = findViewById<EditText>(R.id.et_task_vol).text.toString().toInt()
            if (value > 0) {
                findViewById<EditText>(R.id.et_task_vol).text
                    .replace(0, findViewById<EditText>(R.id.et_task_vol).text.length, (--value).toString())
            }
        }
    }

    /**
     * 设置优先级: true是加；false是减
     */
    private fun setPriorityValue(isAdd:Boolean){
        // Same stepping as setVolValue but within 0 to 99, so 98 plus one gives 99 and a further
        // add leaves 99.
        if (isAdd){
            var value = findViewById<EditText>(R.id.et_task_priority).text.toString().toInt()
            if (value < 99) {
                findViewById<EditText>(R.id.et_task_priority).text
                    .replace(0, findViewById<EditText>(R.id.et_task_priority).text.length, (++value).toString())
            }
        }else{
            var value = findViewById<EditText>(R.id.et_task_priority).text.toString().toInt()
            if (value > 0) {
                findViewById<EditText>(R.id.et_task_priority).text
                    .replace(0, findViewById<EditText>(R.id.et_task_priority).text.length, (--value).toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the cover request changes the cover, so a cancelled picker keeps
        // the previous index.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE){
                // A missing extra defaults to 1, the first cover. The 1-based index is reduced by
                // one to read coverIdArray, so 3 selects img3.
                selectCoverIndex=data!!.getIntExtra("selectCoverIndex",1)
                findViewById<ShapeableImageView>(R.id.iv_selected_cover).setImageResource(coverIdArray[selectCoverIndex-1])
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A step button still held when the screen closes gets no ACTION_UP.
        stopAddOrSubtract()
    }
}
