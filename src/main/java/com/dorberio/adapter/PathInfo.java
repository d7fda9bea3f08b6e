/*
 * Tracks a browsing position of up to two levels, a path and then an index, and returns the
 * capture-file listing for that level. setPath goes down one level per call: the first call stores
 * the path, and later calls parse the argument as the index. clear goes back up: with an index set
 * it drops just the index, otherwise it drops the path too. listFiles and isReady both branch on
 * that level and on the shared static sortOrder.
 */
package com.dorberio.adapter;

import java.io.File;

import unnamed.CaptureFiles;
import unnamed.VideoFileFilter;

public class PathInfo {
	
	public enum PathInfoStyle { image, video }
	
	String path;
	int index;
	private static int sortOrder = 1;
	
	public PathInfo(String path, int index){
		this.path = path;
		this.index = index;
	}

	public void clear() {
		if (index >= 0)
			index = -1;
		else if (path != null)
		{
			path = null;
			index = -1;
		}
		else
		{
			path = null;
			index = -1;
		}
		
	}

	/**
	 * Once a path is held, the argument must be decimal integer text, or Integer.parseInt throws
	 * NumberFormatException and the index is left as it was.
	 */
	public void setPath(String path) {
		if (this.path == null)
		{
			this.path = path;
			index = -1;
		}
		else
			index = Integer.parseInt(path);
	}

	public File[] listFiles(PathInfoStyle style, boolean filter) {
		File[] list = null;
		switch (style)
		{
			case image:
				if (path == null)
				{
					if (sortOrder == 0)
						list = CaptureFiles.listImageFolders();
					else
						list = CaptureFiles.listImageFiles();
				}
				else if (index < 0)
				{
					if (sortOrder == 1)
						list = CaptureFiles.listImageSubfolders(path);
					else
						list = CaptureFiles.listImageFilesIn(path);
				}
				else
					list = CaptureFiles.listImagesAt(path, index);
				break;
			case video:
				if (path == null)
				{
					if (sortOrder == 0)
					{
						list = CaptureFiles.listVideoFolders();
						// Only video listings are filtered, and only the folder listings and the
						// listing at an index; the flat file listings in the else branches come
						// back unfiltered.
						if (filter)
							list = VideoFileFilter.filter(list);
					}
					else
						list = CaptureFiles.listVideoFiles();
				}
				else if (index < 0)
				{
					if (sortOrder == 1)
					{
						list = CaptureFiles.listVideoSubfolders(path);
						if (filter)
							list = VideoFileFilter.filter(list);
					}
					else
						list = CaptureFiles.listVideoFilesIn(path);
				}
				else {
					list = CaptureFiles.listVideosAt(path, index);
					if (filter)
						list = VideoFileFilter.filter(list);
				}
				break;
			default:
				list = null;
				break;
		}
		return list;
	}

	public boolean isEmpty() {
		return (path == null && index < 0);
	}

	public boolean isReady() {
		boolean result = true;
		if (path == null)
		{
			if (sortOrder != 0)
				result = false;
		} else if (index < 0)
		{
			if (sortOrder != 1)
				result = false ;
		}
		return result;
	}

}
