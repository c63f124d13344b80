/*
 * Button in a plain-weight font at the default size that, outside application mode, wraps tooltips
 * in a 150-pixel HTML table with small Arial text.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Font;

import javax.swing.JButton;

public class JUSMConfigButton extends JButton {

	public JUSMConfigButton() {
		Font f = getFont();
		setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
		setSize(70, 22);
	}

	public void setToolTipText(String text) {
		if (Utils.isApplication)
			super.setToolTipText(text);
		else
			super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>"+text+"</font></td></tr></table></body></html>");
	}
}
