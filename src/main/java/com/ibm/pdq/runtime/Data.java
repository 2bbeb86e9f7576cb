package com.ibm.pdq.runtime;

import java.util.logging.Logger;

/** A data object, as the callers of the exception and warning factories hand it in. */
public interface Data
{
	/** Returns the data object's own logger, or null when it has none. */
	Logger getLogger();
}
