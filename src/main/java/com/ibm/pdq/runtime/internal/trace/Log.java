/*
 * Holds the runtime's shared logger, com.ibm.pdq.runtime, used when a data object supplies none.
 */
package com.ibm.pdq.runtime.internal.trace;

import java.util.logging.Logger;

public class Log
{
	private static final Logger globalLogger_ = Logger.getLogger("com.ibm.pdq.runtime");

	/** Returns the runtime's default logger. */
	public static Logger getGlobalLogger()
	{
		return globalLogger_;
	}
}
