/*
 * An exception raised for a failed batch update that also keeps the batch's update counts as plain
 * and two-level arrays.
 */
package com.ibm.pdq.runtime.exception;

public class UpdateManyException extends DataRuntimeException
{
	private static final long serialVersionUID = 1L;

	/** Creates an exception that also carries the update counts of a batch. */
	protected UpdateManyException(String message, Throwable cause, int exceptionLocation, String productVersion, int[] updateCounts, int[][] heteroUpdateCounts)
	{
		super(message, cause, exceptionLocation, productVersion);
		
		// Both arrays are stored as given, not copied, so the getters return the caller's own
		// instances.
		updateCounts_ = updateCounts;
		heteroUpdateCounts_ = heteroUpdateCounts;
	}

	private int[] updateCounts_;
	public int[] getUpdateCounts()
	{
		return updateCounts_;
	}

	private int[][] heteroUpdateCounts_;
	public int[][] getHeteroUpdateCounts()
	{
		return heteroUpdateCounts_;
	}
}
