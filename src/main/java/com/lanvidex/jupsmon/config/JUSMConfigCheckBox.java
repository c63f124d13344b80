/*
 * Check box in left-aligned, vertically centred 11-point plain black Dialog text; outside
 * application mode, tooltips go into a 150-pixel HTML table cell in small Arial so long text
 * wraps.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class JUSMConfigCheckBox extends JCheckBox {

	public JUSMConfigCheckBox() {
		this.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setVerticalAlignment(SwingConstants.CENTER);
		this.setForeground(Color.black);
	}

	public void setToolTipText(String text) {
		if (Utils.isApplication)
			super.setToolTipText(text);
		else
			super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>"+text+"</font></td></tr></table></body></html>");
	}
}
