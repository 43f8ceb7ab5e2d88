/*
 * Wraps the top-level "error" JSON object. getError is null when the response has no such key.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorEntity
{
	@Expose
	@SerializedName("error")
	private ErrorDetailEntity mError;

	public ErrorDetailEntity getError()
	{
		return mError;
	}

	public void setError(ErrorDetailEntity error)
	{
		mError = error;
	}
}
