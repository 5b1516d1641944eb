package dk.brivafen.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network into image views. The download runs in the background; the
 * picture is shown on the UI thread, and only while the view still waits for that URL.
 */
public final class ImageLoader {

	/**
	 * Key of the view tag that holds the URL a view waits for. Clearing it drops a pending load,
	 * as recycled rows need. View.setTag(int, Object) takes only keys whose top byte is 2 or more.
	 */
	public static final int IMAGE_URL_TAG = 0x7e000001;

	private static Handler sHandler;
	private static ExecutorService sExecutor;

	/**
	 * Must run on the UI thread before start is called.
	 */
	public static void initialize(Context context) {
		sHandler = new Handler(context.getMainLooper());
		if (sExecutor == null) {
			sExecutor = Executors.newFixedThreadPool(2);
		}
	}

	/**
	 * Shows the placeholder at once, then the picture at the URL, or the error drawable when it
	 * can't be loaded.
	 */
	public static void start(final String url, final ImageView imageView, Drawable placeholder,
			final Drawable errorDrawable) {
		imageView.setTag(IMAGE_URL_TAG, url);
		imageView.setImageDrawable(placeholder);
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				sHandler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag(IMAGE_URL_TAG))) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							} else {
								imageView.setImageDrawable(errorDrawable);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null when the URL can't be fetched or holds no picture.
	 */
	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
