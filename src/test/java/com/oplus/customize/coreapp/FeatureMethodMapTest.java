/*
 * Checks every entry that FeatureMethodMap adds. Its parameter signature is turned into Java
 * classes, the factory must build the named manager, and that manager must have a public method
 * with that name and those parameter types.
 */
package com.oplus.customize.coreapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.config.ManagerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phase.FeatureMethodInfo;

@RunWith(RobolectricTestRunner.class)
public class FeatureMethodMapTest {
    /**
     * Maps the primitive names that Class.forName cannot resolve. Every other type name is loaded
     * by its class name.
     */
    private static final Map<String, Class<?>> PRIMITIVES = Map.of("int", int.class, "long", long.class,
            "float", float.class, "boolean", boolean.class);

    /** Every entry names a public method, with its parameter types, on a manager the factory builds. */
    @Test
    public void everyEntryResolvesToPublicMethodOfBuildableManager() throws Exception {
        Map<String, FeatureMethodInfo> entries = new LinkedHashMap<>();
        new FeatureMethodMap().initFeatureMap(entries);
        // Pins the number of entries, so adding or removing an entry means updating this count.
        assertEquals(111, entries.size());
        ManagerFactory factory = ManagerFactory.getInstance(RuntimeEnvironment.getApplication());
        for (Map.Entry<String, FeatureMethodInfo> entry : entries.entrySet()) {
            FeatureMethodInfo info = entry.getValue();
            // An empty signature means no parameters. Splitting it would instead give one empty
            // element.
            String[] params = info.getParamSignature().isEmpty() ? new String[0] : info.getParamSignature().split(";");
            Class<?>[] types = new Class<?>[params.length];
            for (int i = 0; i < params.length; i++) {
                // Takes the text before the first colon and drops any part in angle brackets, so a
                // generic type name resolves to its raw class.
                String type = params[i].substring(0, params[i].indexOf(':')).replaceAll("<.*>", "");
                types[i] = PRIMITIVES.containsKey(type) ? PRIMITIVES.get(type) : Class.forName(type);
            }
            Object manager = factory.getManager(info.getClassName());
            assertNotNull(entry.getKey() + ": no manager " + info.getClassName(), manager);
            // getMethod finds public methods only and throws NoSuchMethodException when none
            // matches, which fails the test.
            manager.getClass().getMethod(info.getMethodName(), types);
            assertNotNull(entry.getKey(), info.getPhase());
        }
    }
}
