package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPasswordField;

/**
*
* Klasseerweiterung von JPasswordField<br>
*
*/
public class JUSMConfigPasswordField extends JPasswordField
{
/**
*
* creates the class.
*
*/
public JUSMConfigPasswordField()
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
  // Outside the application the tooltip is wrapped in a 150 pixel wide HTML table with a small
  // Arial font. Inside it the text is shown as given.
  if (Utils.isApplication)
    super.setToolTipText(s);
  else
    super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>" + s +
                         "</font></td></tr></table></body></html>");
}

}
