/*
 * Date picker callback for the user center. It formats the picked date as year-MM-dd with the
 * month and day zero-padded, stores it in the fragment's birthday field and shows it in
 * birthdayText.
 */
package com.galtevia.reader.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class UserCenterDateListener implements DatePickerDialog.OnDateSetListener {

	final UserCenterFragment fragment;
	
	UserCenterDateListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The month is zero-based, so month < 9 means months 1 to 9, which need a leading zero.
		// For example, month 2 and day 5 give year-03-05, and month 10 and day 12 give year-11-12.
		if (month < 9 && day >= 10) {
			fragment.birthday = year+"-0"+(month+1)+"-"+day;
		} else if (month >= 9 && day < 10) {
			fragment.birthday = year+"-"+(month+1)+"-0"+day;
		} else if (month < 9 && day < 10) {
			fragment.birthday = year+"-0"+(month+1)+"-0"+day;
		} else {
			fragment.birthday = year+"-"+(month+1)+"-"+day;
		}
		fragment.birthdayText.setText(fragment.birthday);
	}
}
