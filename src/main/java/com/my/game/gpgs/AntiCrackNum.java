/*
 * Keeps an int together with its product by a per-instance random key. When the plain copy no
 * longer matches that product, getValue rebuilds the value from the product.
 */
package com.my.game.gpgs;

import com.brivavan.engine.util.Tool;

public class AntiCrackNum {
	private int encryptedValue;
	private int key;
	private int value;

	public AntiCrackNum() {
		key = 64 + Tool.getRandom(64);
	}

	public AntiCrackNum(int number) {
		key = 64 + Tool.getRandom(64);
		setValue(number);
	}

	public void addValue(int number) {
		setValue(value + number);
	}

	public int getValue() {
		// Example: with key 100, setValue(7) stores 700; if value changes to 9, then 9*100 != 700,
		// so value is reset to 700/100 = 7. An int product that overflows wraps the same way in
		// setValue and here, so the check still holds.
		if (value * key != encryptedValue) {
			value = encryptedValue / key;
		}
		return value;
	}

	public void setValue(int number) {
		value = number;
		encryptedValue = key * value;
	}

	public void subValue(int number) {
		setValue(value - number);
	}

	public String toString() {
		return getValue() + "";
	}
}
