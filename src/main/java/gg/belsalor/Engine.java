package gg.belsalor;

/**
 * The one engine instance of the running game.
 */
public final class Engine {

	private Engine() {
	}

	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}
		return instance;
	}

	private static Engine instance;

}
