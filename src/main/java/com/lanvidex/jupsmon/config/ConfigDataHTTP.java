/*
 * Talks to the UPS server's CGI program over HTTP for the configuration and monitor applets. Most
 * operations append a procedure name to a base URL ending in "?proc=", open a connection, and
 * parse the reply as plain lines, key=value properties or a token stream. On the configuration
 * path, initConfig must run first: it merges bundled defaults, fetches the server configuration
 * into configProperties, snapshots it into configOrgProperties and reads the hidden fields. save
 * later sends only the entries that differ from that snapshot. The encoding field is shared by
 * every reader, and event and function lists are rebuilt from numbered keys, with events bound to
 * the function table that initfunctionlist fills.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.applet.JAppUpscfg;
import com.lanvidex.jupsmon.applet.JAppUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.applet.AppletContext;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Inherits the shared state it fills from ConfigData, such as configProperties,
 * configOrgProperties, configDefaults, eventV, functionTable, hiddenFields, encoding and the
 * restart flags; only the URLs and the applet are held here.
 */
public class ConfigDataHTTP extends ConfigData {
	/**
	 * Base CGI URL ending in "?proc=", so appending a procedure name to its string, as in
	 * "...?proc=getcfg", forms a complete request; most request methods build on it.
	 */
	private URL upscgiURL = null;
  /**
   * Fixed "/upscgi.out" path on the codebase host, read by getProperties when parsing the live
   * reply throws StringIndexOutOfBoundsException; only the configuration-applet constructor sets
   * it.
   */
  private URL upscgioutURL = null;
  /**
   * CGI path without the procedure query; only the configuration-applet constructor sets it.
   */
  private URL upscgisaveURL = null;
  /**
   * Applet whose codebase and context supply the protocol, the host and the window used to show
   * logs; it is typed as JApplet so that either constructor can store its own applet kind.
   */
  private JApplet japplet = null;
  /**
   * Builds all three URLs from the applet codebase and fills the yes/no option labels from the
   * resource bundle. A malformed URL is only logged, which leaves the failing URL and the ones
   * built after it null.
   */
  public ConfigDataHTTP(JAppUpscfg japplet, String _encoding) {
    this.japplet = japplet;
    encoding = _encoding;

    Utils.sysout(this, "ConfigDataHTTP: jappUpsmon="+japplet.getCodeBase());
    Utils.sysout(this, "ConfigDataHTTP: jappUpsmon.upscgipath="+japplet.upscgipath);
    try {
      upscgiURL = new URL(japplet.getCodeBase().getProtocol(),
                          japplet.getCodeBase().getHost(),
                          japplet.getCodeBase().getPort(),
                          japplet.upscgipath+"?proc=");
      if (japplet.getCodeBase().getPort() == -1)
	      upscgiURL = new URL(japplet.getCodeBase().getProtocol(),japplet.getCodeBase().getHost(),japplet.getCodeBase().getDefaultPort(),japplet.upscgipath+"?proc=");
                
      upscgisaveURL = new URL(japplet.getCodeBase().getProtocol(),
                              japplet.getCodeBase().getHost(),
                              japplet.getCodeBase().getPort(),
                              japplet.upscgipath);
      if (japplet.getCodeBase().getPort() == -1)
	      upscgisaveURL = new URL(japplet.getCodeBase().getProtocol(),japplet.getCodeBase().getHost(),japplet.getCodeBase().getDefaultPort(),japplet.upscgipath);
      // Unlike the two URLs above, this one keeps a -1 port, so its string carries no port number.
      upscgioutURL = new URL(japplet.getCodeBase().getProtocol(),
                             japplet.getCodeBase().getHost(),
                             japplet.getCodeBase().getPort(),
                             "/upscgi.out");
    }
    catch (MalformedURLException e) {
      Utils.syserr(this, "ConfigDataHTTP: "+e.getMessage());
    }
    Utils.sysout(this, "ConfigDataHTTP: upscgiURL="+upscgiURL);

    // yesnoOption is filled only by this constructor.
    yesnoOption[0] = Bundle.getMyString("OPTION_YES");
    yesnoOption[1] = Bundle.getMyString("OPTION_NO");                            
  }

  /**
   * Monitor-applet variant: it takes the encoding from the applet and the codebase from the
   * caller, and builds only upscgiURL, leaving the save and fallback URLs null.
   */
  public ConfigDataHTTP(JAppUpsmon japplet, URL codeBase) {
    this.japplet = japplet;
    encoding = japplet.encoding;

    // Stored in the inherited codeBase field; the URL below is built from this argument, not from
    // the applet's own codebase.
    this.codeBase = codeBase;
    Utils.sysout(this, "ConfigDataHTTP: jappUpsmon="+Utils.getJAppUpsmon().getCodeBase());
    Utils.sysout(this, "ConfigDataHTTP: jappUpsmon.upscgipath="+Utils.getJAppUpsmon().upscgipath);
    try {
      upscgiURL = new URL(codeBase.getProtocol(),
                         codeBase.getHost(),
                         codeBase.getPort(),
                         japplet.upscgipath+"?proc=");
    }
    catch (MalformedURLException e) {
      Utils.syserr(this, "ConfigDataHTTP: "+e.getMessage());
    }
    Utils.sysout(this, "ConfigDataHTTP: upscgiURL="+upscgiURL);
  }


  /**
   * Loads defaults, fetches the server configuration, snapshots it and reads hidden fields, in
   * that order. The snapshot must follow the fetch because save compares against it. When the
   * fetch yields null, an error dialog is shown and false is returned.
   */
  public boolean initConfig(int _upstyp) {
    upstyp = _upstyp;

    if (!initConfigDefaults()) {
    	Utils.showError(null, Bundle.getMyString("ERR10004"));
      return(false);
    }

    // get Config from server
		configProperties = getProperties("getcfg", configDefaults);
    if (configProperties == null) {
  		Utils.showError(null, Bundle.getMyString("ERR10006"));
      return(false);
    }
    Utils.sysout(this, "initConfig: configProperties.isEmpty="+configProperties.isEmpty());
    // isEmpty counts only entries read from the server, not the defaults behind them, so an empty
    // reply or an ERROR key marks every key for sending on the next save.
    if ((configProperties.getProperty("ERROR") != null) || (configProperties.isEmpty()))
    	saveAll = true;

		// Make a copy of the config properties initially read
    Enumeration keys = configProperties.propertyNames();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      configOrgProperties.put(key, configProperties.getProperty(key));
    }

