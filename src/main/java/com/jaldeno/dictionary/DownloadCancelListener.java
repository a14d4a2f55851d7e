/*
 * Bridges the progress dialog's cancel event to the download task by calling cancel(true), so the
 * running transfer is interrupted.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadTask task;
    
	DownloadCancelListener(DownloadTask dlTask) {
		this.task = dlTask;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
