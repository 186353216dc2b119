package app.components;

import c0.d_2;

public class ComponentFactory {
	/**
	 * A null name or version throws NullPointerException from LibraryVersion.
	 */
	public static d_2<?> createComponent(String libraryName, String version) {
		return d_2.g(LibraryVersionInfo.create(libraryName, version), LibraryVersionInfo.class);
	}

}
