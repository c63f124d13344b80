package com.lanvidex.jupsmon.applet;

import java.awt.Color;

/**
 * Plain holder of a status code, one colour per unit and a message. Values are stored as passed,
 * nulls included, and never changed here.
 */
public class JUSMStatusFlagsStd {

  /** The status. */
  int status;

  /** The rectifier. */
  Color Rectifier;

  /** The battery. */
  Color Battery;

  /** The inverter. */
  Color Inverter;

  /** The bypass. */
  Color Bypass;

  /** The msg. */
  String msg;

  /**
 * Instantiates a new jUSM status flags std.
 */
public JUSMStatusFlagsStd(int status, Color Rectifier, Color Battery,
      Color Inverter, Color Bypass, String msg)
  {
    this.status = status;
    this.Rectifier = Rectifier;
    this.Battery = Battery;
    this.Inverter = Inverter;
    this.Bypass = Bypass;
    this.msg = msg;
  }
}
