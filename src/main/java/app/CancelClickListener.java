package app;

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
    // 0 is Activity.RESULT_CANCELED, so the caller gets no text back.
    input.setResult(0);
    input.finish();
  }
}
