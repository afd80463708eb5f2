/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphObject, written from the
 * project's call sites: a map of properties; Factory.create makes a proxy of any GraphObject
 * interface whose getX/setX read and write the key x in snake_case (getFirstName -> first_name).
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public interface GraphObject {

    void setProperty(String propertyName, Object propertyValue);

    Map<String, Object> asMap();

    final class Factory {

        private Factory() {
        }

        public static <T extends GraphObject> T create(Class<T> graphObjectClass) {
            // A LinkedHashMap holds the values as given, where the SDK's proxy wraps a JSONObject
            // and converts values to JSON.
            final Map<String, Object> map = new LinkedHashMap<>();
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    int count = args == null ? 0 : args.length;
                    if (name.equals("toString") && count == 0) {
                        return "GraphObject" + map;
                    } else if (name.equals("hashCode") && count == 0) {
                        return map.hashCode();
                    } else if (name.equals("equals") && count == 1) {
                        return args[0] instanceof GraphObject && map.equals(((GraphObject) args[0]).asMap());
                    } else if (name.equals("asMap") && count == 0) {
                        return map;
                    } else if (name.equals("setProperty") && count == 2) {
                        map.put((String) args[0], args[1]);
                        return null;
                    } else if (name.startsWith("get") && count == 0) {
                        return map.get(key(name));
                    } else if (name.startsWith("set") && count == 1) {
                        map.put(key(name), args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(name);
                }
            };
            return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[]{graphObjectClass}, handler));
        }

        /** getFirstName / setFirstName -> first_name */
        private static String key(String accessor) {
            // Ignores any @PropertyName annotation, which the SDK uses in place of the derived
            // name.
            StringBuilder key = new StringBuilder();
            for (int i = 3; i < accessor.length(); i++) {
                char c = accessor.charAt(i);
                if (Character.isUpperCase(c) && i > 3) {
                    key.append('_');
                }
                key.append(Character.toLowerCase(c));
            }
            return key.toString();
        }
    }
}
