/*
 * Launches GGTextInput under Robolectric with caption, counter, value and button-label extras,
 * then checks three things: it shows the extras, it recounts the counter as the value changes, and
 * it finishes with the typed text on OK or with no result intent on cancel.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGTextInputTest {
   private static GGTextInput open() {
      // maxLength is static and the counter is measured against it, so it is set before the
      // activity is built.
      GGTextInput.maxLength = 8;
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), GGTextInput.class)
            .putExtra("CAPTION_TEXT", "Name").putExtra("CONSTR_TEXT", "2/8").putExtra("VALUE_TEXT", "ab")
            .putExtra("OK_NAME", "Yes").putExtra("CANCEL_NAME", "No");
      // setup runs create, start and resume, so the views are filled before the checks.
      return Robolectric.buildActivity(GGTextInput.class, intent).setup().get();
   }

   private static String text(Activity activity, int id) {
      return ((TextView) activity.findViewById(id)).getText().toString();
   }

   @Test
   public void showsExtrasCountsTypingAndReturnsTheText() {
      GGTextInput input = open();
      assertEquals("Name", text(input, R.id.tvCaption));
      assertEquals("2/8", text(input, R.id.tvConstr));
      assertEquals("ab", text(input, R.id.etValue));
      assertEquals("Yes", text(input, R.id.bOk));
      assertEquals("No", text(input, R.id.bCancel));

      ((TextView) input.findViewById(R.id.etValue)).setText("hello");
      // The counter follows the field: "hello" has 5 characters, giving "5/8".
      assertEquals("5/8", text(input, R.id.tvConstr));
      input.findViewById(R.id.bOk).performClick();
      assertTrue(input.isFinishing());
      assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
      assertEquals("hello", shadowOf(input).getResultIntent().getStringExtra("VALUE_TEXT"));
   }

   @Test
   public void cancelReturnsNoText() {
      GGTextInput input = open();
      input.findViewById(R.id.bCancel).performClick();
      assertTrue(input.isFinishing());
      assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
      // Cancel leaves no result intent; MIDlet.onActivityResult turns that into empty text.
      assertNull(shadowOf(input).getResultIntent());
   }
}
