/*
 * Builds a screen stacked from the top as headline, then event list, then one row split between a
 * fixed-width status panel and the chart panel held in a base class field. init and the
 * three-argument constructor run the same creation and layout, so either path yields all four
 * children. setNewValues then forwards jUpsmon.usmThread's data to the event list, status panel
 * and chart. Unlike the other screens here, no exception is caught, so a failure reaches the
 * caller.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JUSMUPSChartPanel;
import com.lanvidex.jupsmon.applet.JUSMUPSStatusPanel;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.JUSMHeadPanel;
import com.lanvidex.jupsmon.config.JUSMPanel;

public class JUSMPanel46 extends JUSMPanel
{
	JUSMHeadPanel			  jusmHeadPanel = null;
	JUSMEventlistPanel  jusmEventlistPanel = null;
	JUSMUPSStatusPanel	jusmUPSStatusPanel = null;
	
	public JUSMPanel46()
	{
	}
	
	public void init(JUpsmon jum, ConfigData config, JUSMConnection conn)
	{
		super.init(jum, config, conn);
		
		setVisible(false);
		setLayout(null);
		
		setSize(jum.getSize().width,jum.getSize().height);

	  //Headline
    jusmHeadPanel = new JUSMHeadPanel(jum, config);
    add(jusmHeadPanel);

    //Panel der Eventlist
    jusmEventlistPanel = new JUSMEventlistPanel(jum, config);
    add(jusmEventlistPanel);

    //Status der Batterie usw.
    jusmUPSStatusPanel = new JUSMUPSStatusPanel(jum, config);
    add(jusmUPSStatusPanel);

    //Graphics-Panel (Feld der Basisklasse)
    jusmUPSChartPanel = new JUSMUPSChartPanel(jum, config);
    add(jusmUPSChartPanel);

    //Position der einzelnen Panels setzen
    //--------------------------------------

		//Bounds f√ºr JUSMHeadPanel
		int x = 1;
		int y = 1;
		jusmHeadPanel.setLocation(x, y);			
		y += jusmHeadPanel.getHeight();

    //Position des JUSMEventPanel
    jusmEventlistPanel.setLocation(x, y);
    // After this, y is one plus the headline and event list heights, which is the top of the
    // bottom row.
    y += jusmEventlistPanel.getHeight(); 
    
		//Position des JUSMUPSStatusPanels
    int cheight = this.getHeight() - jusmHeadPanel.getHeight() - jusmEventlistPanel.getHeight() - 65;
		jusmUPSStatusPanel.setBounds(x, y, 270, cheight);
		
		//Position des ChartPanels
		jusmUPSChartPanel.setBounds(x + jusmUPSStatusPanel.getWidth(), y, this.getWidth() - jusmUPSStatusPanel.getWidth(), cheight);
		
  }
  
  public JUSMPanel46(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
  	super(jum, config, conn);
  	
		setVisible(false);
		setLayout(null);
		
    setSize(jum.getSize().width, jum.getSize().height );

	  //Headline
    jusmHeadPanel = new JUSMHeadPanel(jum, config);
    add(jusmHeadPanel);

    //Panel der Eventlist
    jusmEventlistPanel = new JUSMEventlistPanel(jum, config);
    add(jusmEventlistPanel);


    //Details der Batterie usw.
    jusmUPSStatusPanel = new JUSMUPSStatusPanel(jum, config);
    add(jusmUPSStatusPanel);

    //Graphics-Panel (Feld der Basisklasse)
    jusmUPSChartPanel = new JUSMUPSChartPanel(jum, config);
    add(jusmUPSChartPanel);

    
		//Bounds f√ºr JUSMHeadPanel
		int x = 1;
		int y = 1;
		jusmHeadPanel.setLocation(x, y);			
		y += jusmHeadPanel.getHeight();
		
    //Position des JUSMEventPanel
    jusmEventlistPanel.setLocation(x, y);
    y += jusmEventlistPanel.getHeight(); 
    
		//Position des JUSMUPSStatusPanels
    int cheight = this.getHeight() - jusmHeadPanel.getHeight() - jusmEventlistPanel.getHeight() - 65;
		jusmUPSStatusPanel.setBounds(x, y, 270, cheight);
		
		//Position des ChartPanels
		jusmUPSChartPanel.setBounds(x + jusmUPSStatusPanel.getWidth(), y, this.getWidth() - jusmUPSStatusPanel.getWidth(), cheight);
		
  }
  
	public void setNewValues()
	{
		// No null checks here, because both creation paths assign all three fields.
		jusmEventlistPanel.setNewValues(jUpsmon.usmThread);
		jusmUPSStatusPanel.setNewValues(jUpsmon.usmThread);
    jusmUPSChartPanel.setNewValues(jUpsmon.usmThread);
	}

}
