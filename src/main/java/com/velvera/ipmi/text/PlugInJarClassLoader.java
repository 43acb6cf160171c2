/*
 * Finds command plug-ins in the working directory: a jar counts only if a .properties file with
 * the same base name sits beside it. load() loads every class of each such jar into a new
 * URLClassLoader and reads the "class" property. It then instantiates that class as a
 * CommandPlugIn and wraps it in an Argument. The classLoader field is replaced for each jar, so a
 * plug-in's class is loaded through the loader of the jar just loaded.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PlugInJarClassLoader implements FileFilter {
	File[] jarFiles;
	File[] PropertiesFiles;
	/**
	 * Extension accepted by accept, compared case-insensitively. findJarFiles resets it to jar.
	 */
	String searchExtname = "jar";
	ClassLoader classLoader;

	public PlugInJarClassLoader() {
	}

	/**
	 * Returns the text after the last dot, so "a.b.jar" gives "jar". A name with no dot gives
	 * null, which accept rejects.
	 */
	public String getExtname(String filename) {
		int prev = filename.lastIndexOf(".");
		if (prev == -1)
			return null;
		else
			return filename.substring(prev + 1, filename.length());
	}

	/**
	 * Cuts at the last dot, so "tool.jar" gives "tool". Returns null when there is no dot.
	 */
	public String getFilenameWithoutExt(String filename) {
		int prev = filename.lastIndexOf(".");
		if (prev == -1)
			return null;
		else
			return filename.substring(0, prev);
	}

	@Override
	public boolean accept(File pathname) {
		String ext = getExtname(pathname.getName());
		if (searchExtname.equalsIgnoreCase(ext))
			return true;
		else
			return false;
	}

	public File[] findJarFiles() {
		File base = new File(".");
		searchExtname = "jar";
		// File.listFiles returns null if the directory cannot be read.
		return base.listFiles(this);
	}

	public ArrayList<String> findPlugInFiles() {
		ArrayList<String> result = new ArrayList<String>();
		File[] jarFiles = findJarFiles();

		for (int i = 0; i < jarFiles.length; i++) {
			String filenameWithoutExt = getFilenameWithoutExt(jarFiles[i]
					.getName());
			if (filenameWithoutExt == null)
				continue;

			// Resolved against the working directory, the same place the jars were listed from.
			File properties = new File(filenameWithoutExt + ".properties");
			if (properties.isFile())
				result.add(filenameWithoutExt);
		}
		return result;
	}

	public void loadJarFile(String filename) {
		try {

			// Each call creates a new loader whose parent is the system class loader.
			URL[] urls = { new File(filename).toURL() };
			classLoader = new URLClassLoader(urls, ClassLoader
					.getSystemClassLoader());
			JarFile jarFile = new JarFile(new File(filename));
			Enumeration<JarEntry> allEntries = jarFile.entries();
			while (allEntries.hasMoreElements()) {
				JarEntry file = allEntries.nextElement();
				String entry = file.toString();
				// Entries whose path contains the excluded prefix are skipped. The rest are turned
				// from paths into class names, so "com/x/Foo.class" becomes "com.x.Foo", and
				// loaded eagerly. The first class that throws stops the remaining entries.
				if (entry.endsWith(".class")
						&& (entry.indexOf("nn/pp/rc/JSSE") == -1)) {
					entry = entry.replace('/', '.');
					entry = entry.substring(0, entry.length() - 6);
					classLoader.loadClass(entry);
				}
			}
		} catch (Exception e) {
			System.out.println("Got the exception: " + e.toString());
		}
	}

	public ArrayList<Argument> load() {
		ArrayList<Argument> result = new ArrayList<Argument>();
		ArrayList<String> pluginFiles = findPlugInFiles();
		for (int i = 0; i < pluginFiles.size(); i++) {
			// One jar base name is excluded, case-insensitively, from plug-in loading.
			if (!"SMCIPMITool".equalsIgnoreCase(pluginFiles.get(i))) {
				loadJarFile(pluginFiles.get(i) + ".jar");
				ConfigAccessor configAccessor = new ConfigAccessor(".",
						pluginFiles.get(i) + ".properties");
				String classname = configAccessor.getProperty("class");
				// A properties file without a non-empty class entry adds no Argument.
				if ((classname == null) || (classname.length() == 0))
					continue;
				try {
					CommandPlugIn plugInInstanse = (CommandPlugIn) classLoader
							.loadClass(classname).newInstance();
					Argument argument = new Argument(plugInInstanse.getName(),
							plugInInstanse.getValue(), plugInInstanse
									.getComment(), plugInInstanse);
					// An alternate value, when present, is registered on the argument as well.
					if (plugInInstanse.getAlternateValue() != null) {
						argument.addAlternateValue(plugInInstanse
								.getAlternateValue());
					}
					result.add(argument);

				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InstantiationException e2) {
					e2.printStackTrace();
				} catch (ClassNotFoundException e3) {
					e3.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Prints how many plug-ins load from the working directory.
	 */
	public static void main(String[] args) {
		PlugInJarClassLoader plugInJarClassLoader = new PlugInJarClassLoader();
		ArrayList list = plugInJarClassLoader.load();
		System.out.println(list.size());

	}

	/**
	 * Loads one jar by name, then creates a config object with Class.forName, sets its IP by
	 * reflection and reads it back. Class.forName uses this class's own loader, not the plug-in
	 * loader.
	 */
	public static void main_method_invoke_test(String[] args) {
		PlugInJarClassLoader plugInJarClassLoader = new PlugInJarClassLoader();
		ArrayList<String> pluginFiles = plugInJarClassLoader.findPlugInFiles();
		System.out.println(pluginFiles.size());

		plugInJarClassLoader.loadJarFile("IPMIUDPProxy.jar");
		try {
			Class clazz = Class
					.forName("com.velvera.ipmi.IPMIInterfaceConfig");
			Object object = clazz.newInstance();

			Method method = clazz.getMethod("setIp", new Class[] { "".getClass() });
			method.invoke(object, new Object[] { "123123123" });

			Method method2 = clazz.getMethod("getIp");
			Object invoke = method2.invoke(object);
			System.out.println("return =" + invoke);

			Class cls = object.getClass();
			System.out.println(cls.getName());

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

}
