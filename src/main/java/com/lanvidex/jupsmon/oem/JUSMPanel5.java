/*
 * Builds a screen of a headline, a full-width event list 150 px high and a chart panel below it.
 * init creates and places all three. setNewValues passes jUpsmon.usmThread's data to the event
 * list and chart, so it needs the fields init assigns. The three-argument constructor only adds
 * the headline.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.JUSMHeadPanel;
import com.lanvidex.jupsmon.config.JUSMPanel;
import com.lanvidex.jupsmon.utils.Utils;

public class JUSMPanel5 extends JUSMPanel
{
	JUSMHeadPanel			    jusmHeadPanel = null;
	JUSMEventlistPanel      jusmEventlistPanel = null;
	JUSMUPSChartPanel5    jusmChartPanel = null;
	
	public JUSMPanel5()
	{
	}
	
  public void init(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
  	super.init(jum, config, conn);
  	
		setVisible(false);
		setLayout(null);
		
    // The size must be set before layout, since the event list width comes from getWidth().
    setSize(jum.getSize().width, jum.getSize().height );
		try
    {
			//Headline
			jusmHeadPanel = new JUSMHeadPanel(jum, config);
			add(jusmHeadPanel);
			
			//Panel der Eventlist
			jusmEventlistPanel = new JUSMEventlistPanel(jum, config);
			add(jusmEventlistPanel);
			
			//Graphics-Panel
			jusmChartPanel = new JUSMUPSChartPanel5(jum, config);
			add(jusmChartPanel);
			
			
      //Bounds f√ºr JUSMHeadPanel
			int x = 1;
			int y = 1;
			jusmHeadPanel.setLocation(x, y);			
			y += jusmHeadPanel.getHeight();

      
			//Position des JUSMEventPanel
			jusmEventlistPanel.setBounds(x, y, this.getWidth() - x - 5, 150);
			jusmEventlistPanel.setPosition(); //Aktualisieren der Darstellung nach dem setzen der Bounds
			
			y += jusmEventlistPanel.getHeight(); //je nachdem welche Bounds sich die ListArea holt oder was an Eintragen darin vorhanden ist

			//Position des ChartPanels, mindestens so breit wie die Eventlist
			jusmChartPanel.setLocation(1, y);
			// A chart narrower than the event list is widened to match, and its headlinePanel is
			// re-bounded to the new width less 4 px at x 2 so it still spans the chart. For
			// example, a 794 px chart gets a 790 px headline.
			if(jusmChartPanel.getWidth() < jusmEventlistPanel.getWidth())
			{
			  jusmChartPanel.setSize(jusmEventlistPanel.getWidth(), jusmChartPanel.getHeight());
			  jusmChartPanel.headlinePanel.setBounds(2, 2, jusmChartPanel.getWidth()-4, 25);
			}
			  
    }
    catch(Exception e)
    {
      // The exception is logged and init returns normally, possibly with the chart or event list
      // left null.
      Utils.syserr(this, "init: "+e.getMessage());
      e.printStackTrace();
    }
  }
  
  public JUSMPanel5(JUpsmon jum, ConfigData config, JUSMConnection conn)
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
		jusmEventlistPanel.setNewValues(jUpsmon.usmThread);
		jusmChartPanel.setNewValues(jUpsmon.usmThread);
	}

}
