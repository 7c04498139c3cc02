/*
 * Runnable that makes the given view clickable again when it runs.
 */
package com.tencent.zebra.ui;

import android.view.View;

class SetClickableTask implements Runnable {
	@Override
	public void run() {
		view.setClickable(true);
	}
	
	SetClickableTask(ViewHost host, View view) {
		this.owner = host;
		this.view = view;
	}
	
	final ViewHost owner;
	final View view;
}
