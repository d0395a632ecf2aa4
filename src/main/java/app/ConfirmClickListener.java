/*
 * Returns the edited text to the caller when the confirm view is clicked, then closes the
 * GGTextInput activity.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.R;

final class ConfirmClickListener implements View.OnClickListener
{
  private GGTextInput input;

  ConfirmClickListener(GGTextInput activity) {
    this.input = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent result = new Intent();
    // The text is stored under the extra key VALUE_TEXT, so the caller must read that same key.
    result.putExtra("VALUE_TEXT",((EditText)input.findViewById(R.id.etValue)).getText().toString());
    // The text is read from the field at click time.
    input.setResult(Activity.RESULT_OK, result);
    input.finish();
  }
}
