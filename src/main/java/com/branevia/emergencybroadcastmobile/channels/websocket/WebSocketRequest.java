/*
 * Builds and sends the app's WebSocket requests to the server. A single shared instance, reached
 * through getInstance, exposes one method per operation, such as login, logout, remote play tasks,
 * broadcast or intercom, terminal settings and TTS lookups. Each method either sends an empty
 * JSONObject or has WebSocketRequestParam build the body. It then passes that body with a fixed
 * request-type string to WebSocketTool.Companion.requestBody. Play-task creation differs: it reads
 * most of its task settings from PreferencesUtils, so those values must be stored before
 * createPlayTask is called.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.utils.PreferencesUtils;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketRequest {

    /**
     * Created lazily by getInstance and shared by every caller afterwards; the class holds no
     * other state.
     */
    private static WebSocketRequest webSocketRequest;

    public static WebSocketRequest getInstance() {
        // The null check is repeated inside the class lock so that a thread which waited for the
        // lock sees the instance the first thread built and does not create a second one.
        if (webSocketRequest == null) {
            synchronized (WebSocketRequest.class) {
                if (webSocketRequest == null) {
                    webSocketRequest = new WebSocketRequest();
                }
            }
        }
        return webSocketRequest;
    }

    public void loginApp(String userName, String pwd, boolean force, String hostAddress, String osVersion) {
        // The builder hashes pwd before it goes into the body, and force becomes the ForceLogin
        // flag.
        JSONObject jsonObject = WebSocketRequestParam.loginRequestParam(userName, pwd, force, hostAddress, osVersion);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_user_login");
    }

    public void reSetTokenToService() {
        JSONObject jsonObject = new JSONObject();
        // The empty body is enough here; the request type alone tells the server what is being
        // asked.
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_reconnect_net");
    }

    public void updateUserAccountOrPassword(boolean isModifyName, JSONObject mJSON) {
        // One body format serves both edits, and only the request type tells the server which
        // field mJSON changes; mJSON is forwarded unchanged.
        String reqType = isModifyName ? "c2ls_modify_name" : "c2ls_modify_password";
        WebSocketTool.Companion.requestBody(mJSON, reqType);
    }

    public void loginOutApp() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_user_logout");
    }

    public void getAllMediaLibraryInfo() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_server_music_list");
    }

    /**
     * Gathers the endpoint IDs of the chosen terminals, then reads the rest of the task from
     * preferences and sends it as a new task with remote ID 0.
     */
    public void createPlayTask(Context mContext, List<TerminalBean> terminalBeanList) {
        StringBuilder terminals = new StringBuilder();
        StringBuilder groups = new StringBuilder();
        HashSet<Long> terminalHashSet = new HashSet<>();
        // Collecting into a HashSet drops repeated endpoints: terminals with IDs 5, 5 and 7 give
        // the set {5, 7}, and so a string like "5,7," with a trailing comma, in whatever order the
        // set iterates.
        if (terminalBeanList.size() != 0) {
            for (TerminalBean terminal : terminalBeanList) {
                terminalHashSet.add(terminal.getEndpointID());
            }
        }
        for (Long id : terminalHashSet) {
            terminals.append(id).append(",");
        }
        // Each setting comes from preferences under the key written here, so the key strings must
        // match the ones used when the task was set up.
        String taskName = PreferencesUtils.getString(mContext, "TaskName");
        String command = PreferencesUtils.getString(mContext, "TaskType");
        String volume = PreferencesUtils.getString(mContext, "Volume");
        String mAudioProp = PreferencesUtils.getString(mContext, "play_mode");
        int taskCover = PreferencesUtils.getInt(mContext, "taskCover");
        String tts_context = PreferencesUtils.getString(mContext, "tts_context ");
        String tts_Voice = PreferencesUtils.getString(mContext, "tts_voice ");
        int tts_speed = PreferencesUtils.getInt(mContext, "tts_speed ");
        int tts_times = PreferencesUtils.getInt(mContext, "tts_times ");
        JSONObject reqEndPointsAdditionalProp = new JSONObject();
        String playListStr = PreferencesUtils.getString(mContext, "MusicIDs");
        String priority = PreferencesUtils.getString(mContext, "Priority");
        // Integer.parseInt throws NumberFormatException before anything is sent if the stored
        // Priority or Volume is missing or not a number. The music group argument "0" has no
        // comma, so createRemotePlayTask turns it into an empty string, and the group string built
        // above is always empty.
        JSONObject jsonObject = WebSocketRequestParam.createRemotePlayTask(mContext, 0, taskName, terminals.toString(),
                groups.toString(), playListStr, "0", Integer.parseInt(priority), Integer.parseInt(volume),
                mAudioProp, command, reqEndPointsAdditionalProp, tts_context, tts_speed, tts_times, tts_Voice,
                taskCover, "");
        Log.i("createPlayTask", ": " + jsonObject.toString());
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_create_or_modify_remote_task");
    }


    /**
     * Resends an existing task with its own remote ID, so the same create-or-modify request type
     * edits it instead of creating one.
     */
    public void updateRemoteBroadcastTask(Context mContext, RemoteTaskInfoBean remoteTaskInfo) {
        JSONObject endPointsAdditionalProp = new JSONObject();
        // The task type is turned into a string because createRemotePlayTask picks its audio-prop
        // branch by comparing against "mp3" and "tts".
        String command = remoteTaskInfo.getTaskType() + "";
        // The audio props are serialized with Gson. For an "mp3" task that JSON never equals a
        // localized play-mode label, so the builder falls back to sending this JSON as AudioProp.
        // For a "tts" task the builder rebuilds AudioProp from the four tts fields passed after
        // it.
        JSONObject jsonObject = WebSocketRequestParam.createRemotePlayTask(mContext, (int) remoteTaskInfo.getRemoteID(), remoteTaskInfo.getTaskName(),
                remoteTaskInfo.getEndPointIDs(), remoteTaskInfo.getEndPointGroupIDs(), remoteTaskInfo.getMusicIDs(),
                remoteTaskInfo.getMusicGroupIDs(), remoteTaskInfo.getPriority(), remoteTaskInfo.getVolume(),
                new Gson().toJson(remoteTaskInfo.getAudioProp()), command, endPointsAdditionalProp, remoteTaskInfo.getAudioProp().getTts_context(),
                remoteTaskInfo.getAudioProp().getTts_speed(), remoteTaskInfo.getAudioProp().getTts_times(),
                remoteTaskInfo.getAudioProp().getTts_voice(), remoteTaskInfo.getCoverIndex(), remoteTaskInfo.getMD5File());
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_create_or_modify_remote_task");
    }

    public void startPlayTaskInformation(String remoteID, String remoteType) {
        JSONObject jsonObject = WebSocketRequestParam.playTaskInformation(remoteID, remoteType);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_execute_remote_task");
    }

    public void playSongOperating(String tid, String controlCode, String controVal) {
        JSONObject jsonObject = WebSocketRequestParam.playSongTaskOperating(tid, controlCode, controVal);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_control_remote_task");
    }


    public void subscribeRemotePlayInfo(String taskID) {
        // An empty or null task ID returns without sending anything.
        if (StringUtil.isEmpty(taskID)) {
            return;
        }
        JSONObject jsonObject = WebSocketRequestParam.setTaskIDJS(taskID);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_subscribe_remote_task");
    }


    public void cancelSubscribeRemotePlayInfo(String taskID) {
        // Like subscribing, an empty or null task ID sends nothing; the body carries only the
        // TaskID.
        if (StringUtil.isEmpty(taskID)) {
            return;
        }
        JSONObject jsonObject = WebSocketRequestParam.setTaskIDJS(taskID);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_subscribe_remote_task");
    }

    public void getServerGroupInfo() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_server_terminals_group");
    }

    public void getServerEndpointsInfo() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_server_terminals_status");
    }

    /**
     * isBroadcast picks between the broadcast and the talk request types; both share the same
     * body. hashKey is upper-cased first, so a null hashKey throws NullPointerException.
     */
    public void startBroadcastOrIntercom(boolean isBroadcast, String taskID, String taskName, String hashKey, String endPointsList, int taskPriority, int volume) {
        JSONObject endPointsAdditionalProp = new JSONObject();
        JSONObject jsonObject = WebSocketRequestParam.startBroadcastRequestParam(taskID, taskName, hashKey.toUpperCase(), endPointsList,
                endPointsAdditionalProp, taskPriority, volume);
        Log.i("startBroadcast", jsonObject.toString());
        String reqType = isBroadcast ? "c2ls_mobile_app_boradcast" : "c2ls_mobile_app_talk";
        WebSocketTool.Companion.requestBody(jsonObject, reqType);
    }


    public void stopCommonTask(String taskID) {
        // An empty or null task ID returns without sending a stop request.
        if (StringUtil.isEmpty(taskID)) {
            return;
        }
        JSONObject jsonObject = WebSocketRequestParam.stopTaskRequestParam(taskID);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_stop_task");
    }


    public void setBroadcastAddTerminalTask(String taskID, String terminalList) {
        // An empty additional-prop object is passed, so EndPointsAdditionalProp goes out as {}.
        JSONObject endPointsAdditionalProp = new JSONObject();
        JSONObject jsonObject = WebSocketRequestParam.addEndpointToTaskRequestParam(taskID, terminalList, endPointsAdditionalProp);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_add_terminals_to_task");
    }

    public void setBroadcastDelTerminalTask(String taskID, String terminalList) {
        JSONObject jsonObject = WebSocketRequestParam.delEndpointToTaskRequestParam(taskID, terminalList);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_remove_terminals_from_task");
    }

    public void setTaskVolume(String taskID, int taskVolume) {
        JSONObject jsonObject = WebSocketRequestParam.setTaskVolumeRequestParam(taskID, taskVolume);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_set_task_volume");
    }

    public void setTerminalVolume(long terminalID, int volume) {
        JSONObject jsonObject = WebSocketRequestParam.setEndPointVolumeParam(terminalID, volume);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_set_terminal_volume");
    }

    public void getAllRemoteTaskInfo() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_remote_task_info");
    }

    public void getCurExecuteRemotePlayTask() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_execute_remote_task");
    }

    public void setDeleteRemotePlayTask(String deleteRemoteIDs) {
        // Drops everything from the last comma on, so "3,8," becomes "3,8". If deleteRemoteIDs has
        // no comma, lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        JSONObject jsonObject = WebSocketRequestParam.deleteRemotePlayTask(
                deleteRemoteIDs.substring(0, deleteRemoteIDs.lastIndexOf(",")));
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_delete_remote_task");
    }

    public void setEndpointEightZone(long endpointID, int eightZone) {
        JSONObject jsonObject = WebSocketRequestParam.setEndPointEightZoneParam(endpointID, eightZone);
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_set_terminal_eight_zone");
    }

    public void getTtsEngine() {
        JSONObject jsonObject = new JSONObject();
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_get_tts_engine_info");
    }

    public void getTtsSensitiveWord(String text) {
        JSONObject jsonObject = new JSONObject();
        // If putting the text fails, the error is only printed and the request is still sent with
        // an empty body.
        try {
            jsonObject.put("content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebSocketTool.Companion.requestBody(jsonObject, "c2ls_sensitive_word_filter");
    }
}
