/*
 * Holds a media entry's name, path, title, extra text, key and checked state. Two items count as
 * equal when their names match ignoring case.
 */
package app.media;

public class MediaItem {
	private String name;
	private String path;
	private String title;

	private boolean selected = false;
	private String extra;
	private String key;
	private boolean checked = false;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getExtra() {
		return extra;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		// Compares names without regard to case, so "IMG.jpg" equals "img.JPG"; the other fields
		// play no part.
		MediaItem item = (MediaItem) o;
		return item.getName().equalsIgnoreCase(name);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setKey(String key) {
		this.key = key;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
