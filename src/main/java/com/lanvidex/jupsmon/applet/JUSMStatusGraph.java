package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <p>A little graph to show the current status of rectifier, inverter, bypass
 * and battery.</p>
 */
public class JUSMStatusGraph extends JPanel {

 Font LegendFont = new Font("SansSerif", Font.PLAIN, 10);

 FontMetrics fm;

 boolean RectifierOK = true;

 /**
  * Centre points and half-widths of the four diamonds. Most connecting lines in paintValue use
  * fixed coordinates that line up with these, so moving a diamond means moving its lines too.
  */
 int RectifierX = 35, RectifierY = 30;
 int RectifierIncX = 10, RectifierIncY = 12;
 int InverterX = 85, InverterY = 30;
 int InverterIncX = 10, InverterIncY = 12;
 int BatteryX = 60, BatteryY = 62;
 int BatteryIncX = 10, BatteryIncY = 12;
 int BypassX = 85, BypassY = 84;
 int BypassIncX = 10, BypassIncY = 12;

 int noredraw = 1;

 JUSMStatusGraphStd jsmStdGraph = null;
 // ---------------------------------------------------------------------------------



/**
 * Creates the status graph that is drawn from the status flags of the given panel.
 */
  public JUSMStatusGraph(JUSMStatusGraphStd jStatusGraphStd) {
    // Holds statusflags and usvstatusidx, which every paint reads, so it must not be null.
    jsmStdGraph = jStatusGraphStd;
    setLayout( null);

  }



  public void paint(Graphics g) {



    Utils.sysout(this, "paint");


    setBackground(Color.white);
    // now we can start painting....
    g.setColor(Color.black);
    g.setFont(LegendFont);
    // The label helpers read fm, so it has to be set before paintValue runs.
    fm = g.getFontMetrics();


    paintValue(g);

  }


  /**
   * Paint the Value into the Grafik
   */
  private void paintValue(Graphics g) {
    final int nPoints = 3;
    int xPoints[] = new int[nPoints];
    int yPoints[] = new int[nPoints];

    Utils.sysout(this, "paintValue");

    // Lines are drawn before the diamonds so that the coloured symbols cover the joints.
    g.setColor(Color.black);
    // upper line through rectifier and inverter
    g.fillRoundRect(10,28,100,6,2,2);
    // lower line through bypass
    g.fillRoundRect(10,82,100,6,2,2);

    // vertical line on the right
    g.fillRoundRect(107,28,6,60,2,2);

    // battery up/down
    g.fillRoundRect(BatteryX-3,30,6,BatteryY-28,2,2);

    // output arrow
    g.fillRect( 130-20,55, 20, 6);

    // Arrow head with its tip at (140,58), centred on the 6 px shaft that runs from y 55 to 61.
    xPoints[0] = 130;
    yPoints[0] = 53;
    xPoints[1] = 140;
    yPoints[1] = 58;
    xPoints[2] = 130;
    yPoints[2] = 63;
    g.fillPolygon(xPoints, yPoints, nPoints);

    // The four symbols take their colours from the status entry last selected by
    // JUSMStatusGraphStd.update().
    g.setColor(Color.green);

    // paint all elements in appropriate color
    paintRectifier(jsmStdGraph.statusflags[jsmStdGraph.usvstatusidx].Rectifier, g);
    paintInverter(jsmStdGraph.statusflags[jsmStdGraph.usvstatusidx].Inverter, g);
    paintBattery(jsmStdGraph.statusflags[jsmStdGraph.usvstatusidx].Battery, g);
    paintBypass(jsmStdGraph.statusflags[jsmStdGraph.usvstatusidx].Bypass, g);

  }


  private void paintRectifier( Color display, Graphics g) {
    g.setColor( display);
    paintPolygon( g, RectifierX, RectifierY, RectifierIncX, RectifierIncY);
    // paint text "Rectifier"
    g.setFont(LegendFont);
    g.setColor(Color.black);
    // The label is centred on the diamond, with its baseline 2 px above the top tip: 30-12-2 = 16.
    g.drawString("Rectifier", RectifierX-fm.stringWidth("Rectifier")/2, RectifierY-RectifierIncY-2);
  }
  private void paintInverter( Color display, Graphics g) {
    g.setColor( display);
    paintPolygon( g, InverterX, InverterY, InverterIncX, InverterIncY);
    // paint text "Inverter"
    g.setFont(LegendFont);
    g.setColor(Color.black);
    g.drawString("Inverter", InverterX-fm.stringWidth("Inverter")/2, InverterY-InverterIncY-2);
  }
  private void paintBattery( Color display, Graphics g) {
    g.setColor( display);
    paintPolygon( g, BatteryX, BatteryY, BatteryIncX, BatteryIncY);
    // paint text "Battery"
    g.setFont(LegendFont);
    g.setColor(Color.black);
    // The label sits left of the diamond, ends 2 px before its left tip (60-10-2 = 48) and is
    // vertically centred on it.
    g.drawString("Battery", BatteryX-BatteryIncX-fm.stringWidth("Battery")-2, BatteryY+fm.getHeight()/2);
  }
  private void paintBypass( Color display, Graphics g) {
    g.setColor( display);
    paintPolygon( g, BypassX, BypassY, BypassIncX, BypassIncY);
    // paint text "Bypass"
    g.setFont(LegendFont);
    g.setColor(Color.black);
    // The baseline is 6 px below the bottom tip: 84+12+6 = 102.
    g.drawString("Bypass", BypassX-fm.stringWidth("Bypass")/2, BypassY+BypassIncY+6);
  }

 /**
  * Paint the polygon of the Rectifier, Inverter, Battery
  *  and Bypass Symbol into the picture.
  */
 private void paintPolygon(Graphics g, int x, int y, int incx, int incy) {
    // Diamond through the top, right, bottom and left tips, e.g. (35,30,10,12) spans x 25..45 and
    // y 18..42.
    final int nPoints = 4;
    int xPoints[] = new int[nPoints];
    int yPoints[] = new int[nPoints];

    xPoints[0] = x;
    yPoints[0] = y-incy;
    xPoints[1] = x+incx;
    yPoints[1] = y;
    xPoints[2] = x;
    yPoints[2] = y+incy;
    xPoints[3] = x-incx;
    yPoints[3] = y;
    g.fillPolygon( xPoints, yPoints, nPoints);

 }


}
