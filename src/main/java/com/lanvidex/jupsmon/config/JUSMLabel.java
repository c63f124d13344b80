/*
 * A right-aligned label 14 px high, placed at a given x, y and width. The second constructor makes
 * it left-aligned and stores a unit text that settext always appends after the value.
 */
package com.lanvidex.jupsmon.config;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JUSMLabel
    extends JLabel
{
    /**
     * Empty for labels from the first constructor, so settext on those leaves the text followed by
     * a single space.
     */
    private String unittext = "";

    public JUSMLabel(
        int x, int y, int width,
        Color background, String text)
    {
        super(text);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        setBounds(x, y, width, 14);
        // A black background colour is replaced by white; any other colour is used as it is.
        if ( background.equals(Color.black) )
            this.setBackground(Color.white);
        else
            this.setBackground(background);
    }
    public JUSMLabel(
        int x, int y, int width, 
        Color box, String text, String unittext)
    {
        // The text passed on here is replaced at once by settext, which inserts a space; for
        // example, "230" and "V" give "230 V".
        this(x, y, width, box, text + unittext);
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.unittext = unittext;
        settext(text);
	}
    public void settext(String text)
    {
        setText(text + " " + unittext);
    }
}
