// Stand-in for the outside feedback library: what the feedback reporter reads.
package com.bea.workshop.support.feedback;

import java.util.Calendar;

/**
 * Tells the feedback reporter the product's name, version, build ID and build date.
 */
public interface IVersionInfoProvider {
	String getProductName();
	String getProductVersion();
	String getBuildId();
	Calendar getBuildDate();
}
