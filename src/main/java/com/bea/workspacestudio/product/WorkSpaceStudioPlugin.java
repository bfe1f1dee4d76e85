package com.bea.workspacestudio.product;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the product plug-in; keeps the running instance.
 */
public class WorkSpaceStudioPlugin extends Plugin {

	private static WorkSpaceStudioPlugin _plugin;

	/** Starts the plug-in and keeps it as the running instance. */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		_plugin = this;
	}

	/** Stops the plug-in and clears the running instance. */
	public void stop(BundleContext context) throws Exception {
		_plugin = null;
		super.stop(context);
	}

	/**
	 * Get the running instance.
	 * @return the started plug-in; <code>null</code> when it is not started.
	 */
	public static WorkSpaceStudioPlugin getDefault() {
		return _plugin;
	}
}
