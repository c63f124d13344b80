/*
 * Loads and saves the monitor's configuration, the model description data and the address book,
 * all from local files. initConfig fills configDefaults from a resource bundle. If no config file
 * exists it writes one from those defaults, then reads its key=value lines into configProperties,
 * which falls back to the defaults. It then reads the model list and hidden fields from the upstyp
 * file. init_upstyp decodes that file once into upstypTopics, and every read_upstyp call takes one
 * section from there and, by mode, fills the shared modelV, eventV, functionTable or hiddenFields.
 * As a result, initeventlist and initfunctionlist only see models and functions after initConfig
 * has run. The other methods list serial ports, run external commands for a UPS search and a
 * restart, and show file dialogs.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

public class ConfigDataFile extends ConfigData {

	private String	configFilename	= CONFIG_FILENAME;
	private String	upstypFilename	= UPSTYP_FILENAME;
	private String	addressbookFilename	= "addressbook.txt";

	/**
	 * Maps each upper-cased section header, brackets included, to its trimmed non-empty lines. An
	 * empty table means not yet loaded, so init_upstyp fills it only on the first call that finds
	 * at least one section.
	 */
	private Hashtable upstypTopics = new Hashtable();

	/**
	 * Loads defaults before the file because both the freshly written file and the fallback of
	 * configProperties come from configDefaults. Each failure shows an error dialog and returns
	 * false.
	 */
	public boolean initConfig (int _upstyp) {
		FileInputStream in = null;
		upstyp = _upstyp;
		if (! initConfigDefaults ()) {
			Utils.showError (null, Bundle.getMyString ("ERR10004"));
			return false;
		}

		// A missing file is recorded by leaving in as null, which the branch below tests.
		try {
			in = new FileInputStream (configFilename);
		}
		catch (FileNotFoundException e) {
		}

		if (in == null) {
			try {
				FileOutputStream out = new FileOutputStream (configFilename);
				PrintWriter pw = new PrintWriter (out, true);
				Enumeration eList;
				String key;
				// Every header line starts with '#', so the read loop below skips it.
				pw.println ("#\n# " + configFilename + "\n#\n# created on " + Calendar.getInstance ().toString () + "\n#\n");
				// propertyNames follows Hashtable order, so the keys are written in no fixed
				// order.
				for (eList = configDefaults.propertyNames (); eList.hasMoreElements ();) {
					key = (String) eList.nextElement ();
					pw.println (key + "=" + configDefaults.getProperty (key));
				}
				out.close ();
			}
			catch (IOException e) {
				Utils.syserr (this, "initConfig: " + e.getMessage ());
				Utils.showError (null, Bundle.getMyString("ERR10005") + " (" + configFilename + ")");
				return false;
			}
			// The new file is reopened so that both cases go through the same read loop below.
			try {
				in = new FileInputStream (configFilename);
			}
			catch (FileNotFoundException e) {
				Utils.showError (null, Bundle.getMyString ("ERR10003"));
				return false;
			}
		}

		boolean fEndReached = false;
		// getProperty falls back to configDefaults for keys the file lacks, while put stores only
		// the keys read from the file.
		configProperties = new Properties (configDefaults);
		try {
			InputStreamReader sr = new InputStreamReader (in);
			BufferedReader br = new BufferedReader (sr);
			String line;

			while (! fEndReached) {
				line = br.readLine ();
				if (line == null) {
					fEndReached = true;
				}
				else {
					line = line.trim ();
					Utils.sysout (this, "getProperties:line=" + line);
					// The length test comes first, so an empty line fails on indexOf returning -1
					// before charAt(0) is reached. A line such as "=x" (with '=' at index 0) or "#
					// a=b" is skipped.
					if ((line.indexOf ('=') > 0) && (line.charAt (0) != '#')) {
						configProperties.put (Utils.getPropertyLineKey (line).trim (), Utils.getPropertyLineValue (line).trim ());
					}
				}
			}
			in.close ();
		}
		catch (IOException e) {
			Utils.showError (null, Bundle.getMyString ("ERR10006"));
			return false;
		}
		if (Utils.doDebug) {
			configProperties.list (System.out);
		}

		// Models are appended to modelV and hidden field names to hiddenFields; both sections come
		// from the decoded upstyp file.
		read_upstyp ("READ_MODEL", "[UPS]");
		read_upstyp ("READ_HIDDEN", "[CONFIG_FRONTEND]");
		return true;
	}

	/**
	 * read config defaults.		
	 * @return true if success
	 */
	private boolean initConfigDefaults () {
		ResourceBundle rb = null;
		try {
			// Tries a bundle named after the model number first; for example, upstyp 3 looks up
			// "cfg_default3". If that bundle is missing it falls back to plain "cfg_default".
			rb = ResourceBundle.getBundle ("cfg_default" + upstyp);
		}
		catch (MissingResourceException e) {
		}

		if (rb == null) {
			try {
				rb = ResourceBundle.getBundle ("cfg_default");
			}
			catch (MissingResourceException e) {
				Utils.syserr (this, "initConfigDefaults: " + e.getMessage ());
			}
		}


		// Copies every bundle key and string into configDefaults, replacing any value already
		// stored under that key.
		for (Enumeration e = rb.getKeys (); e.hasMoreElements ();) {
			String defKey = (String) e.nextElement ();
			if (Utils.doDebug) {
				System.out.println ("defKey=" + defKey);
			}
			configDefaults.put (defKey, rb.getString (defKey));
		}
		if (Utils.doDebug) {
			configDefaults.list (System.out);
		}
		return true;
	}

	/**
	 * Get Modellist
	 */
	public boolean getmodellist (JUSMConfigComboBox ml) {
		// Adds the model names in the order read_upstyp appended them to modelV. The method always
		// returns false.
		for (int i = 0; i < modelV.size (); i++) {
			ml.addItem (((UPSModel) modelV.elementAt (i)).name);
		}
		return false;
	}

	/**
	 * Get Comportlist
	 */
	public boolean getcomportlist (JUSMConfigComboBox cl) {
		// Candidates are chosen by the os.name prefix, except for the Mac test, which looks for
		// "mac" anywhere in the lower-cased name.
		if (System.getProperty ("os.name").startsWith ("Windows")) {
			cl.addItem ("COM1");
			cl.addItem ("COM2");
			cl.addItem ("COM3");
			cl.addItem ("COM4");
			cl.addItem ("COM5");
			cl.addItem ("COM6");
			cl.addItem ("COM7");
			cl.addItem ("COM8");
			cl.addItem ("COM9");
		}
		else if (System.getProperty ("os.name").startsWith ("Linux")) {
			cl.addItem ("/dev/ttyS0");
			cl.addItem ("/dev/ttyS1");
			cl.addItem ("/dev/ttyUSB0");
			cl.addItem ("/dev/ttyUSB1");
			cl.addItem ("/dev/usb/hiddev0");
			cl.addItem ("usb");
		}
		else if (System.getProperty ("os.name").toLowerCase ().indexOf ("mac") != -1) {
			getMacOsComPort (cl);
		}
		else if (System.getProperty ("os.name").startsWith ("Solaris")) {
			cl.addItem ("/dev/ttya");
			cl.addItem ("/dev/ttyb");
		}
		else {
			cl.addItem ("/dev/tty0");
			cl.addItem ("/dev/tty1");
		}
		return false;
	}

	/**
	 * Offers "usb" first, then every /dev entry whose name contains one of four serial adapter
	 * patterns. Failures are only printed, so the list may hold just "usb".
	 */
	private static void getMacOsComPort (JUSMConfigComboBox cl) {
		String[] portCmd = { "ls", "-m", "/dev" };
		Process p;

		System.out.println ("test");
		cl.addItem ("usb");

		try {
			// list /dev and offer the known USB serial adapters found there
			p = Runtime.getRuntime ().exec (portCmd);

			BufferedReader stdInput = new BufferedReader (new
					InputStreamReader (p.getInputStream ()));

			String s = null;
			// ls -m prints names separated by commas, possibly wrapped over several lines, so each
			// line is split on commas and each piece trimmed. For example, "tty.usbserial-A1,
			// tty.Bluetooth" adds only "/dev/tty.usbserial-A1".
			while ((s = stdInput.readLine ()) != null) {
				StringTokenizer st = new StringTokenizer (s, ",");

				while (st.hasMoreTokens ()) {
					String portname = st.nextToken ().trim ();

					if (portname.contains ("tty.usbserial") ||
							portname.contains ("tty.KeySerial1") ||
							portname.contains ("tty.KeySerial2") ||
							portname.contains ("tty.PL2303")) {
						cl.addItem ("/dev/" + portname);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	// ******************************************************************************************************************
	// Helper Methods for the
	// getsearchups-Method
	// ******************************************************************************************************************

	/*
	 * closes the process streams and waits for the process to end
	 */
	private static int waitForProcess (Process p) throws InterruptedException, IOException {
		p.getErrorStream ().close ();
		p.getInputStream ().close ();
		p.getOutputStream ().close ();
		// Blocks until the process ends and returns its exit code.
		return p.waitFor ();
	}

	/**
	 * Matches the first entry getcomportlist offers for each system, except on a Mac, where that
	 * list starts with "usb". Serves as the initial text while a search runs.
	 */
	private static String getFirstComport () {
		if (System.getProperty ("os.name").startsWith ("Windows")) {
			return "COM1";
		}
		if (System.getProperty ("os.name").startsWith ("Linux")) {
			return "/dev/ttyS0";
		}
		if (System.getProperty ("os.name").toLowerCase ().indexOf ("mac") != -1) {
			return "/dev/tty.usbserial";
		}
		if (System.getProperty ("os.name").startsWith ("Solaris")) {
			return "/dev/ttya";
		}
		return "/dev/tty0";

	}

	/**
	 * Copies every stdout line of the process into fileName and shows the port currently being
	 * probed. The loop ends only when the process closes its output, so the method returns after
	 * the search has finished.
	 */
	private static void readCGIOutput (Process p, String fileName, JUpsAutosense jUpsAutosense) {
		String search = "cur_port=";
		jUpsAutosense.comport.setText (getFirstComport ());
		// update with the component's own Graphics paints at once rather than waiting for a queued
		// repaint.
		jUpsAutosense.update (jUpsAutosense.getGraphics ());

		int i = 0;
		FileOutputStream tmpfile; // write the cgi-output in a file
		PrintWriter tmpwriter;

		try {
			tmpfile = new FileOutputStream (fileName);
			tmpwriter = new PrintWriter (tmpfile, true);
			BufferedReader cgioutput; // get the output from the cgi script
			cgioutput = new BufferedReader (new InputStreamReader (p.getInputStream ()));
			String string = null;
			while ((string = cgioutput.readLine ()) != null) {
				tmpwriter.println (string); // write the output in file
				try {
					i = string.indexOf (search);
					if (i != -1) {
						// Shows everything after the marker. For example, "probe
						// cur_port=/dev/ttyS1" sets the field to "/dev/ttyS1".
						jUpsAutosense.comport.setText (string.substring (i + search.length ()));
						jUpsAutosense.update (jUpsAutosense.getGraphics ());
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace ();
				}
			}

			tmpwriter.close ();
			tmpfile.close ();

		} catch (IOException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Deletion results are ignored, so a file that is already gone is not an error.
	 */
	private static void deleteTmpFiles (String[] filearray) {
		if (filearray == null) {
			return; // nothing to do
		}
		File file = null;
		for (int i = 0; i < filearray.length; i++) {
			file = new File (filearray[i]);
			file.delete ();
		}
	}

	/**
	 * Returns null on Windows, on any exception, or when the output lacks port or ups or has a
	 * return other than "ok". Otherwise it returns the port followed by the UPS names. The
	 * temporary files are deleted on both paths.
	 */
	public String[] getsearchups (JUpsAutosense jUpsAutosense) {
		if (System.getProperty ("os.name").startsWith ("Windows")) { // not for windows
			return null;
		}
		Vector upslist = new Vector ();
		String[] UpsList = { "" };

		String[] filenames = null; // all temporary files

		try {
			File scriptfile = File.createTempFile ("upssearch", null);
			// filenames is set right after the first temp file exists, so the script is still
			// deleted if creating the second file throws.
			filenames = new String[] { scriptfile.getAbsolutePath () };
			File outputfile = File.createTempFile ("upscgi", ".output");
			String scriptname = scriptfile.getAbsolutePath ();
			String outputname = outputfile.getAbsolutePath ();
			filenames = new String[] { scriptname, outputname };

			FileOutputStream sh;
			PrintWriter sws;
			sh = new FileOutputStream (scriptname);
			sws = new PrintWriter (sh, true);

			sws.println ("#!/bin/sh");
			sws.println ("echo vor upscgi");
			// The script hands the search request to the program through the QUERY_STRING
			// environment variable and then runs it.
			sws.println ("QUERY_STRING=proc=searchups;export QUERY_STRING");
			sws.println ("/usr/ups/upscgi");
			sws.println ("echo nach upscgi");
			sws.println ("exit");
			sws.close ();
			sh.close ();

			if (Utils.doDebug) {
				System.out.println ("getsearchups vor chmod " + scriptname);
			}
			String[] cmd1 = { "/bin/chmod", "u+x", scriptname };
			Process p1 = Runtime.getRuntime ().exec (cmd1);
			// Waits for chmod to finish so that the script is executable before it is run.
			waitForProcess (p1);

			String[] cmd = { scriptname };
			if (Utils.doDebug) {
				System.out.println ("getsearchups vor runtime" + scriptname);
			}
			p1 = Runtime.getRuntime ().exec (cmd);
			readCGIOutput (p1, outputname, jUpsAutosense);
			if (Utils.doDebug) {
				System.out.println ("getsearchups nach runtime " + scriptname);
			}

			// The copied output is parsed as a properties file, so the program is expected to
			// print lines such as port=..., ups=... and return=ok.
			FileInputStream propertiesFileName = new FileInputStream (outputname);
			Properties props = new Properties ();
			props.load (propertiesFileName);
			propertiesFileName.close ();

			if ((props.getProperty ("port") != null) &&
					(props.getProperty ("ups") != null) &&
					(props.getProperty ("return") != null) &&
					props.getProperty ("return").equals ("ok")) {
				upslist.addElement (props.getProperty ("port")); // first element
				// in array only for
				// port
				StringTokenizer st = new StringTokenizer (props.getProperty ("ups"), "|");
				while (st.hasMoreTokens ()) {
					upslist.addElement (st.nextToken ().trim ()); // add all
					// UPS
					// found
				}
				deleteTmpFiles (filenames);
				// upslist always holds at least the port, so the one-element array is either
				// filled exactly or replaced by a larger one.
				UpsList = (String[]) upslist.toArray (UpsList);
				return UpsList;
			}
		} catch (Exception e) {
			Utils.syserr (this, "getsearchups: " + e.getMessage ());
		}
		deleteTmpFiles (filenames);
		return null;

	}

	/**
	 * Returns false when the model is not in modelV. Otherwise it rebuilds eventV from the model's
	 * event section and applies the default actions from its slot section, if any. Each event's
	 * action then comes from the config when the model is unchanged, or from its default
	 * otherwise.
	 */
	public boolean initeventlist (String modelname) {
		UPSModel um = getUPSModelFromList (modelname);
		if (um == null) {
			return false;
		}
		patchEventSection (um); // patchup event list
		// Cleared before reading because READ_EVENT only appends. READ_EVENTSLOT then edits the
		// events already in eventV, so it must run after this.
		eventV.removeAllElements ();
		read_upstyp ("READ_EVENT", "[" + um.eventtopic + "]");
		if (um.eventslot != null) {
			patchEventSlot (um); // patchup event slot list
			read_upstyp ("READ_EVENTSLOT", "[" + um.eventslot + "]");
		}
		// initialize the configfile entries
		if ((getmodel () == null) || (! getmodel ().equals (modelname))) { // model changed, config file may be already in place for another model
			// Removes keys Event1 through Event99 left over from another model; Event0 and any
			// number from 100 up stay.
			for (int i = 1; i < 100; i++) {
				if (configProperties.containsKey ("Event" + i)) {
					configProperties.remove ("Event" + i);
				}
			}
		}
		for (int i = 0; i < eventV.size (); i++) {
			UPSEvent upsEvent = (UPSEvent) eventV.elementAt (i);
			Utils.sysout (this, "initeventlist: setaction Event " + upsEvent.id + " (" + configProperties.getProperty ("Event" + upsEvent.id) + ")");
			if ((getmodel () != null) && (getmodel ().equals (modelname))) { // read entries from configfile which referenced to actual model.
				upsEvent.setaction (configProperties.getProperty ("Event" + upsEvent.id), functionTable);
			}
			else { // First load of new event-file --> new initialisation of cfg-file
				if (upsEvent.id.equals ("7")) {
					upsEvent.getCfgEventString ();
				}
				// A null default action is stored as "" so the config key always exists once the
				// model is initialised.
				configProperties.put ("Event" + upsEvent.id, (upsEvent.defaultaction == null ? "" : upsEvent.defaultaction));
				upsEvent.setaction (upsEvent.defaultaction, functionTable);
			}
		}
		return true;
	}

	/**
	 * Reads the FUNCTIONS section into functionTable, then for each stored function reads the
	 * section named by its key as that function's parameters.
	 */
	public boolean initfunctionlist (String modelname) {
		read_upstyp ("READ_FUNCTIONS", "[FUNCTIONS]");
		UPSFunction upsFunction;
		String key = "";

		for (Enumeration e = functionTable.keys (); e.hasMoreElements ();) {
			key = (String) e.nextElement ();
			upsFunction = (UPSFunction) functionTable.get (key);
			// Function parameter
			Utils.sysdmp (this, "initfunctionlist: READ_FUNCPARAM [" + key + "]");
			read_upstyp ("READ_FUNCPARAM", "[" + key + "]", upsFunction);
			functionTable.put (key, upsFunction);

		}
		return true;
	}

	public String getDirectory (String upsfilename, DefaultMutableTreeNode treeNode) {
		return null;
	}

	/**
	 * Appends each trimmed line to filevector. On any exception it returns false, leaving whatever
	 * lines were already read in the vector.
	 */
	public boolean getFile (String filename, Vector filevector) {
		try {
			FileInputStream in = new FileInputStream (filename);
			InputStreamReader sr = new InputStreamReader (in);
			BufferedReader br = new BufferedReader (sr);
			boolean fEndReached = false;
			String line;
			while (! fEndReached) {
				line = br.readLine ();
				if (line == null) {
					fEndReached = true;
				}
				else {
					filevector.addElement (line.trim ());
				}
			}
			in.close ();
		} catch (Exception e) {
			e.printStackTrace ();
			return false;
		}
		return true;
	}

	public boolean getLogFile (int logfile, AppletContext appletContext) {
		return true;
	}

	public boolean getLogFile (int logfile, JTextArea jTAlog) {
		return true;
	}

	/**
	 * Reads an address book, the default one in the working folder when the name is null. Lines
	 * are numbered like the server's reply, and a missing book reads as empty.
	 */
	public boolean getAddressbook (String addressbookfilename, Vector addressbookvector) {
		File book = new File (addressbookfilename == null ? addressbookFilename : addressbookfilename);
		Vector lines = new Vector ();
		// A missing file skips reading and leaves lines empty, so the result is true with nothing
		// added.
		if (book.exists () && ! getFile (book.getPath (), lines)) {
			return false;
		}
		for (int i = 0; i < lines.size (); i++) {
			AddressEntry addr = new AddressEntry ((String) lines.elementAt (i));
			addr.nr = i + 1;
			if (addr.group != null) {
				addressbookvector.addElement (addr);
			}
		}
		return true;
	}

	/**
	 * Does what the server's saveaddress does. A null entry starts the named book empty. With a
	 * named book the entry is appended under its group. Without one, the default book is changed:
	 * a group is renamed (found by its topic) or added, an address is changed (found by its
	 * topic) or added to the end of its group (found by topic, else by name). New entries get new
	 * topics.
	 */
	public boolean saveaddressbook (String addressbookfilename, AddressEntry addresse) {
		String bookname = (addressbookfilename == null ? addressbookFilename : addressbookfilename);
		Vector book = new Vector ();
		if (addresse == null) {
			return writeAddressbook (bookname, book);
		}
		if (! getAddressbook (bookname, book)) {
			return false;
		}
		// Topics are used only with the default book. With a named book the group is matched by
		// name and the address is always new.
		String grouptopic = (addressbookfilename == null ? addresse.grouptopic : null);
		String usertopic = (addressbookfilename == null ? addresse.usertopic : null);
		int group = -1;
		// When several groups match, the last one wins.
		for (int i = 0; i < book.size (); i++) {
			AddressEntry entry = (AddressEntry) book.elementAt (i);
			if (! entry.isAddress () &&
					(grouptopic != null ? grouptopic.equals (entry.grouptopic) : entry.group.equals (addresse.group))) {
				group = i;
			}
		}
		// the group's addresses follow its line up to the next group
		int end = group + 1;
		while (end < book.size () && ((AddressEntry) book.elementAt (end)).isAddress ()) {
			end++;
		}
		// An entry that is not an address stands for a group.
		if (! addresse.isAddress ()) {
			if (group < 0) {
				AddressEntry entry = new AddressEntry (addresse.group, null, null);
				entry.grouptopic = newAddressTopic (book, "GROUP");
				book.addElement (entry);
			}
			else {
				String topic = ((AddressEntry) book.elementAt (group)).grouptopic;
				// Renames every entry sharing the group's topic, so the group line and all its
				// addresses get the new name.
				for (int i = 0; i < book.size (); i++) {
					AddressEntry entry = (AddressEntry) book.elementAt (i);
					if (entry.grouptopic.equals (topic)) {
						entry.group = addresse.group;
					}
				}
			}
		}
		else {
			// An address whose group cannot be found fails without writing anything.
			if (group < 0) {
				return false;
			}
			AddressEntry owner = (AddressEntry) book.elementAt (group);
			AddressEntry user = null;
			// The loop is skipped when usertopic is null, so a new user entry is created.
			for (int i = group + 1; usertopic != null && i < end; i++) {
				AddressEntry entry = (AddressEntry) book.elementAt (i);
				if (usertopic.equals (entry.usertopic)) {
					user = entry;
				}
			}
			if (user == null) {
				user = new AddressEntry (owner.group, null, null);
				user.grouptopic = owner.grouptopic;
				user.usertopic = newAddressTopic (book, "USER");
				// end is the index just past the group's last address. For example, in [group G1,
				// address, address, group G2] with group 0, end is 3, and the new address goes
				// before G2.
				book.insertElementAt (user, end);
			}
			user.name = addresse.name;
			user.email = addresse.email;
		}
		return writeAddressbook (bookname, book);
	}

	/**
	 * Does what the server's deleteaddress does on the default book: without a user topic the
	 * whole group goes.
	 */
	public boolean deleteaddressbook (AddressEntry addresse) {
		Vector book = new Vector ();
		if (! getAddressbook (null, book)) {
			return false;
		}
		// Walks backwards so that removing an element does not shift entries not yet visited.
		for (int i = book.size () - 1; i >= 0; i--) {
			AddressEntry entry = (AddressEntry) book.elementAt (i);
			if (entry.grouptopic.equals (addresse.grouptopic) &&
					(addresse.usertopic == null || addresse.usertopic.equals (entry.usertopic))) {
				book.removeElementAt (i);
			}
		}
		// The default book is always rewritten, even when nothing matched.
		return writeAddressbook (addressbookFilename, book);
	}

	/**
	 * prefix plus one more than the highest number used with it, e.g. GROUP3 after GROUP2.
	 */
	private static String newAddressTopic (Vector book, String prefix) {
		int highest = 0;
		for (int i = 0; i < book.size (); i++) {
			AddressEntry entry = (AddressEntry) book.elementAt (i);
			// A null topic or one that does not parse as a number after the prefix is skipped by
			// the catch, so an empty book gives USER1.
			String topic = (prefix.equals ("GROUP") ? entry.grouptopic : entry.usertopic);
			try {
				highest = Math.max (highest, Integer.parseInt (topic.substring (prefix.length ())));
			} catch (Exception e) {
			}
		}
		return prefix + (highest + 1);
	}

	/**
	 * One line per entry in the form AddressEntry(String) reads: grouptopic;"group" for a group,
	 * grouptopic;"group";usertopic;"name";email for an address.
	 */
	private static boolean writeAddressbook (String filename, Vector book) {
		try {
			// Opening the stream replaces the whole file, so the book vector must hold every entry
			// to keep.
			PrintWriter out = new PrintWriter (new FileOutputStream (filename));
			for (int i = 0; i < book.size (); i++) {
				AddressEntry entry = (AddressEntry) book.elementAt (i);
				out.print (entry.grouptopic + ";\"" + entry.group + "\"");
				if (entry.isAddress ()) {
					out.print (";" + entry.usertopic + ";\"" + entry.name + "\";" + entry.email);
				}
				out.println ();
			}
			out.close ();
			// PrintWriter hides write errors, so checkError reports them. The catch only sees a
			// failure to open the file.
			return ! out.checkError ();
		} catch (IOException e) {
			Utils.syserr (null, "writeAddressbook: " + e.getMessage ());
			return false;
		}
	}

	/**
	 * Writes two lines per event in eventV order: the description, then its config string. Returns
	 * false only when the file cannot be opened.
	 */
	public boolean saveFileEvents (String filename) {
		PrintWriter out = null;
		try {
			FileOutputStream o = new FileOutputStream (filename);
			out = new PrintWriter (o, true);
			for (int i = 0; i < eventV.size (); i++) {
				UPSEvent tmpEvent = (UPSEvent) eventV.elementAt (i);
				out.println (tmpEvent.description);
				out.println (tmpEvent.getCfgEventString ());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace ();
			return false;
		}
		return true;
	}

	/**
	 * Passes no function, which is enough for every mode except READ_FUNCPARAM.
	 */
	private boolean read_upstyp (String mode, String section) {
		return read_upstyp (mode, section, null);
	}

	/**
	 * Always returns true. An unknown section does nothing, and header matching ignores case
	 * because both the table keys and the lookup are upper-cased. READ_FUNCPARAM needs a non-null
	 * upsFunction.
	 */
	private boolean read_upstyp (String mode, String section, UPSFunction upsFunction) {
		String section_up = section.toUpperCase ();
		String section_slot = null;
		init_upstyp ();
		UPSEvent upsEvent;

		if (upstypTopics.containsKey (section_up)) {
			Vector topic = (Vector) upstypTopics.get (section_up);
			for (int i = 0; (topic != null) && (i < topic.size ()); i++) {
				String line = (String) topic.elementAt (i);
				if (mode.equals ("READ_MODEL")) {
					Utils.sysout (this, "read_upstyp:UPS=" + line + "!");
					UPSModel um = new UPSModel (line);
					Utils.sysout (this, "read_upstyp: " + um);
					modelV.addElement (um);
				}
				else if (mode.equals ("READ_EVENT")) {
					Utils.sysout (this, "read_upstyp:EVENT=" + line + "!");
					upsEvent = new UPSEvent (line);
					eventV.addElement (upsEvent);
				}
				else if (mode.equals ("READ_EVENTSLOT")) {
					if (Utils.doDebug) {
						Utils.setdosysout (true);
					}
					Utils.sysout (this, "read_upstyp:EVENTSLOT=" + line + "!");
					// Slot lines come in pairs: an event name, then its action. For example,
					// "PowerFail" followed by "SHUTDOWN" sets the default action of every event
					// whose description equals "PowerFail", ignoring case.
					if (section_slot != null) {
						String lastreadline = line; // the action line following the section name
						for (int i1 = 0; i1 < eventV.size (); i1++) {
							upsEvent = (UPSEvent) eventV.elementAt (i1);
							if ((upsEvent.description != null) && (upsEvent.description.equalsIgnoreCase (section_slot))) { // Event corresponding to section header?
								upsEvent.setdefaultaction (lastreadline, functionTable);
							}
							eventV.setElementAt (upsEvent, i1); // write back
						}
						section_slot = null; // next section is handled now
					}
					else {
						section_slot = line; // taking the section name
					}
					Utils.setdosysout (false);
				}
				else if (mode.equals ("READ_FUNCTIONS")) {
					Utils.sysout (this, "read_upstyp:FUNCTION=" + line + "!");
					UPSFunction upsFunction1 = new UPSFunction (line);
					// Vom Config ignorierte Eintraege werden hier ueberlesen.
					if (!(upsFunction1.ParaSect.equalsIgnoreCase ("EVENTLOG") ||
							upsFunction1.ParaSect.equalsIgnoreCase ("EXECUTE(\"sms.exe\")") ||
							upsFunction1.ParaSect.startsWith ("EXECUTE(\"gxWOL.exe\"") ||
							upsFunction1.ParaSect.equalsIgnoreCase ("SHUT5CMD")
					)
							) {
						functionTable.put (upsFunction1.ParaSect, upsFunction1);
					}
				}
				else if (mode.equals ("READ_FUNCPARAM")) {
					Utils.getdosysout ();
					if (Utils.doDebug) {
						Utils.setdosysout (true);
					}
					Utils.sysdmp (this, "read_upstyp:FUNCTIONPARAM=" + line + "!");
					UPSFuncParam tmpParam = new UPSFuncParam (line);
					tmpParam.list ();
					upsFunction.addFuncParam (tmpParam);
					upsFunction.list ();
					Utils.setdosysout (false);
				}
				else if (mode.equals ("READ_HIDDEN")) {
					// For example, "hide=a,b" stores a→a and b→b. A bare "hide=" adds nothing
					// because of the length check.
					if (line.startsWith ("hide=")) {
						if (line.length () > 5) {
							String sfield = line.substring (5);
							StringTokenizer st = new StringTokenizer (sfield, ",");
							while (st.hasMoreTokens ()) {
								String value = st.nextToken ();
								hiddenFields.put (value, value);
							}
						}
					}
				}

			}
		}
		return true;
	}

	/**
	 * Reads and decodes the topics of the upstyp file into the
	 * upstypTopics table, each topic mapped to its lines.
	 */
	private void init_upstyp () {
		FileInputStream fis = null;
		boolean fEndReached = false;
		int i = 0;
		int j = 0;
		char[] dest = new char[2048];
		String currenttopic = null;
		int c = 0;
		Vector currenttopicdata = null;

		if (! upstypTopics.isEmpty ()) { // already initialized
			return;
		}

		try {
			fis = new FileInputStream (upstypFilename);
		} catch (FileNotFoundException e) {
			System.err.println (upstypFilename + " not found!");
			// Without the upstyp file the whole program exits.
			System.exit (0);
			return;
		}
		while (! fEndReached) {
			try {
				// The loop does not test for the end of file itself. Reading stops through the
				// buffer limit below or the catch.
				dest[i] = (char) (fis.read () ^ codeKey[j]);
				j = ((j + 1) % codeKey.length);
				if (i == dest.length) {
					i = -1;
				}
				if (i > 0) {
					// Reading stops once the current line's index passes dest.length - 2, that is,
					// at index 2047.
					if (i > (dest.length - 2)) {
						fEndReached = true;
					}
					if (! fEndReached) {
						// Lines end with CR LF. The stored text stops before the CR.
						if ((dest[i - 1] == '\r') && (dest[i] == '\n')) {
							c++;
							String line = (new String (dest, 0, i - 1));
							// A header is a non-empty line that starts with '[' and has a later
							// ']'. It is stored upper-cased, so "[Ups]" becomes "[UPS]", matching
							// the bracketed names callers pass.
							if ((line.length () > 0) && (line.charAt (0) == '[') && (line.indexOf (']') > 0)) {
								if ((currenttopicdata != null) && (currenttopicdata.size () > 0)) {
									upstypTopics.put (currenttopic, currenttopicdata);
								}
								Utils.sysout (this, "init_upstyp:set currenttopic=" + line + "!");
								currenttopic = line.toUpperCase ();
								currenttopicdata = new Vector ();
							}
							else if (line.trim ().length () > 0) {
								currenttopicdata.addElement (line.trim ());
							}
							// Set to -1 so the i++ below starts the next line at index 0.
							i = -1;
							j = 0;
						}
					}
				}
				i++;
			} catch (Exception e) {
				Utils.syserr (this, "read_upstyp:" + c + ":" + e.getMessage ());
				Utils.syserr (this, "read_upstyp:i=" + i);
				Utils.syserr (this, "read_upstyp:dest=" + (new String (dest, 0, i)));
				fEndReached = true;
			}
		}
		try {
			fis.close ();
		} catch (IOException e) {
			Utils.syserr (this, "read_upstyp: " + e.getMessage ());
		}
	}

	/**
	 * Returns null on success or the exception message on failure. propertyNames includes default
	 * keys, so default values are written out too.
	 */
	public String save () {
		File cfgfile = new File (configFilename);
		if (cfgfile.exists ()) {
			File backup = new File (configFilename + "~");
			// The old backup is removed first so the rename can take the "~" name.
			backup.delete ();
			cfgfile.renameTo (backup);
		}
		try {
			FileOutputStream out = new FileOutputStream (configFilename);
			PrintWriter pw = new PrintWriter (out, true);
			Enumeration eList;
			String key;
			pw.println ("#\n# " + configFilename + "\n#\n");
			Utils.sysout (this, "save: ");
			if (Utils.doDebug) {
				configProperties.list (System.out);
			}
			for (eList = configProperties.propertyNames (); eList.hasMoreElements ();) {
				key = (String) eList.nextElement ();
				pw.println (key + "=" + configProperties.getProperty (key));
			}

			out.close ();
			return null;
		} catch (IOException e) {
			Utils.syserr (this, "save: " + e.getMessage ());
			return e.getMessage ();
		}
	}

	/**
	 * Runs "startupsman restart" from the canonical working directory and polls exitValue until
	 * the process has ended. Returns true only for exit code 0.
	 */
	public boolean restartUpsman (StringBuffer errorMsg) {
		try {
			File actualdir = new File ("./"); // gets the canonical path of the file
			String[] cmdargs = { actualdir.getCanonicalPath () + "/startupsman", "restart" };
			Process cmd = Runtime.getRuntime ().exec (cmdargs);
			int exitVal = -1;
			boolean noExit = true;
			// poll until the process has terminated
			while (noExit) {
				try {
					exitVal = cmd.exitValue ();
					noExit = false;
				} catch (IllegalThreadStateException e) {
				}
			}
			if (exitVal != 0) {
				return false;
			}
			else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
		// startupsman is missing or could not be run
		return false;
	}

	public boolean upsExeCommand (int pid, String exe, String path) {
		try {
			Runtime.getRuntime ().exec ("");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		return true;
	}

	/**
	 * The dialog's owner depends on the requester type: the main window itself, or the config
	 * component's parent frame.
	 */
	public String getReadFilename (Component requester, String filename) {
		FileDialog filedialog = null;
		if (requester instanceof JUpsmon) {
			JUpsmon requester_jupsmon = (JUpsmon) requester;
			filedialog = new FileDialog (requester_jupsmon, (Bundle.getMyString ("TIT10012")), FileDialog.LOAD);
		}
		if (requester instanceof JUSMConfig) {
			JUSMConfig requester_config = (JUSMConfig) requester;
			filedialog = new FileDialog ((Frame) requester_config.getParent (), (Bundle.getMyString ("TIT10012")), FileDialog.LOAD);
		}
		filedialog.setFile (filename);

		filedialog.setVisible (true);
		if (filedialog.getFile () != null) {
			return filedialog.getDirectory () + filedialog.getFile ();
		}
		else {
			// getFile is null here, so cancelling the dialog returns null.
			return filedialog.getFile ();
		}
	}

	/**
	 * Same as getReadFilename but with a save dialog. It returns directory plus file name, or null
	 * when cancelled.
	 */
	public String getWriteFilename (Component requester, String filename) {
		FileDialog filedialog = null;
		if (requester instanceof JUpsmon) {
			JUpsmon requester_jupsmon = (JUpsmon) requester;
			filedialog = new FileDialog (requester_jupsmon, (Bundle.getMyString ("TIT10012")), FileDialog.SAVE);
		}
		if (requester instanceof JUSMConfig) {
			JUSMConfig requester_config = (JUSMConfig) requester;
			filedialog = new FileDialog ((Frame) requester_config.getParent (), (Bundle.getMyString ("TIT10012")), FileDialog.SAVE);
		}
		filedialog.setFile (filename);

		filedialog.setVisible (true);
		if (filedialog.getFile () != null) {
			return filedialog.getDirectory () + filedialog.getFile ();
		}
		else {
			return filedialog.getFile ();
		}
	}
}
