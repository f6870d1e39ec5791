package com.cydalio.ibs.comm.util;

import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.InvalidArgumentException;
import com.ecc.emp.data.KeyedCollection;

import java.util.List;
import java.util.Map;

public class EMPDataUtils {

	/**
	 * Merges a nested map into kc. Lists become IndexedCollections, maps become KeyedCollections,
	 * and other values become plain entries. Existing collections under the same key are reused.
	 */
	public static final void putAll(KeyedCollection kc, Map map) {

		for (Object key : map.keySet()) {
			Object value = map.get(key);
			// Stays null when the key is absent or the lookup fails, and a new collection is then
			// created.
			DataElement dummy = null;
			try {
				if (kc.containsKey((String) key)) {
					dummy = kc.getDataElement((String) key);
				}
			} catch (InvalidArgumentException e1) {
			}

			if (value instanceof List) {
				IndexedCollection list2;

				if ((Object) dummy instanceof IndexedCollection) {
					list2 = (IndexedCollection) (Object) dummy;
				} else {
					list2 = new IndexedCollection((String) key);
					// An error while adding stops the merge, since the collection would be lost.
					try {
						kc.addIndexedCollection(list2);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				List list = (List) value;
				putAll(list2, list);

			} else if (value instanceof Map) {
				KeyedCollection kc1;

				if (dummy instanceof KeyedCollection) {
					kc1 = (KeyedCollection) dummy;
				} else {
					kc1 = new KeyedCollection((String) key);
					try {
						kc.addKeyedCollection(kc1);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}

				Map map1 = (Map) value;
				putAll(kc1, map1);
			} else {
				kc.put((String) key, value);
			}
		}
	}

	/**
	 * Each item must be a Map. Each one becomes a new KeyedCollection appended to list2.
	 */
	public static final void putAll(IndexedCollection list2, List list) {
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			KeyedCollection kc1 = new KeyedCollection();
			EMPDataUtils.putAll(kc1, item);
			list2.addDataElement(kc1);
			// Set only while empty, so the clone of the first item remains the template element.
			if (list2.getDataElement() == null) {
				list2.setDataElement((KeyedCollection)kc1.clone());
			}
		}
	}

}
