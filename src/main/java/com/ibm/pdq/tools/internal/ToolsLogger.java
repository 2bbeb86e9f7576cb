package com.ibm.pdq.tools.internal;

import java.util.logging.Logger;

public class ToolsLogger
{
	private static final Logger logger_ = Logger.getLogger("com.ibm.pdq.tools");

	/** Returns the logger of the tools: the code generator and the binder. */
	public static Logger getLogger()
	{
		return logger_;
	}
}
