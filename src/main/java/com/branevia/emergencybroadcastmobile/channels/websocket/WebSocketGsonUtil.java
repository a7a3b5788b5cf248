/*
 * Static helpers that turn JSON text from WebSocket messages into beans or lists with Gson; one
 * key lookup uses fastjson instead. The list parsers share one pattern: empty input gives null,
 * the text is parsed as an array and each element is mapped to the bean, and a non-array or
 * malformed input is logged and gives null. The single-object parsers catch nothing, so malformed
 * text throws to the caller.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.branevia.emergencybroadcastmobile.bean.LoginSuccessBean;
import com.branevia.emergencybroadcastmobile.bean.PlayProgressInfoBean;
import com.branevia.emergencybroadcastmobile.bean.TerminalTaskBean;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;
import com.branevia.emergencybroadcastmobile.bean.dao.TaskPriorityBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析WebSocket发来的信息的GSON工具类
 */
public class WebSocketGsonUtil {

    /** 直接将收到的String转为Java对象 */
    public static LoginSuccessBean getLoginJson(String loginJsonStr){

        // Empty input gives a new empty bean rather than null, unlike every other parser here.
        if (StringUtil.isEmpty(loginJsonStr)) {
            return new LoginSuccessBean();
        }

        Gson gson = new Gson();
        // Malformed text throws JsonSyntaxException to the caller.
        return gson.fromJson(loginJsonStr, LoginSuccessBean.class);
    }

    /** 将收到的字符串解析成List集合返回 */
    public static List<GroupArrayBean> getGroupArrayJson(String groupArrayJson){

        // Null stands for both empty input and failed parsing, so a caller cannot tell them apart;
        // an input of "[]" gives an empty list, not null.
        if (StringUtil.isEmpty(groupArrayJson)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // getAsJsonArray throws IllegalStateException when the top level is not an array, for
            // example "{}", and that ends up as null below.
            JsonArray jsonArray = new JsonParser().parse(groupArrayJson).getAsJsonArray();
            List<GroupArrayBean> groupArrayList = new ArrayList<>();
            for (JsonElement dataBean : jsonArray)
                groupArrayList.add(gson.fromJson(dataBean, GroupArrayBean.class));
            return groupArrayList;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as getGroupArrayJson, for endpoint entries.
     */
    public static List<EndpointArrayBean> getEndpointArrayJson(String endpointArrJson){
        if (StringUtil.isEmpty(endpointArrJson)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(endpointArrJson).getAsJsonArray();
            List<EndpointArrayBean> endPointList = new ArrayList<>();
            for (JsonElement dataBean : jsonArray)
                endPointList.add(gson.fromJson(dataBean, EndpointArrayBean.class));
            return endPointList;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern as getGroupArrayJson, for terminal entries.
     */
    public static List<TerminalBean> getTerminalJson(String terminalJsonStr) {

        if (StringUtil.isEmpty(terminalJsonStr)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(terminalJsonStr).getAsJsonArray();
            List<TerminalBean> terminalList = new ArrayList<>();
            for (JsonElement dataBean : jsonArray)
                terminalList.add(gson.fromJson(dataBean, TerminalBean.class));
            return terminalList;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty input gives null; malformed text throws JsonSyntaxException, which is not caught here.
     */
    public static TerminalTaskBean getTerminalTaskJson(String taskJsonStr) {

        if (StringUtil.isEmpty(taskJsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(taskJsonStr, TerminalTaskBean.class);
    }

    /**
     * 从 Json 提取出对应的 Value
     */
    public static String getFormKeyObtainJsonStr(String str, String key) {
        // Stays null when the text is empty or fails to parse, or the key is absent.
        String jsonValue = null;
        try {

            // The null check covers text that parses to no object at all.
            JSONObject jsonobj = JSON.parseObject(str);
            if (jsonobj != null && jsonobj.containsKey(key)) {
                // getString gives non-string values in text form, so {"vol":5} with key "vol"
                // gives "5".
                jsonValue = jsonobj.getString(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonValue;
    }

    /**
     * Same pattern as getGroupArrayJson, for remote play status entries.
     */
    public static List<RemotePlayStatus> getRemotePlayStatusJson(String remotePlayStatusJson){
        if (StringUtil.isEmpty(remotePlayStatusJson)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(remotePlayStatusJson).getAsJsonArray();
            List<RemotePlayStatus> remotePlayStatusList = new ArrayList<>();
            for (JsonElement dataBean : jsonArray)
                remotePlayStatusList.add(gson.fromJson(dataBean, RemotePlayStatus.class));
            return remotePlayStatusList;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as getTerminalTaskJson: null for empty input, and malformed text throws.
     */
    public static PlayProgressInfoBean getPlayProgressInfoParam(String data){

        if (StringUtil.isEmpty(data)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(data, PlayProgressInfoBean.class);
    }

    /**
     * Same pattern as getGroupArrayJson, for task priority entries.
     */
    public static List<TaskPriorityBean> getTaskPriorityJson(String taskPriority) {

        if (StringUtil.isEmpty(taskPriority)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(taskPriority).getAsJsonArray();
            List<TaskPriorityBean> taskPriorityList = new ArrayList<>();
            for (JsonElement dataBean : jsonArray)
                taskPriorityList.add(gson.fromJson(dataBean, TaskPriorityBean.class));
            return taskPriorityList;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
