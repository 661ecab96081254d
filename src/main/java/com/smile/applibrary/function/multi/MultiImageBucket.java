/*
 * Plain data holder for one image folder: its name, image count, images and a selection flag.
 */
package com.smile.applibrary.function.multi;

import java.util.List;

public class MultiImageBucket{
	public String bucketName;
	public int count = 0;
	public List<MultiImageItem> imageList;
	public boolean selected = false;
}
