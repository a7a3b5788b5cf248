/*
 * Checks the temp-task edit screen, which is reached from the "Drill" detail that the shared
 * openTask helper opens. The first test fills in the name, volume and priority, saves, and then
 * reads the local store row for remote id 12. It checks that the new values are there, that the
 * song and folder ids are unchanged, and that the detail screen shows the new name. The second
 * test checks that a cancelled touch on the volume minus button ends a press-and-hold in the same
 * way as on the create screen.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing a temp task's name, volume and priority from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class EditTempTaskActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void theEditedNameVolumeAndPriorityAreStored() {
        TempTaskDetailActivity detail = TempTaskDetailActivityTest.openTask(app, "Drill");
        detail.findViewById(R.id.iv_goto_edit).performClick();
        EditTempTaskActivity edit = app.host.await(EditTempTaskActivity.class, 5000);
        EditText name = edit.findViewById(R.id.et_task_name);
        // The edit form is filled from the task as it was opened, so the name field starts as
        // "Drill".
        assertEquals("Drill", name.getText().toString());
        name.setText("Fire drill");
        ((EditText) edit.findViewById(R.id.et_task_vol)).setText("75");
        ((EditText) edit.findViewById(R.id.et_task_priority)).setText("30");
        edit.findViewById(R.id.iv_topbar_right).performClick();

        app.host.await(TempTaskDetailActivity.class, 5000);
        // Only the name is polled, for up to 10 s. Once it matches, the volume and priority are
        // each read once from the same stored row.
        app.host.until("the stored name", 10000, () -> "Fire drill".equals(stored().getTaskName()));
        assertEquals(75, stored().getVolume());
        assertEquals(30, stored().getPriority());
        // The edit touches neither song list, so the stored ids must keep Drill's values: songs
        // "11,12" and folder "2," with its trailing comma.
        assertEquals("11,12", stored().getMusicIDs());
        assertEquals("2,", stored().getMusicGroupIDs());
        app.host.until("the name shown", 5000,
                () -> "Fire drill".equals(((TextView) detail.findViewById(R.id.tv_temp_task_name)).getText().toString()));
    }

    @Test
    public void aHoldEndsOnACancel() {
        TempTaskDetailActivity detail = TempTaskDetailActivityTest.openTask(app, "Drill");
        detail.findViewById(R.id.iv_goto_edit).performClick();
        EditTempTaskActivity edit = app.host.await(EditTempTaskActivity.class, 5000);
        View subtractVol = edit.findViewById(R.id.iv_subtract_vol);
        // The hold is ended by an ACTION_CANCEL on the same button, stamped with the current
        // uptime, instead of by a lift.
        CreateTempTaskActivityTest.assertHoldEnds(app, subtractVol, edit.findViewById(R.id.et_task_vol),
                () -> CreateTempTaskActivityTest.touch(subtractVol, MotionEvent.ACTION_CANCEL, 1, SystemClock.uptimeMillis()));
    }

    /**
     * Returns the first stored row for remote id 12, which the first test edits as Drill. get(0)
     * throws if no row exists.
     */
    private static RemoteTaskInfoGreenDao stored() {
        return RemoteTaskInfoGreenDaoUtil.getInstance().queryRemoteTaskByRemoteId(12).get(0);
    }
}
