/*
 * Checks that clearing timed-out logs before a log folder exists, then writing one error entry,
 * throws nothing on any thread.
 */
package com.branevia.emergencybroadcastmobile.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogHelpTest {

    @Test
    public void clearingOldLogsWithNoLogFolderYetThenWritingOneCrashesNothing() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        // JUnit fails only on exceptions in the test thread, so exceptions from other threads are
        // collected here instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        LogHelp.Companion.getInstance().deteleTimeoutFile();
        LogHelp.Companion.getInstance().writeLog(LogUtil.Level.ERROR, "tag", "message");
        File log = new File(FileUtil.INSTANCE.getDiskFilesDir(RuntimeEnvironment.getApplication(), "LOG", "log_0"));
        // Waits up to 100 × 50 ms = 5 s for log_0 to appear, so that a write on another thread has
        // run before the crash list is checked.
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.emptyList(), crashes);
    }
}
