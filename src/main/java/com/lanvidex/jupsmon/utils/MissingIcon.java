/*
 * Draws a 32 by 32 placeholder icon: a white square with a black outline, crossed by a red X drawn
 * with a 4-pixel stroke. The X runs from x+10, y+10 to x+22, y+22. Painting uses a copy of the
 * Graphics, disposed afterwards, so the caller's color and stroke stay unchanged.
 */
package com.lanvidex.jupsmon.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class MissingIcon implements Icon
{
	private int width, height;
	private BasicStroke stroke;

	public MissingIcon()
	{
		this.width = 32;
		this.height = 32;
		this.stroke = new BasicStroke(4);
		
	}
	
	/**
	 * paints the icon
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(x+1, y+1, width-2, height-2);
		g2d.setColor(Color.BLACK);
		g2d.drawRect(x+1, y+1, width-2, height-2);
		g2d.setColor(Color.RED);
		g2d.setStroke(stroke);
		g2d.drawLine(x+10, y+10, x+width-10, y+height-10);
		g2d.drawLine(x+10, y+height-10, x+width-10, y+10);
		g2d.dispose();
	}
	
	/**
	 * @return width
	 */
	public int getIconWidth()
	{
	return width;
	}
	
	/**
	 * @return height
	 */
	public int getIconHeight()
	{
	return height;
	}

}
