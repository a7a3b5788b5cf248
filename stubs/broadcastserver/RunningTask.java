/*
 * Part of a stand-in of the IP emergency-broadcast server, for running and testing the app (no real
 * server is rebuilt). A task the stand-in is running: a phone broadcast, or a remote task (mp3 or tts)
 * whose play position follows the clock.
 */
package broadcastserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RunningTask {

    final String taskId;
    final String name;
    final long remoteId;     // 0 for a phone broadcast
    final long userId;
    final String userName;
    final String beginTime = ServerState.now();
    int volume;

    private final long startMillis = System.currentTimeMillis();
    private final String taskType;   // "broadcast", "mp3" or "tts"
    private final String playModel;
    /** mp3: the playable songs in play order, each with its 1-based place in the task's list as "PlayIndex". */
    private final List<JsonObject> playlist;
    private final String ttsText;
    private final int ttsSeconds;
    private final int ttsTimes;

    /** A phone broadcast. */
    static RunningTask broadcast(String taskId, String name, int volume, long userId, String userName) {
        return new RunningTask(taskId, name, 0, "broadcast", volume, userId, userName, "", new ArrayList<JsonObject>(),
                "", 0, 0);
    }

    /** A remote task; the playlist holds its playable songs, each with its "PlayIndex", in the task's order. */
    static RunningTask remote(String taskId, JsonObject remoteTask, List<JsonObject> playlist, long userId, String userName) {
        JsonObject audioProp = remoteTask.getAsJsonObject("AudioProp");
        String text = ServerState.str(audioProp, "tts_context");
        // one reading of the text takes a quarter second a character, less at a higher tts_speed (-5..5)
        int seconds = Math.max(1, (int) Math.ceil(text.length() * 0.25 * (1 - 0.1 * ServerState.num(audioProp, "tts_speed"))));
        return new RunningTask(taskId, ServerState.str(remoteTask, "TaskName"), ServerState.num(remoteTask, "RemoteID"),
                ServerState.str(remoteTask, "TaskType"), (int) ServerState.num(remoteTask, "Volume"), userId, userName,
                ServerState.str(audioProp, "play_model"), playlist, text, seconds,
                (int) Math.max(1, ServerState.num(audioProp, "tts_times")));
    }

    private RunningTask(String taskId, String name, long remoteId, String taskType, int volume, long userId,
                        String userName, String playModel, List<JsonObject> playlist, String ttsText, int ttsSeconds,
                        int ttsTimes) {
        this.taskId = taskId;
        this.name = name;
        this.remoteId = remoteId;
        this.taskType = taskType;
        this.volume = volume;
        this.userId = userId;
        this.userName = userName;
        this.playModel = playModel;
        this.playlist = new ArrayList<>(playlist);
        if ("random_mode".equals(playModel)) {
            Collections.shuffle(this.playlist);
        }
        this.ttsText = ttsText;
        this.ttsSeconds = ttsSeconds;
        this.ttsTimes = ttsTimes;
    }

    boolean isRemote() {
        return remoteId != 0;
    }

    /**
     * The `Report` of a remote_task_progress_info push for this moment, or null when the task has
     * played to its end (normal_mode after the last song, tts after the last repeat).
     */
    JsonObject report(long now) {
        double elapsed = (now - startMillis) / 1000.0;
        String musicName;
        int playIndex;
        double currentTime;
        double totalTime;
        if ("tts".equals(taskType)) {
            if (elapsed >= (double) ttsSeconds * ttsTimes) {
                return null;
            }
            int repeat = (int) (elapsed / ttsSeconds);
            musicName = ttsText;
            playIndex = repeat + 1;
            currentTime = elapsed - (double) repeat * ttsSeconds;
            totalTime = ttsSeconds;
        } else {
            double cycle = 0;
            for (JsonObject song : playlist) {
                cycle += seconds(song);
            }
            if (cycle == 0 || ("normal_mode".equals(playModel) && elapsed >= cycle)) {
                return null;
            }
            double position = elapsed % cycle;
            JsonObject song = playlist.get(0);
            for (JsonObject each : playlist) {
                song = each;
                if (position < seconds(each)) {
                    break;
                }
                position -= seconds(each);
            }
            musicName = ServerState.str(song, "AudioName");
            playIndex = (int) ServerState.num(song, "PlayIndex");
            currentTime = Math.min(position, seconds(song));
            totalTime = seconds(song);
        }
        JsonObject report = new JsonObject();
        report.addProperty("TaskID", taskId);
        report.addProperty("MusicName", musicName);
        report.addProperty("PlayIndex", playIndex);
        report.addProperty("PlayStatus", "play");
        report.addProperty("CurrentTime", Math.floor(currentTime));
        report.addProperty("TotalTime", totalTime);
        return report;
    }

    private static double seconds(JsonObject song) {
        return Math.max(1, ServerState.num(song, "Duration"));
    }
}
