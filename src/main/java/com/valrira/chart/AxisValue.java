package com.valrira.chart;

import java.util.Arrays;

/**
 * Single value on the chart axis.
 */
public class AxisValue {
	private int value;
	private char[] label;

	/**
	 * Label stays null until one of the setLabel methods is called.
	 */
	public AxisValue(int value) {
		this.setValue(value);
	}

	@Deprecated
	public AxisValue(int value, char[] label) {
		this.value = value;
		this.label = label;
	}

	/**
	 * The label array is shared with target, not copied, so changing its characters through either
	 * object shows in both.
	 */
	public AxisValue(AxisValue target) {
		this.value = target.value;
		this.label = target.label;
	}

	public float getValue() {
		return value;
	}

	public AxisValue setValue(int value) {
		this.value = value;
		return this;
	}

	/**
	 * @deprecated use {@link #getLabelAsChars()} instead
	 */
	@Deprecated
	public char[] getLabel() {
		return label;
	}

	/** 
	 * Sets label from the characters of the given string.
	 */
	public AxisValue setLabel(String labelString) {
		// A null labelString throws NullPointerException. toCharArray gives a fresh array, so
		// later changes to the string's source do not reach this label.
		this.label = labelString.toCharArray();
		return this;
	}

	public char[] getLabelAsChars() {
		return label;
	}

	/** 
	 * Sets array of chars as label.
	 * @deprecated use {@link #setLabel(String)} instead
	 */
	@Deprecated
	public AxisValue setLabel(char[] label) {
		this.label = label;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AxisValue axisValue = (AxisValue) o;

		// The int value is widened to float before comparing. Labels compare by content, and two
		// null labels count as equal.
		return Float.compare(axisValue.value, value) == 0 && Arrays.equals(label, axisValue.label);
	}

	@Override
	public int hashCode() {
		// Hashes the same float form that equals compares, so equal objects get equal hashes. A
		// value of 0 hashes to 0.
		int result = value != +0.0f ? Float.floatToIntBits(value) : 0;
		result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);
		return result;
	}
}
