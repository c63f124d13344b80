/*
 * Builds a screen of a headline with a single chart panel stacked below it. init creates and
 * positions both. setNewValues passes the data of jUpsmon.usmThread to the chart and sets the
 * thread's interval on each call. The three-argument constructor creates only the headline and
 * leaves the chart null, so setNewValues depends on the init path.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JUSMStatusGraphStd;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.JUSMHeadPanel;
import com.lanvidex.jupsmon.config.JUSMPanel;
import com.lanvidex.jupsmon.utils.Utils;

public class JUSMPanel30 extends JUSMPanel
{
	JUSMHeadPanel			jusmHeadPanel = null;
	JUSMEventlistPanel      jusmEventlistPanel = null;
	JUSMStatusGraphStd		jusmStatusGraphStd = null;
	JUSMUPSChartPanel30    jusmChartPanel = null;
	
	public JUSMPanel30()
	{
	}
	
  public void init(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
		super.init(jum, config, conn);
		Utils.sysout(this, "init: 1");

		setVisible(false);
		setLayout(null);
		
    setSize(jum.getSize().width, jum.getSize().height );
		// An exception during creation is logged with its stack trace and init still finishes,
		// possibly leaving the chart null.
		try
    {
			//Headline
			jusmHeadPanel = new JUSMHeadPanel(jum, config);
			add(jusmHeadPanel);

			//Graphics-Panel
			jusmChartPanel = new JUSMUPSChartPanel30(jum, config);
			add(jusmChartPanel);
			
			
			//Bounds f√ºr JUSMHeadPanel
			int x = 1;
			int y = 1;
			jusmHeadPanel.setLocation(x, y);			
			// y ends one pixel past the headline's height, e.g. 41 for a 40 px headline, which is
			// where the chart's top edge goes.
			y += jusmHeadPanel.getHeight();

      
			//Position des ChartPanels
			jusmChartPanel.setLocation(1, y);
			
    }
    catch(Exception e)
    {
      Utils.syserr(this, "init: "+e.getMessage());
      e.printStackTrace();
    }
		Utils.sysout(this, "init: end");
  }
  
  public JUSMPanel30(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
  	super(jum, config, conn);
  	jusmHeadPanel = null;
	  jusmEventlistPanel = null;
	  jusmStatusGraphStd = null;
	  jusmChartPanel = null;
	
	  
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
		// Throws if init did not assign the chart, as after the three-argument constructor alone.
		jusmChartPanel.setNewValues(jUpsmon.usmThread);
	  
		jUpsmon.usmThread.setintervall(5000); //Setzen auf 5sec holen des data
	  
	 }

}
