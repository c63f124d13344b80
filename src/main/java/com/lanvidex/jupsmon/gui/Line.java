package com.lanvidex.jupsmon.gui;

import javax.swing.JSeparator;

/**
 * A horizontal separator line for the null-layout panels.
 */
public class Line extends JSeparator
{
	/**
	 * creates the line at x/y with the given height and width.
	 */
	public Line(int x, int y, int height, int width)
	{
		super(HORIZONTAL);
		setBounds(x, y, width, height);
	}
}
