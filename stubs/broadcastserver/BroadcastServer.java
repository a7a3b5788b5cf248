/*
 * A stand-in of the IP emergency-broadcast server, for running and testing the app (no real server is
 * rebuilt; it commands no terminals). A WebSocket server on ws://host:port/ that speaks the app's JSON
 * envelope and answers each request from the in-memory ServerState (seeded by server-data.json beside
 * this file), sends the pushes that follow a change, and takes the broadcast audio on UDP port 51340
 * (AudioReceiver). Public methods, and main's console commands, send the pushes that only an outside
 * event would cause.
 *
 * Tests: new BroadcastServer("127.0.0.1", 0).start() returns once it listens (getPort() gives the
 * port); stop() ends it. By hand: java broadcastserver.BroadcastServer HOST PORT [DATA_FILE].
 */
package broadcastserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static broadcastserver.ServerState.array;
import static broadcastserver.ServerState.event;
import static broadcastserver.ServerState.ids;
import static broadcastserver.ServerState.num;
import static broadcastserver.ServerState.object;
import static broadcastserver.ServerState.str;
import static broadcastserver.ServerState.taskStatus;

public class BroadcastServer extends WebSocketServer {

    public static final String DEFAULT_DATA_FILE = "stubs/broadcastserver/server-data.json";
    /** The task name of a phone broadcast; the app's terminal detail shows its own label for it. */
    private static final String PHONE_BROADCAST_NAME = "\u624b\u673a\u5e7f\u64ad";
    private static final String COMMANDS = "commands: remove-terminal ID | terminal-status ID STATUS"
            + " | register-info CODE | task-priority | modify-user USERID | delete-user USERID"
            + " | add-song DIRID SECONDS NAME | add-folder NAME | remove-folder DIRID | stop-task TASKID [STOPMODE] | area-info"
            + " | terminals-group-info | tts-engine-info | play-task REMOTEID USERID | remote-tasks | close | tasks"
            + " | audio | quit";

    /** A login. Its token outlives the link (c2ls_reconnect_net re-attaches it) until logout or a forced login. */
    private static final class Session {
        final String token;
        final long userId;
        WebSocket conn;
        /** TaskIDs whose remote_task_progress_info this link gets. */
        final Set<String> subscriptions = new HashSet<>();

