/*
 * Single callback through which an implementer receives a type, a name, an object and a state
 * code.
 */
package hoo.android.hooutil.view.callback;

public interface HolderCallBack {

    void holderCallback(int type, String name, Object obj, int state);
}
