/*
 * Lazily creates one process-wide registry holding a set of library versions. getInstance uses
 * double-checked locking on a volatile field, so concurrent first calls end up sharing one
 * instance.
 */
package app.components;

import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {
	private final Set<LibraryVersionInfo> libraries;
	private static volatile LibraryRegistry instance;
	LibraryRegistry() {
		this.libraries = new HashSet<>();
	}
	public static LibraryRegistry getInstance() {
		LibraryRegistry result = instance;
		if (result == null) {
			synchronized (LibraryRegistry.class) {
				result = instance;
				if (result == null) {
					instance = result = new LibraryRegistry();
				}
			}
		}
		return result;
	}
}
