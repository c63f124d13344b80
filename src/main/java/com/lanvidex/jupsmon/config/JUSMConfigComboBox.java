/*
 * Combo box in 12-point plain Dialog, black on white; when not running as an application, tooltips
 * are wrapped in a 150-pixel HTML table with small Arial text.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;

public class JUSMConfigComboBox extends JComboBox {

	public JUSMConfigComboBox() {
		this.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.setForeground(Color.black);
		this.setBackground(Color.white);
	}

	public void setToolTipText(String text) {
		if (Utils.isApplication)
			super.setToolTipText(text);
		else
			super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>"+text+"</font></td></tr></table></body></html>");
	}
}
