/*
 * Stand-in for the hosting framework's format element, written from this project's callers.
 */
package com.ecc.emp.format;

import com.ecc.emp.core.Context;

public interface FormatElement {

	void unFormat(Object message, Context context) throws Exception;
}
