/*
 * Merges plain Java maps and lists into EMP data collections, recursively. The map version walks
 * the keys, and the list version turns each item into a keyed collection; each calls the other for
 * nested values.
 */
package com.cydalio.ibs.comm.util;

import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.InvalidArgumentException;
import com.ecc.emp.data.KeyedCollection;

import java.util.List;
import java.util.Map;

public class EMPDataUtils {

	public static final void putAll(KeyedCollection kc, Map map) {

		for (Object key : map.keySet()) {
			Object value = map.get(key);
			DataElement existing = null;
			// If the lookup throws, existing stays null and a new collection is made.
			try {
				if (kc.containsKey((String) key)) {
					existing = kc.getDataElement((String) key);
				}
			} catch (InvalidArgumentException e1) {
			}

			// Example: {a=1, b={c=2}, d=[{e=3}]} puts field a, a keyed collection b holding c, and
			// an indexed collection d with one entry holding e. Keys must be Strings.
			if (value instanceof List) {
				IndexedCollection iColl;

				// A list under a key that already holds an indexed collection is appended to it
				// and does not replace it.
				if (existing instanceof IndexedCollection) {
					iColl = (IndexedCollection) existing;
				} else {
					iColl = new IndexedCollection((String) key);
					// An error while adding stops the merge, since the collection would be lost.
					try {
						kc.addIndexedCollection(iColl);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				putAll(iColl, (List) value);

			} else if (value instanceof Map) {
				KeyedCollection kColl;

				if (existing instanceof KeyedCollection) {
					kColl = (KeyedCollection) existing;
				} else {
					kColl = new KeyedCollection((String) key);
					try {
						kc.addKeyedCollection(kColl);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}

				putAll(kColl, (Map) value);
			} else {
				kc.put((String) key, value);
			}
		}
	}

	/**
	 * Each item must be a Map. Each one becomes a new KeyedCollection appended to iColl.
	 */
	public static final void putAll(IndexedCollection iColl, List list) {
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			KeyedCollection kColl = new KeyedCollection();
			EMPDataUtils.putAll(kColl, item);
			iColl.addDataElement(kColl);
			// Only a clone of the first appended item becomes the collection's data element, and
			// only if none is set yet.
			if (iColl.getDataElement() == null) {
				iColl.setDataElement((KeyedCollection)kColl.clone());
			}
		}
	}

}
