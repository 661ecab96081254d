/*
 * Serializable record of one image: its thumbnail and source paths, an id and a selection flag;
 * lists of these are passed between screens as intent extras.
 */
package com.smile.applibrary.function.multi;

import java.io.Serializable;

public class MultiImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String thumbnailPath;
	public String sourcePath;
	public String imageId;
	public boolean isSelected = false;
}
