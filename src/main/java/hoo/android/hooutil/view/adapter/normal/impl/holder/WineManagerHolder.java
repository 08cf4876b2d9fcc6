/*
 * Declares an empty class; it holds no state and defines no behavior.
 */
package hoo.android.hooutil.view.adapter.normal.impl.holder;

public class WineManagerHolder {
}
