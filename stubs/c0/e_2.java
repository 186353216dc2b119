package c0;

import java.util.Set;

// Stands in for the component library's container: hands the set of instances of a type.
public interface e_2 {
	<T> Set<T> a(Class<T> type);
}
