package com.bea.workspacestudio.product;

import com.bea.workshop.common.usagetrack.IUsageTrackerVersionInfoProvider;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.support.feedback.IVersionInfoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Supplies version information for the WorkSpace Studio product,
 * read from the plugin.properties of the product's defining bundle.
 */
public class WorkSpaceStudioVersionInfoProvider 
	implements IVersionInfoProvider, IUsageTrackerVersionInfoProvider {
	
	private static final String PLUGIN_DOT_PROPERTIES = "plugin.properties"; //$NON-NLS-1$	

	private static final String BUILD_ID_PROP   = "product.buildId";	//$NON-NLS-1$
	private static final String BUILD_DATE_PROP = "product.buildDate";  //$NON-NLS-1$
	private static final String VERSION_PROP    = "product.version";     //$NON-NLS-1$

	private String   _productName  = null;
	private String   _buildId      = null;
	private Calendar _buildDate    = null;
	private String   _version      = null;
	
	/**
	 * CTOR 
	 */
	public WorkSpaceStudioVersionInfoProvider() {
		// All values are read once here; the getters only return what was cached.
		readProductProperties(getProductBundle());
	}
	
	/**
	 * Get the build ID.
	 * @return the build ID for this product binary; may be <code>null</code> if for
	 * some reason it can't be determined.
	 */
	public String getBuildId() {
		return _buildId;
	}

	/**
	 * Get the product name
	 * @return the name of the product (example: "WorkSpace Studio")
	 * may be <code>null</code> if for
	 * some reason it can't be determined.
	 */	
    public String getProductName() {
    	return _productName;
    }

	/**
	 * Get the product version
	 * @return the version of the product 
	 * may be <code>null</code> if for
	 * some reason it can't be determined.
	 */ 
    public String getProductVersion() {
    	return _version;
    }
	
	/**
	 * Date the product was built.
	 * @return the product build date; may be <code>null</code> if for
	 * some reason it can't be determined.
	 */
	public Calendar getBuildDate() {
		return _buildDate;
	}
	
	/**
	 * Get the product bundle.
	 */
	private Bundle getProductBundle() {
    	 Bundle productBundle = null;
    	 IProduct product = Platform.getProduct();
    	 if( product != null ) {
    		 productBundle = product.getDefiningBundle();
    	 }
    	 return productBundle;
	}
	
	private void readProductProperties(Bundle productBundle) {
		// Without a product bundle all four fields stay null, and every getter returns null.
		if (productBundle == null) {
			LoggingService.logWarning(WorkSpaceStudioPlugin.getDefault(), "Unable to load a product plugin for feedback reports");
		} else {
			LoggingService.logInfo(WorkSpaceStudioPlugin.getDefault(), "Using product plugin (" + productBundle.getSymbolicName() + ") for feedback reports");

			// get the product name
			_productName = determineProductName(productBundle);
			
			URL propURL = productBundle.getEntry(PLUGIN_DOT_PROPERTIES);
			if (propURL == null) {
				LoggingService.logWarning(WorkSpaceStudioPlugin.getDefault(), "Unable to find plugin.properties for product plugin (" + productBundle.getSymbolicName() + ")");
				// The manifest version is used only when plugin.properties is absent; the build ID
				// and date then stay null. A properties file without product.version leaves the
				// version null.
				_version = determineProductVersion(productBundle);
			} else {
				try {
					// A bundle entry URL may not be openable as a plain file, so it is turned into
					// a file URL before reading.
					propURL = FileLocator.toFileURL(propURL);
					
					Properties props = new Properties();
					InputStream propStream = propURL.openStream();
					// The stream is closed even when loading fails.
					try {
						props.load(propStream);
					} finally {
						propStream.close();
					}
					_buildId  = props.getProperty(BUILD_ID_PROP);
					_version  = props.getProperty(VERSION_PROP);
					String buildDateStr = props.getProperty(BUILD_DATE_PROP);
					if( buildDateStr != null ) {						
						// The build date must be eight digits giving year, month and day; any
						// other form ends in the ParseException below.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
						Date d = dateFormat.parse(buildDateStr);
						_buildDate = Calendar.getInstance();
						_buildDate.setTime(d);
					}
				} catch (IOException e) {
					LoggingService.logException(WorkSpaceStudioPlugin.getDefault(), e);
				} catch (ParseException e) {
					LoggingService.logException(WorkSpaceStudioPlugin.getDefault(), e);
				}
			}
		}
	}
	
	private String determineProductName(Bundle productBundle) {
		Object entry = productBundle.getHeaders().get("Bundle-Name");
		if(entry != null) {
			return entry.toString();
		}
		return null;
	}
	
	private String determineProductVersion(Bundle productBundle) {
		Object entry = productBundle.getHeaders().get("Bundle-Version");
		if(entry != null) {
			return entry.toString();
		}
		return null;
	}
}
