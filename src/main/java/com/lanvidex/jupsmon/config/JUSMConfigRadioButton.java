package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JRadioButton;

/**
*
* is an extension of JRadioButton.
*
*/
public class JUSMConfigRadioButton extends JRadioButton
{
/**
*
* creates the class.
*
*/
public JUSMConfigRadioButton()
{
  super();
  // Uses the 11 point label font rather than the 12 point field font, so the text matches
  // JUSMConfigLabel.
  this.setFont(new Font("Dialog",Font.PLAIN,11));
  this.setHorizontalAlignment(LEFT);
  this.setVerticalAlignment(CENTER);
  this.setForeground(Color.black);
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
  // Same HTML tooltip wrapping as the config text fields.
  if (Utils.isApplication)
    super.setToolTipText(s);
  else
    super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>" + s +
                         "</font></td></tr></table></body></html>");
}

}
