/*
 * Shows a full-screen, title-less text entry screen whose button labels, caption, constraint text
 * and starting value all come from string extras of the launching Intent. Confirm and cancel
 * clicks go to listener objects built around this activity, and a watcher built around it is
 * attached to the edit field. The static resultText and maxLength are class-wide state that
 * onCreate itself never writes.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.R;

public class GGTextInput extends Activity {
   public static String resultText;
   public static int maxLength;
   /**
    * Both listeners are created when the activity object is constructed, before onCreate, and each
    * keeps a reference to this activity.
    */
   private View.OnClickListener okListener = new ConfirmClickListener(this);
   private View.OnClickListener cancelListener = new CancelClickListener(this);

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Features are requested before setContentView, as Android requires.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.requestWindowFeature(Window.FEATURE_PROGRESS);
      this.setContentView(R.layout.ggtextinput);

      // Any exception here, such as a view id missing from the layout or a failed cast, is
      // swallowed, and every view after the failing step keeps its layout defaults and gets no
      // listener.
      try {
         Intent intent = this.getIntent();
         ((Button)this.findViewById(R.id.bOk)).setText(intent.getStringExtra("OK_NAME"));
         this.findViewById(R.id.bOk).setOnClickListener(this.okListener);
         ((Button)this.findViewById(R.id.bCancel)).setText(intent.getStringExtra("CANCEL_NAME"));
         this.findViewById(R.id.bCancel).setOnClickListener(this.cancelListener);
         ((TextView)this.findViewById(R.id.tvCaption)).setText(intent.getStringExtra("CAPTION_TEXT"));
         ((TextView)this.findViewById(R.id.tvConstr)).setText(intent.getStringExtra("CONSTR_TEXT"));
         ((EditText)this.findViewById(R.id.etValue)).setText(intent.getStringExtra("VALUE_TEXT"));
         ((EditText)this.findViewById(R.id.etValue)).addTextChangedListener(new CounterTextWatcher(this));
      } catch (Exception e) {
      }

   }
}
