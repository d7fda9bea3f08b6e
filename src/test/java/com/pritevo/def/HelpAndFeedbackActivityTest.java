package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The help and feedback screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

	@Test
	public void helpPagesSwipeAndTheirDotsFollow() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened(R.id.help_and_feedback_help))
				.setup().get();
		View pages = help.findViewById(R.id.help_activity_scll);
		assertEquals("[true, false, false]", dots(help));

		swipe(pages, 0.8f, 0.2f);
		assertEquals("[false, true, false]", dots(help));
		assertEquals(pages.getWidth(), pages.getScrollX());
		swipe(pages, 0.8f, 0.2f);
		assertEquals("[false, false, true]", dots(help));
		swipe(pages, 0.2f, 0.8f);
		assertEquals("[false, true, false]", dots(help));
	}

	@Test
	public void aTouchWhileAPageSettlesStillEndsOnAPage() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened(R.id.help_and_feedback_help))
				.setup().get();
		View pages = help.findViewById(R.id.help_activity_scll);
		drag(pages, 0.8f, 0.2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pages.getRootView().draw(new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(),
				Bitmap.Config.ARGB_8888)));
		swipe(pages, 0.5f, 0.5f);
		assertEquals(pages.getWidth(), pages.getScrollX());
		assertEquals("[false, true, false]", dots(help));
	}

	@Test
	public void feedbackLoadsItsPageAndBackClosesIt() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				opened(R.id.help_and_feedback_feedback)).setup().get();
		WebView web = (WebView) feedback.findViewById(R.id.feedback_activity_webview);
		assertEquals("http://www.vendor.example/send.php?N=APlayer&V=1.0.1", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		feedback.findViewById(R.id.feedback_activity_back).performClick();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void versionRowShowsTheVersionAndItsUpdateCheckSaysNewest() {
		HelpAndFeedbackActivity hub = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
		assertEquals("PPACAM 1.0", ((TextView) hub.findViewById(R.id.about_version)).getText().toString());

		hub.findViewById(R.id.help_and_feedback_version_layout).performClick();
		assertEquals(hub.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());

		hub.findViewById(R.id.help_and_feedback_close).performClick();
		assertTrue(hub.isFinishing());
	}

	/** Clicks a row of the help and feedback screen and returns the intent it starts. */
	private static Intent opened(int row) {
		HelpAndFeedbackActivity hub = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
		hub.findViewById(row).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	/** Drags a finger across the view, from and to fractions of its width, then lets the page settle as drawn. */
	private static void swipe(View view, float from, float to) {
		drag(view, from, to);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			view.getRootView().draw(canvas);
		}
	}

	/** Drags a finger across the view, from and to fractions of its width, and lifts it. */
	private static void drag(View view, float from, float to) {
		float y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		int steps = 10;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from * view.getWidth(), y, 0));
		for (int i = 1; i <= steps; i++) {
			float x = (from + (to - from) * i / steps) * view.getWidth();
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(
				MotionEvent.obtain(down, down + steps * 100, MotionEvent.ACTION_UP, to * view.getWidth(), y, 0));
	}

	private static String dots(HelpActivity help) {
		LinearLayout points = (LinearLayout) help.findViewById(R.id.lnl_select_sign_point);
		boolean[] checked = new boolean[points.getChildCount()];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = ((CheckBox) points.getChildAt(i)).isChecked();
		}
		return java.util.Arrays.toString(checked);
	}
}
