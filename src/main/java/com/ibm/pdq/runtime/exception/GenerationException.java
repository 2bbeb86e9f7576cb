package com.ibm.pdq.runtime.exception;

import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import org.eclipse.jdt.core.dom.ASTNode;

public class GenerationException extends DataRuntimeException
{
	private static final long serialVersionUID = 1L;

	/** Creates an exception that also carries the source node and method the generator was working on. */
	protected GenerationException(String message, Throwable cause, int exceptionLocation, String productVersion, ASTNode node, MethodInfo methodInfo)
	{
		super(message, cause, exceptionLocation, productVersion);
		
		node_ = node;
		methodInfo_ = methodInfo;
	}

	private ASTNode node_;
	public ASTNode getNode()
	{
		return node_;
	}

	private MethodInfo methodInfo_;
	public MethodInfo getMethodInfo()
	{
		return methodInfo_;
	}
}
