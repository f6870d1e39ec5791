/*
 * Computes the list size as count minus turnPageBeginPos from the target KeyedCollection, so 20
 * and 5 give 15. A missing or non-numeric value makes the size 0.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.ForList;
import com.ecc.format.FormatContext;
import com.ecc.format.IListSizeProvider;
import com.ecc.format.define.FormatField;

public class YHTListSizeProvider implements IListSizeProvider {

	@Override
	public int getListSize(ForList forList, Object current, Object target,
			FormatField formatField, FormatContext formatContext) {
		KeyedCollection kcoll = (KeyedCollection)target;
		String count = (String)kcoll.get("count");
		String begin = (String)kcoll.get("turnPageBeginPos");
		int cnt = 0;
		int beg = 0;
		try {
			cnt = Integer.parseInt(count);
			beg = Integer.parseInt(begin);
		} catch (Exception e) {
			return 0;
		}
		return cnt-beg;
	}

}
