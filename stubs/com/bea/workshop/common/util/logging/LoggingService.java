// Stand-in for the outside logging library: writes to the plug-in's Eclipse log.
package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Writes information, warnings and exceptions to a plug-in's Eclipse log.
 */
public class LoggingService {

	public static void logInfo(Plugin plugin, String message) {
		log(plugin, IStatus.INFO, message, null);
	}

	public static void logWarning(Plugin plugin, String message) {
		log(plugin, IStatus.WARNING, message, null);
	}

	public static void logException(Plugin plugin, Throwable e) {
		log(plugin, IStatus.ERROR, e.getMessage(), e);
	}

	private static void log(Plugin plugin, int severity, String message, Throwable e) {
		plugin.getLog().log(new Status(severity, plugin.getBundle().getSymbolicName(), message, e));
	}
}
