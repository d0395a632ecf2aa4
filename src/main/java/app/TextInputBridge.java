package app;

import gg.belsalor.MIDlet;

public final class TextInputBridge
{
  private MIDlet midlet;
  public InputState host;
  private AppSettings settings;
  public String text;

  public TextInputBridge(InputState host, AppSettings settings2, MIDlet midlet2) 
  {
    this.midlet = midlet2;
    this.host = host;
    settings = settings2;
    text = "";
  }

  // Sets the input length limit and requests text input starting from the current text.
  public final void setMaxLength(int codepointIndex)
  {
    GGTextInput.resultCode = codepointIndex;
    settings.textInputRequested = true;
    settings.textInputValue = text;
  }
}
