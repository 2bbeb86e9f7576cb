/*
 * A JUnit helper handler that records one logger's output in records_.
 */
package com.ibm.pdq.runtime.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Keeps what one logger publishes, instead of printing it, until closed. */
class LogRecorder extends Handler
{
	final List<LogRecord> records_ = new ArrayList<LogRecord>();
	private final Logger logger_;

	LogRecorder(Logger logger)
	{
		logger_ = logger;
		// Parent handlers are turned off so records are not printed; close turns them on again and
		// removes this handler.
		logger_.setUseParentHandlers(false);
		logger_.addHandler(this);
	}

	public void publish(LogRecord record)
	{
		records_.add(record);
	}

	public void flush()
	{
	}

	public void close()
	{
		logger_.removeHandler(this);
		logger_.setUseParentHandlers(true);
	}
}
