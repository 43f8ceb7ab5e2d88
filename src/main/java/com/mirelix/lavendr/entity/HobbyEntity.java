/*
 * Plain holder for a title and a common flag. It has no Gson annotations and no accessors.
 */
package com.mirelix.lavendr.entity;

public class HobbyEntity
{

	private boolean mIsCommon;
	private String mTitle;

}
