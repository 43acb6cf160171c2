package EvriVex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stands in for the main window where the classes under test reach it through
 * EvriVex_2.getInstance() (the device file marks the configuration changed on its toolbar, the
 * discovery reads its socket timeout), without a display: the window object is made without
 * running its constructor, so no frame is built.
 */
public class HeadlessWindow {

	public static EvriVex_2 install(int socketTimeout) throws Exception {
		EvriVex_2 window = allocate(EvriVex_2.class);
		window.toolbar = new MainToolBar();
		window.socketTimeout = socketTimeout;
		EvriVex_2.instance = window;
		return window;
	}

	public static void remove() {
		EvriVex_2.instance = null;
	}

	/** An object of type whose constructor does not run (for windows and dialogs, which need a display). */
	public static <T> T allocate(Class<T> type) throws Exception {
		Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		Method allocate = unsafe.getClass().getMethod("allocateInstance", Class.class);
		return type.cast(allocate.invoke(unsafe, type));
	}
}
