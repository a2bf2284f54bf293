/*
 * Before each test, replaces React Native's Arguments factories and WritableNativeArray
 * construction with JVM-only JavaOnlyMap and JavaOnlyArray objects. It then starts MainActivity
 * under Robolectric, wraps it in a JvmReact, and builds the XYBridgeModule from the
 * XYBridgePackage among the app's registered packages. Subclasses call module methods by name
 * through call(), read emitted events through events(), and inspect arrays the module built
 * through nativeArrays. Both mocks are closed after each test.
 */
package com.seldetor.testing;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.seldetor.MainActivity;
import com.seldetor.RNViews.XYBridge.XYBridgeModule;
import com.seldetor.RNViews.XYBridge.XYBridgePackage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app (MainApplication + MainActivity) under Robolectric and plays JS: the NativeBridge
 * module is made through the app's own XYBridgePackage (as MainApplication lists it) on a JVM ReactApplicationContext, and its
 * @ReactMethods are called by name the way React Native's bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    /**
     * Set in startApp; its application supplies the React package list the module is found in.
     */
    protected MainActivity activity;
    protected JvmReact react;
    /**
     * Stays null when no XYBridgePackage is registered.
     */
    protected XYBridgeModule bridge;
    /** The JavaOnlyArrays behind every `new WritableNativeArray()` made by the module, in order. */
    protected final List<JavaOnlyArray> nativeArrays = new ArrayList<>();
    /**
     * Opened in startApp and closed in closeMocks; a static mock left open on the thread makes the
     * next mockStatic of the same class fail.
     */
    private MockedStatic<Arguments> arguments;
    private MockedConstruction<WritableNativeArray> nativeArrayConstruction;

    /** A JS callback: records every invocation. */
    public static class Recorder implements Callback {
        /**
         * Each invocation's argument array is kept as passed, oldest first.
         */
        public final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /**
         * Reads argument index of the latest invocation; throws if the callback was never invoked
         * or got fewer arguments.
         */
        public Object last(int index) {
            return calls.get(calls.size() - 1)[index];
        }
    }

    @Before
    public void startApp() {
        arguments = mockStatic(Arguments.class);
        // Each call answers a fresh JavaOnly object, so the module can build maps and arrays
        // without React Native's native library.
        arguments.when(Arguments::createMap).thenAnswer(i -> new JavaOnlyMap());
        arguments.when(Arguments::createArray).thenAnswer(i -> new JavaOnlyArray());
        // Every WritableNativeArray the code constructs becomes a mock forwarding all calls to its
        // own JavaOnlyArray, which is recorded so tests can read what was pushed.
        nativeArrayConstruction = mockConstruction(WritableNativeArray.class, ctx -> {
            JavaOnlyArray array = new JavaOnlyArray();
            nativeArrays.add(array);
            return withSettings().defaultAnswer(delegatesTo(array));
        });
        // setup() runs the activity through create, start and resume, so the application and its
        // React host exist before packages are read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        react = new JvmReact(activity);
        ReactApplication app = (ReactApplication) activity.getApplication();
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            if (reactPackage instanceof XYBridgePackage) {
                // The cast takes the first module this package creates; if several XYBridgePackage
                // instances were listed, the last one wins.
                bridge = (XYBridgeModule) reactPackage.createNativeModules(react.context).get(0);
            }
        }
    }

    @After
    public void closeMocks() {
        nativeArrayConstruction.close();
        arguments.close();
    }

    /** Calls the @ReactMethod `name` as the bridge does (private ones too). */
    protected void call(String name, Object... args) {
        // Invokes the first declared method found with this name and the annotation; overloads are
        // not told apart and superclass methods are not searched.
        for (Method method : XYBridgeModule.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                // Lets private @ReactMethods be invoked, as the bridge does.
                method.setAccessible(true);
                try {
                    method.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    // An exception thrown inside the method arrives wrapped; its cause is rethrown
                    // in an AssertionError named after the method, so the failure shows the real
                    // error.
                    throw new AssertionError(name, e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }
        throw new AssertionError("no @ReactMethod " + name);
    }

    /** The data of every event `name` emitted so far. */
    protected List<Object> events(String name) {
        // Walks JvmReact's event log in emission order, keeping only the data payloads.
        List<Object> found = new ArrayList<>();
        for (JvmReact.Event event : react.events) {
            if (event.name.equals(name)) found.add(event.data);
        }
        return found;
    }

    /**
     * Keys and values alternate, as JavaOnlyMap.of takes them.
     */
    protected static JavaOnlyMap map(Object... keysAndValues) {
        return JavaOnlyMap.of(keysAndValues);
    }
}
