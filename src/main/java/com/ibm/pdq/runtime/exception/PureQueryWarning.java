package com.ibm.pdq.runtime.exception;

import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * A warning of the tools. It is collected, never thrown; it carries what a GenerationException
 * carries, and its message is built the same way.
 */
public class PureQueryWarning extends GenerationException
{
	private static final long serialVersionUID = 1L;

	/** Creates a warning with the given message, causal throwable, exception location, product version, node, and method. */
	protected PureQueryWarning(String message, Throwable cause, int exceptionLocation, String productVersion, ASTNode node, MethodInfo methodInfo)
	{
		super(message, cause, exceptionLocation, productVersion, node, methodInfo);
	}

	/** Formats a message as "[pdq][location][version] message". */
	public static String formatMessage(int exceptionLocation, String productVersion, String message)
	{
		return "[pdq][" + exceptionLocation + "][" + productVersion + "] " + message;
	}
}
