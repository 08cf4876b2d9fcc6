/*
 * Gives View clicks a listener that does nothing until a subclass overrides onClick.
 */
package hoo.android.hooutil.listeners;

import android.view.View;

/**
 * 空实现的点击监听，子类按需重写onClick
 */
public class ViewOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
