package com.ibm.pdq.runtime.exception;

import com.ibm.pdq.runtime.internal.BuildVersion;

import java.sql.SQLException;

public class DataSQLException extends SQLException
{
	private static final long serialVersionUID = 1L;

	/** Creates an exception with the given message, causal throwable, and exception location. */
	protected DataSQLException(String message, Throwable cause, int exceptionLocation)
	{
		// Message format is "[pdq][location][version] message", e.g. location 42 gives
		// "[pdq][42][2.1.205] text", plus the cause suffix when present.
		super(getDataSQLExceptionMessage(message, cause, exceptionLocation, BuildVersion.version));
		// Called even when cause is null, which fixes the cause as null; any later initCause call
		// then throws IllegalStateException.
		initCause(cause);
		
		exceptionLocation_ = exceptionLocation;
	}
		
	/** Creates an exception with the given message, SQL state, error code, causal throwable, and exception location. */
	protected DataSQLException(String message, String SQLState, int errorCode, Throwable cause, int exceptionLocation)
	{
		super(getDataSQLExceptionMessage(message, cause, exceptionLocation, BuildVersion.version), SQLState, errorCode);
		
		exceptionLocation_ = exceptionLocation;
		// A null cause is left unset, so callers can still attach one later with initCause.
		if (cause != null)
		{
			initCause(cause);
		}
	}

	private int exceptionLocation_;
	public int getExceptionLocation()
	{
		return exceptionLocation_;
	}

	/** String used in constructing exception messages to delimit between a message and its cause. */
	protected static final String messageDelimiter_ = ";  ";
	
	/** Builds an exception message given the parameter message, cause, exception location, and product version. */
	static String getDataSQLExceptionMessage(String message, Throwable cause, int exceptionLocation, String productVersion)
	{
		StringBuffer returnMessage = new StringBuffer();
		returnMessage.append(PureQueryWarning.formatMessage(exceptionLocation, productVersion, message));
		if (null != cause)
		{
			returnMessage.append(messageDelimiter_);
			returnMessage.append("Caused by: ");
			// Appends cause.toString(), which is its class name followed by its message.
			returnMessage.append(cause);
		}
		
		return returnMessage.toString();
	}
}
