package gg.belsalor;

/**
 * Runnable that asks the GameView to repaint when run.
 */
final class LoaderTask implements Runnable {
	
	LoaderTask(GameView loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		loader.repaint();
	}
	
	private GameView loader;
	
}
