package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JUSMStatusGraphStd;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.JUSMHeadPanel;
import com.lanvidex.jupsmon.config.JUSMPanel;
import com.lanvidex.jupsmon.utils.Utils;

/**
 * Fixed layout: head panel on top, status graph and event list side by side, then a
 * JUSMUPSChartPanel0 underneath.
 */
public class JUSMPanel6 extends JUSMPanel
{
	JUSMHeadPanel			jusmHeadPanel = null;
	JUSMEventlistPanel      jusmEventlistPanel = null;
	JUSMStatusGraphStd		jusmStatusGraphStd = null;
	JUSMUPSChartPanel0		jusmChartPanel = null;
	
	public JUSMPanel6()
	{
	}
	
  /**
   * Builds all four child panels and logs start and end through Utils.sysdmp. The three-argument
   * constructor builds only the head panel.
   */
  public void init(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
		super.init(jum, config, conn);
		Utils.sysdmp(this, "init: 1");

		setVisible(false);
		setLayout(null);
		
    setSize(jum.getSize().width, jum.getSize().height );
		try
    {
			//Headline
			jusmHeadPanel = new JUSMHeadPanel(jum, config);
			add(jusmHeadPanel);
			
			//Panel der Current Status-Anzeigen Battery-Level/Output-Load/Out-Voltage/Current
			jusmStatusGraphStd = new JUSMStatusGraphStd(jum, config);
			add(jusmStatusGraphStd);
			
			//Panel der Eventlist
			jusmEventlistPanel = new JUSMEventlistPanel(jum, config);
			add(jusmEventlistPanel);
			
			//Graphics-Panel
			jusmChartPanel = new JUSMUPSChartPanel0(jum, config);
			add(jusmChartPanel);
			
			
      //Bounds f√ºr JUSMHeadPanel
			int x = 1;
			int y = 1;
			jusmHeadPanel.setLocation(x, y);			
			y += jusmHeadPanel.getHeight();

      
			//Position des JUSMStatusGraphStd
			jusmStatusGraphStd.setLocation(x, y);
			
			//Position des JUSMEventPanel
			x += jusmStatusGraphStd.getWidth();
			// The right margin here is 20 px. Example: panel 800 wide, graph 300 wide gives x 301
			// and width 479.
			jusmEventlistPanel.setBounds(x, y, this.getWidth() - x - 20, jusmStatusGraphStd.getHeight());
			jusmEventlistPanel.setPosition(); //Aktualisieren der Darstellung nach dem setzen der Bounds
			
			// The next row starts below the event list's height after setPosition.
			y += jusmEventlistPanel.getHeight(); //je nachdem welche Bounds sich die ListArea holt oder was an Eintragen darin vorhanden ist

			//Position des ChartPanels
			jusmChartPanel.setLocation(1, y);
    }
    catch(Exception e)
    {
      Utils.syserr(this, "init: "+e.getMessage());
      e.printStackTrace();
    }
		Utils.sysdmp(this, "init: end");
  }
  
  public JUSMPanel6(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
  	super(jum, config, conn);
  	
		setVisible(false);
		setLayout(null);
		
    setSize(jum.getSize().width, jum.getSize().height );

		//Headline
		jusmHeadPanel = new JUSMHeadPanel(jum, config);
		add(jusmHeadPanel);
		jusmHeadPanel.setLocation(1, 1);
		
  }
  
	public void setNewValues()
	{
		// The event list, status graph and chart are refreshed here. They are null unless init
		// assigned them.
		jusmEventlistPanel.setNewValues(jUpsmon.usmThread);
		jusmStatusGraphStd.setNewValues(jUpsmon.usmThread);
		jusmChartPanel.setNewValues(jUpsmon.usmThread);
	}

};
