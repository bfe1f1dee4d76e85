/*
 * Checks what the version info provider reports, with Platform and LoggingService replaced by
 * static mocks and a mock bundle standing in for the product's defining bundle. The read helper
 * builds a fresh provider and collects its four values. With no product, every value is null and a
 * warning is logged. With the bundle but no plugin.properties, only name and version come from the
 * manifest headers. A bad build date is logged as a ParseException, and the last test starts real
 * Equinox to compare against the shipped files.
 */
package com.bea.workspacestudio.product;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.bea.workshop.common.util.logging.LoggingService;
import java.io.*;
import java.nio.file.Files;
import java.text.*;
import java.util.*;
import java.util.jar.Manifest;
import org.eclipse.core.runtime.*;
import org.junit.*;
import org.mockito.MockedStatic;
import org.osgi.framework.Bundle;

public class WorkSpaceStudioVersionInfoProviderTest {

	/**
	 * Each test instance opens its own static mocks, and Mockito forbids a second static mock of a
	 * class on one thread, so tearDown must close both.
	 */
	private final MockedStatic<Platform> _platform = mockStatic(Platform.class);
	private final MockedStatic<LoggingService> _log = mockStatic(LoggingService.class);
	private final Bundle _bundle = mock(Bundle.class);

	@After
	public void tearDown() {
		_log.close();
		_platform.close();
	}

	/**
	 * With withBundle false, the static mock's getProduct returns null; stubbing happens before
	 * the provider is constructed.
	 */
	private Object[] read(boolean withBundle) {
		if (withBundle) {
			when(_bundle.getHeaders()).thenReturn(new Hashtable<>(Map.of("Bundle-Name", "Studio", "Bundle-Version", "2.0.0")));
			IProduct product = mock(IProduct.class);
			when(product.getDefiningBundle()).thenReturn(_bundle);
			_platform.when(Platform::getProduct).thenReturn(product);
		}
		WorkSpaceStudioVersionInfoProvider p = new WorkSpaceStudioVersionInfoProvider();
		return new Object[] { p.getProductName(), p.getProductVersion(), p.getBuildId(), p.getBuildDate() };
	}

	@Test
	public void noProductLeavesAllNull() {
		assertArrayEquals(new Object[4], read(false));
		_log.verify(() -> LoggingService.logWarning(isNull(), startsWith("Unable to load a product plugin")));
	}

	@Test
	public void withoutPluginPropertiesVersionComesFromManifest() {
		assertArrayEquals(new Object[] { "Studio", "2.0.0", null, null }, read(true));
		_log.verify(() -> LoggingService.logWarning(isNull(), startsWith("Unable to find plugin.properties")));
	}

	@Test
	public void badBuildDateIsLogged() throws Exception {
		File file = File.createTempFile("plugin", ".properties");
		Files.writeString(file.toPath(), "product.version=3.0\nproduct.buildId=B7\nproduct.buildDate=today\n");
		// Other tests leave getEntry unstubbed, so it returns null, which the provider reports as
		// a missing plugin.properties.
		when(_bundle.getEntry("plugin.properties")).thenReturn(file.toURI().toURL());
		// The file's 3.0 replaces the manifest's 2.0.0, and the unparsable "today" leaves the date
		// null.
		assertArrayEquals(new Object[] { "Studio", "3.0", "B7", null }, read(true));
		_log.verify(() -> LoggingService.logException(isNull(), any(ParseException.class)));
	}

	@Test
	public void startedPluginReadsShippedFiles() throws Exception {
		Object[] values = VersionInfoExample.run();
		Properties props = new Properties();
		props.load(new FileInputStream("src/main/resources/plugin.properties"));
		// The Calendar is compared through getTime against the Date parsed with yyyyMMdd.
		assertArrayEquals(new Object[] { new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF")).getMainAttributes().getValue("Bundle-Name"),
				props.getProperty("product.version"), props.getProperty("product.buildId"),
				new SimpleDateFormat("yyyyMMdd").parse(props.getProperty("product.buildDate")) }, new Object[] { values[0], values[1], values[2], ((Calendar) values[3]).getTime() });
	}
}
