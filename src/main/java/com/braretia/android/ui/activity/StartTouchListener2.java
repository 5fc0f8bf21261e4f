/*
 * Touch listener on the start button that returns false, so touches are not consumed and normal
 * click handling still runs.
 */
package com.braretia.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class StartTouchListener2 implements View.OnTouchListener
{
	final StartFragment2 fragment;
	StartTouchListener2(StartFragment2 fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
