package com.briverix.doctor.weidget.wheelview.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private T items[];
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
    public ArrayWheelAdapter(Context context, int itemResourceId, int textResourceId, T items[]) {
        super(context, itemResourceId, textResourceId);
        
        this.items = items;
    }

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing. A null element inside the range
		// still throws on toString.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				// CharSequence items are returned as-is so styled text keeps its spans.
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
