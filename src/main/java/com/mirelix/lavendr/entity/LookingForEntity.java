/*
 * Java-serializable holder for an id and name. The fixed serialVersionUID keeps saved forms
 * readable while the fields stay the same.
 */
package com.mirelix.lavendr.entity;

import java.io.Serializable;

public class LookingForEntity implements Serializable
{
	private static final long serialVersionUID = 7836454888038816913L;


	private String mId = null;
	private String mName = null;

}
