/*
 * Returns 2 for section 1 whenever responseCode in the current KeyedCollection differs from
 * "0000", a missing value included. Every other case returns 0, and the format framework
 * interprets either result.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.FormatContext;
import com.ecc.format.ISequenceFilter;
import com.ecc.format.define.FormatField;

public class CreditGatewaySequenceFilter implements ISequenceFilter {

	@Override
	public int check(int sectionID, FormatField formatField, Object current,
			FormatContext formatContext) {
		KeyedCollection kColl = (KeyedCollection) current;
		if (sectionID == 1) {
			if (!"0000".equals((String)kColl.get("responseCode"))) {
				return 2;
			}
		}
		return 0;
	}

}
