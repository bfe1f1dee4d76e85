package com.bea.workspacestudio.product;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Does the host's part: starts Equinox with this plug-in as the product's defining bundle
 * and reads its version info as the feedback reporter would.
 */
public class VersionInfoExample {

	private static final String[] GETTERS = { "getProductName", "getProductVersion", "getBuildId", "getBuildDate" };

	/**
	 * Starts Equinox, reads the product name, version, build ID and build date, and shuts Equinox down.
	 */
	public static Object[] run() throws Exception {
		String bundles = "reference:file:" + new File("target/classes").getAbsolutePath() + "@start";
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = new File(entry).getName();
			if (name.matches("org\\.(eclipse|osgi)\\..*") && !name.startsWith("org.eclipse.osgi-"))
				bundles += ",reference:file:" + entry + "@start";
		}
		EclipseStarter.setInitialProperties(Map.of("osgi.bundles", bundles, "eclipse.product", "com.bea.workspacestudio.product.product",
				"osgi.configuration.area", Files.createTempDirectory("config").toString(),
				"osgi.instance.area", Files.createTempDirectory("instance").toString(), "eclipse.consoleLog", "true"));
		BundleContext context = EclipseStarter.startup(new String[0], null);
		try {
			Object[] values = new Object[GETTERS.length];
			for (Bundle bundle : context.getBundles()) {
				if ("com.bea.workspacestudio.product".equals(bundle.getSymbolicName())) {
					Class<?> providerClass = bundle.loadClass(WorkSpaceStudioVersionInfoProvider.class.getName());
					Object provider = providerClass.getConstructor().newInstance();
					for (int i = 0; i < GETTERS.length; i++)
						values[i] = providerClass.getMethod(GETTERS[i]).invoke(provider);
				}
			}
			return values;
		} finally {
			EclipseStarter.shutdown();
		}
	}

	/** Prints the four values. */
	public static void main(String[] args) throws Exception {
		Object[] values = run();
		for (int i = 0; i < GETTERS.length; i++)
			System.out.println(GETTERS[i] + ": " + (values[i] instanceof Calendar ? ((Calendar) values[i]).getTime() : values[i]));
	}
}
