package gg.belsalor;

import android.app.Activity;
import android.content.Intent;

import app.AppContext;

/**
 * Base activity of the game: maps Android's lifecycle onto startGame, pauseGame and destroyGame,
 * and the text entry screen's result onto onResult.
 */
public class MIDlet extends Activity {
	public AppContext host;
	public int screenState;

	public void startGame() {
	}

	public void pauseGame() {
	}

	public void destroyGame() {
	}

	protected void onResult(int resultCode, MidpString text) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		startGame();
	}

	@Override
	protected void onPause() {
		// The game pauses before the activity does.
		pauseGame();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The game ends before the activity is destroyed.
		destroyGame();
		super.onDestroy();
	}

	/**
	 * A cancelled entry brings no intent, so its text is empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, goes to onResult.
		onResult(resultCode, MidpString.ofString(data == null ? null : data.getStringExtra("VALUE_TEXT")));
	}
}
