package com.briverix.doctor.weidget.wheelview.widget;

/*
	Wheel adapter interface.
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * 获取最大字符串长度
	 * @return the maximum length of item string or -1 if no any items presents
	 */
	int getMaximumLength();
}
