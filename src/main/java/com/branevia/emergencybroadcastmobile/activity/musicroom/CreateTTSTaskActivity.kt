/*
 * Gathers the settings for a text-to-speech broadcast: the text, a voice from the engines stored
 * in the local database, a speed picked on a wheel dialog, and a play count kept between 1 and
 * 9999. initData loads the voice list and shows the first engine, while initView wires up the
 * dialogs and buttons. Pressing next checks the text and the count, saves all four values to
 * preferences, then opens SelectTerminalActivity with isFromTempTask set to true.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao
import com.branevia.emergencybroadcastmobile.greendaoUtil.EngineDaoUtil
import com.branevia.emergencybroadcastmobile.utils.PreferencesUtils
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.branevia.emergencybroadcastmobile.widget.SelectVoiceDialog
import com.branevia.emergencybroadcastmobile.widget.WheelViewDialog

import kotlinx.android.synthetic.main.activity_create_tts_task.*

/**
 * 创建TTS（文字转语音）任务界面
 */

class CreateTTSTaskActivity : BaseActivity() {
    // Engines offered in the voice dialog; ttsVoiceIndex is a position in this list.
    var engineDaoList: List<EngineDao>? = null//TTS发音人来自数据库
    private lateinit var wheelViewDialog: WheelViewDialog
    private var ttsFrequency  = 1
    // Starts at 0 to match the first engine, which initData shows by default.
    var ttsVoiceIndex = 0

    override fun onBindLayout(): Int {
        return R.layout.activity_create_tts_task
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_topbar_title)!!.text = getText(R.string.play_content)
        findViewById<IconView>(R.id.iv_topbar_right)!!.setText(R.string.next)

        wheelViewDialog = WheelViewDialog(this)
        // The wheel's pick is written straight into tv_tts_speed, and the next button later parses
        // that text as an Int.
        wheelViewDialog.setGetItemSelected(object : WheelViewDialog.IGetItemSelected{
            override fun getItemSelected(selectItem: String?) {
               tv_tts_speed.text = selectItem
            }
        })

        et_tts_frequency.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 输入内容发生变化，播放次数限制在1~9999
                if (s!!.isNotEmpty()) {
                    // Replacing the text fires this callback again with the clamped value, which
                    // is then in range, so it settles after one pass. For example, typing 12345
                    // becomes 9999, and typing 0 or 00 becomes 1.
                    if (s.toString().toInt() > 9999) {
                        et_tts_frequency.text?.replace(0, s.length, "9999")
                    }else if(s.toString().toInt() == 0){
                        et_tts_frequency.text?.replace(0, s.length, "1")
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<IconView>(R.id.iv_topbar_left)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<IconView>(R.id.iv_topbar_right)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val ttsContext = et_tts_content.text
                if(ttsContext.isBlank()){
                    ToastUtil.show(R.string.write_play_content)
                    return
                }

                // Only emptiness needs checking here, because the watcher already keeps any
                // non-empty count between 1 and 9999.
                if(et_tts_frequency.text.toString().isEmpty()){
                    ToastUtil.show(R.string.write_play_time)
                    return
                }
                ttsFrequency = et_tts_frequency.text.toString().toInt()
                // Keys are stored exactly as written, trailing space included, so anything reading
                // them must use the same strings.
                PreferencesUtils.putString(this@CreateTTSTaskActivity, "tts_context ", et_tts_content.text.toString())
                PreferencesUtils.putString(this@CreateTTSTaskActivity, "tts_voice ", tv_tts_voice.text.toString())
                // Speed is saved as an Int parsed from the text shown, so that text must hold
                // digits only.
                PreferencesUtils.putInt(this@CreateTTSTaskActivity, "tts_speed ", tv_tts_speed.text.toString().toInt())
                PreferencesUtils.putInt(this@CreateTTSTaskActivity, "tts_times ", ttsFrequency)

                val intent = Intent(this@CreateTTSTaskActivity, SelectTerminalActivity::class.java)
                intent.putExtra("isFromTempTask", true)
                startActivity(intent)
            }
        })

        rl_tts_voice.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(engineDaoList!!.isNotEmpty()){
                    val selectVoiceDialog = SelectVoiceDialog(this@CreateTTSTaskActivity, engineDaoList)
                    selectVoiceDialog.setGetItemSelected(object : SelectVoiceDialog.IGetItemSelected{
                        override fun itemSelected(chooseItem: Int) {
                            // Only the label and the index change here; the isSelected flags set
                            // in initData stay as they were.
                            tv_tts_voice.text = engineDaoList?.get(chooseItem)?.engineName
                            ttsVoiceIndex = chooseItem
                        }

                    })
                    selectVoiceDialog.show()
                }else{
                    ToastUtil.show(R.string.tts_no_registered_error)
                }
            }

        })

        rl_tts_speed.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               wheelViewDialog.show()
               // After the dialog is shown, the wheel is moved to the speed currently on screen.
               wheelViewDialog.setSelectItem(tv_tts_speed.text.toString())
            }
        })
    }

    override fun initData() {
        engineDaoList = EngineDaoUtil.getInstance().queryCurEngineInfo()
        // All flags are cleared first and then only the first engine is marked, so exactly one is
        // selected when the list is non-empty. An empty or null list leaves the voice label with
        // no text.
        engineDaoList?.forEach {
            it.isSelected = false
        }
        engineDaoList?.firstOrNull().let {
            it?.isSelected = true
        }
        tv_tts_voice.text = engineDaoList?.firstOrNull()?.engineName
    }
}
