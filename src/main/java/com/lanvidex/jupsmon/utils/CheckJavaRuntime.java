package com.lanvidex.jupsmon.utils;

/**
 * Utility Class to Check the running Java Runtime Environment
 * every older Version than 1.4.2, which has Class-Major-Version 48.0
 * will not be accepted.
 */
public class CheckJavaRuntime
{

	public static void main(String[] args)
	{
		String[] ver = Utils.checkJavaRuntime();
		// A non-empty first entry means the runtime is too old. Exit status 1 signals failure, and
		// "ok" on stdout signals success.
		if (ver[0].length() > 0 )
		{
			System.err.println("could not start because of old Java Runtime, 1.4.2 or higher is needed (Minor Version 48.0) !");
			System.err.println("Current version is:");
			for (int i=0; i < ver.length; i++)
			{
				System.err.println(ver[i]);
			}
			System.exit(1);
		}
		else
		{
			System.out.println("ok");
		}
	}
}
