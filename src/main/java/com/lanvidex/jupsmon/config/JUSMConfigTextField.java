package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;

/**
*
* is an extension of JTextField.
*
*/
public class JUSMConfigTextField extends JTextField
{
/**
*
* creates the class.
*
*/
public JUSMConfigTextField()
{
  super();
  this.setFont(new Font("Dialog",Font.PLAIN,12));
  this.setForeground(Color.black);
  this.setBackground(Color.white);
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
  // In the application the tooltip text is used as given. Otherwise it goes into a 150 pixel HTML
  // table, so long texts wrap at that width.
  if (Utils.isApplication)
    super.setToolTipText(s);
  else
    super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>" + s +
                         "</font></td></tr></table></body></html>");
}

}
