/*
 * Draws a vertical bar gauge on an absolutely positioned panel: a headline at the top, a scale of
 * tick labels on the left, a 70-pixel-wide bar to its right and, when a unit is given, a value
 * label at the bottom. drawScale must run before any drawBalken call, because it stores minval and
 * computes the pixel gap per tick (ydiff) and the value per tick (ydiffval) that drawBalken uses
 * to turn a numeric string into a bar height. The filled part is a child panel anchored to the
 * bar's bottom whose top edge moves; the four-argument drawBalken splits the bar into three such
 * columns on its first call.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMLabel;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * minval, maxval, ydiff and ydiffval stay at zero until drawScale fills them, and balkenvalue2 and
 * balkenvalue3 stay null until the three-column drawBalken first runs.
 */
public class JBalkenPanel extends JPanel {

    /** The j ups mon. */
  JUpsmon jUpsmon;

    /** The config data. */
  ConfigData configData;

    /** The countmarker. */
  private String countmarker = "-";

    /** The unittext. */
  String unittext;

    /** The minval. */
  private double minval;

    /** The maxval. */
  private double maxval;

    /** The value string. */
  JUSMLabel valueString;

    /** The scale panel. */
  JPanel jScalePanel = new JPanel();

    /** The balken. */
  JPanel balken = new JPanel();

    /** The balkenvalue. */
  JPanel balkenvalue = new JPanel();

    /** The balkenvalue2. */
  JPanel balkenvalue2 = null;

    /** The headline. */
  String headline;

    /**
     * Instantiates a new j balken panel.
     *
     * @param jupsmon the jupsmon
     * @param cd the cd
     * @param headline the headline
     * @param shelp the shelp
     * @param w the w
     * @param h the h
     * @param unit the unit
     */
  public JBalkenPanel(JUpsmon jupsmon, ConfigData cd, String headline,
      String shelp, int w, int h, String unit)
  {
    this.jUpsmon = jupsmon;
    this.configData = cd;
    unittext = unit;
    this.headline = headline;
    // The field gets the help text appended and is used only in the log lines of drawBalken; the
    // headline label below is built from the parameter alone.
    if (shelp != null)
      this.headline = this.headline + " " + shelp;
    JUSMLabel l;

    // Null layout: every child below is placed with explicit pixel bounds, so the panel size must
    // be set before positions are derived from getWidth and getHeight.
    setLayout(null);
    setSize(w, h);
    setBackground(Color.white);

    l = new JUSMLabel(0, 5, w, getBackground(), headline);
    l.setBackground(Color.orange);
    l.setHorizontalAlignment(SwingConstants.CENTER);
    add(l);
    if (shelp != null)
    {
      // The help text sits 12 pixels under the headline; l now points at this label, so the scale
      // starts below it instead of below the headline.
      l = new JUSMLabel(0, 5 + 12, w, getBackground(), shelp);
      l.setHorizontalAlignment(SwingConstants.CENTER);
      add(l);
    }
    // Placed 15 pixels above the bottom edge; it is created even without a unit, so setValueString
    // always has a label to update, but it is only added to the panel when a unit exists.
    valueString = new JUSMLabel(0, getHeight() - 15, w, getBackground(),
        "0.0", unittext);
    valueString.setHorizontalAlignment(SwingConstants.CENTER);
    valueString.setBackground(Color.yellow);
    if (unittext != null)
      add(valueString);

    // Scala
    jScalePanel.setLayout(null);
    jScalePanel.setBackground(getBackground());
    if (unittext != null)
    {
      // With a unit the scale takes a third of the width and ends 10 pixels above the value label;
      // e.g. panel height 200, last label at y 17 with height 12 and value label at y 185 give top
      // 34 and height 185 - 17 - 12 - 10 = 146.
      jScalePanel
          .setBounds(
              0,
              l.getLocation().y + l.getHeight() + 5,
              getWidth() / 3,
              valueString.getLocation().y - l.getLocation().y - l.getHeight() - 10);
    } else
    {
      // Without a unit there is no value label, so the scale is two thirds wide and runs to 10
      // pixels above the panel bottom.
      jScalePanel.setBounds(0, l.getLocation().y + l.getHeight() + 5,
          getWidth() * 2 / 3, getHeight() - l.getLocation().y
              - l.getHeight() - 10);
    }
    add(jScalePanel);

    // Balken
    balken.setLayout(null);
    if (unittext != null)
    {
      // The bar starts 2 pixels right of the scale and is 3 pixels shorter; both branches give the
      // same bounds.
      balken.setBounds(jScalePanel.getWidth() + 2,
          jScalePanel.getLocation().y, 70, jScalePanel.getHeight() - 3);
    } else
    {
      balken.setBounds(jScalePanel.getWidth() + 2,
          jScalePanel.getLocation().y, 70, jScalePanel.getHeight() - 3);
    }
    balken.setBackground(getBackground());
    // Wert Farbe
    balkenvalue.setLayout(null);
    // The fill starts with zero height at the bar's bottom edge, so the bar shows empty until
    // drawBalken sets its bounds.
    balkenvalue.setBounds(0, balken.getHeight(), balken.getWidth(), 0);
    balken.add(balkenvalue);
    add(balken);
  }
    /**
     * Sets the value string.
     *
     * @param val the val
     * @param c the c
     */
  public void setValueString(String val, Color c)
  {
    // A null colour leaves the current foreground unchanged; the label is only visible when the
    // panel was built with a unit.
    valueString.settext(val);
    if (c != null)
      valueString.setForeground(c);

  }

