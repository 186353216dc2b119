/*
 * Abstract name-and-version pair; create returns the LibraryVersion implementation, which rejects
 * null fields.
 */
package app.components;

import javax.annotation.Nonnull;

abstract class LibraryVersionInfo {
	static LibraryVersionInfo create(String libraryName, String version) {
		return new LibraryVersion(libraryName, version);
	}
	@Nonnull
	public abstract String getLibraryName();
	@Nonnull
	public abstract String getVersion();
}
