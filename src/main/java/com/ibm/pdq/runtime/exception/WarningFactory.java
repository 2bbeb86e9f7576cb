/*
 * Reports warnings for the code-generation tools and the runtime, stamping each with
 * BuildVersion.version. The generator and binder entry points build a PureQueryWarning, add it to
 * a WarningsCollector and log its message to the tools logger. The runtime entry points build no
 * warning object; they only format the message with PureQueryWarning.formatMessage and log it to
 * the Data object's logger or the global runtime logger. Every log call uses WARNING level and is
 * skipped when the logger is null.
 */
package com.ibm.pdq.runtime.exception;

import com.ibm.pdq.runtime.Data;
import com.ibm.pdq.runtime.internal.BuildVersion;
import com.ibm.pdq.runtime.internal.trace.Log;
import com.ibm.pdq.tools.internal.ToolsLogger;
import com.ibm.pdq.tools.internal.generator.metadata.ClassInfo;
import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.ASTNode;

public class WarningFactory
{
	private static final Logger defaultRuntimeLogger = Log.getGlobalLogger();
	private static final Logger toolsLogger = ToolsLogger.getLogger();
	
	/**
	 * Level for every warning logged here; it also fixes the
	 * areWarningsLoggableDefaultRuntimeLogger flag once, when the class loads.
	 */
	public static final Level warningsLogLevel = Level.WARNING;
	
	// whether warnings would be logged by the default runtime logger
	public static final boolean areWarningsLoggableDefaultRuntimeLogger = (null != defaultRuntimeLogger && defaultRuntimeLogger.isLoggable(warningsLogLevel));

	// Many methods to create different warnings...
	
	public static void createPureQueryWarningForGeneratorOnly(String exceptionMessage, int exceptionLocation, ClassInfo classInfo, ASTNode node, MethodInfo methodInfo, Class sourceClass, String sourceMethod)
	{
		// ClassInfo is passed where a WarningsCollector is expected, so the generator's warning is
		// collected on that class info.
		createPureQueryWarning(exceptionMessage, exceptionLocation, classInfo, node, methodInfo, sourceClass, sourceMethod, BuildVersion.version);
	}
	
	public static void createPureQueryWarningForBinderOnly(String exceptionMessage, int exceptionLocation, WarningsCollector warningCollector, ASTNode node, MethodInfo methodInfo, Class sourceClass, String sourceMethod)
	{
		createPureQueryWarning(exceptionMessage, exceptionLocation, warningCollector, node, methodInfo, sourceClass, sourceMethod, BuildVersion.version);
	}
	
	public static void createPureQueryWarningForBinderWithCause(String exceptionMessage, Throwable cause, int exceptionLocation, WarningsCollector warningCollector, ASTNode node, MethodInfo methodInfo, Class sourceClass, String sourceMethod)
	{
		createPureQueryWarningWithCause(exceptionMessage, cause, exceptionLocation, warningCollector, node, methodInfo, sourceClass, sourceMethod, BuildVersion.version);
	}
	
	public static void createPureQueryWarningForRuntimeOnly(Data data, String exceptionMessage, int exceptionLocation, Class sourceClass, String sourceMethodName)
	{
		// Only the formatted text is logged; no warning is collected or returned. sourceClass must
		// be non-null because its canonical name is read.
		String message = PureQueryWarning.formatMessage(exceptionLocation, BuildVersion.version, exceptionMessage);
		// log the message
		logWarning(getRuntimeLogger(data), message, sourceClass.getCanonicalName(), sourceMethodName);
	}
	
	public static void createPureQueryWarningForRuntimeOnly(String exceptionMessage, int exceptionLocation, Class sourceClass, String sourceMethodName)
	{
		// Same as the Data overload, but always uses the global runtime logger.
		String message = PureQueryWarning.formatMessage(exceptionLocation, BuildVersion.version, exceptionMessage);
		// log the message
		logWarning(defaultRuntimeLogger, message, sourceClass.getCanonicalName(), sourceMethodName);
	}
	
	private static PureQueryWarning createPureQueryWarning(String exceptionMessage, int exceptionLocation, WarningsCollector pdqWarningsInternal, ASTNode node, MethodInfo methodInfo, Class sourceClass, String sourceMethodName, String productVersion)
	{
		// A null cause gives a warning with no causal throwable.
		return createPureQueryWarningWithCause(exceptionMessage, null, exceptionLocation, pdqWarningsInternal, node, methodInfo, sourceClass, sourceMethodName, productVersion);
	}
	
	/** Creates the warning, adds it to the collector and logs it to the tools logger. */
	private static PureQueryWarning createPureQueryWarningWithCause(String exceptionMessage, Throwable cause, int exceptionLocation, WarningsCollector pdqWarningsInternal, ASTNode node, MethodInfo methodInfo, Class sourceClass, String sourceMethodName, String productVersion)
	{
		PureQueryWarning pureQueryWarning = new PureQueryWarning(exceptionMessage, cause, exceptionLocation, productVersion, node, methodInfo);
		
		// The collector is dereferenced, so callers must supply a non-null one.
		pdqWarningsInternal.addWarning(pureQueryWarning);
		
		// Logs the warning's own getMessage() rather than the raw exceptionMessage, so the log
		// matches what the collector holds.
		logWarning(toolsLogger, pureQueryWarning.getMessage(), sourceClass.getCanonicalName(), sourceMethodName);
		return pureQueryWarning;
	}
	
	private static void logWarning(Logger logger, String warningMessage, String sourceClassName, String sourceMethodName)
	{
		// check for a null logger
		if (null != logger)
		{
			// There is no isLoggable pre-check; the Logger itself drops records below its level.
			logger.logp(warningsLogLevel, sourceClassName, sourceMethodName, warningMessage);
		}
	}
	
	/**
	 * Falls back to the global runtime logger when data is null or data.getLogger() returns null.
	 * For example, a Data object with no logger sends its warnings to the global logger.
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
}
