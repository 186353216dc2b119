/*
 * Wraps a library name and version as a component that the container adds into the set of
 * LibraryVersionInfo values.
 */
package app.components;

import com.google.firebase.components.Component;

public class ComponentFactory {
	public static Component<?> createComponent(String libraryName, String version) {
		return Component.intoSet(LibraryVersionInfo.create(libraryName, version), LibraryVersionInfo.class);
	}

}
