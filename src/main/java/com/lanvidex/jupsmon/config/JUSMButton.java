package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import javax.swing.JButton;

public class JUSMButton extends JButton
{
	public void setToolTipText(String txt)
	{
		// Outside application mode, long tips wrap inside a 150-pixel HTML table; null removes the
		// tip.
		if (Utils.isApplication || txt == null)
			super.setToolTipText(txt);
		else
			super.setToolTipText("<html><body><table width=150><tr><td><font face=arial size=-2>"
								+ txt + "</font></td></tr></table></body></html>");
	}
}