    if (Utils.getdosysout()) {
      configProperties.list(System.out);
    }
    
    getHiddenFields();
    
    return true;
  }

  /**
   * Fills configDefaults from the bundle "cfg_default" and then from "cfg_default" plus the UPS
   * type, so type 5 reads "cfg_default5". The second put overwrites keys shared with the first, so
   * type-specific values win. A missing bundle is only logged, so the method returns true in every
   * case.
   */
  private boolean initConfigDefaults() {
    ResourceBundle propBundle = null;

    // Load in some default values from cfg_default.properties for use as alternatives
    try {
      propBundle = ResourceBundle.getBundle("cfg_default");
      Enumeration keys = propBundle.getKeys();
      while (keys.hasMoreElements()) {
        String defKey = (String) keys.nextElement();
        Utils.sysout(this, "initConfigDefaults:defKey="+defKey);
        configDefaults.put(defKey, propBundle.getString(defKey));
      }
    }
    catch (MissingResourceException e1) {
      Utils.syserr(this, "initConfigDefaults: "+e1.getMessage());
    }

    // Load in some default values from cfg_defaultxxx.properties for use as alternatives
    try {
      propBundle = ResourceBundle.getBundle("cfg_default"+upstyp);
      Enumeration keys = propBundle.getKeys();
      while (keys.hasMoreElements()) {
        String defKey = (String) keys.nextElement();
        Utils.sysout(this, "initConfigDefaults:defKey="+defKey);
        configDefaults.put(defKey, propBundle.getString(defKey));
      }
    }
    catch (MissingResourceException e1) {
      Utils.syserr(this, "initConfigDefaults: "+e1.getMessage());
    }

    return true;
	}

	/**
	 * Reads the model list one line per model, skipping lines that start with '#' after trimming.
	 * Each model is appended to modelV and, when a combo box is given, its name is added there
	 * too. Any exception returns false and keeps the models added so far.
	 */
	public boolean getmodellist(JUSMConfigComboBox jUSMConfigModel) {
   BufferedReader br = null;
    try {
      URL urlx = new URL(upscgiURL.toString()+"getmodellist");
      Utils.sysout(this, "getmodellist: "+urlx);
      URLConnection myURLConn = urlx.openConnection();

      InputStream input = myURLConn.getInputStream();
      br = new BufferedReader(new InputStreamReader(input));

			String line = "";
			while ((line = br.readLine()) != null) {
      	line = line.trim();
      	if (!line.startsWith("#")) {
	      	Utils.sysout(this, "getmodellist:model="+line);
	      	UPSModel modelItem = new UPSModel(line);
	      	Utils.sysout(this, "getmodellist: "+modelItem);
	      	modelV.addElement(modelItem);
          if (jUSMConfigModel != null) {
		        jUSMConfigModel.addItem(modelItem.name);
          }
        }
	    }
    }
    catch (Exception e) {
      Utils.syserr(this, "getmodellist: "+e.getMessage());
      return(false);
    }

    return(true);
	}



  /**
   * Replaces the children of treeNode with the entries of startpath as listed by the server, and
   * returns the two characters after "CWD=". It returns null when no such line arrives or when a
   * non-I/O exception occurs. The root node is not cleared, so its existing children stay and new
   * ones are added after them.
   */
  public String getDirectory(String startpath, DefaultMutableTreeNode treeNode) {
  	InputStream input = null;
  	String line = null;
  	String cwd = null;

    try {
      Utils.sysout(this, "getDirectory: getChildCount()="+treeNode.getChildCount()+" "+treeNode.isRoot());
			if (!treeNode.isRoot())
      	treeNode.removeAllChildren();

      URL urlx = new URL(upscgiURL.toString()+"getdir"+"&path="+URLEncoder.encode(startpath,"UTF-8"));
      Utils.sysout(this, "getDirectory: "+urlx);
      URLConnection myURLConn = urlx.openConnection();

      input = myURLConn.getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(input));

			while ((line = br.readLine()) != null) {
      	line = line.trim();
	      Utils.sysout(this, "getDirectory:line="+line);
	      // A line "CWD=C:/tmp" yields "C:"; the length check keeps substring(4, 6) within the
	      // line.
	      if (line.startsWith("CWD=") && line.length() >= 6) {
	      	cwd = line.substring(4, 6);
	      } else {
		    	UPSFile upsFile = new UPSFile(line, startpath);
		      // Self and parent entries are skipped so that they don't appear as child nodes.
		      if (!upsFile.name.equals("..") && !upsFile.name.equals(".")) {
			    	DefaultMutableTreeNode node = new DefaultMutableTreeNode(upsFile);
			      treeNode.add(node);
	  	  		// A directory gets one ".." child so that, having a child, it is not a leaf and a
	  	  		// tree view shows it as expandable.
	  	  		if (upsFile.isDir) {
				    	DefaultMutableTreeNode ddnode = new DefaultMutableTreeNode(
				    			new UPSFile(upsFile.getfullpath(),"..",false));
			      	node.add(ddnode);
			      }
	  	    	}
	  	  	}
      }

      Utils.sysout(this, "getDirectory:treeNode="+treeNode);

   	} catch (IOException e) {
  	  // An I/O error keeps the nodes added so far, and the method still returns whatever cwd was
  	  // read before it.
  	  Utils.sysout(this, "getDirectory:line="+line);
      Utils.sysout(this, "getDirectory:treeNode="+treeNode);
   	} catch (Exception e) {
      Utils.syserr(this, "getDirectory: "+e.getMessage());
      return(null);
    }

    return(cwd);
	}


  /**
   * Appends each trimmed line of the named server file to lineV in order, and returns true only
   * when the stream is read to its end.
   */
  public boolean getFile(String filename, Vector lineV) {
    URL urlx;
  	InputStream input = null;
  	String line = null;
  	BufferedReader br = null;
  	boolean eof = false;

    try {
      // The path is URL-encoded as UTF-8, so a space becomes '+' and '/' becomes %2F.
      urlx = new URL(upscgiURL.toString()+"getfile"+"&path="+URLEncoder.encode(filename,"UTF-8"));
      Utils.sysout(this, "getFile: "+urlx);
      URLConnection upsURLConn = urlx.openConnection();

      input = upsURLConn.getInputStream();
      // encoding is a field, so the first read that finds it null stores the platform default
      // taken from a throwaway reader, and every later request reuses that value.
      if (encoding == null) {
	      InputStreamReader defaultReader = new InputStreamReader(input);
	      encoding = defaultReader.getEncoding();
	      defaultReader.close();
	    }
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      Utils.sysout(this, "getFile: Encoding="+inputReader.getEncoding());
      br = new BufferedReader(inputReader);

			while (!eof) {
				line = br.readLine();
				if (line == null) {
					eof = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "getFile:line="+line);
 	    		lineV.addElement(line);
				}
 	    }

   	} catch (IOException e1) {
   	  // A failed request or read is a failure; the lines read so far are not a whole file.
      Utils.syserr(this, "getFile: "+e1.getMessage());
   	  return(false);
   	} catch (Exception e) {
      Utils.syserr(this, "getFile: "+e.getMessage());
      return(false);
    }
 	  return(true);	// end of stream
	}



  /**
   * Opens the text or data log in a browser window through the applet context instead of reading
   * it; the result is false only on MalformedURLException.
   */
  public boolean getLogFile(int typ, AppletContext appletContext) {
  	URL urlx = null;

    try {
    	// Any type other than LOGFILETYP_TEXT selects the data log. With cs121 set, the log comes
    	// from showlog.cgi at the codebase host root instead of from the CGI procedure.
    	if (typ == LOGFILETYP_TEXT)
	    	if (cs121)
	    		urlx = new URL(japplet.getCodeBase().getProtocol()+"://"+
	    		               japplet.getCodeBase().getHost()+"/showlog.cgi?log=text");
	    	else
	    		urlx = new URL(upscgiURL.toString()+"getlogfiletxt");
    	else
	    	if (cs121)
	    		urlx = new URL(japplet.getCodeBase().getProtocol()+"://"+
	    	                 japplet.getCodeBase().getHost()+"/showlog.cgi?log=data");
    		else
	    		urlx = new URL(upscgiURL.toString()+"getlogfiledat");

      // The size limit is added as "&max=", which fits both URL forms because each already has a
      // query; a limit of 100 gives "...?proc=getlogfiletxt&max=100".
      if (Utils.getmaxTransferSize() != null) {
      	urlx = new URL(urlx.toString()+"&max="+Utils.getmaxTransferSize());
      }

      URL doc = new URL(urlx.toString());
      japplet.getAppletContext().showDocument(doc, Bundle.getMyString("TIT10013"));

   	} catch (MalformedURLException e2) {
      Utils.syserr(this, "getLogFile:typ="+typ+": "+e2.getMessage());
      return(false);
   	}

    return(true);
	}


  /**
   * Uses the same URL choice as the browser variant, but streams the log into jTAlog, trimming
   * each line and ending it with a newline. Lines already appended stay in the text area when a
   * read fails and false is returned.
   */
  public boolean getLogFile(int typ, JTextArea jTAlog) {
  	URL urlx = null;
  	InputStream input = null;
  	BufferedReader br = null;
  	String line = null;
  	boolean eof = false;

    try {
    	if (typ == LOGFILETYP_TEXT)
	    	if (cs121)
	    		urlx = new URL(japplet.getCodeBase().getProtocol()+"://"+
	    		               japplet.getCodeBase().getHost()+"/showlog.cgi?log=text");
	    	else
	    		urlx = new URL(upscgiURL.toString()+"getlogfiletxt");
    	else
	    	if (cs121)
	    		urlx = new URL(japplet.getCodeBase().getProtocol()+"://"+
	    	                 japplet.getCodeBase().getHost()+"/showlog.cgi?log=data");
    		else
	    		urlx = new URL(upscgiURL.toString()+"getlogfiledat");
      
      if (Utils.getmaxTransferSize() != null) {
      	urlx = new URL(urlx.toString()+"&max="+Utils.getmaxTransferSize());
      }
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();

      if (encoding == null) {
	      InputStreamReader defaultReader = new InputStreamReader(input);
	      encoding = defaultReader.getEncoding();
	      defaultReader.close();
	    }
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      br = new BufferedReader(inputReader);

			while (!eof) {
				line = br.readLine();
				if (line == null) {
					eof = true;
				} else {
		      line = line.trim();
		      jTAlog.append(line+"\n");
				}
 	    }

   	} catch (Exception e) {
      Utils.syserr(this, "getLogFile:typ="+typ+": "+e.getMessage());
      return(false);
    }

    return(true);
	}


  /**
   * Fetches an address book, from the named file when filename is not null, and adds each parsed
   * entry that has a group to addressV.
   */
  public boolean getAddressbook(String filename, Vector addressV) {
  	URL urlx = null;
  	InputStream input = null;
  	String line = null;
  	BufferedReader br = null;
  	boolean eof = false;
  	int nextAddressNr = 1;

    try {
    	String urlxs = "";
			urlxs = upscgiURL.toString()+"getaddressbook";
			if (filename != null) {
      	urlxs += "&file="+URLEncoder.encode(filename,"UTF-8");
        // After URLEncoder no space or '#' is left in the file part, so these replacements touch
        // only the rest of the URL, such as a space in the CGI path.
        urlxs = Utils.replaceStrings(urlxs, " ", "%"+Integer.toHexString((int) ' '));
        urlxs = Utils.replaceStrings(urlxs, "#", "%"+Integer.toHexString((int) '#'));
			}
    	urlx = new URL(urlxs);
      Utils.sysout(this, "getAddressbook: "+urlx);

      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();


      if (encoding == null) {
	      InputStreamReader defaultReader = new InputStreamReader(input);
	      encoding = defaultReader.getEncoding();
	      defaultReader.close();
	    }
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      Utils.sysout(this, "getAddressbook: Encoding="+inputReader.getEncoding());
      br = new BufferedReader(inputReader);


			while (!eof) {
				line = br.readLine();
				if (line == null) {
					eof = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "getAddressbook:line="+line);
	      	AddressEntry addr = new AddressEntry(line);
      		// Numbers advance for every line, kept or not: if the second of three lines has no
      		// group, addressV receives entries numbered 1 and 3.
      		addr.nr = nextAddressNr++;
      		if (addr.group != null) {
      			addressV.addElement(addr);
      		}
				}
 	    }

   	} catch (IOException e2) {
      Utils.syserr(this, "getAddressbook: "+e2.getMessage());
   	  return(false);
   	} catch (Exception e) {
      Utils.syserr(this, "getAddressbook: "+e.getMessage());
      return(false);
    }

    return(true);
	}


  /**
   * Asks the server to store one entry or, with addr null, to initialise the named file; it
   * returns true only when the reply has return=ok. A null addr needs a non-null filename, since
   * otherwise the else branch calls addr.getsaveurl before the try.
   */
  public boolean saveaddressbook(String filename, AddressEntry addr) {
  	URL urlx = null;
  	InputStream input = null;
  	Properties pRet = null;
  	String saveurl = upscgiURL.toString();

  	if (addr == null && filename != null) {
  		saveurl = saveurl+"saveaddress"+"&file="+URLEncoder.encode(filename,StandardCharsets.UTF_8)+"&init=yes";
  	} else {
	  	saveurl = saveurl+addr.getsaveurl(filename);
  	}
    // Spaces and '#' left raw by the entry's URL text are written as %20 and %23, so that the URL
    // is valid and '#' is not read as the start of a fragment.
    saveurl = Utils.replaceStrings(saveurl, " ", "%"+Integer.toHexString((int) ' '));
    saveurl = Utils.replaceStrings(saveurl, "#", "%"+Integer.toHexString((int) '#'));

    Utils.sysout(this, "saveaddressbook: saveurl="+saveurl+"!");

    try {
      urlx = new URL(saveurl);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      pRet = new java.util.Properties();
      pRet.load(input);
      if (pRet.getProperty("return") != null) {
      	if (pRet.getProperty("return").equals("ok")) {
      		return(true);
	      } else {
	      	return(false);
	      }
	    } else {
	      return(false);
	    }
    } catch (Exception e) {
      Utils.syserr(this, "saveaddressbook: "+"Exception="+e.getMessage());
      return(false);
    }
	}

  /**
   * Sends the delete request built by the entry itself and returns true only for return=ok; addr
   * must not be null, as it is used before the try.
   */
  public boolean deleteaddressbook(AddressEntry addr) {
  	URL urlx = null;
  	InputStream input = null;
  	Properties pRet = null;
  	String saveurl = upscgiURL.toString();

  	saveurl = saveurl+addr.getdeleteurl();
    saveurl = Utils.replaceStrings(saveurl, " ", "%"+Integer.toHexString((int) ' '));
    saveurl = Utils.replaceStrings(saveurl, "#", "%"+Integer.toHexString((int) '#'));

    Utils.sysout(this, "deleteaddressbook: saveurl="+saveurl+"!");

    try {
      urlx = new URL(saveurl);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      pRet = new java.util.Properties();
      pRet.load(input);
      if (pRet.getProperty("return") != null) {
      	if (pRet.getProperty("return").equals("ok")) {
      		return(true);
	      } else {
	      	return(false);
	      }
	    } else {
	      return(false);
	    }
    } catch (Exception e) {
      Utils.syserr(this, "deleteaddressbook: "+"Exception="+e.getMessage());
      return(false);
    }
	}



	/**
	 * Writes the event list to the server file as two lines per event: the description, then the
	 * configuration string. Each line is its own request, and a refused line sets the result to
	 * false while the remaining lines are still sent. With no events, nothing is sent and true is
	 * returned.
	 */
	public boolean saveFileEvents(String filename) {
		String rs = null;
		String servermesg = null;
		UPSEvent eventItem;
		int firsttime = 0;
		boolean saved = true;

		for (int i = 0; i < eventV.size(); i++) {
			eventItem = (UPSEvent) eventV.elementAt(i);
			rs = eventItem.description;
			try {
				// firsttime is 0 only on the first pass, so only the first description is sent
				// without append=yes.
				if (firsttime++ == 0) {
		      servermesg = doSaveFileURL("path="+URLEncoder.encode(filename,"UTF-8")+
		                                 "&line="+URLEncoder.encode(rs,"UTF-8"));
		    } else {
		      servermesg = doSaveFileURL("path="+URLEncoder.encode(filename,"UTF-8")+
		                                 "&line="+URLEncoder.encode(rs,"UTF-8")+
		                                 "&append=yes");
		    }
				if (servermesg != null)
					saved = false;
				rs = eventItem.getCfgEventString();
	      servermesg = doSaveFileURL("path="+URLEncoder.encode(filename,"UTF-8")+
	                                 "&line="+URLEncoder.encode(rs,"UTF-8")+
	                                 "&append=yes");
				if (servermesg != null)
					saved = false;
      } catch (UnsupportedEncodingException ex) {
      	Utils.syserr(this, servermesg);
				ex.printStackTrace();
			}
    }
   	// false when the server refused any of the lines
   	return(saved);
	}

  /**
   * Sends one putfile request with the given query. It returns null when the server answers
   * return=ok, otherwise the reply's error value or the exception message; a reply with neither
   * key also yields null.
   */
  private String doSaveFileURL(String dosaveurl) {
  	URL urlx = null;
  	InputStream input = null;
  	Properties pRet = null;
    // The procedure and the caller's query are joined by '&', as in
    // "...?proc=putfile&path=a.cfg&line=x".
    String saveurl = upscgiURL.toString()+"putfile"+"&";

   	Utils.sysout(this, "doSaveURL1: dosaveurl="+dosaveurl+"!");
    // The '+' of an encoded space becomes %20 before the spaces and '#' in the full URL are turned
    // into %20 and %23; a '+' of the text is already %2B.
    dosaveurl = Utils.replaceStrings(dosaveurl, "+", "%"+Integer.toHexString((int) ' '));
   	Utils.sysout(this, "doSaveURL2: dosaveurl="+dosaveurl+"!");

    saveurl = saveurl+dosaveurl;
    saveurl = Utils.replaceStrings(saveurl, " ", "%"+Integer.toHexString((int) ' '));
    saveurl = Utils.replaceStrings(saveurl, "#", "%"+Integer.toHexString((int) '#'));

    dosaveurl = Utils.replaceStrings(dosaveurl, "%%", "%"+Integer.toHexString((int) '%')+"%");
    Utils.sysout(this, "save: saveurl="+saveurl+"!");

    try {
      urlx = new URL(saveurl);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      pRet = new java.util.Properties();
      // The reply is read as a Java properties stream, so a line "return=ok" sets the key return.
      pRet.load(input);
      if (pRet.getProperty("return") != null) {
      	if (pRet.getProperty("return").equals("ok")) {
      		return(null);
	      } else {
      		return(pRet.getProperty("error"));
	      }
	    } else {
	      return (pRet.getProperty("error"));
	    }
    } catch (Exception e) {
      Utils.syserr(this, "doSaveFileURL: "+"Exception="+e.getMessage());
      return(e.getMessage());
    }
	}

	/**
	 * Adds each non-comment line of the server's port list to the combo box and hands it to
	 * Utils.setserveros. Any exception returns false, and the items added so far are kept.
	 */
	public boolean getcomportlist(JUSMConfigComboBox jUSMConfigComboBox) {
    try {
      URL urlx = new URL(upscgiURL.toString()+"getcomportlist");
      URLConnection myURLConn = urlx.openConnection();

      InputStream input = myURLConn.getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(input));
      StreamTokenizer st = new StreamTokenizer(br);
      // Word characters run from space to \200 and line ends are tokens, so "COM1 (serial)"
      // arrives as a single word; '#' drops the rest of its line.
      st.eolIsSignificant(true);
      st.wordChars(' ','\200');
      st.commentChar('#');
			boolean eof = false;
			while (!eof) {
				// End of stream, or any other token type such as a number or a quoted string, ends
				// the loop.
				switch (st.nextToken()) {
					case StreamTokenizer.TT_WORD: {
						jUSMConfigComboBox.addItem(st.sval.trim());
						Utils.setserveros(st.sval.trim());
						break;
					}
					case StreamTokenizer.TT_EOL: {
						break;
					}
					default: {
						eof = true;
						break;
					}
				}
			}
    }
    catch (Exception e) {
      Utils.syserr(this, "getcomportlist: "+e.getMessage());
      return(false);
    }

    return(true);
	}

	/**
	 * Asks the server to search for a UPS. On return=ok with both port and ups present, it returns
	 * the port followed by each '|'-separated UPS, so port=COM2 with ups=A | B gives
	 * {"COM2","A","B"}. A missing key, any other return value or an exception yields null.
	 */
	public String[] getsearchups(JUpsAutosense jUpsAutoSense) {
	  URL urlx = null;
	  InputStream input = null;
		Properties pUps = null;
    Vector portV = new Vector();
    String[] x = {""};

    try {
			urlx = new URL(upscgiURL.toString()+"searchups");
      Utils.sysout(this, "getsearchups: "+urlx);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();

      pUps = new java.util.Properties();
      pUps.load(input);
      if (pUps.getProperty("port") != null && pUps.getProperty("ups") != null && pUps.getProperty("return") != null) {
      	if (pUps.getProperty("return").equals("ok")) {
	      	portV.addElement(pUps.getProperty("port"));
      		StringTokenizer st = new StringTokenizer(pUps.getProperty("ups"), "|");
		    	while (st.hasMoreTokens()) {
		      	portV.addElement(st.nextToken().trim());
      		}
	      	return (String[]) portV.toArray(x);
	      } else {
	      	return(null);
	      }
	    } else {
	      return(null);
	    }
    }
    catch (Exception e) {
      Utils.syserr(this, "getsearchups: "+e.getMessage());
      return(null);
    }
  }



  /**
   * Rebuilds eventV for eventtopic from the server's numbered keys id0, Name0 and so on, and
   * writes each event's configuration string back to configProperties as Event0, Event1 and so on.
   * The events receive functionTable, the map that initfunctionlist fills.
   */
  public boolean initeventlist(String eventtopic) {
  	UPSEvent event = null;
	  URL urlx;
	  InputStream input = null;
	  BufferedReader br = null;

    int i = 0;
    boolean eof2 = false;
    eventV.removeAllElements();
    
    try {
      Utils.sysout(this, "initeventlist:model="+eventtopic);
			// Spaces become %20 and '+' becomes %2b by hand, so "Model A+" is sent as
			// "Model%20A%2b"; all other characters go as they are.
			String urltopic = Utils.replaceStrings(eventtopic, " ", "%"+Integer.toHexString((int) ' '));
      Utils.sysout(this, "initeventlist:urlmodel="+urltopic);
			urltopic = Utils.replaceStrings(urltopic, "+", "%"+Integer.toHexString((int) '+'));
      Utils.sysout(this, "initeventlist:urlmodel2="+urltopic);
      String urlHTTPstring = upscgiURL.toString()+"geteventlist"+"&eventtopic="+urltopic;

      urlx = new URL(urlHTTPstring);
      Utils.sysout(this, "geteventlist: "+urlx);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      if (encoding == null) {
	      InputStreamReader defaultReader = new InputStreamReader(input);
	      encoding = defaultReader.getEncoding();
	      defaultReader.close();
	    }
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      Utils.sysout(this, "initeventlist: Encoding="+inputReader.getEncoding());
      br = new BufferedReader(inputReader);

      Properties pEvent = new Properties();

			while (!eof2) {
				String line = br.readLine();
				if (line == null) {
					eof2 = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "initeventlist:line="+line);
	      	// Only lines with '=' after their first character are kept, so blank lines and lines
	      	// like "=x" are dropped.
	      	if (line.indexOf('=') > 0) {
		      	pEvent.put(Utils.getPropertyLineKey(line), Utils.getPropertyLineValue(line));
	      	}
				}
 	    }

			eof2 = false;
			i = 0;
	    // Indexes are read from 0 up to the first missing id, so an id after a gap, such as id3
	    // without id2, is never read.
	    while (!eof2) {
	    	if (pEvent.getProperty("id"+i) != null) {
	        event = new UPSEvent(pEvent.getProperty("id"+i),
	                             pEvent.getProperty("Name"+i),
	                             pEvent.getProperty("Descript"+i),
	                             pEvent.getProperty("QScript"+i),
	                             pEvent.getProperty("TrueJob"+i),
	                             pEvent.getProperty("FalseJob"+i),
	                             pEvent.getProperty("Action"+i),
	                             functionTable);
	    		// When the topic is the configured model, the saved Event setting from the
	    		// configuration replaces the server's default action; for any other model the
	    		// server's Action is used.
	    		if (getmodel() != null && getmodel().equals(eventtopic)) {
		        event.setaction(configProperties.getProperty("Event"+i), functionTable);
		    	} else {
		        event.setaction(pEvent.getProperty("Action"+i), functionTable);
		    	}
		    	configProperties.put("Event"+i, event.getCfgEventString());
	        eventV.addElement(event);
		    	i++;
				} else {
					eof2 = true;
				}
	    }
	    // delete what is left in configProperties
			for (int y = i; y < 30; y++) {
				String ykey = "Event"+y;
      	if (configProperties.containsKey(ykey)) {
      		configProperties.remove(ykey);
      	}
			}

    }

    catch (Exception e) {
      Utils.syserr(this, "geteventlist: "+(i)+":"+e.getMessage());
      e.printStackTrace();
      return(false);
    }
    return(true);
  }


  /**
   * Rebuilds functionTable for eventtopic from the numbered keys FuncName0, Display0 and so on,
   * plus parameter keys of the form P<j>.varName<k>. Entries are keyed by ParaSect, so a later
   * function with the same ParaSect replaces an earlier one.
   */
  public boolean initfunctionlist(String eventtopic) {
  	UPSFunction function;
	  URL urlx;
	  InputStream input = null;
	  BufferedReader br = null;

    boolean eof2 = false;
 		functionTable.clear();
    try {
			// '+' is escaped before spaces here, the reverse of initeventlist; neither replacement
			// produces the other's character, so the result is the same.
			eventtopic = Utils.replaceStrings(eventtopic, "+", "%"+Integer.toHexString((int) '+'));
			eventtopic = Utils.replaceStrings(eventtopic, " ", "%"+Integer.toHexString((int) ' '));
      String urlHTTPstring = upscgiURL.toString()+"getfunctionlist"+"&eventtopic="+eventtopic;
      urlx = new URL(urlHTTPstring);
      Utils.sysout(this, "getfunctionlist: "+urlx);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      Properties pFunction = new Properties();
      if (encoding == null) {
	      InputStreamReader defaultReader = new InputStreamReader(input);
	      encoding = defaultReader.getEncoding();
	      defaultReader.close();
      }
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      Utils.sysout(this, "getfunctionlist: Encoding="+inputReader.getEncoding());
      br = new BufferedReader(inputReader);

			while (!eof2) {
				String line = br.readLine();
				if (line == null) {
					eof2 = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "getfunctionlist:line="+line);
	      	if (line.indexOf('=') > 0) {
						pFunction.put(Utils.getPropertyLineKey(line), Utils.getPropertyLineValue(line));
		      }
				}
 	    }

			eof2 = false;
			int j = 0;
	    while (!eof2) {
	    	if (pFunction.getProperty("FuncName"+j) != null) {
		    	Utils.sysout(this, "getfunctionlist: "+pFunction.getProperty("FuncName"+j));
	        function = new UPSFunction(pFunction.getProperty("FuncName"+j),
	                                   pFunction.getProperty("Display"+j),
	                                   pFunction.getProperty("Description"+j),
	                                   pFunction.getProperty("Function"+j),
	        															pFunction.getProperty("FuncHead"+j),
	        													    pFunction.getProperty("ParaSect"+j),
	                                   pFunction.getProperty("ParamCount"+j),
	                                   upstyp);
					// A missing parameter lowers ParamCount, and the loop bound shrinks with it:
					// with ParamCount 3 and only varName1 absent, k takes the values 0 and 1,
					// leaving ParamCount 2 and index 2 unread.
					for (int k = 0; k < function.ParamCount; k++) {
						if (pFunction.getProperty("P"+j+".varName"+k) != null) {
	        		function.addFuncParam(new UPSFuncParam(pFunction.getProperty("P"+j+".varName"+k),
	                                               pFunction.getProperty("P"+j+".datatype"+k),
	                                               pFunction.getProperty("P"+j+".descript"+k),
	                                               pFunction.getProperty("P"+j+".example"+k)));
        		} else {
        			function.ParamCount--;
        		}
	        }
		    	Utils.sysout(this, "getfunctionlist: put("+function.ParaSect+")");
	        // Functions with these parameter sections are left out of the table; the three
	        // equality tests ignore case, while the gxWOL prefix test does not.
	        if (!function.ParaSect.equalsIgnoreCase("EVENTLOG") &&
	        		!function.ParaSect.equalsIgnoreCase("EXECUTE(\"sms.exe\")") &&
	        		!function.ParaSect.startsWith("EXECUTE(\"gxWOL.exe\"") &&
	        		!function.ParaSect.equalsIgnoreCase("SHUT5CMD")) {
		        functionTable.put(function.ParaSect, function);
		      }
	        j++;
				} else {
					eof2 = true;
				}
	    }
    }
    
    catch (Exception e) {
      Utils.syserr(this, "getfunctionlist: "+e.getMessage());
      return(false);
    }
    return(true);
  }


  /**
   * Fetches a CGI procedure's reply as properties layered over defaults, so a key the server omits
   * still resolves to its default through getProperty. If parsing throws
   * StringIndexOutOfBoundsException, the same parse is retried on upscgioutURL. On other failures,
   * getcfg receives whatever pServer holds, which is null if the failure came before it was
   * created, and other procedures receive null.
   */
  private Properties getProperties(String cgiproc, Properties defaults) {
  	URL urlx = null;
  	InputStream input = null;
    Properties pServer = null;

    try {
      urlx = new URL(upscgiURL.toString()+cgiproc);
      Utils.sysout(this, "getProperties: "+urlx);
      URLConnection myURLConn = urlx.openConnection();
      Utils.sysout(this, "getProperties: myURLConn="+myURLConn);

		  input = myURLConn.getInputStream();
      // Finding the platform default needs a reader on the stream, and closing an
      // InputStreamReader closes its stream, so the connection is opened again before the real
      // read.
      if (encoding == null) {
      	Utils.sysout(this, "getProperties: jappUpsmon.encoding="+encoding);
	      InputStreamReader defaultReader = new InputStreamReader(input);
      	Utils.sysout(this, "getProperties: defaultReader="+defaultReader);
	      encoding = defaultReader.getEncoding();
      	Utils.sysout(this, "getProperties: encoding="+encoding);
	      defaultReader.close();
      	Utils.sysout(this, "getProperties: 1");
	      myURLConn = null;
      	Utils.sysout(this, "getProperties: 2");
	      myURLConn = urlx.openConnection();
      	Utils.sysout(this, "getProperties: 3");
	      input = myURLConn.getInputStream();
      }

      Utils.sysout(this, "getProperties: defaultEncoding="+encoding);
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      BufferedReader br = new BufferedReader(inputReader);
      // Created only after the connection and encoding steps, so an exception before this line
      // leaves pServer null.
      pServer = new java.util.Properties(defaults);

			boolean eof2 = false;
			while (!eof2) {
				String line = br.readLine();
				if (line == null) {
					eof2 = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "getProperties:line="+line);
	      	if (line.indexOf('=') > 0) {
		      	pServer.put(Utils.getPropertyLineKey(line), Utils.getPropertyLineValue(line));
	      	}
				}
 	    }

      return pServer;

    }
		catch (StringIndexOutOfBoundsException e) {
  		// The fallback reads the same line format from the fixed upscgi.out URL, using the
  		// encoding already found.
  		Utils.syserr(this, "getProperties", e);
      try {
        urlx = upscgioutURL;
        Utils.sysout(this, "getProperties: "+urlx);
        URLConnection myURLConn = urlx.openConnection();
        Utils.sysout(this, "getProperties: myURLConn="+myURLConn);
  		  input = myURLConn.getInputStream();
        InputStreamReader inputReader  = new InputStreamReader(input, encoding);
        BufferedReader br = new BufferedReader(inputReader);
        pServer = new java.util.Properties(defaults);

  			boolean eof2 = false;
  			while (!eof2) {
  				String line = br.readLine();
  				if (line == null) {
  					eof2 = true;
  				} else {
  					line = line.trim();
  	      	Utils.sysout(this, "getProperties:line="+line);
  	      	if (line.indexOf('=') > 0) {
  		      	pServer.put(Utils.getPropertyLineKey(line), Utils.getPropertyLineValue(line));
  	      	}
  				}
   	    }

        return pServer;
      }
    	catch (Exception ex) {
    		Utils.syserr(this, "getProperties", ex);
	      if (cgiproc.equals("getcfg")) {
	      	return(pServer);
	      } else {
	        return(null);
	      }
	    }
    }
    catch (Exception ex) {
    	Utils.syserr(this, "getProperties", ex);
      if (cgiproc.equals("getcfg")) {
      	return(pServer);
      }
    }
    return(null);
  }



  /**
   * Reads "hide=" lines from gethiddenfields and records each comma-separated name in
   * hiddenFields, with the name as both key and value. "hide=port,baud" adds port and baud, while
   * a bare "hide=" is skipped by the length test. Failures are only logged, so the set may be
   * partial.
   */
  private void getHiddenFields() {
  	URL urlx = null;
  	InputStream input = null;
  	
  	try {
      urlx = new URL(upscgiURL.toString()+"gethiddenfields");
      Utils.sysout(this, "getHiddenFields: "+urlx);
      URLConnection myURLConn = urlx.openConnection();
      Utils.sysout(this, "getHiddenFields: myURLConn="+myURLConn);

      input = myURLConn.getInputStream();
      if (encoding == null) {
      	Utils.sysout(this, "getHiddenFields: jappUpsmon.encoding="+encoding);
	      InputStreamReader defaultReader = new InputStreamReader(input);
      	Utils.sysout(this, "getHiddenFields: defaultReader="+defaultReader);
	      encoding = defaultReader.getEncoding();
      	Utils.sysout(this, "getHiddenFields: encoding="+encoding);
	      defaultReader.close();
      	Utils.sysout(this, "getHiddenFields: 1");
	      myURLConn = null;
      	Utils.sysout(this, "getHiddenFields: 2");
	      myURLConn = urlx.openConnection();
      	Utils.sysout(this, "getHiddenFields: 3");
	      input = myURLConn.getInputStream();
      }

      Utils.sysout(this, "getHiddenFields: defaultEncoding="+encoding);
      InputStreamReader inputReader  = new InputStreamReader(input, encoding);
      BufferedReader br = new BufferedReader(inputReader);

			boolean eof2 = false;
			while (!eof2) {
				String line = br.readLine();
				if (line == null) {
					eof2 = true;
				} else {
					line = line.trim();
	      	Utils.sysout(this, "getHiddenFields:line="+line);
	      	if (line.startsWith("hide=") && line.length() > 5) {
	      		String hlist = line.substring(5);

	      		StringTokenizer st = new StringTokenizer(hlist,",");
	      	  while (st.hasMoreTokens()) {
	        	  String hfield = st.nextToken();
					  	hiddenFields.put(hfield, hfield);
					  }
	      	}
				}
 	    }
   	} catch (Exception e) {
      Utils.syserr(this, "getHiddenFields", e);
    }
  }


  /**
   * Sends each configuration key whose value differs from the snapshot taken in initConfig, or
   * every key when saveAll is set, and returns null on success. The first server error is returned
   * at once, and the later keys stay unsent. saveAll is cleared only on the success path.
   */
  public String save() {
  	String saveurl="";
    String servermesg = null;

    Utils.sysout(this, "save:saveAll="+saveAll);
		// propertyNames includes keys that come only from the defaults, so with saveAll set those
		// keys are sent as well.
		Enumeration propertynames = configProperties.propertyNames();
    String key;
    String oldsaveurl = "";
		while (propertynames.hasMoreElements()) {
    	key = (String) propertynames.nextElement();
			if (saveAll || ! Utils.compareProperty(configProperties.getProperty(key), configOrgProperties.getProperty(key))) {
				try {
		      // Key and value are each URL-encoded, giving a fragment like "&Port=COM1".
		      saveurl = saveurl +"&"+URLEncoder.encode(key,"UTF-8")+"="+URLEncoder.encode(configProperties.getProperty(key),"UTF-8");
		    } catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}

				if (saveurl.length() > 0) {		// Save each changed entry right away
		      servermesg = doSaveURL(saveurl);
		      if (servermesg != null) {
		    		return(servermesg);
		      }
  				saveurl = "";
				} else if (saveurl.length() > 1000) {
		      servermesg = doSaveURL(oldsaveurl);
		      if (servermesg != null) {
		    		return(servermesg);
		      }
    				saveurl = "";
    				oldsaveurl = "";
      			saveurl = saveurl +"&"+key+"="+configProperties.getProperty(key);
				} else {
    			oldsaveurl = saveurl;
				}
			}
		}	// while

  	if (oldsaveurl.length() > 0) {		// Do final save if any
      return(doSaveURL(oldsaveurl));
    }

    saveAll = false;
    return(null);
	}


  /**
   * Sends one save request, the procedure "save" followed by the fragment. It returns null for
   * return=ok, otherwise the error value or the exception message.
   */
  private String doSaveURL(String dosaveurl) {
  	URL urlx = null;
  	InputStream istreamx = null;
  	Properties pRet = null;

    String saveurl = upscgiURL.toString()+"save"+dosaveurl;

    Utils.sysout(this, "save: saveurl="+saveurl+"!");

    try {
      urlx = new URL(saveurl);
      URLConnection upsURLConn = urlx.openConnection();
      istreamx = upsURLConn.getInputStream();

      pRet = new java.util.Properties();
      pRet.load(istreamx);
		  int saveCount = 0;
		  // Only a reply with at most one property stops the repeats early, so a reply with both
		  // return and error is requested again; after the tenth repeat, the last reply is used as
		  // it stands.
		  while ((pRet.size() > 1) && saveCount < 10) {	// retry up to 10 times, one second apart
			  saveCount++;
			  istreamx.close();
			  // An interrupt is swallowed, and the next attempt starts at once.
			  try {Thread.sleep(1000);} catch (InterruptedException e3) {;}
	      istreamx = urlx.openConnection().getInputStream();
	      pRet = new java.util.Properties();
	      pRet.load(istreamx);
	    }

	    if (Utils.doDebug) {
	    	System.out.println("save: "+"properties:" + pRet.size() + "|" + ((pRet.isEmpty()) ? "empty" : "not empty"));
		    Enumeration e = pRet.keys();
		    while (e.hasMoreElements()) {
		      String key = (String)e.nextElement();
		      System.out.println("save: "+key + "=" + (String)pRet.get(key)+"!");
		      
		    }
	    }
	    
      if (pRet.getProperty("return") != null) {
      	if (pRet.getProperty("return").equals("ok")) {
	      	return(null);
      	} else  {
        	return(pRet.getProperty("error"));
        }
      } else  {
        return(pRet.getProperty("error"));
      }

    } catch (Exception e) {
      Utils.syserr(this, "doSaveURL: "+"Exception="+e.getMessage());
      return(e.getMessage());
    }
	}




  /**
   * Builds the restart request with optional SNMP and HTTP flags, so both set gives
   * "...?proc=upsman_restart&snmp_restart=yes&http_restart=yes", and hands it to a
   * JUSMConfigThread watched by a WaitForJUSMConfigThread. Neither thread is joined; the result
   * comes from an immediate status query.
   */
  public boolean restartUpsman(StringBuffer result) {
		String cgi = "upsman_restart";
		String cgiVal = null;
    cgi = upscgiURL.toString() + cgi;
    if (SNMPRestart) {cgiVal = "snmp_restart=yes"; cgi = cgi + "&" + cgiVal;}
    if (HTTPRestart) {cgiVal = "http_restart=yes"; cgi = cgi + "&" + cgiVal;}
    
    Utils.sysout(this, "restartUpsmanx: "+cgi);
    JUSMConfigThread configThread = new JUSMConfigThread(cgi);	
    
    WaitForJUSMConfigThread waitThread = new WaitForJUSMConfigThread(configThread);
    Utils.sysout(this, "x1");
    // The watcher is started before the worker thread it watches.
    waitThread.start();
    Utils.sysout(this, "x2");
    configThread.start();
    Utils.sysout(this, "x3");
    
    return getUpsmanStatus();
  }

	/**
	 * Scans the upsman_status reply line by line: the first line containing "ok" gives true and
	 * one containing "error" gives false, with "ok" tested first on each line. The end of the
	 * reply or an exception gives false.
	 */
	private boolean getUpsmanStatus() {
    URL url = null;
		String cgi = "upsman_status";
    cgi = upscgiURL.toString() + cgi;
    
    BufferedReader in = null;
    
		try { 
			url = new URL(cgi);
			URLConnection conn = url.openConnection();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String inputLine = null; 

			while ((inputLine = in.readLine()) != null) { 
				if (inputLine.indexOf("ok") != -1) {
					return(true);
				}
				if (inputLine.indexOf("error") != -1) {
					return(false);
				}
			}
    } catch (Exception e) {
      e.printStackTrace();
    }
  	return(false);
		
	}

