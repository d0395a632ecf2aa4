/*
 * Copies the edit field's text into GGTextInput's shared static resultText after every change and
 * refreshes a length/limit counter view.
 */
package app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.example.R;

final class CounterTextWatcher implements TextWatcher
{
  private GGTextInput input;

  CounterTextWatcher(GGTextInput activity) {
    this.input = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  // The counter shows the length over maxLength. For example, five characters with maxLength 20
  // shows 5/20, counting UTF-16 units.
  GGTextInput.resultText = editable.toString();
  ((TextView)input.findViewById(R.id.tvConstr)).setText(GGTextInput.resultText.length() + "/" + GGTextInput.maxLength);
  }

  @Override
  public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {  }

  @Override
  public final void onTextChanged(CharSequence charsequence, int i, int j, int k)  { }
}
