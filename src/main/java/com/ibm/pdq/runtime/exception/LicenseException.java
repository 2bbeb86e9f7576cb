package com.ibm.pdq.runtime.exception;

public class LicenseException extends DataRuntimeException
{
	private static final long serialVersionUID = 1L;

	/** Creates an exception with the given message, causal throwable, exception location, and product version. */
	protected LicenseException(String message, Throwable cause, int exceptionLocation, String productVersion)
	{
		super(message, cause, exceptionLocation, productVersion);
	}
}
