/*
 * Timer task that calls the welcome activity's openMain when the timer fires, on the timer's
 * thread.
 */
package com.galtevia.reader.activity;

import java.util.TimerTask;

/**
 * 欢迎界面内部计时任务类
 * 
 *
 */
final class WelcomeTimerTask extends TimerTask {
	final WelcomActivity activity;
	WelcomeTimerTask(WelcomActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.openMain();
	}
}
