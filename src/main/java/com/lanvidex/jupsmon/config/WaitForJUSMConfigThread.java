package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

class WaitForJUSMConfigThread extends Thread{
	
	JUSMConfigThread jUSMConfigThread = null;
	
	public WaitForJUSMConfigThread(JUSMConfigThread jUSMConfigThread){
		
		super();

		this.jUSMConfigThread = jUSMConfigThread;
	}
	/** 
	 * Sleep for 10 seconds then interrupt config thread
	 */
	public void run(){
		// The config thread is interrupted even if the sleep ends early, so an interrupt here only
		// shortens the 10 second wait.
		try{
			try{
				sleep (10000L);// sleep for 10 seconds
			}catch(InterruptedException e){
			}
			jUSMConfigThread.interrupt(); // interrupt config thread
		}catch(Exception e){
			Utils.syserr(this, e.getMessage ());
		}
	}
}
