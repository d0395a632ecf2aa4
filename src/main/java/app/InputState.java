package app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gg.belsalor.GameView;
import gg.belsalor.MidpString;

/**
 * The game state that GameWorker and Manon act on, and that the game view shows.
 */
public final class InputState {
   GameView display;
   TextInputBridge input;
   int mode;
   int inRequest;
   int state;
   public int exitCode;
   long lastEventTime;
   int retries;
   int signal;
   /**
    * The text the user last confirmed.
    */
   public MidpString text = MidpString.ofString(null);
   public boolean resultShown;
   private int returnState;
   private boolean secured;

   final boolean isSecured() {
      return secured;
   }

   /**
    * Reads whether the device has a connected network now, 1 or 0, and keeps it in signal.
    */
   final int getSignal() {
      NetworkInfo info = ((ConnectivityManager)display.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // No active network counts as 0, the same as a network that is not connected.
      signal = info != null && info.isConnected() ? 1 : 0;
      return signal;
   }

   /**
    * Moves to the result screen, remembering the state it left; refresh repaints the view.
    */
   final void showResult(int screen, boolean refresh) {
      // Only the first of stacked results records returnState. Leaving then goes back to the state
      // before any result, not to an earlier result screen.
      if (!resultShown) {
         returnState = state;
      }

      state = screen;
      resultShown = true;
      // Passing false changes the state without repainting.
      if (refresh) {
         display.refresh();
      }
   }

   /**
    * Goes back to the state before a shown result; false when none is shown.
    */
   final boolean leaveResult() {
      if (!resultShown) {
         return false;
      }

      state = returnState;
      resultShown = false;
      display.refresh();
      return true;
   }

   /**
    * Code 0 accepts the text and answers true; a cancel or any other code keeps nothing.
    */
   final boolean handleResult(byte code, MidpString result) {
      // Only code 0 replaces text, so a cancel keeps whatever text was confirmed last.
      if (code != 0) {
         return false;
      }

      text = result;
      display.refresh();
      return true;
   }
}
