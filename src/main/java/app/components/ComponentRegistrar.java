package app.components;

import c0.e_2;
import c0.g_2;

/**
 * Stateless singleton that builds a LibraryInfoComponent from the given container.
 */
final class ComponentRegistrar implements g_2 {
	private static final ComponentRegistrar INSTANCE = new ComponentRegistrar();
	private ComponentRegistrar() {}
	public static g_2 getInstance() {
		return INSTANCE;
	}
	@Override
	public Object a(e_2 container) {
		return LibraryInfoComponent.fromContainer(container);
	}
}
