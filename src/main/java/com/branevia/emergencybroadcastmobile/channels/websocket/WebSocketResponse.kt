/*
 * Routes every text message from the broadcast server's websocket to its handler. The message is
 * parsed twice: org.json reads the envelope's result and data fields, and Gson reads the action
 * code into CodeBean. Replies are matched on the action code. Push messages (ls2c_push_msg) are
 * matched again on the EventID inside their data. A branch may store the payload in the local
 * GreenDAO tables, post an EventBus event carrying result and the raw data string, or send a
 * follow-up request through WebSocketRequest. When a branch both stores and posts, it stores
 * first, so subscribers can read the new rows from the database.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.bean.AreaInfoEventBean
import com.branevia.emergencybroadcastmobile.bean.AudioInfoBean
import com.branevia.emergencybroadcastmobile.bean.CodeBean
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteExecuteBean
import com.branevia.emergencybroadcastmobile.bean.TaskStopInfoBean
import com.branevia.emergencybroadcastmobile.bean.TerminalDeleteEventBean
import com.branevia.emergencybroadcastmobile.bean.TerminalEventBean
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean
import com.branevia.emergencybroadcastmobile.event.AddEndPointToTaskEvent
import com.branevia.emergencybroadcastmobile.event.ControlPlayTaskEvent
import com.branevia.emergencybroadcastmobile.event.CreatePlayTasktEvent
import com.branevia.emergencybroadcastmobile.event.DelEndPointToTaskEvent
import com.branevia.emergencybroadcastmobile.event.DeleteRemotePlayTaskEvent
import com.branevia.emergencybroadcastmobile.event.GetAudioInformationEvent
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.event.GetProxyServerInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetRefreshTerminalInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetRegiterInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetServerSoundCardInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent
import com.branevia.emergencybroadcastmobile.event.GetTaskInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetTaskPriorityEvent
import com.branevia.emergencybroadcastmobile.event.GetTaskStopInfoEvent
import com.branevia.emergencybroadcastmobile.event.GetTerminalDefConfigEvent
import com.branevia.emergencybroadcastmobile.event.GetTerminalInformationEvent
import com.branevia.emergencybroadcastmobile.event.GetTerminalsDeleteEvent
import com.branevia.emergencybroadcastmobile.event.GetUserDeleteEvent
import com.branevia.emergencybroadcastmobile.event.GetUserUpdateEvent
import com.branevia.emergencybroadcastmobile.event.LoginEvent
import com.branevia.emergencybroadcastmobile.event.LoginIsExitEvent
import com.branevia.emergencybroadcastmobile.event.LoginOutEvent
import com.branevia.emergencybroadcastmobile.event.ModifyPasswordEvent
import com.branevia.emergencybroadcastmobile.event.ModifyUserNameEvent
import com.branevia.emergencybroadcastmobile.event.PlayTaskInformationEvent
import com.branevia.emergencybroadcastmobile.event.RemotePlayStatusEvent
import com.branevia.emergencybroadcastmobile.event.RequestBroadcastEvent
import com.branevia.emergencybroadcastmobile.event.RequestIntercomEvent
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.SetEndPointVolumeEvent
import com.branevia.emergencybroadcastmobile.event.SetTaskVolumeEvent
import com.branevia.emergencybroadcastmobile.event.TaskPlayProgressEvent
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.EngineDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.GroupArrayGreenDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil
import com.branevia.emergencybroadcastmobile.utils.LogUtil
import com.branevia.emergencybroadcastmobile.utils.StringUtil

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The class holds no state; callers use the companion's responseDistribute directly, and all
 * persistence goes through the DAO util singletons.
 */
class WebSocketResponse {

