/*
 * Float counterpart of AntiCrackNum that uses a fixed key of 2, added to the value instead of
 * multiplied.
 */
package com.my.game.gpgs;

public class AntiCrackNumF {
	private float encryptedValue;
	private float key=2;
	private float value;

	public AntiCrackNumF() {
		
	}

	public AntiCrackNumF(int number) {
		setValue(number);
	}

	public void addValue(int number) {
		setValue(value + number);
	}

	public float getValue() {
		// Example: setValue(5) stores 7; if value changes to 8, then 8+2 != 7, so value returns to
		// 7-2 = 5.
		if (value + key != encryptedValue) {
			value = encryptedValue -key;
		}
		return value;
	}

	public void setValue(float number) {
		value = number;
		encryptedValue = key + value;
	}

	public void subValue(int number) {
		setValue(value - number);
	}

	public String toString() {
		return getValue() + "";
	}
}
