package com.jaldeno.dictionary;

import android.widget.BaseAdapter;

/**
 * Обновление списка.
 */
final class NotifyAdapterRunnable implements Runnable {
	/**
	 * Wraps notifyDataSetChanged for posting, since a list's adapter must be notified on the UI
	 * thread.
	 */
	final Main main;
	final BaseAdapter adapter;
	
	/**
	 * Конструктор.
	 * @param _main ссылка на Main
	 * @param _adapter ссылка на адаптер списка
	 */
	NotifyAdapterRunnable(final Main _main, final BaseAdapter _adapter) {
		super();
		main = _main;
		adapter = _adapter;
	}
	
	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
	}
}
