package com.galtevia.reader.util;

/**
 * Shows the section with the given id (1 to 8) in the main screen's centre.
 */
public interface FragmentSwitchListener {
	void switchFragment(int id);
}
