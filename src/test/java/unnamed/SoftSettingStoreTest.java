package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftSettingStoreTest {

	@Test
	public void savedSettingsAreReadBackAndDefaultsComeFromAppConfig2() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(AppConfig2.defaultViewNums, SoftSettingStore.loadViewNums());
		assertArrayEquals(new boolean[] { AppConfig2.defaultViewNums == 4, false, false, false, true },
				SoftSettingStore.loadSoftSettings());

		SoftSettingStore.saveViewNums(1);
		SoftSettingStore.saveSoftSettings(new boolean[] { true, true, false, true, false });

		// reopened as at the next start: a fresh context reads the same store
		SoftSettingStore.setContext(ctx.createPackageContext(ctx.getPackageName(), 0));
		assertEquals(1, SoftSettingStore.loadViewNums());
		assertArrayEquals(new boolean[] { true, true, false, true, false }, SoftSettingStore.loadSoftSettings());
		assertEquals(false, SoftSettingStore.isVideoStyle());
	}
}
