package com.lanvidex.jupsmon.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Bundle extends PropertyResourceBundle
{

	public Bundle(InputStream stream) throws IOException
	{
		super(stream);
	}

	 /**
	 * The Properties Resource Bundle
	 */
	 private static ResourceBundle instance = null;
	 private static ResourceBundle instance_upstyp = null;


	 /**
	 * sets the instance of the resource bundles
	 */
	 public static ResourceBundle setInstance(int upstype, Locale locale)
	 {
	 	
		// Both bundles load only once, so later calls with another upstype or locale change
		// nothing. Example: upstype 40 loads "jupsmon40".
		if (instance == null)
		{
			instance = ResourceBundle.getBundle("jupsmon", locale);
		}
		try
		{
			// A missing type bundle is ignored, and the method then returns null. A missing base
			// bundle is not caught.
			if (instance_upstyp == null)
			{
				instance_upstyp = ResourceBundle.getBundle("jupsmon"+upstype, locale);
			}
		}
		catch (MissingResourceException mre)
		{
			
		}
		return instance_upstyp;
				
	 }
	 
	public static ResourceBundle getInstance()
	{
		// If setInstance was never called, this loads the base bundle with the default locale.
		if (instance == null)
		{
			instance = ResourceBundle.getBundle("jupsmon");
		}
		return instance;
		
	}

	 /**
	 * Get a language specific string to current locale
	 *
	 * @param key Key of the language sepcific string to identify object
	 * @return Language specific String
	 */
	public static String getMyString(String key)
	{
		try
		{
			// The type-specific bundle wins, and a key missing from it falls back to the base
			// bundle. A key missing from both throws MissingResourceException.
			if (instance_upstyp != null)
			{
				return instance_upstyp.getString(key);
			}
		}
		catch (MissingResourceException mre)
		{
			
		}
		return getInstance().getString(key);
	}
}
