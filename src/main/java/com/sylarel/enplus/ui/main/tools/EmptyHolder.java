/*
 * Declares an empty class with no fields or methods.
 */
package com.sylarel.enplus.ui.main.tools;

public class EmptyHolder {
}
