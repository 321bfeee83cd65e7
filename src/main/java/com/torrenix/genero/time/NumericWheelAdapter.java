/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, each shown as plain
 * decimal text or through an optional String.format pattern.
 */
package com.torrenix.genero.time;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

	// Values
	private int minValue, maxValue;

	// format

	private String labelFormat;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	/**
	 * Constructor
	 *
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor*
	 *
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 *
	 * @param labelFormat format
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String labelFormat) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.labelFormat = labelFormat;
	}

	@Override
	public int getItemsCount() {
		// Both ends are inclusive, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Indices outside 0 to count - 1 return null rather than throwing.
		String label = null;
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			label = labelFormat != null ? String.format(labelFormat, value) : Integer.toString(value);
		}

		return label;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters of the widest value, plus one for a minus sign: (-5, 12) gives 2 + 1
		// = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int result = Integer.toString(max).length();
		if (minValue < 0) {
			result++;
		}
		return result;
	}

}
