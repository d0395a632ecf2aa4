package app;

import gg.belsalor.MIDlet;

public final class TextInputBridge
{
  private MIDlet midlet;
  public InputState host;
  private AppSettings settings;
  public String text;

  public TextInputBridge(InputState host, AppSettings settings, MIDlet midlet) 
  {
    this.midlet = midlet;
    this.host = host;
    this.settings = settings;
    text = "";
  }

  // Sets the input length limit and requests text input starting from the current text.
  public final void setMaxLength(int maxLength)
  {
    GGTextInput.maxLength = maxLength;
    settings.textInputRequested = true;
    settings.textInputValue = text;
  }
}
