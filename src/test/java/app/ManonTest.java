/*
 * Drives Manon through Robolectric's activity lifecycle and checks how it works with AppContext.
 * The context becomes current and owns the content view, and pause and resume toggle the view's
 * busy flag. Destroy stops the threads, and a second start ends a stale context. The menu and back
 * keys leave a shown result before back finishes the activity, and a text entry request opens
 * GGTextInput and its result comes back.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ManonTest {
   private ActivityController<Manon> controller;
   private Manon manon;

   @Before
   public void start() {
      controller = Robolectric.buildActivity(Manon.class).setup();
      manon = controller.get();
   }

   @After
   public void end() {
      // A test may already have destroyed the context, leaving current null.
      if (AppContext.current() != null) {
         AppContext.current().destroy();
      }
   }

   @Test
   public void startJoinsTheGameAndTheLifecycleKeepsOrEndsIt() throws Exception {
      AppContext context = AppContext.current();
      assertSame(context, manon.host);
      assertSame(context.ui.display, ((ViewGroup) manon.findViewById(android.R.id.content)).getChildAt(0));
      // The worker sets running on its own thread, so this polls up to 40 times at 50 ms apart.
      for (int i = 0; i < 40 && !context.worker.running; i++) {
         Thread.sleep(50L);
      }
      assertTrue(context.worker.running);

      controller.pause();
      assertEquals(1, context.ui.display.busy);
      controller.resume();
      // Resume reuses the same context rather than building a new one.
      assertSame(context, AppContext.current());
      assertEquals(0, context.ui.display.busy);

      controller.pause().stop().destroy();
      assertNull(AppContext.current());
      assertFalse(context.worker.running);
      assertFalse(context.connection.running);
   }

   @Test
   public void aStaleContextIsEndedBeforeAFreshOne() {
      AppContext stale = AppContext.current();
      // Starting a second Manon while the first context is current stops the first context's
      // worker.
      Robolectric.buildActivity(Manon.class).setup();

      assertNotSame(stale, AppContext.current());
      assertFalse(stale.worker.running);
   }

   @Test
   public void keysLeaveAShownResultThenFinishAndAreConsumed() {
      InputState state = manon.host.ui;
      state.state = 7;
      // Remembers state 7 as the state to return to.
      state.showResult(25, false);
      assertTrue(manon.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
      // The key is consumed and its code kept in screenState, and state goes back to 7.
      assertEquals(KeyEvent.KEYCODE_MENU, manon.screenState);
      assertFalse(state.resultShown);
      assertEquals(7, state.state);

      state.showResult(25, false);
      assertTrue(manon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
      assertFalse(state.resultShown);
      // With a result shown, back only leaves it and the activity keeps running.
      assertFalse(manon.isFinishing());
      assertTrue(manon.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

      // With no result left, back finishes the activity.
      manon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertEquals(KeyEvent.KEYCODE_BACK, manon.screenState);
      assertTrue(manon.isFinishing());
   }

   @Test
   public void textEntryRequestOpensTheScreenAndItsResultComesBack() {
      InputState state = manon.host.ui;
      TextInputBridge editor = state.input;
      editor.text = "abc";
      // setMaxLength raises the request flag; refresh posts the repaint, and idling the looper
      // runs it, which opens the entry screen.
      editor.setMaxLength(10);
      state.display.refresh();
      shadowOf(getMainLooper()).idle();

      ShadowActivity shadow = shadowOf(manon);
      Intent request = shadow.getNextStartedActivityForResult().intent;
      assertEquals(GGTextInput.class.getName(), request.getComponent().getClassName());
      assertEquals("abc", request.getStringExtra("VALUE_TEXT"));
      // The counter is the text length over the limit: "abc" with 10 gives "3/10".
      assertEquals("3/10", request.getStringExtra("CONSTR_TEXT"));
      // The button labels come from android.R.string.ok and android.R.string.cancel.
      assertEquals("OK", request.getStringExtra("OK_NAME"));
      assertEquals("Cancel", request.getStringExtra("CANCEL_NAME"));
      assertFalse(manon.host.settings.textInputRequested);

      // A cancel with no data keeps the editor's text and shows nothing.
      shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
      assertEquals("abc", editor.text);
      assertEquals("", state.text.toString());

      // OK moves "hello" into the shown text and empties the editor.
      shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("VALUE_TEXT", "hello"));
      assertEquals("hello", state.text.toString());
      assertEquals("", editor.text);
   }
}
