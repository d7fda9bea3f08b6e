/*
 * Checks the launch screen when the trial has run out: the dialog shows, nothing starts behind it
 * during a long wait, and its positive button finishes the activity and ends the process.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.pritevo.PPACAM.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	@Test
	public void expiredTrialShowsTheDialogAndExitEndsTheApp() {
		// setupActivity runs create, start and resume, and the dialog is shown during those calls.
		LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.softOutOfTimeInfo), shadowOf(dialog).getMessage().toString());

		// behind the dialog nothing starts: no main screen after the splash's wait
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// ShadowProcess records kills, so this shows the process was not ended before the button
		// was pressed.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
