/*
 * Closes the GGTextInput activity when its cancel view is clicked, marking the outcome as canceled
 * without returning any value.
 */
package app;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
  private GGTextInput input;

  CancelClickListener(GGTextInput activity) {
    this.input = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The caller gets no text back.
    input.setResult(Activity.RESULT_CANCELED);
    input.finish();
  }
}
