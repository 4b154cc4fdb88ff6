package com.example.robotstart.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the main screen's pager, told when it becomes visible or hidden to the user.
 */
public abstract class LazyFragment extends Fragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected abstract void onVisible();

	protected abstract void onInvisible();
}
