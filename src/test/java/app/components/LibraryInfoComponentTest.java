package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import c0.d_2;
import c0.e_2;

public class LibraryInfoComponentTest {

    /** J29: a container built on the registered versions resolves LibraryInfoComponent from them. */
    @Test
    public void containerBuildsTheComponentFromRegisteredVersions() throws Exception {
        final List<d_2<?>> registered = Arrays.<d_2<?>>asList(
                ComponentFactory.createComponent("app", "1.0"), ComponentFactory.createComponent("fresco", "1.13.0"));
        e_2 container = new e_2() {
            @Override
            public <T> Set<T> a(Class<T> type) {
                Set<T> set = new HashSet<T>();
                for (d_2<?> d : registered) {
                    if (d.type == type) {
                        set.add(type.cast(d.factory.a(this)));
                    }
                }
                return set;
            }
        };
        d_2<Component> component = LibraryInfoComponent.getComponent();
        assertSame(LibraryVersionInfo.class, component.dependencies.get(0).type);
        Object resolved = component.factory.a(container);
        Field info = LibraryInfoComponent.class.getDeclaredField("libraryInfo");
        info.setAccessible(true);
        String text = (String) info.get(resolved);
        assertEquals(new HashSet<>(Arrays.asList("app/1.0", "fresco/1.13.0")), new HashSet<>(Arrays.asList(text.split(" "))));
    }
}
