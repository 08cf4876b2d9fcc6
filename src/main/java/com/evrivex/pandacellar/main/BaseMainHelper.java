/*
 * Gives the main activity its tab switching, its back-to-exit behaviour and Umeng analytics
 * session hooks. The four checkF methods share one pattern. If the target fragment, found by its
 * tag, is already visible, they return without committing. Otherwise they show it, creating it and
 * adding it to R.id.fragmentRoot under its tag on first use, then hide whichever of the other
 * three exist and commit. They rely on the static fMgr, which must be assigned before any of them
 * runs. Back-key presses set the static isExit flag, and a timer clears it after two seconds.
 */
package com.evrivex.pandacellar.main;

import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.fragment.PersonalFragment;
import com.umeng.analytics.MobclickAgent;

import hoo.android.hooutil.view.activity.BaseMainActivity;
import hoo.android.hooutil.view.fragment.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMainHelper extends BaseMainActivity {
	protected BaseFragment mainFragment;
	protected BaseFragment cellarFragment;
	protected BaseFragment notesFragment;
	protected BaseFragment personalFragment;
	/**
	 * Index of the selected tab, 1 to 4, starting on tab 1.
	 */
	protected int nav = 1;

	protected static Boolean isExit = false;
	private static Boolean hasTask = false;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A java.util.TimerTask can be scheduled only once, so this shared task is used for the first
	 * reset only. hasTask turns true once it has run, and later presses then schedule fresh
	 * anonymous tasks.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	/**
	 * Static and shared by every checkF call and by popAllFragmentsExceptTheBottomOne. A subclass
	 * must assign it before any of these runs.
	 */
	protected static FragmentManager fMgr;

	private void setMessage() {
	}

	/**
	 * The transaction is committed only on the switching path. If tab 1 is already visible it is
	 * dropped unused. commitAllowingStateLoss lets the switch run even after the activity state
	 * has been saved.
	 */
	protected void checkF1(FragmentTransaction transaction) {

		if (fMgr.findFragmentByTag("mFragment1") != null
				&& fMgr.findFragmentByTag("mFragment1").isVisible()) {

			return;
		}
		if (mainFragment != null) {
			transaction.show(mainFragment);
		} else {
			mainFragment = new MainFragment();
			transaction.add(R.id.fragmentRoot, mainFragment, "mFragment1");
			transaction.show(mainFragment);
		}
		if (cellarFragment != null) {
			transaction.hide(cellarFragment);
		}
		if (notesFragment != null) {
			transaction.hide(notesFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	protected void checkF2(FragmentTransaction transaction) {
		if (fMgr.findFragmentByTag("mFragment2") != null
				&& fMgr.findFragmentByTag("mFragment2").isVisible()) {

			return;
		}
		if (cellarFragment != null) {
			transaction.show(cellarFragment);
		} else {
			cellarFragment = new CellarFragment();
			transaction.add(R.id.fragmentRoot, cellarFragment, "mFragment2");
			transaction.show(cellarFragment);
		}
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (notesFragment != null) {
			transaction.hide(notesFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	protected void checkF3(FragmentTransaction transaction) {
		if (fMgr.findFragmentByTag("mFragment3") != null
				&& fMgr.findFragmentByTag("mFragment3").isVisible()) {

			return;
		}
		if (notesFragment != null) {
			transaction.show(notesFragment);
		} else {
			notesFragment = new NotesFragment();
			transaction.add(R.id.fragmentRoot, notesFragment, "mFragment3");
			transaction.show(notesFragment);
		}
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (cellarFragment != null) {
			transaction.hide(cellarFragment);
		}

		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	protected void checkF4(FragmentTransaction transaction) {
		if (fMgr.findFragmentByTag("mFragment4") != null
				&& fMgr.findFragmentByTag("mFragment4").isVisible()) {
			return;
		}
		if (personalFragment != null) {
			transaction.show(personalFragment);
		} else {
			personalFragment = new PersonalFragment();
			transaction.add(R.id.fragmentRoot, personalFragment, "mFragment4");
			transaction.show(personalFragment);
		}
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (cellarFragment != null) {
			transaction.hide(cellarFragment);
		}
		if (notesFragment != null) {
			transaction.hide(notesFragment);
		}
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Pops all back-stack entries but one. For example, 3 entries give count 2, leaving 1. With an
	 * empty stack count is -1 and nothing is popped.
	 */
	public static void popAllFragmentsExceptTheBottomOne() {
		int count = fMgr.getBackStackEntryCount() - 1;
		for (int i = 0; i < count; ++i) {
			fMgr.popBackStack();
		}
	}

	/**
	 * A first back press sets isExit, shows a short toast asking for a second press, and schedules
	 * a reset two seconds later. A second press before the reset calls finish. Every key returns
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this, "再按一次后退键退出应用程序", 0).show();
				if (!hasTask) {
					tExit.schedule(task, 2000);
				} else {
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}
			} else {
				finish();
			}
		}
		return false;
	}

}
