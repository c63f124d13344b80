package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
*
* Klasseerweiterung von JTextField<br>
*
* Hier sind die Eingabe auf Integer begrenzt<br>
*
*/
public class JUSMConfigNumTextField extends JTextField
{
 protected boolean onlypositiv = false;

/**
*
* creates the class.<br>
*
* @param: onlypositiv boolean
*
*/
public JUSMConfigNumTextField ( boolean onlypositiv )
{
  super();
  this.onlypositiv = onlypositiv;
  this.setFont(new Font("Dialog",Font.PLAIN,12));
  this.setForeground(Color.black);
  this.setBackground(Color.white);
  // Every edit passes through IntegerDocument, so the text is always either empty or a string
  // Integer.parseInt accepts.
  this.setDocument(new IntegerDocument ());
}

public JUSMConfigNumTextField()
{
  this(false);
}

/**
*
* setzt den Tooltip Text
* @param s String
*
* Ausserhalb der Applikation wird der Text als HTML-Tabelle formatiert
*/
public void setToolTipText(String s)
{
  if (Utils.isApplication)
    super.setToolTipText(s);
  else
    super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>" + s +
                         "</font></td></tr></table></body></html>");
}

// check the input on integer; negative numbers only when onlypositiv is false
class IntegerDocument extends PlainDocument
{

  /**
   * Builds the text as it would be after the insert and applies the insert only if that whole text
   * parses as an int. Otherwise the document is left unchanged and a beep sounds. Typing "-" into
   * an empty field is refused, and so is "2147483648", which overflows int.
   */
  public void insertString(int off,
                            String str,
                            AttributeSet attr)
    throws BadLocationException
  {
    // A null insert is ignored without a beep.
    if (str == null)
      return;

    int len=getLength();
    String checkinput = null;
    if (len == 0)                         // Field is empty
      checkinput = str;
    else
    {
      String currentText = getText(0,len);
      StringBuffer currentBuffer = new StringBuffer(currentText);
      // Example: text "12", off 1 and str "5" give "152".
      currentBuffer.insert(off,str);
      checkinput = currentBuffer.toString();
    }

    // First check the complete input on a correct integer value
    try
    {
      checkInput(checkinput);             // Check input
      super.insertString(off,str,attr);   // correct input, so insert string
    }
    catch(Exception e)                    // incorrect input, beep
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Deletions get the same check. Removing "-" from "-5" leaves "5" and is allowed, but removing
   * "5" leaves "-" and is refused with a beep.
   */
  public void remove(int offs,
                     int len)
    throws BadLocationException
  {
    int doclen = getLength();
    String currentText = getText(0,doclen);
    String beforeOffset = currentText.substring(0,offs);
    String afterOffset = currentText.substring(len+offs,doclen);
    String checkinput = beforeOffset + afterOffset;

    // First check the complete input on a correct integer value
    try
    {
      checkInput(checkinput);             // Check input
      super.remove(offs,len);             // correct input, so remove
    }
    catch(Exception e)                    // incorrect input, beep
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
  *
  * Die Eingabe des Textfeldes wird auf Integer geprueft
  *
  * @param: checkinput String     Eingabe
  *
  */
  private int checkInput(String checkinput) throws NumberFormatException
  {
    int retint = 0;
    // An empty string counts as valid, so the field can always be cleared completely.
    if (checkinput.length() > 0)
      retint = Integer.parseInt(checkinput);
    if (onlypositiv && retint < 0)
      throw new NumberFormatException("negative: " + checkinput);
    return retint;
  }
}

}
