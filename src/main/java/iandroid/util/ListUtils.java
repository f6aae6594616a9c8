package iandroid.util;

import java.util.List;
import java.util.Vector;

public class ListUtils {
	/**
	 * Add an object to list if the object is absent in list
	 * @param vec null or a list
	 * @param something an object to be added
	 * @return whatever list passed in or a new list created
	 */
	public static List addIfAbsent(List vec, Object something, Runnable onFirstItemAdded) {
		if (vec == null) {
			vec = new Vector();
		}
		if (!vec.contains(something)) {
			vec.add(something);
			if (vec.size() == 1) {
				if (onFirstItemAdded != null) {
					onFirstItemAdded.run();
				}
			}
		}
		return vec;
	}
	
	/**
	 * Null stays null. The callback runs only when an item was actually removed and the list is
	 * now empty.
	 */
	public static List removeItem(List vec, Object something, Runnable onListBecomeEmpty) {
		if (vec == null) {
			return null;
		}
		if (vec.remove(something)) {
			if (vec.isEmpty()) {
				if (onListBecomeEmpty != null) {
					onListBecomeEmpty.run();
				}
			}
		}
		return vec;
	}
}
