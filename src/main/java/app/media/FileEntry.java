/*
 * Serializable record of one file's path, type, modification time, size and rotation.
 */
package app.media;

import java.io.Serializable;

public class FileEntry implements Serializable {

	public String path;
	public int type = 0;
	public long modifiedTime;

	public long fileSize = 0L;
	public int rotation = 0;
}
