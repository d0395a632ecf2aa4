package app;

import android.content.res.Resources;

import gg.belsalor.GameView;
import network.NetworkConnection;

/**
 * The running game: builds and joins its parts, and ends them when the activity goes.
 */
public final class AppContext {
   private static AppContext current;
   public AppSettings settings;
   public InputState ui;
   private MyActivity midlet;
   NetworkConnection connection;
   GameWorker worker;

   /**
    * The context made last, or null once it has been destroyed.
    */
   public static AppContext current() {
      return current;
   }

   public AppContext(MyActivity midlet) {
      this.midlet = midlet;
      // The newest context always becomes current, even while an older one still runs.
      current = this;
   }

   public final void init() {
      settings = new AppSettings();
      ui = new InputState();
      ui.display = new GameView(this);
      ui.input = new TextInputBridge(ui, settings, midlet);
      midlet.setContentView(ui.display);
      connection = new NetworkConnection();
      worker = new GameWorker();
      worker.gameState = ui;
      worker.connectionRef = connection;
      worker.monitor = new ConnectionWorker(worker, connection);
      // The worker thread starts only after every field it reads has been set.
      new Thread(worker).start();
   }

   public final MyActivity getResourceResolver() {
      return midlet;
   }

   public final Resources getResources() {
      return midlet.getResources();
   }

   public final void pause() {
      ui.display.busy = 1;
   }

   public final void restart() {
      ui.display.busy = 0;
      ui.display.refresh();
   }

   /**
    * Stops the worker and connection threads and closes the socket; the next start builds a fresh
    * context.
    */
   public final void destroy() {
      worker.running = false;
      connection.running = false;
      connection.disconnect();
      // An older context being destroyed leaves a newer current context in place.
      if (current == this) {
         current = null;
      }
   }

   /**
    * Leaves a shown result; with none shown the MIDlet finishes.
    */
   public final void back() {
      if (!ui.leaveResult()) {
         midlet.finish();
      }
   }

   public final void menu() {
      // Unlike back, menu never finishes the activity, even when no result is shown.
      ui.leaveResult();
   }
}
