package com.ibm.pdq.runtime.exception;

public class DataRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/** Creates an exception with the given message, causal throwable, exception location, and product version. */
	protected DataRuntimeException(String message, Throwable cause, int exceptionLocation, String productVersion)
	{
		super(DataSQLException.getDataSQLExceptionMessage(message, cause, exceptionLocation, productVersion), cause);
		
		exceptionLocation_ = exceptionLocation;
	}

	private int exceptionLocation_;
	public int getExceptionLocation()
	{
		return exceptionLocation_;
	}
}
