/*
 * Immutable value holding a library name and version, both of which must be non-null, created
 * through LibraryVersionInfo.create. Equality accepts any LibraryVersionInfo with the same name
 * and version, and hashing uses both fields, so duplicate entries collapse into one in a set.
 */
package app.components;

import javax.annotation.Nonnull;

final class LibraryVersion extends LibraryVersionInfo {
	private final String libraryName;
	private final String version;
	LibraryVersion(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		}
		this.libraryName = libraryName;
		if (version == null) {
			throw new NullPointerException("Null version");
		}
		this.version = version;
	}
	@Override
	@Nonnull
	public String getLibraryName() {
		return libraryName;
	}
	@Override
	@Nonnull
	public String getVersion() {
		return version;
	}
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof LibraryVersionInfo) {
			LibraryVersionInfo that = (LibraryVersionInfo) o;
			return (this.libraryName.equals(that.getLibraryName()))
					&& (this.version.equals(that.getVersion()));
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Mixes the two string hashes with the multiplier 1000003, as h = ((1000003 XOR nameHash)
		// * 1000003) XOR versionHash, wrapping on int overflow.
		int h = 1;
		h *= 1000003;
		h ^= this.libraryName.hashCode();
		h *= 1000003;
		h ^= this.version.hashCode();
		return h;
	}
	@Override
	public String toString() {
		return "LibraryVersion{"
				+ "libraryName=" + libraryName + ", "
				+ "version=" + version
				+ "}";
	}
}
