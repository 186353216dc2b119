/*
 * Groups a folder's file entries with its name, a running index, a total and a selected position;
 * the list itself is supplied through setEntries.
 */
package app.media;

import java.util.List;

public class EntryList {
	public String folderName;
	private List<FileEntry> entries;
	public int index = 0;
	public Long total = 0L;
	public int selectedIndex = 0;

	public void insertAt(int pos, FileEntry entry) {
		entries.add(pos, entry);
	}

	public void add(FileEntry entry) {
		entries.add(entry);
	}

	public List<FileEntry> getEntries() {
		return entries;
	}

	/**
	 * add and insertAt write into whatever list was last set here, and getEntries returns that
	 * same list, so callers share it.
	 */
	public void setEntries(List<FileEntry> entries) {
		this.entries = entries;
	}

}