    companion object {

        //响应分发
        fun responseDistribute(message: String) {
            // JSONObject throws JSONException on text that is not a JSON object, before anything
            // is logged or dispatched.
            val json = JSONObject(message)
            // A second, independent parse of the same string, used only to read actioncode for
            // logging and the dispatch below.
            val codeBean = Gson().fromJson(message, CodeBean::class.java)

            // Pushes are logged at verbose level and replies at debug level, so the two can be
            // filtered apart in the log.
            if (codeBean.actioncode != "ls2c_push_msg") {
                LogUtil.d("MyWebSocketClient", "请求服务器返回：$json")
            } else {
                LogUtil.v("MyWebSocketClient", "服务器推送信息：$json")
            }
            // getString and getInt throw if data or result is missing, so every message, pushes
            // included, must carry both keys. data stays a string that each branch parses into its
            // own bean. result is passed on unchanged, and 200 is the value the branches below
            // treat as success.
            val data = json.getString("data")
            val result = json.getInt("result")
            // Action codes with no branch fall through the when without effect.
            when (codeBean.actioncode) {
                "ls2c_get_server_terminals_group" -> {
                    // Group reply: fastjson maps data to AreaInfoEventBean, and both the group
                    // list and the endpoint-to-group list are written. No event is posted here.
                    // Instead the endpoint info is requested next, so the group tables are filled
                    // before that reply is handled.
                    val areaInfoEvent = JSON.parseObject(data, AreaInfoEventBean::class.java)
                    val groupArray: MutableList<GroupArrayBean>? =
                        areaInfoEvent.groupInfo.groupArray
                    val endpointArray: MutableList<EndpointArrayBean>? =
                        areaInfoEvent.groupInfo.endpointArray
                    GroupArrayGreenDaoUtil.getInstance().insertMultTerminalGroup(groupArray)
                    EndpointArrayGreenDaoUtil.getInstance().insertMultEndpointArray(endpointArray)
                    WebSocketRequest.getInstance().getServerEndpointsInfo()
                }

                "ls2c_get_server_terminals_status" -> {
                    // The terminal list is stored before the event is posted. The event carries
                    // only result and no data, so subscribers have to read the terminals back from
                    // TerminalGreenDaoUtil.
                    val terminalEvent = JSON.parseObject(data, TerminalEventBean::class.java)
                    val endPointsArray: MutableList<TerminalBean>? =
                        terminalEvent.endPointsArray
                    TerminalGreenDaoUtil.getInstance().insertMultTerminal(endPointsArray)
                    // Posted whatever result is, after the insert.
                    EventBus.getDefault().post(GetTerminalInformationEvent(result))
                }

                "soundcard_info" -> EventBus.getDefault()
                    .post(GetServerSoundCardInfoEvent(result, data))

                "register_info" -> EventBus.getDefault().post(GetRegiterInfoEvent(result, data))

                "task_priority" -> EventBus.getDefault().post(GetTaskPriorityEvent(result, data))

                "ls2c_get_server_music_list" -> {
                    // Gson, not fastjson, maps the media library here. The music list is stored,
                    // then the raw data goes out with the event for subscribers that need more
                    // than the stored rows.
                    val audioInfo = Gson().fromJson(data, AudioInfoBean::class.java)
                    val musicInfo = audioInfo.musicInfo
                    MediaLibraryDaoUtil.getInstance().insertAllMedia(musicInfo)
                    EventBus.getDefault().post(GetAudioInformationEvent(result, data))
                }

                "ls2c_stop_task" ->
                    EventBus.getDefault().post(RequestStopTaskEvent(result, data))

                "ls2c_set_terminal_volume" -> {
                    // Volume, add-terminal and remove-terminal replies are not stored. Subscribers
                    // get result and the raw data and do their own parsing.
                    EventBus.getDefault().post(SetEndPointVolumeEvent(result, data))
                }

                "ls2c_add_terminals_to_task" -> {
                    EventBus.getDefault().post(AddEndPointToTaskEvent(result, data))
                }

                "ls2c_remove_terminals_from_task" -> {
                    EventBus.getDefault().post(DelEndPointToTaskEvent(result, data))
                }

                "ls2c_get_tts_engine_info" -> {
                    // Only a successful reply touches the engine table. The table is emptied first
                    // and then refilled from the TTSEngineInfo array, so the stored engines are
                    // always the server's latest full list. No event is posted for this code.
                    if (result == 200) {
                        EngineDaoUtil.getInstance().deleteAllEngineDao()
                        // The TTSEngineInfo value is cut out of data as a JSON string, then parsed
                        // by fastjson into EngineDao rows.
                        val list = JSON.parseArray(
                            WebSocketGsonUtil.getFormKeyObtainJsonStr(
                                data,
                                "TTSEngineInfo"
                            ), EngineDao::class.java
                        ) as List<EngineDao>
                        EngineDaoUtil.getInstance().insertEngineInfo(list)
                    }
                }

                "ls2c_mobile_phone_talk" ->
                    EventBus.getDefault().post(RequestIntercomEvent(result, data))

                "ls2c_get_remote_task_info" -> {
                    // The task list is stored only on success. The event below is posted for every
                    // result, so subscribers can also react to a failed request.
                    if (result == 200) {
                        val playTaskBean = Gson().fromJson(data, GetPlayTaskBean::class.java)
                        val remoteTaskInfo = playTaskBean.remoteTaskInfo
                        RemoteTaskInfoGreenDaoUtil.getInstance()
                            .insertMultRemoteTask(remoteTaskInfo)
                    }
                    EventBus.getDefault().post(GetPlayTaskListEvent(result, data))
                }

                "relay_status" -> {
                    // Proxy status, password change, login and logout replies are passed straight
                    // to their subscribers without touching the database.
                    EventBus.getDefault().post(GetProxyServerInfoEvent(result, data))
                }

                "ls2c_execute_remote_task" ->
                    EventBus.getDefault().post(PlayTaskInformationEvent(result, data))

                "ls2c_modify_password" ->
                    EventBus.getDefault().post(ModifyPasswordEvent(result, data))

                "ls2c_user_login" -> {
                    EventBus.getDefault().post(LoginEvent(result, data))
                }

                "ls2c_user_logout" -> {
                    EventBus.getDefault().post(LoginOutEvent(result, data))
                }

                "ls2c_push_msg" -> {
                    // An empty push payload ends the whole call, so nothing is logged past this
                    // point and no event is posted.
                    if (StringUtil.isEmpty(data)) {
                        return
                    }
                    val eventJson = JSONObject(data!!)
                    // A push without EventID keeps the empty string, which matches no branch
                    // below, so the push is dropped.
                    var eventId = ""
                    if (eventJson.has("EventID")) {
                        eventId = eventJson.getString("EventID")
                    }

                    when (eventId) {
                        "terminal_status" -> {
                            // A status push updates terminals in place with insertOrUpdate rather
                            // than the bulk insert used for the full status reply. The event is
                            // posted even when result is not 200.
                            if (result == 200) {
                                // Only the EndPointsArray value of data is turned into terminal
                                // objects; the rest of the push is ignored here.
                                val terminals = WebSocketGsonUtil.getTerminalJson(
                                    WebSocketGsonUtil.getFormKeyObtainJsonStr(
                                        data,
                                        "EndPointsArray"
                                    )
                                )
                                TerminalGreenDaoUtil.getInstance()
                                    .insertOrUpdateTerminal(terminals)
                            }
                            EventBus.getDefault().post(
                                GetStatusTerminalInformationEvent(
                                    result,
                                    data
                                )
                            )
                        }
                        "server_music_info" -> {
                            // Same handling as the music list reply, but driven by a pushed
                            // library change.
                            val audioInfo = Gson().fromJson(data, AudioInfoBean::class.java)
                            val musicInfo = audioInfo.musicInfo
                            MediaLibraryDaoUtil.getInstance().insertAllMedia(musicInfo)
                            EventBus.getDefault().post(GetAudioInformationEvent(result, data))
                        }
                        "task_status" -> {
                            EventBus.getDefault().post(GetTaskInfoEvent(result, data))
                        }
                        "terminal_delete" -> {
                            // The push lists the IDs of deleted terminals. Each ID is converted to
                            // a string and its row is deleted one at a time, and the event is
                            // posted only after all the deletions.
                            val terminalDeteleBean = JSON.parseObject(
                                data,
                                TerminalDeleteEventBean::class.java
                            )
                            val deleteTerminalIds = terminalDeteleBean.endpointIDArray
                            for (terminalId in deleteTerminalIds) {
                                TerminalGreenDaoUtil.getInstance()
                                    .deleteTerminalById(terminalId.toString())
                            }

                            EventBus.getDefault().post(GetTerminalsDeleteEvent(result, data))
                        }
                        "area_info" -> {
                            // Pushed group changes are stored like the group reply, but no
                            // endpoint info is requested and no event is posted.
                            val areaInfoEvent = JSON.parseObject(
                                data,
                                AreaInfoEventBean::class.java
                            )
                            val groupArray = areaInfoEvent.groupInfo.groupArray
                            val endpointArray = areaInfoEvent.groupInfo.endpointArray
                            GroupArrayGreenDaoUtil.getInstance()
                                .insertMultTerminalGroup(groupArray)
                            EndpointArrayGreenDaoUtil.getInstance()
                                .insertMultEndpointArray(endpointArray)
                        }
                        "tts_engine_info" -> {
                            // Same full replace of the engine table as the
                            // ls2c_get_tts_engine_info reply, and again only on success.
                            if (result == 200) {
                                EngineDaoUtil.getInstance().deleteAllEngineDao()
                                val list = JSON.parseArray(
                                    WebSocketGsonUtil.getFormKeyObtainJsonStr(
                                        data,
                                        "TTSEngineInfo"
                                    ), EngineDao::class.java
                                ) as List<EngineDao>
                                EngineDaoUtil.getInstance().insertEngineInfo(list)
                            }
                        }
                        "task_stop" -> {
                            // When a stored task state has the stopped task's taskID, that row is
                            // deleted and the whole call returns, so the event is posted only when
                            // no stored state matched. Example: with states for tasks 5 and 7, a
                            // stop for 7 deletes that row and posts nothing, while a stop for 9
                            // deletes nothing and posts GetTaskStopInfoEvent.
                            if (result == 200) {
                                val bean = Gson().fromJson(data, TaskStopInfoBean::class.java)
                                val taskID = bean.taskID
                                val list =
                                    RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()
                                if (list != null && list.size > 0) {
                                    for (dao in list) {
                                        if (dao.taskID == taskID) {
                                            RemoteTaskStateGreenDaoUtil.getInstance()
                                                .deleteRemoteTaskStateInfo(dao)
                                            return
                                        }
                                    }
                                }
                                EventBus.getDefault().post(GetTaskStopInfoEvent(result, data))
                            }
                        }
                        "remote_task_info" -> {
                            /*获取所有的播放任务信息*/
                            WebSocketRequest.getInstance().getAllRemoteTaskInfo()
                        }
                        "remote_task_status" -> {
                            /*播放、对讲任务的播放状态发生改变*/
                            if (result == 200) {
                                // Keeps only the status entries whose remoteID belongs to a stored
                                // task of type mp3 or tts. Example: statuses for A, B and C, with
                                // A stored as mp3, B stored with another type and C not stored,
                                // leave only A in this list.
                                val remoteTaskStatusArray =
                                    ArrayList<RemotePlayStatus>()
                                // The stored task list is read once, before the loops, and each
                                // status is matched against it.
                                val taskInfoDaoList = RemoteTaskInfoGreenDaoUtil.getInstance()
                                    .queryAllRemoteTask()
                                // Only the RemoteTaskArray value is parsed into RemotePlayStatus
                                // objects; any other keys in the push are ignored.
                                val remoteTaskArrayJson = WebSocketGsonUtil.getFormKeyObtainJsonStr(
                                    data,
                                    "RemoteTaskArray"
                                )
                                val remoteTaskStatusList =
                                    WebSocketGsonUtil.getRemotePlayStatusJson(remoteTaskArrayJson)
                                // An empty or missing status list skips both the insert and the
                                // event.
                                if (remoteTaskStatusList != null && remoteTaskStatusList.size > 0) {
                                    for (statusInfo in remoteTaskStatusList) {
                                        for (info in taskInfoDaoList) {
                                            val remoteID = statusInfo.remoteID
                                            if (remoteID == info.remoteID) {
                                                if ("mp3" == info.taskType || "tts" == info.taskType) {
                                                    remoteTaskStatusArray.add(statusInfo)
                                                }
                                                // The scan stops at the first stored task with the
                                                // same remoteID, whether or not its type was kept,
                                                // so later duplicates are never looked at.
                                                break
                                            }
                                        }
                                    }
                                    // Runs even when the filter kept nothing, so an empty list can
                                    // be inserted. RemotePlayStatusEvent carries no data;
                                    // subscribers re-read the state table.
                                    RemoteTaskStateGreenDaoUtil.getInstance()
                                        .insertMultRemotePlayStatus(remoteTaskStatusArray)
                                    EventBus.getDefault().post(
                                        RemotePlayStatusEvent()
                                    )
                                }
                            }
                        }
                        "remote_task_progress_info" -> {
                            /*播放文件的进度*/
                            EventBus.getDefault().post(
                                TaskPlayProgressEvent(result, data)
                            )
                        }
                        "user_info_modify" -> {
                            /*用户信息修改消息*/
                            EventBus.getDefault().post(GetUserUpdateEvent(result, data))
                        }
                        "terminals_group_info" -> {
                            /*获取所有终端组信息和终端设备*/
                            WebSocketRequest.getInstance().getServerEndpointsInfo()
                        }
                        "user_delete" -> EventBus.getDefault()
                            .post(GetUserDeleteEvent(result, data))
                        "user_force_logout" -> {
                            // A forced logout is passed on with the raw data; this handler changes
                            // no local state itself.
                            EventBus.getDefault().post(LoginIsExitEvent(result, data))
                        }
                    }
                }

                "user_info_modify" ->
                    EventBus.getDefault().post(GetUserUpdateEvent(result, data))

                "refresh_endpoint_status" ->
                    EventBus.getDefault().post(GetRefreshTerminalInfoEvent(result, data))

                "terminal_default_config" ->
                    EventBus.getDefault().post(GetTerminalDefConfigEvent(result, data))

                "ls2c_mobile_phone_boradcast" ->
                    EventBus.getDefault().post(RequestBroadcastEvent(result, data))

                "ls2c_set_task_volume" ->
                    EventBus.getDefault().post(SetTaskVolumeEvent(result, data))

                "ls2c_get_execute_remote_task" ->
                    if (result == 200) {
                        // On success the reply is treated as a full snapshot. A non-empty
                        // remoteTaskArray is inserted, and an empty or absent one clears every
                        // stored task state, so no tasks running means no stored state. The event
                        // is posted in both cases, but not when Gson returns null.
                        val gson = Gson()
                        val bean = gson.fromJson(data, RemoteExecuteBean::class.java)
                        if (bean != null) {
                            val remoteTaskArray: List<RemotePlayStatus>? =
                                bean.remoteTaskArray
                            if (remoteTaskArray != null && remoteTaskArray.size > 0) {
                                RemoteTaskStateGreenDaoUtil.getInstance()
                                    .insertMultRemotePlayStatus(remoteTaskArray)
                            } else {
                                RemoteTaskStateGreenDaoUtil.getInstance()
                                    .deleteAllRemoteTaskStateInfo()
                            }
                            EventBus.getDefault().post(RemotePlayStatusEvent())
                        }
                    }

                "ls2c_delete_remote_task" ->
                    EventBus.getDefault().post(DeleteRemotePlayTaskEvent(result, data))

                "ls2c_control_remote_task" ->
                    EventBus.getDefault().post(ControlPlayTaskEvent(result, data))

                "ls2c_create_or_modify_remote_task" ->
                    EventBus.getDefault().post(CreatePlayTasktEvent(result, data))

                "ls2c_modify_name" -> {
                    // Last reply handled here; like most pass-through codes, the raw data goes to
                    // subscribers unparsed.
                    EventBus.getDefault().post(ModifyUserNameEvent(result, data))
                }
            }
        }
    }
}
