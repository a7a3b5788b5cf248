/*
 * Static builders for the JSON bodies that WebSocketRequest sends over the WebSocket. Each builder
 * fills a fresh org.json JSONObject with the server's field names. A JSONException is caught and
 * printed, and the object is returned as filled so far, except endPointsAdditionalPropParam, which
 * returns null. createRemotePlayTask turns a task type and a localized play-mode label, or the TTS
 * settings, into the AudioProp object. It uses the string helpers setRemoteMusicPlaybackAudioProp
 * and setTextPlayAudioProp for this. The two endpoint-additional-prop builders produce maps keyed
 * by terminal ID. The second reads its entries from the GreenDao-backed endpoint array and
 * partition stores.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket;

import android.content.Context;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.dao.EndPointAdditionalPropBean;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.PartitionGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketRequestParam {
    /**
     * login service
     *
     * @param name     user name
     * @param password password
     * @return request body
     */
    public static JSONObject loginRequestParam(String name, String password, boolean forceLogin, String hostIP, String platform) {
        JSONObject json = new JSONObject();
        try {
            json.put("UserName", name);
            // The password is MD5-hashed twice and only that digest is sent. The Platform value is
            // fixed to "Android".
            json.put("Password", Md5Tool.getMD5(Md5Tool.getMD5(password)));
            json.put("ForceLogin", forceLogin);
            // The login time is the device's current date-time string from StringUtil.
            json.put("LoginTime", StringUtil.getStrCurDetailDate());
            json.put("Platform", "Android");
            json.put("HostIP", hostIP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 开始广播
     * 开始对讲
     */
    public static JSONObject startBroadcastRequestParam(String taskID, String taskName, String hashKey, String endPointsList, JSONObject endPointsAdditionalProp, int taskPriority, int volume) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
            jsonObject.put("TaskName", taskName);
            jsonObject.put("HashKey", hashKey);
            jsonObject.put("EndPointsList", endPointsList);
            // org.json's put with a null value removes the key, so null is replaced with an empty
            // string to keep EndPointsAdditionalProp in the body. The same pattern appears in the
            // other builders that take this prop.
            jsonObject.put("EndPointsAdditionalProp", endPointsAdditionalProp == null ? "" : endPointsAdditionalProp);
            jsonObject.put("TaskPriority", taskPriority);
            jsonObject.put("Volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 终止当前正在执行的任务
     */
    public static JSONObject stopTaskRequestParam(String taskID) {
        // Builds a body with only the task ID; a null taskID leaves the key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject addEndpointToTaskRequestParam(String taskID, String endPointsList, JSONObject endPointsAdditionalProp) {
        // Builds the body that adds endpoints to a running task: the task ID, the endpoint list
        // string and the per-endpoint props.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
            jsonObject.put("EndPointsList", endPointsList);
            jsonObject.put("EndPointsAdditionalProp", endPointsAdditionalProp == null ? "" : endPointsAdditionalProp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject delEndpointToTaskRequestParam(String taskID, String endPointsList) {
        // Builds the body that removes endpoints from a task; it carries no additional props.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
            jsonObject.put("EndPointsList", endPointsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject setTaskVolumeRequestParam(String taskID, int volume) {
        // Builds the body that changes the volume of a whole task.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
            jsonObject.put("Volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject setEndPointVolumeParam(long terminalID, int volume) {
        // Builds the body that changes the volume of one terminal, keyed by its numeric ID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TerminalID", terminalID);
            jsonObject.put("Volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 创建任务
     */
    public static JSONObject createRemotePlayTask(Context mContext, int remoteID, String taskName, String playEndPointID,
                                                  String groupEndpoint, String selectedList, String musicGroupIDs,
                                                  int taskPriority, int volumeValue, String audioProp, String command,
                                                  JSONObject reqEndPointsAdditionalProp, String tts_context, int tts_speed,
                                                  int tts_times, String tts_voice, int coverIndex, String musicMD5) {
        // command selects how AudioProp is built. "mp3" maps the localized play-mode label to a
        // play_model value, and "tts" builds the props from the tts arguments. Any other value, or
        // an unmatched label, leaves playAudioProp null, and then audioProp itself must be a JSON
        // object string.
        JSONObject jsonObject = new JSONObject();
        try {
            // falls back to the given audioProp when no play mode or tts prop was built
            String playAudioProp;
            if (command.equals("mp3")) {
                // The labels are compared against the app's string resources in the current
                // locale. A label such as the cycle-play text becomes
                // {"play_model":"list_cycle_mode"}.
                if (audioProp.equals(mContext.getString(R.string.cycle_play))) {
                    playAudioProp = setRemoteMusicPlaybackAudioProp("list_cycle_mode");
                } else if (audioProp.equals(mContext.getString(R.string.shuffle_playback))) {
                    playAudioProp = setRemoteMusicPlaybackAudioProp("random_mode");
                } else if (audioProp.equals(mContext.getString(R.string.list_play))) {
                    playAudioProp = setRemoteMusicPlaybackAudioProp("normal_mode");
                } else {
                    playAudioProp = null;
                }
            } else if (command.equals("tts")) {
                playAudioProp = setTextPlayAudioProp(tts_context, tts_voice, tts_speed, tts_times);
            } else {
                playAudioProp = null;
            }
            // Only the part before the last comma is kept. For example, "4,9," becomes "4,9" and
            // "4,9" becomes "4". An empty value, or one with no comma such as "0", becomes "".
            if (StringUtil.isEmpty(musicGroupIDs) || !musicGroupIDs.contains(",")) {
                musicGroupIDs = "";
            } else {
                musicGroupIDs = musicGroupIDs.substring(0, musicGroupIDs.lastIndexOf(","));
            }
            jsonObject.put("MusicIDs", selectedList);
            jsonObject.put("MusicGroupIDs", musicGroupIDs);
            jsonObject.put("TaskType", command);
            jsonObject.put("TaskName", taskName);
            jsonObject.put("EndPointIDs", playEndPointID);
            jsonObject.put("Volume", volumeValue);
            jsonObject.put("RemoteID", remoteID);
            jsonObject.put("EndPointGroupIDs", groupEndpoint);
            jsonObject.put("Priority", taskPriority);
            jsonObject.put("CoverIndex", coverIndex);
            jsonObject.put("MD5File", musicMD5);
            // The chosen string is parsed back into an object so AudioProp goes out as nested
            // JSON. If that string is not valid JSON, the JSONException is caught here, and
            // AudioProp and EndPointsAdditionalProp are missing from the returned body.
            jsonObject.put("AudioProp", new JSONObject(playAudioProp == null ? audioProp : playAudioProp));
            jsonObject.put("EndPointsAdditionalProp", reqEndPointsAdditionalProp == null ? "" : reqEndPointsAdditionalProp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the play mode as a JSON string, not an object; createRemotePlayTask parses it again.
     */
    public static String setRemoteMusicPlaybackAudioProp(String playModel) {
        JSONObject playModelJson = new JSONObject();
        try {
            playModelJson.put("play_model", playModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return playModelJson.toString();
    }

    /**
     * Returns the four TTS settings as a JSON string; createRemotePlayTask parses it again.
     */
    public static String setTextPlayAudioProp(String text_context, String voice, int speed, int times) {
        JSONObject textJson = new JSONObject();
        try {
            textJson.put("tts_context", text_context);
            textJson.put("tts_voice", voice);
            textJson.put("tts_speed", speed);
            textJson.put("tts_times", times);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textJson.toString();
    }

    public static JSONObject deleteRemotePlayTask(String deleteRemoteIDs) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The IDs string is sent as given; WebSocketRequest strips the trailing comma before
            // calling this.
            jsonObject.put("RemoteIDs", deleteRemoteIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static JSONObject updateRemoteBroadcast(String remoteID, JSONObject createRemoteTask) {
        // Wraps a complete create-task body under reqCreateRemoteTask, next to the remote ID it
        // applies to.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RemoteID", remoteID);
            jsonObject.put("reqCreateRemoteTask", createRemoteTask);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static JSONObject playTaskInformation(String remoteID, String remoteType) {
        // Builds the body that starts a stored remote task, given its ID and type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RemoteID", remoteID);
            jsonObject.put("RemoteType", remoteType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject setTaskIDJS(String taskID) {
        // Builds the single TaskID body used for subscribe requests.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", taskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject playSongTaskOperating(String tid, String controlCode, String contrlVal) {
        // Builds the body for a playback control on a running task; the code and value are sent as
        // strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TaskID", tid);
            jsonObject.put("ControlCode", controlCode);
            jsonObject.put("ControlValue", contrlVal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 更新分区
     */
    public static JSONObject setEndPointEightZoneParam(long terminalID, int eightZone) {
        // Builds the body that sets the partition value of one terminal.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TerminalID", terminalID);
            jsonObject.put("EightZone", eightZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 修改强插通道
     */
    public static JSONObject setEndPointAlarmCutChannelParam(long terminalID, int flagChannel) {
        // Builds the body that sets the forced-insert channel flag of one terminal.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TerminalID", terminalID);
            jsonObject.put("ChannelOpenFlag", flagChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 修改电源管理控制
     */
    public static JSONObject setEndPointPowerManageParam(long terminalID, int openMode, String timeInterval, int open) {
        // Builds the body that sets one terminal's power management: the open mode, the time
        // interval string and the power flag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TerminalID", terminalID);
            jsonObject.put("OpenMode", openMode);
            jsonObject.put("TimeInterval", timeInterval);
            jsonObject.put("PowerOpenFlag", open);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 广播或者对讲 数据包
     */
    public static JSONObject endPointsAdditionalPropParam(List<EndPointAdditionalPropBean> endPointAdditionalPropBeanList) {
        // A null or empty list gives null instead of an empty object. Callers using the null-to-""
        // pattern then send an empty string.
        if (endPointAdditionalPropBeanList == null || endPointAdditionalPropBeanList.size() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject valueJsonObject;
            for (int i = 0; i < endPointAdditionalPropBeanList.size(); i++) {
                valueJsonObject = new JSONObject();
                EndPointAdditionalPropBean prop = endPointAdditionalPropBeanList.get(i);
                valueJsonObject.put("EnableFlag", prop.getEnableFlag());
                valueJsonObject.put("EndPointEightZone", prop.getPartitionResultCode());
                valueJsonObject.put("EndPointLightMode", 0);
                valueJsonObject.put("EndPointLightModeRedOn", 0);
                valueJsonObject.put("EndPointLightModeRedOff", 0);
                valueJsonObject.put("EndPointLightModeGreenOn", 0);
                valueJsonObject.put("EndPointLightModeGreenOff", 0);
                // Entries are keyed by the terminal ID as a string. If two beans share a terminal
                // ID, the later one replaces the earlier, because put overwrites.
                jsonObject.put(prop.getTerminalID() + "", valueJsonObject);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException, null is returned and any entries built so far are dropped.
        return null;
    }

    /**
     * 创建 播放任务 时设置 终端的电源管理 和 强插通道 和 分区信息
     */
    public static JSONObject getCreatePlayTaskEndPointsAdditionalProp() {
        // The partition list is read before the try block; only the endpoint-array pass and the
        // JSON building are inside it.
        List<EndPointAdditionalPropBean> partitionBeanList = PartitionGreenDaoUtil.getInstance().queryAllEndPointAdditionalPropInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            List<EndpointArrayBean> endPointArrayList = EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray();
            if (endPointArrayList != null) {
                for (int i = 0; i < endPointArrayList.size(); i++) {
                    EndpointArrayBean bean = endPointArrayList.get(i);
                    // Endpoints whose power, forced-insert and partition values are all 0 add
                    // nothing, so only endpoints with at least one setting get an entry.
                    if (bean.getPowerControl() == 0 && bean.getShortCut() == 0 && bean.getEightZone() == 0) {
                        continue;
                    }
                    JSONObject valueJsonObject = new JSONObject();
                    valueJsonObject.put("AlarmCutChannelOpenFlag", bean.getShortCut());
                    valueJsonObject.put("EnableFlag", 1);
                    valueJsonObject.put("EndPointEightZone", bean.getEightZone());
                    valueJsonObject.put("EndPointPowerOpenFlag", bean.getPowerControl());
                    valueJsonObject.put("EndPointLightMode", 0);
                    valueJsonObject.put("EndPointLightModeRedOn", 0);
                    valueJsonObject.put("EndPointLightModeRedOff", 0);
                    valueJsonObject.put("EndPointLightModeGreenOn", 0);
                    valueJsonObject.put("EndPointLightModeGreenOff", 0);
                    jsonObject.put(bean.getEndpointID() + "", valueJsonObject);
                }
            }
            // With no partition list, the result holds only the endpoint-array entries, possibly
            // none. It is never null.
            if (partitionBeanList == null) {
                return jsonObject;
            }
            // The partition pass runs second and overwrites entries with the same terminal ID. For
            // example, endpoint 12 with forced-insert 1 from the first pass ends with
            // AlarmCutChannelOpenFlag 0 if a partition bean also names 12.
            for (int i = 0; i < partitionBeanList.size(); i++) {
                JSONObject valueJsonObject = new JSONObject();
                EndPointAdditionalPropBean bean = partitionBeanList.get(i);
                valueJsonObject.put("AlarmCutChannelOpenFlag", 0);
                valueJsonObject.put("EnableFlag", bean.getEnableFlag());
                valueJsonObject.put("EndPointEightZone", bean.getPartitionResultCode());
                valueJsonObject.put("EndPointPowerOpenFlag", 0);
                valueJsonObject.put("EndPointLightMode", 0);
                valueJsonObject.put("EndPointLightModeRedOn", 0);
                valueJsonObject.put("EndPointLightModeRedOff", 0);
                valueJsonObject.put("EndPointLightModeGreenOn", 0);
                valueJsonObject.put("EndPointLightModeGreenOff", 0);
                jsonObject.put(bean.getTerminalID() + "", valueJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the object is returned with whatever entries were added before it.
        return jsonObject;
    }
}
