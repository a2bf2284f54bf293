/*
 * Drives the bridge module from a script and writes a transcript of what it did. run reads one
 * JSON call per line, invoke finds the matching @ReactMethod by reflection and builds its
 * arguments with fromJson, and then the Robolectric main looper is drained. Callbacks, queued
 * events and errors all go through print as JSON lines. eventsPrinted is a cursor shared by the
 * callback and the per-call flush, so each event is written once and always before any callback
 * that follows it.
 */
package com.seldetor.example;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldetor.RNViews.XYBridge.XYBridgeModule;
import com.seldetor.testing.BridgeTestBase;
import com.seldetor.testing.JvmReact;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start example: the app starts under Robolectric (MainApplication, MainActivity), the NativeBridge module is made
 * through the app's XYBridgePackage (BridgeTestBase), and this class plays JS. Each line of the file named by the system
 * property "calls" is one bridge call, {"call":"getCurrentVersion","args":[]} (optionally "waitMs": time to let pass
 * afterwards); it is called by name as React Native does. Every callback invocation and every emitted event is written
 * as one JSON line to the file named by "startOut".
 */
public class StartApp extends BridgeTestBase {
    private final Gson gson = new Gson();
    private PrintWriter out;
    /**
     * Index of the first entry in react.events not yet written; printEvents moves it forward.
     */
    private int eventsPrinted;

    @Test
    public void run() throws Exception {
        // A line that is not valid JSON throws outside the inner try and ends the run, but the
        // finally still closes the output.
        out = new PrintWriter(Files.newBufferedWriter(Paths.get(System.getProperty("startOut")), StandardCharsets.UTF_8));
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) continue;
                JsonObject call = JsonParser.parseString(line).getAsJsonObject();
                String name = call.get("call").getAsString();
                // Without "args" every parameter goes to fromJson as null and gets its default.
                JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
                try {
                    invoke(name, args);
                    // Runs what the call posted to the main looper; "waitMs" then moves the clock
                    // on, so delayed tasks that fall due in that time also run.
                    ShadowLooper.idleMainLooper();
                    if (call.has("waitMs")) ShadowLooper.idleMainLooper(call.get("waitMs").getAsLong(), TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    // method.invoke wraps the module's exception in InvocationTargetException, so
                    // its cause is printed; the "no @ReactMethod" exception has no cause and is
                    // printed itself.
                    print("error", name, "message", String.valueOf(e.getCause() != null ? e.getCause() : e));
                }
                // Also runs after an error, so events raised before a failure still appear.
                printEvents();
            }
        } finally {
            out.close();
        }
    }

    private void invoke(final String name, JsonArray args) throws Exception {
        for (Method method : XYBridgeModule.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(ReactMethod.class)) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                final int index = i;
                // Extra JSON args are ignored; parameters beyond the given args receive null here.
                JsonElement arg = i < args.size() ? args.get(i) : null;
                if (types[i] == Callback.class) {
                    values[i] = new Callback() {
                        @Override
                        public void invoke(Object... callbackArgs) {
                            // Pending events are written first, so the transcript keeps the order
                            // in which events and callback calls happened.
                            printEvents();
                            List<Object> plain = new ArrayList<>();
                            for (Object value : callbackArgs) plain.add(plain(value));
                            print("callback", name + "#" + index, "args", plain);
                        }
                    };
                } else {
                    values[i] = fromJson(arg, types[i]);
                }
            }
            method.setAccessible(true);
            method.invoke(bridge, values);
            return;
        }
        throw new IllegalArgumentException("no @ReactMethod " + name);
    }

    /**
     * A missing or JSON-null argument becomes false for boolean, 0 for int and null otherwise.
     * Maps and arrays go through Gson into plain Java (numbers become Double) before
     * JvmReact.fromJs builds the bridge value.
     */
    private Object fromJson(JsonElement arg, Class<?> type) {
        if (arg == null || arg.isJsonNull()) return type == boolean.class ? false : type == int.class ? 0 : null;
        if (type == String.class) return arg.getAsString();
        if (type == int.class || type == Integer.class) return arg.getAsInt();
        if (type == double.class || type == Double.class) return arg.getAsDouble();
        if (type == boolean.class || type == Boolean.class) return arg.getAsBoolean();
        if (type == ReadableMap.class || type == ReadableArray.class) return JvmReact.fromJs(gson.fromJson(arg, Object.class));
        // Any other parameter type fails the call, and run prints it as an "error" line.
        throw new IllegalArgumentException("argument type " + type);
    }

    /** A bridge value (maps and arrays of the bridge, or plain values) as plain Java for Gson. */
    private static Object plain(Object value) {
        if (value instanceof ReadableMap) return plain(((ReadableMap) value).toHashMap());
        if (value instanceof ReadableArray) return plain(((ReadableArray) value).toArrayList());
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(plain(item));
            return list;
        }
        return value;
    }

    private void printEvents() {
        for (; eventsPrinted < react.events.size(); eventsPrinted++) {
            JvmReact.Event event = react.events.get(eventsPrinted);
            print("event", event.name, "data", plain(event.data));
        }
    }

    /**
     * Writes one two-key object in insertion order, e.g.
     * {"callback":"getCurrentVersion#0","args":["1.0"]}. Flushing after each line keeps the file
     * complete if the run stops.
     */
    private void print(String kind, String name, String key, Object value) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put(kind, name);
        line.put(key, value);
        out.println(gson.toJson(line));
        out.flush();
    }
}
