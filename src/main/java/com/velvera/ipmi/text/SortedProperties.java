package com.velvera.ipmi.text;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Properties that list and store their keys in sorted order, so the host file stays readable.
 */
public class SortedProperties extends java.util.Properties {

    /**
     * Keys must be mutually comparable; otherwise the TreeSet throws ClassCastException.
     */
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new TreeSet<Object>(super.keySet()));
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        // A sorted copy: changes made through the returned set do not reach these properties.
        TreeMap<Object, Object> sorted = new TreeMap<Object, Object>();
        for (Map.Entry<Object, Object> e : super.entrySet()) {
            sorted.put(e.getKey(), e.getValue());
        }
        return sorted.entrySet();
    }
}
