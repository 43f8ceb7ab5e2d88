/*
 * Gson target for the "videos" array, made of TutorialEntity items.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TutorialsEntity
{
	@Expose
	@SerializedName("videos")
	private ArrayList<TutorialEntity> mTutorials;

}
