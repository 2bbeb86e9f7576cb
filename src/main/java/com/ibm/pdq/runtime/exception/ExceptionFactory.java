package com.ibm.pdq.runtime.exception;

import com.ibm.pdq.runtime.Data;
import com.ibm.pdq.runtime.internal.BuildVersion;
import com.ibm.pdq.runtime.internal.trace.Log;
import com.ibm.pdq.tools.internal.ToolsLogger;
import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * Creates exceptions with the factory's own frames stripped from their stack traces,
 * logging them where requested.
 */
public class ExceptionFactory
{
	/**
	 * Both loggers are looked up once, when the class is initialised.
	 */
	private static final Logger defaultRuntimeLogger = Log.getGlobalLogger();
	private static final Logger toolsLogger = ToolsLogger.getLogger();
	
	// used to exclude ExceptionFactory frames from stack traces
	private static final String thisClassName = ExceptionFactory.class.getName();


	// Many methods to create different exceptions

	public static DataRuntimeException createDataRuntimeExceptionForRuntimeOnly(Data data, String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		DataRuntimeException dataRuntimeException = new DataRuntimeException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version);
		// Must run before logException, which takes the source class and method from frame 0;
		// otherwise the log would name this factory.
		correctStackTrace(dataRuntimeException);
		logException(getRuntimeLogger(data), dataRuntimeException);
		return dataRuntimeException;
	}
	
	public static LicenseException createLicenseExceptionForRuntimeOrTools(String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		LicenseException licenseException = new LicenseException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version);
		correctStackTrace(licenseException);
		// Logged to the runtime default logger even when raised from tools code.
		logException(getRuntimeLogger(null), licenseException);
		return licenseException;
	}
	
	public static DataRuntimeException createDataRuntimeExceptionForToolsOnly(String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		DataRuntimeException dataRuntimeException = new DataRuntimeException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version);
		correctStackTrace(dataRuntimeException);
		logException(toolsLogger, dataRuntimeException);
		return dataRuntimeException;
	}
	
	/**
	 * The caller is responsible for logging this exception.
	 */
	public static DataRuntimeException createDataRuntimeExceptionForRuntimeOnlyNoLogging(String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		DataRuntimeException dataRuntimeException = new DataRuntimeException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version);
		correctStackTrace(dataRuntimeException);
		return dataRuntimeException;
	}

	/** For use in tools module only. */
	public static DataRuntimeException createDataRuntimeExceptionForToolsOnlyNoLogging(String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		DataRuntimeException dataRuntimeException = new DataRuntimeException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version);
		correctStackTrace(dataRuntimeException);
		return dataRuntimeException;
	}
	
	public static UpdateManyException createUpdateManyExceptionForRuntimeOnly(Data data, String exceptionMessage, Throwable exceptionCause, int exceptionLocation, int[] updateCounts, int[][] heteroUpdateCounts)
	{
		UpdateManyException updateManyException = new UpdateManyException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version, updateCounts, heteroUpdateCounts);
		correctStackTrace(updateManyException);
		logException(getRuntimeLogger(data), updateManyException);
		return updateManyException;
	}
	
	public static GenerationException createGenerationExceptionForToolsOnly(String exceptionMessage, Throwable exceptionCause, int exceptionLocation, ASTNode node, MethodInfo methodInfo)
	{
		GenerationException generationException = new GenerationException(exceptionMessage, exceptionCause, exceptionLocation, BuildVersion.version, node, methodInfo);
		correctStackTrace(generationException);
		logException(toolsLogger, generationException);
		return generationException;
	}
	
	/** Creates an exception that is not logged; logging is left to the caller. */
	public static DataSQLException createDataSQLExceptionForRuntimeOnly(String exceptionMessage, Throwable exceptionCause, int exceptionLocation)
	{
		// The constructor is protected, so only this package or subclasses can create one
		// directly.
		DataSQLException dataSQLException = new DataSQLException(exceptionMessage, exceptionCause, exceptionLocation);
		correctStackTrace(dataSQLException);
		return dataSQLException;
	}
	
	/**
	 * Removes the stack frames that belong to this factory from the given throwable's stack trace.
	 */
	private static void correctStackTrace(Throwable throwable)
	{
		// Count the leading frames that belong to this factory.
		StackTraceElement[] oldStackTrace = throwable.getStackTrace();
		int location;
		// The loop has an empty body and only counts the leading frames of this class. It stops at
		// the first other frame, so deeper frames of this class are kept.
		for (location = 0; location < oldStackTrace.length && thisClassName.equals(oldStackTrace[location].getClassName()); location++);
		
		// Create stripped-down StackTraceElement array and assign it to the throwable:
		StackTraceElement[] newStackTrace = new StackTraceElement[oldStackTrace.length - location];
		System.arraycopy(oldStackTrace, location, newStackTrace, 0, newStackTrace.length);
		
		// Assign stack trace to throwable.
		throwable.setStackTrace(newStackTrace);
	}
	
	/**
	 * Returns the logger of the given data object, or the default runtime
	 * logger if the data object is null or has no logger.
	 * 
	 * @param data Data object used to determine the logger if not <code>null</code>.
	 * 
	 * @return The logger to use.
	 */
	private static Logger getRuntimeLogger(Data data)
	{
		Logger logger = null;
		
		if (null != data)
		{
			logger = data.getLogger();
		}
		
		if (null == logger)
		{
			logger = defaultRuntimeLogger;
		}
		
		return logger;
	}
	
	/**
	 * Log the exception to the given logger.
	 * 
	 * @param logger The logger which will receive the log message; nothing is logged if null.
	 * @param exception The exception to log.
	 */
	public static void logException(Logger logger, Throwable exception)
	{
		// define exception log level
		Level exceptionLogLevel = Level.SEVERE;
		// When SEVERE is disabled, the stack trace is never read.
		if (null != logger && logger.isLoggable(exceptionLogLevel))
		{
			// source class and method are taken from the top of the exception's stack trace
			String sourceClassName = "";
			String sourceMethodName = "";
			StackTraceElement[] stackTrace = exception.getStackTrace();
			// getStackTrace may return an empty array when the JVM omits frames; empty source
			// names are used then.
			StackTraceElement firstStackTraceElement = (null != stackTrace && stackTrace.length > 0) ? stackTrace[0] : null;
			if (null != stackTrace && null != firstStackTraceElement)
			{
				sourceClassName = firstStackTraceElement.getClassName();
				sourceMethodName = firstStackTraceElement.getMethodName();
			}
			// This logp overload attaches the exception as the record's thrown value, so handlers
			// print its stack trace.
			logger.logp(exceptionLogLevel, sourceClassName, sourceMethodName, "THROW", exception);
		}
	}
	
	public static SQLException createDataSQLExceptionForOptimizer(Object origin, String message, String inputSqlState, Throwable cause, int exceptionLocation)
	{
		SQLException internalException = null;
		// An SQLException cause is returned as is. In that case message, inputSqlState and
		// exceptionLocation are not applied, and the cause keeps its own stack trace.
		if (cause != null && cause instanceof SQLException)
		{
			// won't create a wrapper exception here
			internalException = (SQLException) cause;
		}
		else
		{
			// Every exception wrapped here gets this same fixed error code.
			int errorCode = -99999;
			internalException = new DataSQLException(message, inputSqlState, errorCode, cause, exceptionLocation);
			correctStackTrace(internalException);
		}
		
		// Always goes to the default runtime logger, whichever branch was taken.
		logException(defaultRuntimeLogger, internalException);
			
		return internalException;
	}
}