        Session(String token, long userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    /** Guards the state; not the server object itself, whose monitor the library holds while stopping. */
    private final Object lock = new Object();
    private final ServerState state;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final CountDownLatch listening = new CountDownLatch(1);
    private volatile Exception startError;
    private ScheduledExecutorService clock;
    private AudioReceiver audio;
    private boolean log;

    public BroadcastServer(String host, int port) throws IOException {
        this(host, port, DEFAULT_DATA_FILE);
    }

    public BroadcastServer(String host, int port, String dataFile) throws IOException {
        super(new InetSocketAddress(host, port));
        setReuseAddr(true);
        setDaemon(true);
        state = new ServerState(dataFile);
    }

    // ---- life cycle ----

    /** Starts the WebSocket server, the UDP receiver and the play clock; returns once it listens. */
    @Override
    public void start() {
        try {
            audio = new AudioReceiver(getAddress().getAddress());
        } catch (SocketException e) {
            System.err.println("BroadcastServer: no UDP audio on port " + AudioReceiver.PORT + ": " + e);
        }
        clock = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "broadcast-server-clock");
            thread.setDaemon(true);
            return thread;
        });
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        super.start();
        try {
            // The library's start() only launches the server thread and returns. This override
            // instead blocks until onStart, or until onError with no connection sets startError.
            // On failure it shuts the clock and the UDP socket and throws.
            if (!listening.await(10, TimeUnit.SECONDS)) {
                startError = new IllegalStateException("not listening after 10 s");
            }
        } catch (InterruptedException e) {
            startError = e;
        }
        if (startError != null) {
            clock.shutdownNow();
            if (audio != null) {
                audio.close();
            }
            throw new IllegalStateException("cannot listen on " + getAddress(), startError);
        }
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        if (clock != null) {
            clock.shutdownNow();
        }
        if (audio != null) {
            audio.close();
        }
        super.stop(timeout, closeMessage);
    }

    @Override
    public void onStart() {
        listening.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        log("open " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            log("close " + conn.getRemoteSocketAddress() + " " + code);
            Session session = conn.getAttachment();
            if (session != null && session.conn == conn) {
                session.conn = null;
                session.subscriptions.clear();
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            listening.countDown();
        }
        System.err.println("BroadcastServer: " + ex);
    }

    /** The UDP audio counts (null when port 51340 could not be bound). */
    public AudioReceiver getAudioReceiver() {
        return audio;
    }

    // ---- requests ----

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (lock) {
            log("<- " + message);
            JsonObject request;
            try {
                request = JsonParser.parseString(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String action = str(request, "actioncode");
            JsonObject data = request.has("data") && request.get("data").isJsonObject()
                    ? request.getAsJsonObject("data") : new JsonObject();
            if (action.equals("c2ls_user_login")) {
                login(conn, str(request, "token"), data);
                return;
            }
            Session session = sessions.get(str(request, "token"));
            if (session == null && action.equals("c2ls_reconnect_net")) {
                return; // a token from before a restart: the app logs in again next
            }
            if (session == null) {
                // what the app treats as "token expired": a toast and a logout
                send(conn, "register_info", 902, new JsonObject());
                return;
            }
            attach(session, conn);
            handle(conn, session, action, action.replaceFirst("^c2ls_", "ls2c_"), data);
        }
    }

    private void handle(WebSocket conn, Session session, String action, String reply, JsonObject data) {
        switch (action) {
            case "c2ls_reconnect_net":
            case "c2ls_sensitive_word_filter":
                break; // the app handles no reply to these
            case "c2ls_user_logout":
                send(conn, reply, 200, new JsonObject());
                sessions.remove(session.token);
                session.conn = null;
                conn.setAttachment(null);
                break;
            case "c2ls_modify_name": {
                JsonObject holder = state.user(str(data, "NewUserName"));
                boolean taken = holder != null && num(holder, "UserID") != session.userId;
                if (!taken) {
                    state.users.get(session.userId).addProperty("UserName", str(data, "NewUserName"));
                }
                send(conn, reply, taken ? 1001 : 200, new JsonObject());
                break;
            }
            case "c2ls_modify_password":
                state.users.get(session.userId).addProperty("Password", str(data, "NewPassword"));
                send(conn, reply, 200, new JsonObject());
                break;
            case "c2ls_get_server_terminals_group":
                send(conn, reply, 200, object("GroupInfo", state.groupInfo()));
                break;
            case "c2ls_get_server_terminals_status":
                send(conn, reply, 200, object("EndPointsArray", array(state.terminals.values())));
                break;
            case "c2ls_get_tts_engine_info":
                send(conn, reply, 200, object("TTSEngineInfo", state.engines));
                break;
            case "c2ls_get_server_music_list":
                send(conn, reply, 200, state.musicInfo(""));
                break;
            case "c2ls_get_remote_task_info":
                send(conn, reply, 200, object("RemoteTaskInfo", array(state.remoteTasks.values())));
                break;
            case "c2ls_get_execute_remote_task":
                send(conn, reply, 200, object("RemoteTaskArray", state.remoteTaskStatus()));
                break;
            case "c2ls_create_or_modify_remote_task":
                createOrModifyRemoteTask(conn, reply, data);
                break;
            case "c2ls_delete_remote_task": {
                boolean removed = false;
                for (long remoteId : ids(str(data, "RemoteIDs"))) {
                    removed |= state.remoteTasks.remove(remoteId) != null;
                }
                send(conn, reply, removed ? 200 : 400, new JsonObject());
                if (removed) {
                    push(event("remote_task_info"));
                }
                break;
            }
            case "c2ls_execute_remote_task":
                executeRemoteTask(conn, reply, session, num(data, "RemoteID"));
                break;
            case "c2ls_subscribe_remote_task":
                subscribe(conn, session, str(data, "TaskID"));
                break;
            case "c2ls_stop_task": {
                String taskId = str(data, "TaskID");
                RunningTask task = state.running.get(taskId);
                send(conn, reply, 200, object("TaskID", taskId));
                finish(taskId, "1", task != null && task.isRemote());
                break;
            }
            case "c2ls_set_task_volume":
                setTaskVolume(conn, reply, data);
                break;
            case "c2ls_set_terminal_volume": {
                JsonObject terminal = state.terminals.get(num(data, "TerminalID"));
                if (terminal == null) {
                    send(conn, reply, 400, new JsonObject());
                    break;
                }
                terminal.addProperty("Volume", num(data, "Volume"));
                send(conn, reply, 200, object(object("TerminalID", num(terminal, "EndpointID")), "Volume",
                        num(terminal, "Volume")));
                pushTerminals(Collections.singletonList(terminal));
                break;
            }
            case "c2ls_mobile_app_boradcast":
                startBroadcast(conn, session, data);
                break;
            case "c2ls_add_terminals_to_task":
            case "c2ls_remove_terminals_from_task":
                changeTaskTerminals(conn, reply, data, action.equals("c2ls_add_terminals_to_task"));
                break;
            default:
                log("no reply to " + action);
        }
    }

    private void login(WebSocket conn, String token, JsonObject data) {
        JsonObject user = state.user(str(data, "UserName"));
        if (user == null || !str(user, "Password").equals(str(data, "Password"))) {
            send(conn, "ls2c_user_login", 900, new JsonObject());
            return;
        }
        long userId = num(user, "UserID");
        // a cached token of the same user (a reconnect) keeps its session
        Session own = sessions.get(token);
        if (own != null && own.userId != userId) {
            own = null;
        }
        List<Session> elsewhere = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.userId == userId && session != own && session.conn != null && session.conn != conn
                    && session.conn.isOpen()) {
                elsewhere.add(session);
            }
        }
        if (!elsewhere.isEmpty() && !str(data, "ForceLogin").equals("true")) {
            send(conn, "ls2c_user_login", 904, new JsonObject());
            return;
        }
        for (Session session : elsewhere) {
            send(session.conn, "ls2c_push_msg", 200, event("user_force_logout"));
            sessions.remove(session.token);
            session.conn.setAttachment(null);
            session.conn = null;
        }
        if (own == null) {
            // a token no session holds (one from before a restart) stays, as the app keeps sending it
            own = new Session(token.isEmpty() || sessions.containsKey(token) ? UUID.randomUUID().toString() : token, userId);
            sessions.put(own.token, own);
        }
        attach(own, conn);
        JsonObject reply = object("Token", own.token);
        reply.addProperty("LogicServerID", state.logicServerId);
        reply.addProperty("LoginUserID", userId);
        reply.addProperty("DataBaseIP", "");
        send(conn, "ls2c_user_login", 200, reply);
    }

    private void attach(Session session, WebSocket conn) {
        Session previous = conn.getAttachment();
        if (previous != null && previous != session) {
            previous.conn = null;
            sessions.remove(previous.token);
        }
        if (session.conn != null && session.conn != conn) {
            session.conn.setAttachment(null);
            session.subscriptions.clear();
        }
        session.conn = conn;
        conn.setAttachment(session);
    }

    private void createOrModifyRemoteTask(WebSocket conn, String reply, JsonObject data) {
        JsonObject task = ServerState.remoteTask(data);
        long remoteId = num(task, "RemoteID");
        for (JsonObject other : state.remoteTasks.values()) {
            if (num(other, "RemoteID") != remoteId && str(other, "TaskName").equals(str(task, "TaskName"))) {
                send(conn, reply, 1003, new JsonObject());
                return;
            }
        }
        if (remoteId != 0 && !state.remoteTasks.containsKey(remoteId)) {
            send(conn, reply, 400, new JsonObject());
            return;
        }
        if ("tts".equals(str(task, "TaskType")) && !state.hasEngine(str(task.getAsJsonObject("AudioProp"), "tts_voice"))) {
            send(conn, reply, 1026, new JsonObject());
            return;
        }
        if (remoteId == 0) {
            remoteId = ServerState.nextId(state.remoteTasks.keySet());
            task.addProperty("RemoteID", remoteId);
        }
        state.remoteTasks.put(remoteId, task);
        send(conn, reply, 200, object("RemoteID", remoteId));
        push(event("remote_task_info"));
    }

    private void executeRemoteTask(WebSocket conn, String reply, Session session, long remoteId) {
        JsonObject task = state.remoteTasks.get(remoteId);
        if (task == null) {
            send(conn, reply, 400, new JsonObject());
            return;
        }
        RunningTask started = state.runningRemoteTask(remoteId);
        if (started != null) {
            send(conn, reply, 200, taskStatus(started.taskId));
            return;
        }
        started = state.startRemoteTask(task, session.userId);
        if (started == null) {
            send(conn, reply, 505, new JsonObject()); // none of its terminals is online and idle
            return;
        }
        send(conn, reply, 200, taskStatus(started.taskId));
        pushTaskTerminals(started);
        push(object(event("remote_task_status"), "RemoteTaskArray", state.remoteTaskStatus()));
    }

    /**
     * The app sends this one actioncode to subscribe and to unsubscribe, and again whenever a screen reloads,
     * so each one subscribes; a subscription ends with its task or its link.
     */
    private void subscribe(WebSocket conn, Session session, String taskId) {
        session.subscriptions.add(taskId);
        RunningTask task = state.running.get(taskId);
        JsonObject report = task == null || !task.isRemote() ? null : task.report(System.currentTimeMillis());
        if (report != null) {
            sendProgress(conn, report);
        }
    }

    private void setTaskVolume(WebSocket conn, String reply, JsonObject data) {
        RunningTask task = state.running.get(str(data, "TaskID"));
        if (task == null) {
            send(conn, reply, 400, new JsonObject());
            return;
        }
        task.volume = (int) num(data, "Volume");
        send(conn, reply, 200, object(object("TaskID", task.taskId), "Volume", task.volume));
        push(state.taskInfo(task));
        if (task.isRemote()) {
            push(object(event("remote_task_status"), "RemoteTaskArray", state.remoteTaskStatus()));
        }
    }

    private void startBroadcast(WebSocket conn, Session session, JsonObject data) {
        String reply = "ls2c_mobile_phone_boradcast";
        String taskId = str(data, "TaskID");
        if (state.running.containsKey(taskId)) {
            send(conn, reply, 200, taskStatus(taskId));
            return;
        }
        List<JsonObject> targets = state.idle(ids(str(data, "EndPointsList")));
        if (targets.isEmpty()) {
            send(conn, reply, 505, object("TaskID", taskId));
            return;
        }
        String name = str(data, "TaskName").isEmpty() ? PHONE_BROADCAST_NAME : str(data, "TaskName");
        RunningTask task = RunningTask.broadcast(taskId, name, (int) num(data, "Volume"), session.userId,
                state.userName(session.userId));
        state.running.put(taskId, task);
        state.take(task, targets);
        send(conn, reply, 200, taskStatus(taskId));
        pushTaskTerminals(task);
    }

    private void changeTaskTerminals(WebSocket conn, String reply, JsonObject data, boolean add) {
        RunningTask task = state.running.get(str(data, "TaskID"));
        if (task == null) {
            send(conn, reply, 400, new JsonObject());
            return;
        }
        List<Long> ids = ids(str(data, "EndPointsList"));
        List<JsonObject> changed;
        if (add) {
            changed = state.idle(ids);
            boolean already = false;
            for (long id : ids) {
                already |= state.terminals.containsKey(id) && task.taskId.equals(str(state.terminals.get(id), "TaskID"));
            }
            if (changed.isEmpty() && !already) {
                send(conn, reply, 400, new JsonObject());
                return;
            }
            state.take(task, changed);
        } else {
            changed = state.release(task.taskId, ids);
        }
        send(conn, reply, 200, new JsonObject());
        pushTerminals(changed);
        push(state.taskInfo(task));
    }

    /** Ends a task: its terminals are freed, and with pushStop the clients get task_stop. */
    private boolean finish(String taskId, String stopMode, boolean pushStop) {
        RunningTask task = state.running.remove(taskId);
        List<JsonObject> released = state.release(taskId, null);
        if (pushStop) {
            push(object(object(object(event("task_stop"), "TaskID", taskId), "StopMode", stopMode), "MsgDesc", ""));
        }
        pushTerminals(released);
        for (Session session : sessions.values()) {
            session.subscriptions.remove(taskId);
        }
        return task != null || !released.isEmpty();
    }

    /** Every second: remote tasks move on, end when played out, and report to their subscribers. */
    private void tick() {
        synchronized (lock) {
            try {
                for (RunningTask task : new ArrayList<>(state.running.values())) {
                    JsonObject report = task.isRemote() ? task.report(System.currentTimeMillis()) : null;
                    if (report == null) {
                        if (task.isRemote()) {
                            finish(task.taskId, "1", true);
                        }
                        continue;
                    }
                    for (Session session : sessions.values()) {
                        if (session.conn != null && session.subscriptions.contains(task.taskId)) {
                            sendProgress(session.conn, report);
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- sending ----

    /** One envelope; data is always an object and result always a number, as the app's parser needs. */
    private void send(WebSocket conn, String action, int result, JsonObject data) {
        Session session = conn.getAttachment();
        JsonObject message = object("company", "BL");
        message.addProperty("actioncode", action);
        message.addProperty("token", session == null ? "" : session.token);
        message.add("data", data);
        message.addProperty("result", result);
        message.addProperty("return_message", "");
        log("-> " + message);
        try {
            conn.send(message.toString());
        } catch (WebsocketNotConnectedException e) {
            log("not sent: the link is closed");
        }
    }

    /** Sends to every logged-in link. */
    private void sendToLoggedIn(String action, int result, JsonObject data) {
        for (Session session : new ArrayList<>(sessions.values())) {
            if (session.conn != null && session.conn.isOpen()) {
                send(session.conn, action, result, data);
            }
        }
    }

    private void push(JsonObject data) {
        sendToLoggedIn("ls2c_push_msg", 200, data);
    }

    private void pushTerminals(List<JsonObject> changed) {
        if (!changed.isEmpty()) {
            push(object(event("terminal_status"), "EndPointsArray", array(changed)));
        }
    }

    /** After a task starts: terminal_status with its terminals, then task_status. */
    private void pushTaskTerminals(RunningTask task) {
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject terminal : state.terminals.values()) {
            if (str(terminal, "TaskID").equals(task.taskId)) {
                taken.add(terminal);
            }
        }
        pushTerminals(taken);
        push(state.taskInfo(task));
    }

    private void sendProgress(WebSocket conn, JsonObject report) {
        send(conn, "ls2c_push_msg", 200, object(object(event("remote_task_progress_info"), "MsgDesc", ""), "Report", report));
    }

    // ---- control, for tests and the console ----

    /** Deletes a terminal; pushes terminal_delete. */
    public boolean removeTerminal(long endpointId) {
        synchronized (lock) {
            if (state.terminals.remove(endpointId) == null) {
                return false;
            }
            state.terminalGroups.remove(endpointId);
            JsonArray ids = new JsonArray();
            ids.add(endpointId);
            push(object(event("terminal_delete"), "EndpointIDArray", ids));
            return true;
        }
    }

    /** Sets a terminal's Status (0 offline, 1 online, 2 busy; leaving 2 also ends its task link); pushes terminal_status. */
    public boolean setTerminalStatus(long endpointId, int status) {
        synchronized (lock) {
            JsonObject terminal = state.terminals.get(endpointId);
            if (terminal == null) {
                return false;
            }
            terminal.addProperty("Status", status);
            if (status != 2) {
                terminal.addProperty("TaskID", "");
                terminal.addProperty("TaskName", "");
                terminal.addProperty("TaskType", 0);
            }
            pushTerminals(Collections.singletonList(terminal));
            return true;
        }
    }

    /** Sends the top-level register_info with this result (902 token expired, 601, 602, 603, 605, 606). */
    public void sendRegisterInfo(int code) {
        synchronized (lock) {
            sendToLoggedIn("register_info", code, new JsonObject());
        }
    }

    /** Sends the top-level task_priority with the seeded priorities. */
    public void sendTaskPriority() {
        synchronized (lock) {
            sendToLoggedIn("task_priority", 200, object("PriorityArray", state.priorities));
        }
    }

    /** Pushes user_info_modify for this user. */
    public void modifyUser(long userId) {
        synchronized (lock) {
            push(object(event("user_info_modify"), "UserID", userId));
        }
    }

    /** Deletes a user and its logins; pushes user_delete (before the logins go, so that user gets it too). */
    public boolean deleteUser(long userId) {
        synchronized (lock) {
            if (state.users.remove(userId) == null) {
                return false;
            }
            push(object(event("user_delete"), "UserID", userId));
            for (Session session : new ArrayList<>(sessions.values())) {
                if (session.userId == userId) {
                    sessions.remove(session.token);
                }
            }
            return true;
        }
    }

    /** Adds a playable song (Status 1) to a folder; pushes server_music_info. Returns its AudioId. */
    public long addSong(long dirId, String name, int seconds) {
        synchronized (lock) {
            long audioId = ServerState.nextId(state.songs.keySet());
            JsonObject song = object(object(object("AudioId", audioId), "AudioName", name), "DirID", dirId);
            song.addProperty("Duration", seconds);
            song.addProperty("Status", 1);
            state.songs.put(audioId, song);
            push(state.musicInfo("server_music_info"));
            return audioId;
        }
    }

    /** Adds an empty folder; pushes server_music_info. Returns its DirID. */
    public long addFolder(String name) {
        synchronized (lock) {
            long dirId = state.addDir(name);
            push(state.musicInfo("server_music_info"));
            return dirId;
        }
    }

    /** Removes folders and their songs; pushes server_music_info once. Returns how many folders there were. */
    public int removeFolders(Long... dirIds) {
        synchronized (lock) {
            int removed = state.removeDirs(Arrays.asList(dirIds));
            push(state.musicInfo("server_music_info"));
            return removed;
        }
    }

    /** Ends a task from the server's side; pushes task_stop with StopMode "1". */
    public boolean stopTask(String taskId) {
        return stopTask(taskId, "1");
    }

    /** Ends a task from the server's side; pushes task_stop with this StopMode ("3": preempted or occupied). */
    public boolean stopTask(String taskId, String stopMode) {
        synchronized (lock) {
            return finish(taskId, stopMode, true);
        }
    }

    /** Pushes area_info with the groups. */
    public void sendAreaInfo() {
        synchronized (lock) {
            push(object(event("area_info"), "GroupInfo", state.groupInfo()));
        }
    }

    /** Pushes terminals_group_info (the app then asks for the terminals). */
    public void sendTerminalsGroupInfo() {
        synchronized (lock) {
            push(event("terminals_group_info"));
        }
    }

    /** Pushes tts_engine_info with the engines. */
    public void sendTtsEngineInfo() {
        synchronized (lock) {
            push(object(event("tts_engine_info"), "TTSEngineInfo", state.engines));
        }
    }

    /** Copies of the stored remote tasks, in the order c2ls_get_remote_task_info lists them. */
    public List<JsonObject> remoteTasks() {
        synchronized (lock) {
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : state.remoteTasks.values()) {
                tasks.add(task.deepCopy());
            }
            return tasks;
        }
    }

    /** Plays a stored remote task for this user, as c2ls_execute_remote_task does; returns its TaskID or null. */
    public String playRemoteTask(long remoteId, long userId) {
        synchronized (lock) {
            JsonObject task = state.remoteTasks.get(remoteId);
            RunningTask started = task == null || state.runningRemoteTask(remoteId) != null ? null
                    : state.startRemoteTask(task, userId);
            if (started == null) {
                return null;
            }
            pushTaskTerminals(started);
            push(object(event("remote_task_status"), "RemoteTaskArray", state.remoteTaskStatus()));
            return started.taskId;
        }
    }

    /** The running tasks: TaskID -> name. */
    public Map<String, String> runningTasks() {
        synchronized (lock) {
            Map<String, String> tasks = new LinkedHashMap<>();
            for (RunningTask task : state.running.values()) {
                tasks.put(task.taskId, task.name);
            }
            return tasks;
        }
    }

    /** The TaskID a terminal plays, "" when it plays none. */
    public String terminalTask(long endpointId) {
        synchronized (lock) {
            JsonObject terminal = state.terminals.get(endpointId);
            return terminal == null ? "" : str(terminal, "TaskID");
        }
    }

    /** The volume of a running task, -1 when it does not run. */
    public int taskVolume(String taskId) {
        synchronized (lock) {
            RunningTask task = state.running.get(taskId);
            return task == null ? -1 : task.volume;
        }
    }

    /** Drops every link (close code 1001); logins stay valid for c2ls_reconnect_net. */
    public void closeConnections() {
        for (WebSocket conn : getConnections()) {
            conn.close(CloseFrame.GOING_AWAY, "closed by the server");
        }
    }

    // ---- console ----

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: BroadcastServer HOST PORT [DATA_FILE]");
            System.exit(2);
        }
        BroadcastServer server = new BroadcastServer(args[0], Integer.parseInt(args[1]),
                args.length > 2 ? args[2] : DEFAULT_DATA_FILE);
        server.log = true;
        server.start();
        System.out.println("listening on ws://" + args[0] + ":" + server.getPort() + "/ and UDP " + AudioReceiver.PORT);
        System.out.println(COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 4);
            if (words[0].equals("quit")) {
                server.stop();
                return;
            }
            try {
                System.out.println(server.command(words));
            } catch (RuntimeException e) {
                System.out.println("? " + e + "\n" + COMMANDS);
            }
        }
        Thread.currentThread().join(); // no console: serve until killed
    }

    private Object command(String[] words) {
        switch (words[0]) {
            case "remove-terminal":
                return removeTerminal(Long.parseLong(words[1]));
            case "terminal-status":
                return setTerminalStatus(Long.parseLong(words[1]), Integer.parseInt(words[2]));
            case "register-info":
                sendRegisterInfo(Integer.parseInt(words[1]));
                return "sent";
            case "task-priority":
                sendTaskPriority();
                return "sent";
            case "modify-user":
                modifyUser(Long.parseLong(words[1]));
                return "sent";
            case "delete-user":
                return deleteUser(Long.parseLong(words[1]));
            case "add-song":
                return addSong(Long.parseLong(words[1]), words[3], Integer.parseInt(words[2]));
            case "add-folder":
                return addFolder(words[1]);
            case "remove-folder":
                return removeFolders(Long.parseLong(words[1]));
            case "stop-task":
                return stopTask(words[1], words.length > 2 ? words[2] : "1");
            case "area-info":
                sendAreaInfo();
                return "sent";
            case "terminals-group-info":
                sendTerminalsGroupInfo();
                return "sent";
            case "tts-engine-info":
                sendTtsEngineInfo();
                return "sent";
            case "play-task":
                return playRemoteTask(Long.parseLong(words[1]), Long.parseLong(words[2]));
            case "remote-tasks":
                return remoteTasks();
            case "close":
                closeConnections();
                return "closed";
            case "tasks":
                return runningTasks();
            case "audio": {
                StringBuilder counts = new StringBuilder();
                for (Map.Entry<String, int[]> entry : audio == null ? Collections.<String, int[]>emptyMap().entrySet()
                        : audio.counts().entrySet()) {
                    counts.append(entry.getKey()).append(" valid ").append(entry.getValue()[0])
                            .append(" invalid ").append(entry.getValue()[1]).append('\n');
                }
                return counts;
            }
            default:
                return COMMANDS;
        }
    }

    private void log(String line) {
        if (log) {
            System.out.println(line);
        }
    }
}