    /** The ydiff. */
  private int ydiff;

    /** The ydiffval. */
  private int ydiffval;

    /**
     * Draw scale.
     *
     * @param min the min
     * @param max the max
     * @param step the step
     */
  public void drawScale(int min, int max, int step)
  {
    // A countmul of 2 puts an unlabelled tick halfway between labelled ones.
    drawScale(min, max, step, 2);
  }

    /**
     * Draw scale.
     *
     * @param min the min
     * @param max the max
     * @param step the step
     * @param countmul the countmul
     */
  public void drawScale(int min, int max, int step, int countmul)
  {
    // Kept for drawBalken, which measures values from minval; the span maxval - minval only feeds
    // the logged percentage.
    minval = min;
    maxval = max;
    boolean lastEntry = true;
    JUSMScaleLabel l;
    double lastval = min;
    int x = 0;
    int wc = 10;
    int w = jScalePanel.getWidth() - wc;
    int xc = w;
    // ydiff becomes the pixel gap between ticks and ydiffval the value each tick stands for, both
    // by integer division; e.g. min 0, max 100, step 20, countmul 2 on a 200-pixel scale: 5 steps,
    // 10 ticks, 200 / 10 = 20, minus 1 = 19 pixels, and ydiffval 20 / 2 = 10.
    ydiff = (max - min) / step;
    ydiffval = step / countmul;
    ydiff = ydiff * countmul;
    ydiff = jScalePanel.getHeight() / ydiff;
    // A zero step or zero tick count throws ArithmeticException above, and ydiff must stay above
    // zero after this decrement or y below never advances.
    ydiff--;
    String s;
    // Ticks are laid from 10 pixels above the scale bottom upward until y reaches the panel top.
    int y = jScalePanel.getHeight() - 10;
    // Pre-subtracting one step makes the first label read min.
    lastval -= step;
    while (y > 0)
    {
      // only every countmul-th marker gets a value label
      if (lastEntry || countmul == 1)
      {
        // lastEntry flips on each tick, so with countmul above 1 every second tick gets a value
        // label, each one step higher than the last; with countmul 1 every tick is labelled.
        // lastval is a double, so a unitless label reads e.g. 20.0%.
        lastval += step;
        if (unittext == null)
          s = "" + lastval + "%";
        else
          s = "" + lastval + unittext;
        lastEntry = false;
        l = new JUSMScaleLabel(x, y, w, getBackground(), s);
        // Unitless percentage labels get a smaller 9-point font in place of the label's bold
        // 10-point one.
        if (unittext == null)
          l.setFont(new Font("Dialog", Font.PLAIN, 9));
        jScalePanel.add(l);
      } else
      {
        lastEntry = true;
      }
      if (countmul > 1)
      {
        // Markers use the current countmarker text in the right 10-pixel strip, on every tick
        // including labelled ones, so setcountmarker must run before drawScale to affect them.
        l = new JUSMScaleLabel(xc, y, wc, getBackground(), countmarker);
        jScalePanel.add(l);
      }
      y -= ydiff;
    }
  }

