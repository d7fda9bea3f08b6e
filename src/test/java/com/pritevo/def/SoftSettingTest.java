package com.pritevo.def;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dorberio.adapter.EyeFrameData;
import com.pritevo.PPACAM.R;
import com.video.h264.EyeVideoView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppState;
import unnamed.FrameBuffer;
import unnamed.SoftSettingStore;

/**
 * The settings screen: what is chosen in its spinners is saved when it is left, shown when it reopens, and applied by
 * the main screen (to its views and to the buffers of the streams it plays).
 */
@RunWith(RobolectricTestRunner.class)
public class SoftSettingTest {

	@Test
	public void settingsChangedAndLeftAreShownWhenTheScreenReopens() {
		ActivityController<SoftSetting> first = Robolectric.buildActivity(SoftSetting.class).setup();
		// defaults: 4 views, original ratio, quality first, outside
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, selections(first.get()));

		choose(first.get(), R.id.id_viewnums_spinner1, 0);
		choose(first.get(), R.id.spinner2, 1);
		choose(first.get(), R.id.spinner3, 0);
		choose(first.get(), R.id.spinner4, 0);
		first.pause().stop().destroy();

		assertEquals(1, SoftSettingStore.loadViewNums());
		assertEquals(false, SoftSettingStore.isVideoStyle());
		SoftSetting second = Robolectric.buildActivity(SoftSetting.class).setup().get();
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, selections(second));
	}

	@Test
	public void theMainScreenAppliesTheChosenViewCountVideoStyleAndBuffering() throws Exception {
		ActivityController<SoftSetting> settings = Robolectric.buildActivity(SoftSetting.class).setup();
		choose(settings.get(), R.id.id_viewnums_spinner1, 0);
		choose(settings.get(), R.id.spinner2, 1);
		choose(settings.get(), R.id.spinner3, 0);
		settings.pause().stop().destroy();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			assertEquals("1 false", views(main.get()));
			// real-time first: a 2-second cap, the buffer drops to its newest key frame
			assertEquals(4, framesLeftOf50());

			main.pause();
			settings = Robolectric.buildActivity(SoftSetting.class).setup();
			choose(settings.get(), R.id.id_viewnums_spinner1, 1);
			choose(settings.get(), R.id.spinner2, 0);
			choose(settings.get(), R.id.spinner3, 1);
			settings.pause().stop().destroy();
			main.resume();
			assertEquals("4 true", views(main.get()));
			// quality first: a 4-second cap, nothing is dropped
			assertEquals(49, framesLeftOf50());
		} finally {
			MainActivity.runExitApp(main.get());
			AppState.reset();
		}
	}

	/** A new stream's buffer at 15 fps holding 50 frames (I, 44 P, I, 4 P): how many are left once the first is taken. */
	private static int framesLeftOf50() {
		FrameBuffer buffer = new FrameBuffer();
		buffer.setFrameRate(15);
		for (int i = 0; i < 50; i++) {
			buffer.addFrame(i % 45 == 0 ? EyeFrameData.FrameType.FrameI : EyeFrameData.FrameType.FrameP, new byte[0]);
		}
		buffer.nextFrame();
		return buffer.frameCount();
	}

	/** The number of video views shown and the video style each was given (all the same, else "mixed"). */
	private static String views(MainActivity main) throws Exception {
		ViewGroup set = (ViewGroup) main.findViewById(R.id.main_viewset);
		Field style = EyeVideoView.class.getDeclaredField("fillStyle");
		style.setAccessible(true);
		int shown = 0;
		Set<Boolean> styles = new HashSet<Boolean>();
		for (int i = 0; i < set.getChildCount(); i++) {
			if (set.getChildAt(i) instanceof EyeVideoView) {
				shown += set.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
				styles.add(style.getBoolean(set.getChildAt(i)));
			}
		}
		return shown + " " + (styles.size() == 1 ? styles.iterator().next() : "mixed");
	}

	private static void choose(SoftSetting screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] selections(SoftSetting screen) {
		int[] ids = { R.id.id_viewnums_spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4 };
		int[] positions = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			positions[i] = ((Spinner) screen.findViewById(ids[i])).getSelectedItemPosition();
		}
		return positions;
	}
}
