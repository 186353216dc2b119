package app.components;

/**
 * The type under which LibraryInfoComponent is registered (LibraryInfoComponent.getComponent).
 * Nothing calls a method through it, so it declares none.
 */
public interface Component {
}
