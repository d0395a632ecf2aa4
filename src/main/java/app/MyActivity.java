/*
 * Activity base that maps MIDP-style resource names to raw Android resources, choosing a size
 * variant from the screen width, and routes the back and menu keys to the host.
 */
package app;

import android.view.KeyEvent;

import com.example.R;

import compat.Screen;
import gg.belsalor.MIDlet;
import gg.belsalor.MidpString;

import java.io.InputStream;

public class MyActivity extends MIDlet {
   /**
    * An unknown name maps to id 0, for which openRawResource throws Resources.NotFoundException.
    */
   public final InputStream openResource(String name) {
      return AppContext.current().getResources().openRawResource(getResourceId(MidpString.ofString(name).toString()));
   }

   /**
    * Width 400 or more picks "_2", 260 to 399 picks "_1", and anything narrower picks "_0".
    * Example: width 320 turns "/i3" into "/i3_1", giving R.raw.i3_1. Only "/d0" and names starting
    * with "/i" get a suffix; "/d" and "/l1" are looked up as they are.
    */
   public final int getResourceId(String name) {
      String suffix = "_0";
      int width = Screen.getWidth();
      if (width >= 400) {
         suffix = "_2";
      } else if (width >= 260) {
         suffix = "_1";
      }

      // density-dependent resources carry a size suffix
      if (name.equals("/d0") || name.length() >= 2 && name.substring(0, 2).equals("/i")) {
         name = name.concat(suffix);
      }

      // A name with no match, including a suffixed one outside the listed sets such as "/i14_0",
      // returns 0.
      return name.equals("/a") ? R.raw.a : (name.equals("/d") ? R.raw.d : (name.equals("../f") ? R.raw.f : (name.equals("/d0_0") ? R.raw.d0_0 : (name.equals("/i0_0") ? R.raw.i0_0 : (name.equals("/i1_0") ? R.raw.i1_0 : (name.equals("/i10_0") ? R.raw.i10_0 : (name.equals("/i11_0") ? R.raw.i11_0 : (name.equals("/i12_0") ? R.raw.i12_0 : (name.equals("/i13_0") ? R.raw.i13_0 : (name.equals("/i2_0") ? R.raw.i2_0 : (name.equals("/i3_0") ? R.raw.i3_0 : (name.equals("/i4_0") ? R.raw.i4_0 : (name.equals("/i5_0") ? R.raw.i5_0 : (name.equals("/i6_0") ? R.raw.i6_0 : (name.equals("/i7_0") ? R.raw.i7_0 : (name.equals("/i8_0") ? R.raw.i8_0 : (name.equals("/i9_0") ? R.raw.i9_0 : (name.equals("/d0_1") ? R.raw.d0_1 : (name.equals("/i0_1") ? R.raw.i0_1 : (name.equals("/i1_1") ? R.raw.i1_1 : (name.equals("/i10_1") ? R.raw.i10_1 : (name.equals("/i11_1") ? R.raw.i11_1 : (name.equals("/i12_1") ? R.raw.i12_1 : (name.equals("/i13_1") ? R.raw.i13_1 : (name.equals("/i2_1") ? R.raw.i2_1 : (name.equals("/i3_1") ? R.raw.i3_1 : (name.equals("/i4_1") ? R.raw.i4_1 : (name.equals("/i5_1") ? R.raw.i5_1 : (name.equals("/i6_1") ? R.raw.i6_1 : (name.equals("/i7_1") ? R.raw.i7_1 : (name.equals("/i8_1") ? R.raw.i8_1 : (name.equals("/i9_1") ? R.raw.i9_1 : (name.equals("/d0_2") ? R.raw.d0_2 : (name.equals("/i0_2") ? R.raw.i0_2 : (name.equals("/i1_2") ? R.raw.i1_2 : (name.equals("/i10_2") ? R.raw.i10_2 : (name.equals("/i11_2") ? R.raw.i11_2 : (name.equals("/i12_2") ? R.raw.i12_2 : (name.equals("/i13_2") ? R.raw.i13_2 : (name.equals("/i2_2") ? R.raw.i2_2 : (name.equals("/i3_2") ? R.raw.i3_2 : (name.equals("/i4_2") ? R.raw.i4_2 : (name.equals("/i5_2") ? R.raw.i5_2 : (name.equals("/i6_2") ? R.raw.i6_2 : (name.equals("/i7_2") ? R.raw.i7_2 : (name.equals("/i8_2") ? R.raw.i8_2 : (name.equals("/i9_2") ? R.raw.i9_2 : (name.equals("/l1") ? R.raw.l1 : (name.equals("/l2") ? R.raw.l2 : (name.equals("/l5") ? R.raw.l5 : (name.equals("../p") ? R.raw.p : (name.equals("/0/s0") ? R.raw.s0 : (name.equals("/0/t0") ? R.raw.t0 : (name.equals("/bc") ? R.raw.bc : 0))))))))))))))))))))))))))))))))))))))))))))))))))))));
   }

   /**
    * super is not called, so the platform's default back handling does not run, and the key code
    * is recorded in screenState before the host acts.
    */
   public void onBackPressed() {
      if (host != null) {
         screenState = KeyEvent.KEYCODE_BACK;
         host.back();
      }

   }

   /**
    * Every key-down is consumed, even with no host. Keys other than back and menu are only
    * recorded in screenState.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (host != null) {
         switch(keyCode) {
         case KeyEvent.KEYCODE_BACK:
            host.back();
            break;
         case KeyEvent.KEYCODE_MENU:
            host.menu();
         }

         this.screenState = keyCode;
      }

      return true;
   }

   /**
    * Key-up events are always consumed and otherwise ignored.
    */
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return true;
   }
}
