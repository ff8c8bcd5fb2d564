package com.dalbetro.cloud.frqserver.wheel.widget;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is scrolled in two cases:
 * <li> Wheel item is scrolled (flinged) by touch or mouse
 * <li> Wheel item is set
 * In first case both {@link #onScrollingStarted(WheelView)} and
 * {@link #onScrollingFinished(WheelView)} are called.
 * In second case neither method is called.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 *
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 *
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
