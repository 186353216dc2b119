/*
 * Checks that a Firebase ComponentRuntime, given name/version components and LibraryInfoComponent,
 * builds that component from every registered version.
 */
package app.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import com.google.firebase.components.ComponentRuntime;

public class LibraryInfoComponentTest {

    /** J29: a component runtime holding the registered versions resolves LibraryInfoComponent from them. */
    @Test
    public void runtimeBuildsTheComponentFromRegisteredVersions() throws Exception {
        // Runnable::run runs the runtime's work on the calling thread, so the component is ready
        // without waiting.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run,
                Collections.<com.google.firebase.components.ComponentRegistrar>emptyList(),
                ComponentFactory.createComponent("app", "1.0"), ComponentFactory.createComponent("fresco", "1.13.0"),
                LibraryInfoComponent.getComponent());
        Object resolved = runtime.get(Component.class);
        // The joined text is read straight from the field by reflection.
        Field info = LibraryInfoComponent.class.getDeclaredField("libraryInfo");
        info.setAccessible(true);
        String text = (String) info.get(resolved);
        // The text is split on spaces and compared as a set, so pairs such as "app/1.0" may come
        // in any order.
        assertEquals(new HashSet<>(Arrays.asList("app/1.0", "fresco/1.13.0")), new HashSet<>(Arrays.asList(text.split(" "))));
    }
}
