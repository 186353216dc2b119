/*
 * Stateless singleton factory that the component container calls to build the library-info
 * component; it hands the container to LibraryInfoComponent.fromContainer, which reads the
 * resolved dependencies.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;

final class ComponentRegistrar implements com.google.firebase.components.ComponentFactory<Component> {
	private static final ComponentRegistrar INSTANCE = new ComponentRegistrar();
	private ComponentRegistrar() {}
	public static com.google.firebase.components.ComponentFactory<Component> getInstance() {
		return INSTANCE;
	}
	@Override
	public Component create(ComponentContainer container) {
		return LibraryInfoComponent.fromContainer(container);
	}
}
