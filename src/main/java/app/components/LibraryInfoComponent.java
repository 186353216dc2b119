/*
 * Declares a container component that depends on every LibraryVersionInfo contributed to the set,
 * for example by ComponentFactory.createComponent. When the container builds it through
 * ComponentRegistrar, it joins those entries into one space-separated "name/version" string and
 * keeps the process-wide LibraryRegistry.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoComponent implements Component {
	private final String libraryInfo;
	private final LibraryRegistry registry;
	LibraryInfoComponent(Set<LibraryVersionInfo> versionInfos, LibraryRegistry registry) {
		this.libraryInfo  = buildInfoString(versionInfos);
		this.registry = registry;
	}
	public static com.google.firebase.components.Component<Component> getComponent() {
		return com.google.firebase.components.Component.builder(Component.class)
				.add(Dependency.setOf(LibraryVersionInfo.class))
				.factory(ComponentRegistrar.getInstance())
				.build();
	}
	static Component fromContainer(ComponentContainer container) {
		return new LibraryInfoComponent(
				container.setOf(LibraryVersionInfo.class),
				LibraryRegistry.getInstance());
	}
	/**
	 * Entries appear in the set's iteration order with no trailing space: entries (a, 1) and (b,
	 * 2) give "a/1 b/2", and an empty set gives an empty string.
	 */
	private static String buildInfoString(Set<LibraryVersionInfo> infos) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<LibraryVersionInfo> i = infos.iterator(); i.hasNext(); ) {
			LibraryVersionInfo info = i.next();
			sb.append(info.getLibraryName())
					.append('/')
					.append(info.getVersion());
			if (i.hasNext()) {
				sb.append(' ');
			}
		}
		return sb.toString();
	}
}
