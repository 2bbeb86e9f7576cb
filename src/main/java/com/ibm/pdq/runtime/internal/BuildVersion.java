/*
 * Constants for the product version and the compatible JRE versions.
 */
package com.ibm.pdq.runtime.internal;

public interface BuildVersion
{
	final static String copyrightNotice = "\u00A9 Copyright Acme Software 2006, 2007";

	final static int majorVersion = 2;
	
	final static int minorVersion = 1;
	
	final static int buildNumber = 205;
	
	/**
	 * Built from the three numbers above, giving "2.1.205".
	 */
	final static String version = majorVersion + "." + minorVersion + "." + buildNumber;
	
	final static String[] compatibleJREVersions = {"1.5", "1.6"};
}
