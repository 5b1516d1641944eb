/*
 * Concatenates every file in one asset directory into a single output file, appending them in
 * sorted name order. Callers either run it synchronously or through a background AsyncTask that
 * reports progress. The task passes an inner callback, and that callback forwards each per-file
 * percentage to publishProgress. Any IOException deletes the partial output and yields false.
 */
package dk.brivafen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class AssetUtil {
	
	public static boolean joinFromAssets(Context context, String directory, String dest) {
		return joinFromAssets(context.getAssets(), directory, dest, null);
	}
	
	private static boolean joinFromAssets(AssetManager assetManager, String directory, String dest, ProgressCallback callback) {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[4096];
			os = new FileOutputStream(dest);
			// An empty directory skips the loop, so an empty output file is created and true is
			// returned without dividing by zero.
			String files[] = assetManager.list(directory);
			// Sorting by name sets the join order; the order is lexical, so a part named "10"
			// comes before one named "2".
			Arrays.sort(files);
			int numFiles = files.length;
			for (int i = 0 ; i < numFiles ; i++) {
				is = assetManager.open(new File(directory, files[i]).getPath());
				for (int r = is.read(buffer) ; r > 0 ; r = is.read(buffer)) {
					os.write(buffer, 0, r);
				}
				is.close();
				if (callback != null) {
					// Integer division gives, for three files, 33, 66 and then 100.
					callback.onProgress((i + 1) * 100 / numFiles);
				}
			}
		} catch (IOException ex) {
			// Remove the partially written output file.
			if (os != null) {
				try {
					os.close();
					// The stream is closed first so the file is no longer held open when it is
					// deleted.
					new File(dest).delete();
				} catch (IOException ignored) { }
			}
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ignored) { }
		}
		
		return true;
	}
	
	public static class JoinFromAssetsTask extends AsyncTask<String, Integer, Boolean> {
		
		private AssetManager assetManager;
		
		public JoinFromAssetsTask(AssetManager assetManager) {
			this.assetManager = assetManager;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Expects exactly the asset directory, then the destination path.
			if (params.length != 2) {
				throw new IllegalArgumentException("Incorrect number of arguments.");
			}
			return Boolean.valueOf(joinFromAssets(assetManager, params[0], params[1], new JoinCallback()));
		}
		
		private class JoinCallback implements ProgressCallback {
			@Override
			public void onProgress(int progress) {
				JoinFromAssetsTask.this.publishProgress(Integer.valueOf(progress));
			}
		}
		
	}
	
	private interface ProgressCallback {
		/**
		 * onProgress is called with a value from 0 to 100 every time a file
		 * has been joined. You can think of it as the percentage of the
		 * task that has been completed.
		 * @param progress A value from 0 to 100 (both inclusive).
		 */
		public void onProgress(int progress);
	}
	
}