    /**
     * Draw balken.
     *
     * @param value the value
     * @param balkenfarbe the balkenfarbe
     */
  public void drawBalken(String value, Color balkenfarbe)
  {
    double val;
    try
    {
      // new Double throws NullPointerException for null and NumberFormatException for non-numeric
      // text; both leave the fill as it was and only reset the bar background.
      val = (new Double(value)).doubleValue();
    } catch(NullPointerException ex)
    {
      Utils
          .sysout(this, "drawBalken: value=" + value + " invalid");
      balken.setBackground(getBackground());
      return;
    } catch(NumberFormatException ex)
    {
      Utils
          .sysout(this, "drawBalken: value=" + value + " invalid");
      balken.setBackground(getBackground());
      return;
    }
    val = val - minval;
    if (val < 0)
      val = 0;
    // The value, offset from minval and clamped at 0, is divided by the value per tick and
    // multiplied by pixels per tick; e.g. 55 with ydiffval 10 and ydiff 19 gives 5.5 × 19 = 104.5,
    // truncated to 104, so on a 197-pixel bar h = 93.
    double hD = val / ydiffval;
    double prozenth = val / (maxval - minval);
    hD = hD * ydiff;

    int h = balken.getHeight() - (int) hD;
    // h is the fill's top edge; clamping keeps values above the scale top from pushing the fill
    // past the bar.
    if (h < 0)
      h = 0;
    Utils.sysout(this, "drawBalken:" + headline + ": value=" + value
        + " val=" + val + " prozenth=" + prozenth + " hd=" + hD + " h="
        + h);
    // Wert
    balkenvalue.setBounds(0, h, balken.getWidth(), balken.getHeight() - h);
    // A null colour falls back to green.
    if (balkenfarbe == null)
      balkenvalue.setBackground(Color.green);
    else
      balkenvalue.setBackground(balkenfarbe);
  }

