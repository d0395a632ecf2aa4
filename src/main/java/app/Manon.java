/*
 * Game activity that builds or restarts the shared AppContext host, forwards text-input results to
 * the input state, and passes pause and destroy on to the host.
 */
package app;

import compat.Debug;
import gg.belsalor.Engine;
import gg.belsalor.MidpString;

public class Manon extends MyActivity {
   private Engine engine;
   private boolean loading = false;
   private boolean firstRun = true;

   /**
    * On the first call, any host already returned by AppContext.current() is destroyed and
    * dropped, so a fresh context is built. Later calls restart the current host.
    */
   public final void startGame() {
      host = AppContext.current();
      if (host != null && this.firstRun) {
         try {
            host.destroy();
            System.gc();
            Thread.sleep(50L);
            host = null;
            System.gc();
            Thread.sleep(50L);
         } catch (Exception e) {
         }
      }

      this.firstRun = false;
      if (host != null) {
         host.restart();
      } else {
         Debug.setMidlet(this);
         this.engine = Engine.getInstance();
         host = new AppContext(this);
         host.init();
      }

   }

   /**
    * Maps RESULT_OK to code 0 and RESULT_CANCELED to code 1; any other value passes -1.
    */
   protected final void onResult(int result, MidpString text) {
      // Needs host set by startGame beforehand, or this dereference fails.
      TextInputBridge editor = host.ui.input;
      InputState state = editor.host;
      byte code = -1;
      if (result == RESULT_OK) {
         code = 0;
      } else if (result == RESULT_CANCELED) {
         code = 1;
      }

      // The editor's text is cleared only when the input state reports the result as handled.
      if (state.handleResult(code, text)) {
         editor.text = "";
      }
   }

   public final void pauseGame() {
      if (host != null) {
         host.pause();
      }

   }

   public final void destroyGame() {
      if (host != null) {
         host.destroy();
      }

   }
}
