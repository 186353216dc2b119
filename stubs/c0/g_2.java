package c0;

// Stands in for the component library's factory: makes a component's instance from a container.
public interface g_2 {
	Object a(e_2 container);
}
