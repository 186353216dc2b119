package c0;

import java.util.ArrayList;
import java.util.List;

// Stands in for the component library's component: the type it gives, its dependencies and its factory,
// so that a container can create it (factory.a(container)).
public class d_2<T> {
	public final Class<T> type;
	public final List<n_2> dependencies;
	public final g_2 factory;

	d_2(Class<T> type, List<n_2> dependencies, g_2 factory) {
		this.type = type;
		this.dependencies = dependencies;
		this.factory = factory;
	}

	// A component that adds one value to the set of its type.
	public static <T> d_2<T> g(final T value, Class<T> type) {
		return new d_2<T>(type, new ArrayList<n_2>(), new g_2() {
			@Override
			public Object a(e_2 container) {
				return value;
			}
		});
	}

	public static <T> Builder<T> a(Class<T> type) {
		return new Builder<T>(type);
	}

	public static class Builder<T> {
		private final Class<T> type;
		private final List<n_2> dependencies = new ArrayList<n_2>();
		private g_2 factory;

		Builder(Class<T> type) {
			this.type = type;
		}

		public Builder<T> b(n_2 dependency) {
			dependencies.add(dependency);
			return this;
		}

		public Builder<T> d(g_2 factory) {
			this.factory = factory;
			return this;
		}

		public d_2<T> c() {
			return new d_2<T>(type, dependencies, factory);
		}
	}
}
