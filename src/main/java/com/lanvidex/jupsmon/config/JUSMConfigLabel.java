package com.lanvidex.jupsmon.config;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
*
* is an extension of JLabel.
*
*/
public class JUSMConfigLabel extends JLabel
{
/**
*
* creates the class.<br>
*
*/
public JUSMConfigLabel()
{
  super();
  // Labels use an 11 point plain font, one point smaller than the 12 point input fields.
  this.setFont(new Font("Dialog",Font.PLAIN,11));
  this.setForeground(Color.black);
  this.setHorizontalAlignment(LEFT);
  this.setVerticalAlignment(CENTER);
}

}
