/*
 * Downloads every audio file listed for one dictionary voice into a local directory and shows a
 * horizontal progress dialog counted in thousands of bytes. doInBackground walks the file list
 * under a partial wake lock. Files already present with the expected size are skipped. Every other
 * file is fetched through downloadFile into a .tmp file, which is renamed only after a complete
 * transfer. downloadFile updates shared byte counters that onProgressUpdate reads on the UI
 * thread; on success onPostExecute switches the item's button icon and reloads TtsPlayer sounds,
 * while cancelling the dialog cancels the task and onCancelled removes the partial file.
 */
package com.jaldeno.dictionary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends AsyncTask {
	private final ProgressDialog dialog;
	private final Context context;
	private final DictionaryItem item;
	private final ImageButton button;
	private final VoiceEntry fileList;
	private final String directory;
	/**
	 * Content length reported by the server for the file in flight; when it is -1 or 0 no progress
	 * is published and the size check in doInBackground fails.
	 */
	int totalBytes;
	/**
	 * Bytes received so far for the current file, reset at the start of each downloadFile call.
	 */
	int fileBytes;
	/**
	 * Bytes counted across the whole voice, including files skipped because they are already
	 * present; the dialog shows this value divided by 1000.
	 */
	int totalProgress;
	private String fullPath = null;
	/**
	 * Partial-file path for the current download, which is fullPath plus .tmp; it is null until
	 * the first download starts.
	 */
	private String tempPath = null;
	
	public DownloadTask(Context context, DictionaryItem item, ImageButton button, String dir) {
		this.context = context;
		this.item = item;
		this.button = button;
		this.dialog = new ProgressDialog(this.context);
		
		dialog.setMessage(this.context.getString(R.string.StrBtnDownload));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			dialog.setProgressNumberFormat(this.context.getResources().getString(R.string.download_file_format));
		}
		
		// Cancelling the dialog calls cancel(true) on this task, which makes the read loop in
		// downloadFile stop; AsyncTask then runs onCancelled instead of onPostExecute.
		dialog.setOnCancelListener(new DownloadCancelListener(this));
		
		AssetManager assetsManager = this.context.getAssets();
		// The file list for this item comes from the voice configuration in assets, looked up by
		// item.id.
		VoiceConfig config = VoiceConfig.loadConfig(assetsManager);
		fileList = config.getVoice(item.id);
		directory = dir;
	}
	
	private void deleteTempFile() {
        if(tempPath != null) {
            File tempFile = new File(tempPath);
            if(tempFile.exists())
                tempFile.delete();
        }
	}
	
	/**
	 * Streams one file into tempPath in 4 KB chunks. It returns true only when the stream ended
	 * normally, with read returning -1, and both streams closed without error; a non-200 response,
	 * any exception or a cancellation yields false.
	 */
	private boolean downloadFile(AudioFile file) {
        boolean success = false;

        FileOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
			// The base URL can be overridden with the dictionary.download.url system property, and
			// file.path is appended to it directly.
			URL url = new URL( System.getProperty("dictionary.download.url", "http://downloads.vendor.example/") + file.path );
            urlConnection = (HttpURLConnection)url.openConnection();
            
            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                
                return false;
            }

            totalBytes = urlConnection.getContentLength();
            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(tempPath);

            byte buffer[] = new byte[4096];
            fileBytes = 0;
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                if (isCancelled()) { // when 'Cancel' pressed  
                    break;
                }
                fileBytes += len;
                totalProgress += len;
                
                // report progress only when the size is known
                if(totalBytes > 0) {
                    publishProgress();
                }
                
                outputStream.write(buffer, 0, len);
            }
            // The loop ends with len == -1 only when it read to the end of the stream; a
            // cancellation break leaves a positive len, so success stays false.
            if(len == -1)
            	success = true;

         } catch (Exception e) {
            return false;
        } finally {
            if (urlConnection != null)
            	urlConnection.disconnect();
            try {
                if (outputStream != null)
                	outputStream.close();
                if (inputStream != null)
                	inputStream.close();
            } catch(IOException e) { 
                // A failure while closing either stream turns an otherwise finished download into
                // false.
                success = false;
            }
        }
	            
        return success;  
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// A partial wake lock keeps the CPU running while the screen is off, so the loop can
		// finish; it is released once the loop ends.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
			     getClass().getName());
		wl.acquire();
		
		// Status 1 means every listed file is present; 0 is returned as soon as one download fails
		// or comes back incomplete.
		Integer status = 1;
		totalProgress = 0;
		for(AudioFile file : fileList.files) {
			// Entries with an empty file name are skipped and add nothing to the progress.
			if(file.fileName.length() == 0)
				continue;
            fullPath = directory + file.fileName;
            
            File dfile = new File(fullPath);
            // A file already on disk with exactly the listed size counts as done; for example, an
            // existing 120000-byte file listed at 120000 adds 120000 to totalProgress without
            // being downloaded.
            if(dfile.exists() && dfile.length() == file.size){
                totalProgress += dfile.length();
                publishProgress();
            }
            else {
                tempPath = fullPath + ".tmp";
                if(!downloadFile(file)) {
                	status = 0;
                	break;
                }
                // The temp file is promoted only when the received byte count equals the
                // advertised content length; an unknown length or a short read deletes the file
                // and stops the loop with status 0.
                if(fileBytes == totalBytes && totalBytes != 0) {
                	File downloadedFile = new File(tempPath);
                    if(downloadedFile.exists()) {
                        downloadedFile.renameTo(new File(fullPath));
                    }
                }
                else {
                    deleteTempFile();
                    status = 0;
                    break;
                }
            }
        }

		wl.release();
		return status;
	}
	
	@Override
	protected final void onCancelled(Object result) {
		// Removes the .tmp file left by the interrupted download; files already renamed stay in
		// place.
		deleteTempFile();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		final Integer status = (Integer)result;
		
		dialog.dismiss();
		// On success the item is marked with LanguageListAdapter.headerType, which also serves as
		// the button's image resource, and then TtsPlayer releases and reloads its sounds.
		if(status.intValue() == 1) {
			item.kind = LanguageListAdapter.headerType;
			button.setImageResource(item.kind);
			TtsPlayer.releaseSounds();
			TtsPlayer.reload();
		}

	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		dialog.setIndeterminate(false);
		// Progress is scaled to units of 1000 bytes: a voice with a totalSize of 2500000 gives a
		// maximum of 2500, and 1234567 bytes counted shows as 1234.
		dialog.setMax(fileList.totalSize / 1000);
		dialog.setProgress(0);
		dialog.show();
	}
	
	@Override
	protected final void onProgressUpdate(Object[] progress) {
	    super.onProgressUpdate(progress);
	    dialog.setIndeterminate(false);
	    dialog.setMax(fileList.totalSize / 1000);
	    // publishProgress passes no values, so this reads the shared totalProgress counter
	    // directly and shows whatever the worker has counted by the time this runs.
	    dialog.setProgress(totalProgress / 1000);
	}
}
