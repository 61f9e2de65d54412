// Stand-in for App Inventor.
package com.google.appinventor.components.runtime;

public class EventDispatcher {
    /**
     * Unlike App Inventor, this returns nothing and does no handler lookup.
     */
    public static void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object... args) {
        component.form.dispatchEvent(component, eventName, args);
    }
}
