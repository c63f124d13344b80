/*
 * Builds a screen of a headline plus one model-specific chart panel, chosen by the status screen
 * name of the configured UPS model. init looks up the model, creates the matching chart if there
 * is one and places it below the headline. setNewValues forwards the data in jUpsmon.usmThread to
 * whichever chart exists and then sets the thread's interval. The three-argument constructor adds
 * only the headline.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JUSMStatusGraphStd;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.JUSMHeadPanel;
import com.lanvidex.jupsmon.config.JUSMPanel;
import com.lanvidex.jupsmon.config.UPSModel;
import com.lanvidex.jupsmon.utils.Utils;

public class JUSMPanel3 extends JUSMPanel
{
	JUSMHeadPanel			jusmHeadPanel = null;
	JUSMEventlistPanel      jusmEventlistPanel = null;
	JUSMStatusGraphStd		jusmStatusGraphStd = null;
	JUSMUPSChartPanel3_AS4    jusmChartPanelAS4 = null;
	JUSMUPSChartPanel3_UB3    jusmChartPanelUB3 = null;
	
	public JUSMPanel3()
	{
	}
	
  public void init(JUpsmon jum, ConfigData config, JUSMConnection conn)
  {
		super.init(jum, config, conn);
		Utils.sysout(this, "init: 1");

		setVisible(false);
		setLayout(null);
		
    setSize(jum.getSize().width, jum.getSize().height );
		try
    {
			//Headline
			jusmHeadPanel = new JUSMHeadPanel(jum, config);
			add(jusmHeadPanel);

			//das komplette chartPanel inkl. Header initialisieren je nach UPSModel
			UPSModel upsModel = config.getUPSModelFromList(config.getmodel());
			if(upsModel != null)
			{
				if(upsModel.getstatusScreen() != null)
				{
					if(upsModel.getstatusScreen().equals("MODAS4"))
					{
						jusmChartPanelAS4 = new JUSMUPSChartPanel3_AS4(jum, config);
						add(jusmChartPanelAS4);						
					}
					// Both checks compare one string against different constants, so at most one
					// of the two charts is ever created.
					if(upsModel.getstatusScreen().equals("MODUB3"))
					{
						jusmChartPanelUB3 = new JUSMUPSChartPanel3_UB3(jum, config);
						add(jusmChartPanelUB3);						
					}
				}					
			}
			
			
			//Bounds f√ºr JUSMHeadPanel
			int x = 1;
			int y = 1;
			jusmHeadPanel.setLocation(x, y);			
			// Whichever chart exists starts directly below the headline, e.g. at y 41 for a 40 px
			// headline.
			y += jusmHeadPanel.getHeight();

      
			//Position des ChartPanels
			if(jusmChartPanelAS4 != null)
			{

				jusmChartPanelAS4.setLocation(1, y);
			}
			
			if(jusmChartPanelUB3 != null)
			{

        jusmChartPanelUB3.setLocation(1, y);
			}
			
    }
    catch(Exception e)
    {
      Utils.syserr(this, "init: "+e.getMessage());
      e.printStackTrace();
    }
		Utils.sysout(this, "init: end");
  }
  
  public JUSMPanel3(JUpsmon jum, ConfigData config, JUSMConnection conn)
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
	  // The null checks matter because init may have created neither chart. The interval below is
	  // set on every call regardless.
	  if(jusmChartPanelAS4 != null)
			jusmChartPanelAS4.setNewValues(jUpsmon.usmThread);
	  
		if(jusmChartPanelUB3 != null)
			jusmChartPanelUB3.setNewValues(jUpsmon.usmThread);

		jUpsmon.usmThread.setintervall(5000); //Setzen auf 5sec holen des data
	  
	 }

}
