/*
 * Callback interface that hands one code string to its implementer.
 */
package com.obteria.union.present;

public interface GetCodeListener {
	public void getCodeCallback(String code);
}
