/*
 * Part of a stand-in of the IP emergency-broadcast server, for running and testing the app (no real
 * server is rebuilt). Its in-memory state, seeded from server-data.json: users, groups, terminals,
 * TTS engines, folders and songs, remote tasks, task priorities and the running tasks; and the JSON
 * bodies built from it, with the field names and types the app's parsers read.
 */
package broadcastserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ServerState {

    static final String WORKING = "task_process_work";
    private static final int BROADCAST_TASK_TYPE = 1;
    private static final int REMOTE_TASK_TYPE = 2;
    private static final String[] TERMINAL_NUMBERS = {"EndpointID", "EndpointType", "Status", "Volume",
            "DisableFlag", "EnableFlag", "EightZone", "TaskType"};
    private static final String[] TERMINAL_STRINGS = {"EndpointName", "EndpointMac", "TaskID", "TaskName",
            "EndpointVersion", "CallCode", "AlarmChannel", "Brightness", "EQ0", "EQ1", "EQ2", "EQ3", "EQ4",
            "FreezeStartTime", "FreezeEndTime", "LightModeID", "PowerControl", "ProxyServerID", "ProxyServerIP",
            "ProxyServerName", "ShortOutput", "TimeMode"};

    final int logicServerId;
    /** UserID -> {UserID, UserName, Password: md5(md5(plain)), as the app sends it} */
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray groups = new JsonArray();
    /** EndpointID -> a full TerminalBean object; a busy terminal holds the TaskID of its task */
    final Map<Long, JsonObject> terminals = new LinkedHashMap<>();
    final Map<Long, Long> terminalGroups = new HashMap<>();
    final JsonArray engines;
    private final JsonArray dirs;
    final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    /** RemoteID -> a full RemoteTaskInfoBean object */
    final Map<Long, JsonObject> remoteTasks = new LinkedHashMap<>();
    final JsonArray priorities;
    final Map<String, RunningTask> running = new LinkedHashMap<>();
    private int taskCounter;

    ServerState(String dataFile) throws IOException {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        logicServerId = (int) num(seed, "LogicServerID");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            user.addProperty("Password", md5(md5(str(user, "Password"))));
            users.put(num(user, "UserID"), user);
        }
        for (JsonElement element : seed.getAsJsonArray("groups")) {
            JsonObject group = object("GroupID", num(element.getAsJsonObject(), "GroupID"));
            group.addProperty("GroupName", str(element.getAsJsonObject(), "GroupName"));
            group.addProperty("Pid", num(element.getAsJsonObject(), "Pid"));
            group.addProperty("AllChildID", "");
            group.addProperty("ChildID", "");
            group.addProperty("CallCode", 0);
            groups.add(group);
        }
        for (JsonElement element : seed.getAsJsonArray("terminals")) {
            JsonObject given = element.getAsJsonObject();
            JsonObject terminal = new JsonObject();
            for (String key : TERMINAL_NUMBERS) {
                terminal.addProperty(key, given.has(key) ? num(given, key) : "EnableFlag".equals(key) ? 1 : 0);
            }
            for (String key : TERMINAL_STRINGS) {
                terminal.addProperty(key, str(given, key));
            }
            terminals.put(num(terminal, "EndpointID"), terminal);
            terminalGroups.put(num(terminal, "EndpointID"), num(given, "GroupID"));
        }
        engines = seed.getAsJsonArray("engines");
        dirs = seed.getAsJsonArray("dirs");
        for (JsonElement element : seed.getAsJsonArray("songs")) {
            songs.put(num(element.getAsJsonObject(), "AudioId"), element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("tasks")) {
            JsonObject task = remoteTask(element.getAsJsonObject());
            remoteTasks.put(num(task, "RemoteID"), task);
        }
        priorities = seed.getAsJsonArray("priorities");
    }

    // ---- users, tasks and terminals ----

    JsonObject user(String name) {
        for (JsonObject user : users.values()) {
            if (str(user, "UserName").equals(name)) {
                return user;
            }
        }
        return null;
    }

    String userName(long userId) {
        return users.containsKey(userId) ? str(users.get(userId), "UserName") : "";
    }

    boolean hasEngine(String name) {
        for (JsonElement engine : engines) {
            if (str(engine.getAsJsonObject(), "EngineName").equals(name)) {
                return true;
            }
        }
        return false;
    }

    static long nextId(Set<Long> ids) {
        return ids.isEmpty() ? 1 : Collections.max(ids) + 1;
    }

    /** A stored remote task from a seed entry or a create/modify request, with every field the app reads. */
    static JsonObject remoteTask(JsonObject source) {
        JsonObject task = object("RemoteID", num(source, "RemoteID"));
        for (String key : new String[]{"TaskName", "TaskType", "EndPointIDs", "EndPointGroupIDs", "MusicIDs", "MD5File"}) {
            task.addProperty(key, str(source, key));
        }
        // kept as "2,3,": the app drops the last comma of MusicGroupIDs (and a lone id) when it sends a task back
        StringBuilder dirIds = new StringBuilder();
        for (long dirId : ids(str(source, "MusicGroupIDs"))) {
            dirIds.append(dirId).append(',');
        }
        task.addProperty("MusicGroupIDs", dirIds.toString());
        task.addProperty("Priority", num(source, "Priority"));
        task.addProperty("Volume", num(source, "Volume"));
        task.addProperty("CoverIndex", Math.max(1, num(source, "CoverIndex")));
        task.addProperty("enablePlay", false);
        JsonObject given = source.has("AudioProp") && source.get("AudioProp").isJsonObject()
                ? source.getAsJsonObject("AudioProp") : new JsonObject();
        JsonObject audioProp = object("play_model", str(given, "play_model").isEmpty() ? "normal_mode" : str(given, "play_model"));
        audioProp.addProperty("tts_context", str(given, "tts_context"));
        audioProp.addProperty("tts_voice", str(given, "tts_voice"));
        for (String key : new String[]{"tts_speed", "tts_times", "display_prop", "stay_time", "enable_led", "enable_play"}) {
            audioProp.addProperty(key, num(given, key));
        }
        task.add("AudioProp", audioProp);
        return task;
    }

    /** Starts a remote task on the idle terminals of its EndPointIDs and EndPointGroupIDs; null when there are none. */
    RunningTask startRemoteTask(JsonObject task, long userId) {
        Set<Long> targetIds = new HashSet<>(ids(str(task, "EndPointIDs")));
        List<Long> groupIds = ids(str(task, "EndPointGroupIDs"));
        for (Map.Entry<Long, Long> entry : terminalGroups.entrySet()) {
            if (groupIds.contains(entry.getValue())) {
                targetIds.add(entry.getKey());
            }
        }
        List<JsonObject> targets = idle(targetIds);
        if (targets.isEmpty()) {
            return null;
        }
        // the playable songs, each with its place in the task's list: the songs of MusicIDs, then one
        // place for each folder of MusicGroupIDs
        List<JsonObject> playlist = new ArrayList<>();
        List<Long> musicIds = ids(str(task, "MusicIDs"));
        List<Long> dirIds = ids(str(task, "MusicGroupIDs"));
        for (int i = 0; i < musicIds.size() + dirIds.size(); i++) {
            for (JsonObject song : songs.values()) {
                boolean listed = i < musicIds.size() ? num(song, "AudioId") == musicIds.get(i)
                        : num(song, "DirID") == dirIds.get(i - musicIds.size());
                if (listed && num(song, "Status") == 1) {
                    JsonObject item = song.deepCopy();
                    item.addProperty("PlayIndex", i + 1);
                    playlist.add(item);
                }
            }
        }
        RunningTask started = RunningTask.remote("rt-" + num(task, "RemoteID") + "-" + (++taskCounter), task,
                playlist, userId, userName(userId));
        running.put(started.taskId, started);
        take(started, targets);
        return started;
    }

    RunningTask runningRemoteTask(long remoteId) {
        for (RunningTask task : running.values()) {
            if (task.remoteId == remoteId) {
                return task;
            }
        }
        return null;
    }

    /** The existing terminals of these ids that are online and idle (Status 1). */
    List<JsonObject> idle(Collection<Long> ids) {
        List<JsonObject> idle = new ArrayList<>();
        for (long id : ids) {
            JsonObject terminal = terminals.get(id);
            if (terminal != null && num(terminal, "Status") == 1 && !idle.contains(terminal)) {
                idle.add(terminal);
            }
        }
        return idle;
    }

    void take(RunningTask task, List<JsonObject> targets) {
        for (JsonObject terminal : targets) {
            terminal.addProperty("Status", 2);
            terminal.addProperty("TaskID", task.taskId);
            terminal.addProperty("TaskName", task.name);
            terminal.addProperty("TaskType", task.isRemote() ? REMOTE_TASK_TYPE : BROADCAST_TASK_TYPE);
        }
    }

    /** Frees the terminals (those of the ids, or all when ids is null) that play this task. */
    List<JsonObject> release(String taskId, Collection<Long> ids) {
        List<JsonObject> released = new ArrayList<>();
        for (JsonObject terminal : terminals.values()) {
            if (str(terminal, "TaskID").equals(taskId) && (ids == null || ids.contains(num(terminal, "EndpointID")))) {
                terminal.addProperty("Status", num(terminal, "Status") == 2 ? 1 : num(terminal, "Status"));
                terminal.addProperty("TaskID", "");
                terminal.addProperty("TaskName", "");
                terminal.addProperty("TaskType", 0);
                released.add(terminal);
            }
        }
        return released;
    }

    // ---- bodies of replies and pushes ----

    JsonObject groupInfo() {
        JsonArray endpoints = new JsonArray();
        for (Map.Entry<Long, Long> entry : terminalGroups.entrySet()) {
            JsonObject endpoint = object("EndpointID", entry.getKey());
            endpoint.addProperty("GroupID", entry.getValue());
            endpoint.addProperty("EightZone", num(terminals.get(entry.getKey()), "EightZone"));
            endpoint.addProperty("PowerControl", 0);
            endpoint.addProperty("ShortCut", 0);
            endpoints.add(endpoint);
        }
        return object(object("GroupArray", groups), "EndpointArray", endpoints);
    }

    long addDir(String name) {
        Set<Long> dirIds = new HashSet<>();
        for (JsonElement element : dirs) {
            dirIds.add(num(element.getAsJsonObject(), "DirID"));
        }
        JsonObject dir = object("DirID", nextId(dirIds));
        dir.addProperty("DirName", name);
        dirs.add(dir);
        return num(dir, "DirID");
    }

    /** Removes the folders and their songs; returns how many folders there were. */
    int removeDirs(List<Long> dirIds) {
        songs.values().removeIf(song -> dirIds.contains(num(song, "DirID")));
        int removed = 0;
        for (int i = dirs.size() - 1; i >= 0; i--) {
            if (dirIds.contains(num(dirs.get(i).getAsJsonObject(), "DirID"))) {
                dirs.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The music list; DirAudioTime is the length of the folder's playable songs. */
    JsonObject musicInfo(String eventId) {
        JsonArray dirArray = new JsonArray();
        for (JsonElement element : dirs) {
            long dirId = num(element.getAsJsonObject(), "DirID");
            long time = 0;
            for (JsonObject song : songs.values()) {
                time += num(song, "DirID") == dirId && num(song, "Status") == 1 ? num(song, "Duration") : 0;
            }
            JsonObject dir = object("DirID", dirId);
            dir.addProperty("DirName", str(element.getAsJsonObject(), "DirName"));
            dir.addProperty("DirAudioTime", time);
            dirArray.add(dir);
        }
        JsonObject data = object(event(eventId), "MsgDesc", "");
        return object(data, "MusicInfo", object(object("DirArray", dirArray), "MusicArray", array(songs.values())));
    }

    static JsonObject taskStatus(String taskId) {
        return object(object("TaskID", taskId), "TaskStatus", WORKING);
    }

    JsonArray remoteTaskStatus() {
        JsonArray array = new JsonArray();
        for (RunningTask task : running.values()) {
            if (task.isRemote()) {
                JsonObject status = object("RemoteID", task.remoteId);
                status.addProperty("TaskID", task.taskId);
                status.addProperty("PlayStatus", "play");
                status.addProperty("Volume", task.volume);
                array.add(status);
            }
        }
        return array;
    }

    /** The task_status push of a running task. */
    JsonObject taskInfo(RunningTask task) {
        JsonObject info = object("TaskID", task.taskId);
        info.addProperty("TaskName", task.name);
        info.addProperty("TaskStatus", WORKING);
        info.addProperty("TaskVolume", task.volume);
        info.addProperty("TaskType", task.isRemote() ? REMOTE_TASK_TYPE : BROADCAST_TASK_TYPE);
        info.addProperty("IsMonitor", 0);
        info.addProperty("MonitorTaskID", "");
        info.addProperty("TaskBeginTime", task.beginTime);
        info.addProperty("TaskIniator", task.userName);
        info.addProperty("TaskIniatorID", task.userId);
        info.addProperty("TaskUserName", task.userName);
        JsonArray endpoints = new JsonArray();
        for (JsonObject terminal : terminals.values()) {
            if (str(terminal, "TaskID").equals(task.taskId)) {
                endpoints.add(object(object("EndPointID", num(terminal, "EndpointID")), "EndPointPrimaryKey",
                        str(terminal, "EndpointMac")));
            }
        }
        info.add("EndpointIpList", endpoints);
        JsonArray infos = new JsonArray();
        infos.add(info);
        return object(object(event("task_status"), "MsgDesc", ""), "TaskInfoArray", infos);
    }

    // ---- JSON helpers ----

    static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    /** A number sent as a number or as a numeric string; 0 when absent or not a number. */
    static long num(JsonObject object, String key) {
        try {
            return (long) Double.parseDouble(str(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The ids of a comma list such as "929,930," */
    static List<Long> ids(String list) {
        List<Long> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            try {
                ids.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                // blank after a trailing comma
            }
        }
        return ids;
    }

    static JsonObject event(String eventId) {
        return object("EventID", eventId);
    }

    static JsonObject object(String key, Object value) {
        return object(new JsonObject(), key, value);
    }

    static JsonObject object(JsonObject object, String key, Object value) {
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, String.valueOf(value));
        }
        return object;
    }

    static JsonArray array(Collection<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