//
// Open (read or write) a file
//
  public String getReadFilename(Component c, String path) {
    // c must be a JUSMConfig, since it is cast for the dialog; path goes in as the third argument
    // and the fourth is null, the reverse of getWriteFilename.
    JUSMFileDialog jUSMFileDialog = new JUSMFileDialog((JUSMConfig) c, this, path, null);
    jUSMFileDialog.setVisible(true);

    // The result is null on cancel and FILEDIALOG_ERROR when the dialog is confirmed with an empty
    // name.
    if (!jUSMFileDialog.isCancelled) {
      Utils.sysout(this, "getReadFilename. !isCancelled:getFile="+jUSMFileDialog.fileName);

      if (jUSMFileDialog.fileName != null && jUSMFileDialog.fileName.length() > 0) {
        return(jUSMFileDialog.fileName);
      } else {
        return(Constants.FILEDIALOG_ERROR);
      }
    }
    return(null);
  }
  /**
   * Follows the same flow as getReadFilename, with path as the dialog's fourth argument and an
   * empty third. It returns null on cancel and FILEDIALOG_ERROR for an empty or null name.
   */
  public String getWriteFilename(Component c, String path) {
    JUSMFileDialog jUSMFileDialog = new JUSMFileDialog((JUSMConfig) c, this, "", path);
    jUSMFileDialog.setVisible(true);

    if (!jUSMFileDialog.isCancelled) {
      Utils.sysout(this, "getReadFilename. !isCancelled:getFile="+jUSMFileDialog.fileName);

      if (jUSMFileDialog.fileName != null && jUSMFileDialog.fileName.length() > 0) {
        return(jUSMFileDialog.fileName);
      } else {
        return(Constants.FILEDIALOG_ERROR);
      }
    }
    return(null);
  }



// Sends a UPS command with optional parameters to the server
		public boolean upsExeCommand(int cmdid, String p1, String p2) {
  	URL urlx = null;
  	InputStream input = null;
  	Properties pRet = null;

    String upsexecommandurl = upscgiURL.toString()+"ups_exe_command";

    // p1 and p2 are appended without URL encoding, so callers must pass text that is already valid
    // in a query; cmdid 7 with p1 "5" gives "...?proc=ups_exe_command&cmdid=7&p1=5".
    upsexecommandurl += "&cmdid="+cmdid;
    
    if (p1 != null) {
    	upsexecommandurl +="&p1="+p1;
    }
    
    if (p2 != null) {
    	upsexecommandurl +="&p2="+p2;
    }

    try {
      urlx = new URL(upsexecommandurl);
      URLConnection upsURLConn = urlx.openConnection();
      input = upsURLConn.getInputStream();
      pRet = new java.util.Properties();
      pRet.load(input);
	    // The reply is parsed but not inspected, so true means only that a properties reply
	    // arrived and was read.
	    return(true);
    } catch (Exception e) {
      Utils.syserr(this, "upsExeCommand: "+"Exception="+e.getMessage());
      return(false);
    }
	}



}
