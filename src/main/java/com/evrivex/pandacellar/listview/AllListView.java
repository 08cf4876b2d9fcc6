/*
 * Keeps a refreshable list that hands its loads to refreshCallback: a pull-to-refresh calls
 * refreshNew and returns the current list field, while loading more calls refreshMore and returns
 * null. A main-thread Handler shows or hides the ImageView given through setIm.
 */
package com.evrivex.pandacellar.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.view.xlistview.BaseListView;
import hoo.android.hooutil.view.xlistview.exception.BizFailure;
import hoo.android.hooutil.view.xlistview.exception.ZYException;

import java.util.List;

public class AllListView extends BaseListView {
	private int page = 1;
	private List<BaseBean> list;
	private ImageView Im;
	/**
	 * Message what 0 hides Im and what 1 shows it; other codes do nothing. Im must be set through
	 * setIm before either code arrives.
	 */
	private Handler mAppHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Im.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 1) {
				Im.setVisibility(View.VISIBLE);
			}

		}
	};

	public AllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllListView(Context context) {
		super(context);
	}

	@Override
	protected void onRefreshSucceed(List<BaseBean> data, int itemsCountOnPage) {
		super.onRefreshSucceed(data, itemsCountOnPage);
	}

	@Override
	protected List<BaseBean> doRefreshNew() throws BizFailure, ZYException {
		refreshCallback.refreshNew();
		return list;
	}

	@Override
	protected List<BaseBean> doRefreshFooter() {
		refreshCallback.refreshMore();
		return null;
	}

	public ImageView getIm() {
		return Im;
	}

	public void setIm(ImageView im) {
		Im = im;
	}

}
