package c0;

// Stands in for the component library's dependency: the set of all instances of a type.
public class n_2 {
	public final Class<?> type;

	private n_2(Class<?> type) {
		this.type = type;
	}

	public static n_2 e(Class<?> type) {
		return new n_2(type);
	}
}
