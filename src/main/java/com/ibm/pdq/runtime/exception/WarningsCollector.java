package com.ibm.pdq.runtime.exception;

/** Receives the warnings that the tools raise; the binder hands its own in. */
public interface WarningsCollector
{
	void addWarning(PureQueryWarning warning);
}
