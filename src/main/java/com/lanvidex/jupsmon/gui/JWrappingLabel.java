package com.lanvidex.jupsmon.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A read-only label whose text wraps at word boundaries to the width it is given.
 */
public class JWrappingLabel extends JPanel
{
	private JTextArea text;

	public JWrappingLabel()
	{
		super(new BorderLayout());
		setOpaque(false);
		text = new JTextArea();
		text.setEditable(false);
		text.setFocusable(false);
		text.setOpaque(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setFont(getFont());
		add(text, BorderLayout.CENTER);
	}

	public void setText(String s) throws PropertyVetoException
	{
		text.setText(s);
	}

	public String getText()
	{
		return text.getText();
	}

	public void setFont(Font f)
	{
		super.setFont(f);
		// setFont is called by the super constructor before the text area exists
		if (text != null)
			text.setFont(f);
	}

	public void setForeground(Color c)
	{
		super.setForeground(c);
		if (text != null)
			text.setForeground(c);
	}
}
