package com.ibm.pdq.tools.internal.generator.metadata;

import com.ibm.pdq.runtime.exception.PureQueryWarning;
import com.ibm.pdq.runtime.exception.WarningsCollector;

import java.util.ArrayList;
import java.util.List;

/** What the generator knows of a class, with the warnings raised while generating it. */
public class ClassInfo implements WarningsCollector
{
	private final List<PureQueryWarning> warnings_ = new ArrayList<PureQueryWarning>();

	public void addWarning(PureQueryWarning warning)
	{
		warnings_.add(warning);
	}

	/** Returns the warnings in the order they were added. */
	public List<PureQueryWarning> getWarnings()
	{
		return warnings_;
	}
}
