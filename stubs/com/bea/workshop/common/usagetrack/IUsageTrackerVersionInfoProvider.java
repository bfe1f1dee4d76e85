// Stand-in for the outside usage tracking library: what the usage tracker reads.
package com.bea.workshop.common.usagetrack;

/**
 * Tells the usage tracker the product's name, version and build ID.
 */
public interface IUsageTrackerVersionInfoProvider {
	String getProductName();
	String getProductVersion();
	String getBuildId();
}
