/*
 * Abstract base making model classes Parcelable, so they can travel in Bundles and Intents.
 */
package hoo.android.hooutil.model;

import android.os.Parcelable;

public abstract class BaseBean implements Parcelable {

}
