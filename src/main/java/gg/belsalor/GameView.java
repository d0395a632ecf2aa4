package gg.belsalor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.AppContext;
import app.AppSettings;
import app.GGTextInput;
import app.InputState;

/**
 * The game's view: draws the game state and serves a pending text entry request when it repaints.
 */
public final class GameView extends View {
	/**
	 * Images keep their own pixel size, with no density scaling.
	 */
	public static BitmapFactory.Options decodeOptions;
	/**
	 * Nonzero while the game's screen is not in front.
	 */
	public int busy;

	public GameView(AppContext context) {
		super(context.getResourceResolver());
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(32f);
	}

	/**
	 * May be called from any thread; the repaint runs on the UI thread.
	 */
	public final void refresh() {
		post(new LoaderTask(this));
	}

	public final void repaint() {
		invalidate();
		AppSettings settings = context.settings;
		if (settings.textInputRequested) {
			// The flag is cleared before the activity starts, so a second repaint does not open a
			// second entry screen.
			settings.textInputRequested = false;
			MIDlet midlet = context.getResourceResolver();
			Intent intent = new Intent(midlet, GGTextInput.class);
			intent.putExtra("VALUE_TEXT", settings.textInputValue);
			// Reads as used/max; for example, "abc" with maxLength 10 gives "3/10".
			intent.putExtra("CONSTR_TEXT", settings.textInputValue.length() + "/" + GGTextInput.maxLength);
			intent.putExtra("OK_NAME", midlet.getString(android.R.string.ok));
			intent.putExtra("CANCEL_NAME", midlet.getString(android.R.string.cancel));
			// The result comes back through MIDlet.onActivityResult, which ignores the request
			// code.
			midlet.startActivityForResult(intent, 0);
		}
	}

	/**
	 * Shows the text the user last confirmed and, while a result is shown, the exit code.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		InputState state = context.ui;
		canvas.drawColor(0xff203040);
		canvas.drawText(state.text.toString(), 16f, 48f, paint);
		if (state.resultShown) {
			// Builds text such as "Exit code 3".
			canvas.drawText(MidpString.ofString("Exit code ").appendInt(state.exitCode).toString(), 16f, 96f, paint);
		}
	}

	private AppContext context;
	private Paint paint;

	static {
		decodeOptions = new BitmapFactory.Options();
		// Without this setting, decoding would scale images to the screen density.
		decodeOptions.inScaled = false;
	}

}
