/*
 * Reapplies the list selection: on Lux devices to the selected item position, elsewhere to the
 * first visible row.
 */
package com.jaldeno.dictionary;

final class SelectionRestorer implements Runnable {
	
	final MyListView listView;
	
	SelectionRestorer(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		if (DictionaryUtils.isLuxDevice()) {
			int last = listView.getSelectedItemPosition();
			listView.setSelection(last);
		} else {
			int current = listView.getFirstVisiblePosition();
			listView.setSelection(current);
		}
	}
		
}
