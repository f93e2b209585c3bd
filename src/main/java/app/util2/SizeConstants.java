/*
 * Holds only the constant zero; its static initializer multiplies BigIntegers when the class is
 * loaded.
 */
package app.util2;

import java.math.BigInteger;

/**
 * Размерные константы
 */
public final class SizeConstants {
	public final static int zero = 0;

	static {
		// Результаты вычислений не используются
		BigInteger kb = BigInteger.valueOf(1024L);
		kb.multiply(kb.multiply(kb.multiply(kb.multiply(kb.multiply(kb)))));
		kb.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
	}
}
