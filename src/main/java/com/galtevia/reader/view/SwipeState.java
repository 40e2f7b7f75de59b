/*
 * Package-private enum naming three states: idle, going left, going right.
 */
package com.galtevia.reader.view;

enum SwipeState {
	IDLE, GOING_LEFT, GOING_RIGHT
}
