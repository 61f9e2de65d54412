// Stand-in for App Inventor.
package com.google.appinventor.components.runtime;

/**
 * Keeps only the form and implements no Component interface, unlike App Inventor's class.
 */
public abstract class AndroidNonvisibleComponent {
    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
