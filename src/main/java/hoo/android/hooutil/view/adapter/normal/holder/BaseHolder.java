/*
 * Holds one row's root view, built by the subclass's initView in the constructor and tagged with
 * the holder so adapters can find it again from a recycled view. renderView fills that view for
 * each item; the two extra overloads do nothing unless overridden.
 */
package hoo.android.hooutil.view.adapter.normal.holder;

import android.content.Context;
import android.view.View;

import hoo.android.hooutil.view.callback.HolderCallBack;

public abstract class BaseHolder<T> {

    protected HolderCallBack mHolderCallBack;

    public void setmHolderCallBack(HolderCallBack mHolderCallBack) {
        this.mHolderCallBack = mHolderCallBack;
    }

    public HolderCallBack getmHolderCallBack() {
        return mHolderCallBack;
    }

    private View mRootView;

    public BaseHolder(Context context) {
        // initView runs from the superclass constructor, before subclass field initializers, so it
        // must not rely on fields the subclass sets.
        mRootView = initView(context);
        mRootView.setTag(this);
    }

    public View getView() {
        return mRootView;
    }


    public abstract void renderView(int mCount, int position, T mModel);

    public void renderView(int mCount, int position, T mModel, T mModel1) {
    }

    public void renderView(int i, int position, T mModel, int flag) {

    }

    protected abstract View initView(Context context);

}