    /**
     * Draw balken.
     *
     * @param value1 the value1
     * @param value2 the value2
     * @param value3 the value3
     * @param balkenfarbe the balkenfarbe
     */
  public void drawBalken(String value1, String value2, String value3,
      Color balkenfarbe)
  {
    double val1, val2, val3;
    double hD;
    double prozenth;
    int h;
    // First call only: narrows the first fill to a third of the bar and adds two more columns
    // beside it, each starting empty at the bottom; balkenvalue2 being non-null marks this setup
    // as done.
    if (balkenvalue2 == null)
    {
      valueString.setFont(new Font("Dialog", Font.BOLD, 10));
      balkenvalue.setSize(balken.getWidth() / 3, 0);
      // Wert 2
      balkenvalue2 = new JPanel();
      balkenvalue2.setLayout(null);
      balkenvalue2.setBounds(balkenvalue.getWidth(), balken.getHeight(),
          balken.getWidth() / 3, 0);
      balken.add(balkenvalue2);
      // Wert 3
      balkenvalue3 = new JPanel();
      balkenvalue3.setLayout(null);
      balkenvalue3.setBounds(balkenvalue.getWidth()
          + balkenvalue2.getWidth(), balken.getHeight(), balken.getWidth()
          / 3, 0);
      balken.add(balkenvalue3);
    }
    try
    {
      // Values are handled in turn; a non-numeric one returns at once, so columns before it keep
      // their new heights and those after it keep their old ones.
      val1 = (new Double(value1)).doubleValue();
    } catch(NumberFormatException ex)
    {
      Utils.sysout(this, "drawBalken: value1=" + value1 + " invalid");
      balken.setBackground(getBackground());
      return;
    }
    val1 = val1 - minval;
    if (val1 < 0)
      val1 = 0;
    // Same height formula as the single-value drawBalken, applied per column.
    hD = val1 / ydiffval;
    prozenth = val1 / (maxval - minval);
    hD = hD * ydiff;
    h = balken.getHeight() - (int) hD;
    if (h < 0)
      h = 0;
    Utils.sysout(this, "drawBalken:" + headline + ": value1=" + value1
        + " val=" + val1 + " prozenth=" + prozenth + " hd=" + hD + " h="
        + h);
    // Wert
    balkenvalue.setBounds(0, h, balken.getWidth() / 3, balken.getHeight() - h);
    if (balkenfarbe == null)
      balkenvalue.setBackground(Color.green);
    else
      balkenvalue.setBackground(balkenfarbe);
    try
    {
      val2 = (new Double(value2)).doubleValue();
    } catch(NumberFormatException ex)
    {
      Utils.sysout(this, "drawBalken: value2=" + value2 + " invalid");
      balken.setBackground(getBackground());
      return;
    }
    // Wert 2
    val2 = val2 - minval;
    if (val2 < 0)
      val2 = 0;
    hD = val2 / ydiffval;
    prozenth = val2 / (maxval - minval);
    hD = hD * ydiff;
    h = balken.getHeight() - (int) hD;
    if (h < 0)
      h = 0;
    Utils.sysout(this, "drawBalken:" + headline + ": value2=" + value2
        + " val=" + val2 + " prozenth=" + prozenth + " hd=" + hD + " h="
        + h);
    // Column 2 sits right of column 1 at the same third width.
    balkenvalue2.setBounds(balkenvalue.getWidth(), h, balken.getWidth() / 3,
        balken.getHeight() - h);
    if (balkenfarbe == null)
      balkenvalue2.setBackground(Color.green);
    else
      balkenvalue2.setBackground(balkenfarbe);
    try
    {
      val3 = (new Double(value3)).doubleValue();
    } catch(NumberFormatException ex)
    {
      Utils.sysout(this, "drawBalken: value3=" + value3 + " invalid");
      balken.setBackground(getBackground());
      return;
    }
    // Wert 3
    val3 = val3 - minval;
    if (val3 < 0)
      val3 = 0;
    hD = val3 / ydiffval;
    prozenth = val3 / (maxval - minval);
    hD = hD * ydiff;
    h = balken.getHeight() - (int) hD;
    if (h < 0)
      h = 0;
    Utils.sysout(this, "drawBalken:" + headline + ": value3=" + value3
        + " val=" + val3 + " prozenth=" + prozenth + " hd=" + hD + " h="
        + h);
    balkenvalue3.setBounds(
        balkenvalue.getWidth() + balkenvalue2.getWidth(), h, balken
            .getWidth() / 3, balken.getHeight() - h);
    if (balkenfarbe == null)
      balkenvalue3.setBackground(Color.green);
    else
      balkenvalue3.setBackground(balkenfarbe);
  }

    /**
     * Setcountmarker.
     *
     * @param countmarker2 the countmarker2
     */
  public void setcountmarker(String countmarker2)
  {
    // Takes effect only for markers created by later drawScale calls.
    countmarker = countmarker2;
  }

  /** The balkenvalue3. */
  JPanel balkenvalue3 = null;
}
