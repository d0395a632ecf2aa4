package app;

public final class AppSettings {
   /**
    * Set by TextInputBridge.setMaxLength; GameView.repaint clears it when it opens the text entry
    * screen with textInputValue.
    */
   public boolean textInputRequested;
   /**
    * Must be non-null whenever textInputRequested is set, because repaint reads its length.
    */
   public String textInputValue;
}
