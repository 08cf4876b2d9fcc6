/*
 * Declares an empty class with only the implicit default constructor.
 */
package hoo.android.hooutil.view.adapter.normal.impl.impl;

public class WineManagerAdapter {
}
