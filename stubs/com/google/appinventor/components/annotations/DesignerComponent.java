// Stand-in for App Inventor.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

/**
 * Unlike App Inventor's annotation, no element here has a default.
 */
public @interface DesignerComponent {
    int version();
    String description();
    String iconName();
    ComponentCategory category();
    boolean nonVisible();
}
