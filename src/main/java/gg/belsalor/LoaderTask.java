/*
 * Runnable that, when run, asks its GameView to repaint.
 */
package gg.belsalor;

final class LoaderTask implements Runnable {
	
	LoaderTask(GameView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.repaint();
	}
	
	private GameView view;
	
}
