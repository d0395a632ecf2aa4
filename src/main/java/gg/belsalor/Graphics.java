package gg.belsalor;

import android.graphics.Canvas;

/**
 * Draws on an image's bitmap through an Android Canvas; the image must be mutable, as from
 * BitmapImage.create.
 */
public final class Graphics {

	public Graphics(BitmapImage image) {
		// A Canvas on an immutable bitmap throws IllegalStateException.
		canvas = new Canvas(image.getBitmap());
	}

	private Canvas canvas;

}
