/*
 * Right-aligned, 10-pixel-high bold label that the bar gauge places at fixed positions for its
 * scale values and tick markers.
 */
package com.lanvidex.jupsmon.applet;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JUSMScaleLabel extends JLabel {

  /**
 * Instantiates a new jUSM scale label.
 */
public JUSMScaleLabel(int xpos, int ypos, int w, Color bgcolor,
      String value)
  {
    super(value);
    setHorizontalAlignment(SwingConstants.RIGHT);
    setBounds(xpos, ypos, w, 10);
    setBackground(bgcolor);
    setFont(new Font("Dialog", Font.BOLD, 10));

  }
}
