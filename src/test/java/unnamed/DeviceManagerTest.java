/*
 * Drives DeviceManager through the same steps the app's screens use (add, edit, rename, delete,
 * each followed by save and flush), then starts again and compares the reloaded devices with the
 * objects that were changed. All calls go through call(), which invokes the first public method
 * with the given name and argument count. Values are compared getter by getter because the two
 * starts' objects belong to different classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each start of the app is a new process: DeviceManager and DeviceInfo are loaded by a class loader of their own, so
 * their static state starts empty, and the preferences the previous process cached are dropped, so the store is read
 * from its file. Every object is reached by reflection, since each start has its own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	/**
	 * Getters compared by assertSaved, each a public no-argument method. Their results are
	 * compared with equals, which works across the two starts' class loaders.
	 */
	private static final String[] SAVED = { "getDeviceName", "getType", "getDeviceId", "getServerHost", "getServerPort",
			"getLoginUser", "getLoginPassword", "getChannelCount", "getAlarmState", "getHostName", "getDeviceInfo" };

	@Test
	public void addedChangedAndDeletedDevicesAreThereAfterTheNextStart() throws Exception {
		Object manager = startApp();
		Object door = add(manager, "door", 1, "UID-DOOR|7", "", 0);
		Object yard = add(manager, "yard", 2, "", "192.168.1.20", 8000);
		add(manager, "hall", 1, "UID-HALL", "", 0);

		// edit (SydeFenAdd.updateDevice), a server answer (ServerConnection: saved, flushed by the next save)
		call(yard, "setLoginPassword", "secret");
		call(yard, "setAlarmState", 1);
		// yard is saved and flushed under its name. door below is saved under its device id
		// without a flush of its own, so the flush after the delete is what writes it.
		call(manager, "saveDevice", "yard");
		call(manager, "flush");
		call(door, "setHostName", "127.0.0.1");
		call(manager, "saveDevice", "UID-DOOR");
		// delete (DeleteRecordListener)
		call(manager, "deleteDevice", "hall");
		call(manager, "flush");

		// Only door and yard remain, in the order they were added.
		Object next = startApp();
		List<?> devices = (List<?>) call(next, "getDevices");
		assertEquals(2, devices.size());
		// This checks, among the rest, that door's host name and yard's password and alarm state
		// survive the restart.
		assertSaved(door, devices.get(0));
		assertSaved(yard, devices.get(1));
	}

	@Test
	public void lookupsFindOneObjectAndRenameKeepsItAndItsPlace() throws Exception {
		Object manager = startApp();
		Object door = add(manager, "door", 1, "UID-DOOR|7", "", 0);
		Object yard = add(manager, "yard", 2, "", "192.168.1.20", 8000);
		add(manager, "hall", 1, "UID-HALL", "", 0);

		assertSame(door, call(manager, "findDevice", "door"));
		// door's id is "UID-DOOR|7", yet the part before "|" finds it too.
		assertSame(door, call(manager, "findDevice", "UID-DOOR"));
		assertSame(door, call(manager, "getDevice", "door"));
		// An empty key finds nothing, even though yard's device id is empty.
		assertNull(call(manager, "findDevice", ""));

		// rename as SydeFenAdd saves it
		call(manager, "reserveName", "yard");
		// After reserveName, getDevice with a new name is expected to return yard itself under
		// that name, not a new device (checked by assertSame below).
		Object renamed = call(manager, "getDevice", "garden");
		call(renamed, "setServerPort", 8001);
		call(manager, "saveDevice", "garden");
		call(manager, "flush");
		assertSame(yard, renamed);
		assertNull(call(manager, "findDevice", "yard"));
		// The renamed device keeps index 1, and the count stays 3, so no device was added.
		assertEquals(1, ((List<?>) call(manager, "getDevices")).indexOf(yard));
		assertEquals(3, call(manager, "getCount"));

		List<?> next = (List<?>) call(startApp(), "getDevices");
		// After a restart the order is still door, garden, hall.
		assertEquals(Arrays.asList("door", "garden", "hall"), names(next));
		assertSaved(yard, next.get(1));
	}

	/** As SydeFenAdd adds a device: a free name, get-or-create, fill, save, flush. */
	private static Object add(Object manager, String name, int type, String id, String host, int port)
			throws Exception {
		// The name must be free, so getDevice creates a device rather than returning one that
		// already exists.
		assertNull(call(manager, "findDevice", name));
		Object d = call(manager, "getDevice", name);
		call(d, "setType", type);
		call(d, "setDeviceId", id);
		call(d, "setServerHost", host);
		call(d, "setServerPort", port);
		call(d, "setLoginUser", "admin");
		call(d, "setLoginPassword", "");
		call(d, "setChannelCount", (byte) 4);
		call(d, "setDeviceInfo", "dvr|m1|" + name);
		call(manager, "saveDevice", name);
		call(manager, "flush");
		return d;
	}

	private static void assertSaved(Object expected, Object actual) throws Exception {
		for (String getter : SAVED) {
			assertEquals(getter, call(expected, getter), call(actual, getter));
		}
	}

	private static List<Object> names(List<?> devices) throws Exception {
		List<Object> names = new ArrayList<Object>();
		for (Object d : devices) {
			names.add(call(d, "getDeviceName"));
		}
		return names;
	}

	/** A new process up to StartupTask: fresh classes and preferences, then init and loadDevices. */
	private static Object startApp() throws Exception {
		// Clears ContextImpl's static preferences cache by reflection, so the next start's
		// preferences are read from the file.
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		cache.setAccessible(true);
		cache.set(null, null);
		final ClassLoader parent = DeviceManagerTest.class.getClassLoader();
		// Child-first only for DeviceManager and DeviceInfo; every other class comes from the
		// parent, so types such as Context are shared between starts.
		ClassLoader process = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(DeviceManager.class.getName()) && !name.equals(DeviceInfo.class.getName())) {
					return super.loadClass(name, resolve);
				}
				// Under the class-loading lock, findLoadedClass returns an earlier definition,
				// because defining the same name twice in one loader throws LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
							byte[] b = in.readAllBytes();
							c = defineClass(name, b, 0, b.length);
						} catch (java.io.IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					return c;
				}
			}
		};
		// getInstance on the freshly defined class, so the singleton is new.
		Object manager = call(process.loadClass(DeviceManager.class.getName()), "getInstance");
		Context app = RuntimeEnvironment.getApplication();
		call(manager, "init", app.createPackageContext(app.getPackageName(), 0));
		call(manager, "loadDevices");
		return manager;
	}

	/**
	 * A static method is called when target is a Class. Overloads with the same argument count are
	 * not told apart: the first in getMethods order is used. Exceptions thrown by the method
	 * arrive wrapped in InvocationTargetException.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				return m.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
