/*
 * Timer task that, when it runs, clears MainActivity's static backPressed and exitScheduled flags,
 * resetting the back-press state.
 */
package com.galtevia.reader.activity;

import java.util.TimerTask;

final class MainTimerTask extends TimerTask {
	final MainActivity activity;
	MainTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		MainActivity.backPressed = false;  
        MainActivity.exitScheduled = false;
	}
}
