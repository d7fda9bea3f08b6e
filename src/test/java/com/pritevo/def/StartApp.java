package com.pritevo.def;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.StandInServers;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceSearch;
import unnamed.StartupTask;

/**
 * Starts the app as Android does: the application, then the launcher of the manifest. Prints what the screen shows
 * and saves a picture of it under target/. Run: {@code mvn test -Dtest=StartApp#launch}.
 * {@code mvn test -Dtest=StartApp#behindTheCheck} begins a try behind the trial check instead: the stand-in servers
 * run with one device, the device is saved, StartupTask (the launcher's step once the check has passed) opens the main
 * screen, and channel 1 of the device plays; its picture is target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void launch() throws Exception {
		show(startLauncher(), "target/start.png");
	}

	@Test
	public void behindTheCheck() throws Exception {
		StandInServers servers = StandInServers.start();
		try {
			servers.addDevice(new Device("DEMO0001", "admin", "admin"));
			AppState.pointAtLoopback();
			DeviceManager manager = DeviceManager.getInstance();
			manager.init(RuntimeEnvironment.getApplication());
			manager.loadDevices();
			DeviceInfo demo = manager.getDevice("Demo");
			demo.setDeviceId("DEMO0001");
			demo.setLoginUser("admin");
			demo.setLoginPassword("admin");
			demo.setChannelCount((byte) 4);
			manager.saveDevice("Demo");
			manager.flush();

			// the launcher stops at the trial check; its next steps, taken here, open the main screen
			LoadingActivity loading = (LoadingActivity) startLauncher();
			DeviceSearch.updateStatus(null, 1);
			new StartupTask(loading).run();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity())
					.setup().get();
			MainActivityTest.await(() -> demo.getStatus() == 1);
			MainActivity.getViewSet(main).startPlayAndFocus("Demo", 0);
			MainActivityTest.await(() -> MainActivity.getViewSet(main).getFoceVideo().getBitmap() != null);
			show(main, "target/main.png");
			MainActivity.runExitApp(main);
		} finally {
			servers.stop();
		}
	}

	/** The application is up (Robolectric made it from the manifest); starts the manifest's launcher. */
	private static Activity startLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/** Prints the texts of the screen and of its dialog, and saves both, drawn, as a PNG. */
	static void show(Activity activity, String png) throws Exception {
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
		print(screen, "  ");
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && ownedBy(dialog, activity)) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(window, "  ");
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File file = new File(png);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static boolean ownedBy(Dialog dialog, Activity activity) {
		Context c = dialog.getContext();
		while (c != activity && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c == activity;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
			System.out.println(indent + view.getClass().getSimpleName() + state + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
