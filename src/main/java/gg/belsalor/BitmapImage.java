/*
 * Wraps an Android Bitmap behind static factories that build it blank, from a named resource, from
 * encoded bytes or from ARGB pixels. create and fromPixels use ARGB_8888. Size queries and pixel
 * reads go to the held bitmap, and getGraphics returns a Graphics bound to this wrapper.
 */
package gg.belsalor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.AppContext;

public final class BitmapImage {
	
	private BitmapImage() {
	}

	private BitmapImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public static BitmapImage create(int width, int height) {
		return new BitmapImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}
	
	public static BitmapImage load(String name) {
		MidpString path = MidpString.ofString(name);
		int resId = AppContext.current().getResourceResolver().getResourceId(path.toString());
		// A resource id of 0 is treated as missing, so the lookup fails with an exception instead
		// of going on to decode.
		if (resId == 0) {
			throw new IllegalArgumentException("Path not found - " + path);
		}
		return new BitmapImage(BitmapFactory.decodeResource(AppContext.current().getResources(), resId, GameView.decodeOptions));
	}

	public static BitmapImage loadScaled(String name, int newWidth, int newHeight) {
		BitmapImage img = load(name);
		// The full-size bitmap is decoded first and then replaced by a filtered, scaled copy.
		img.bitmap = Bitmap.createScaledBitmap(img.bitmap, newWidth, newHeight, true);
		return img;
	}

	public static BitmapImage decode(byte[] buf, int off, int len) {
		return new BitmapImage(BitmapFactory.decodeByteArray(buf, off, len));
	}

	public static BitmapImage fromPixels(int[] argb, int width, int height) {
		return new BitmapImage(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
	}
	
	public final Graphics getGraphics() {
		return new Graphics(this);
	}
	
	/**
	 * Copies the w by h block at the top-left into pixels, starting at index 0 with rows stride
	 * entries apart; for example, w=10, h=4 and stride=10 need 40 entries.
	 */
	public final void getPixels(int[] pixels, int stride, int w, int h) {
		bitmap.getPixels(pixels, 0, stride, 0, 0, w, h);
	}
	
	public final int getWidth() {
		return bitmap.getWidth();
	}

	public final BitmapImage scale(int newWidth, int newHeight) {
		BitmapImage res = new BitmapImage();
		res.bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		return res;
	}
	
	public final int getHeight() {
		return bitmap.getHeight();
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	
	private Bitmap bitmap;

}
