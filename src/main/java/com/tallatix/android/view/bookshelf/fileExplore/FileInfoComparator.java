/*
 * Orders FileInfo entries with folders before files and, within each group, by sort name without
 * regard to case.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import java.util.Comparator;

/**
 * 对文件夹和文件进行排序，文件夹在前文件在后
 * 
 */
public class FileInfoComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		FileInfo fi1 = (FileInfo) obj1;
		FileInfo fi2 = (FileInfo) obj2;
		return compareFileInfo(fi1, fi2);
	}

	public int compareFileInfo(FileInfo fi1, FileInfo fi2) {
		boolean b1 = fi1.isDirectory();
		boolean b2 = fi2.isDirectory();
		String name1 = fi1.getSortName();
		String name2 = fi2.getSortName();
		// Example: folder "b" against file "a" gives -1, so the folder comes first; files "Abc"
		// and "abd" compare as "ABC" against "ABD", giving a negative result.
		return b2 == b1 ? name1.toUpperCase().compareTo(name2.toUpperCase())
				: b1 ? -1 : 1;
	}

}
