/*
 * Fetches a URL with a blocking GET, parses the response body as XML and collects the text of a
 * few known child elements of the root into a map. httpGet opens the connection, builds the DOM
 * and always closes the stream and disconnects before handing the document to ParseXml. Any
 * failure along the way leaves the document null, and ParseXml then returns null.
 */
package cn.beldatra.PetRescue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpRequest {
	/**
	 * Both values are in milliseconds, so connecting and each read may each wait up to 15 seconds.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;
	
	/**
	 * These strings are both the XML element names looked for and the keys of the returned map.
	 */
	public static final String STATUS = "status";
	public static final String URL = "url";
	public static final String TIPS = "tips";
	public static final String DEBUG = "debug";

	/**
	 * Runs on the calling thread. Callers get null on any network or parse error, because the
	 * exception is only printed.
	 */
	HashMap<String,String> httpGet(String urlstr) {
        URL url = null;
        Document doc = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            url = new URL(urlstr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.connect();
            input = conn.getInputStream();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the response comes from the network, so entity references are not expanded
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(input);
        } catch(Exception e) {
            System.err.println(e);
        } finally {
            try {
                if(input != null) input.close();
            } catch(IOException e) {
            }
            if(conn != null) conn.disconnect();
        }

        return ParseXml(doc);
    }

    HashMap<String,String> ParseXml(Document doc) {
        // Null here means httpGet could not fetch or parse the response.
        if(doc == null) return null;

        HashMap<String,String> ret = new HashMap<String,String>();
        Element rootElement = doc.getDocumentElement();
        NodeList nl = rootElement.getChildNodes();
        // Only direct children of the root are scanned. Unknown names are skipped, and an element
        // absent from the response is absent from the map.
        for(int i=0; i< nl.getLength(); i++) {
            Node node = nl.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                if(STATUS.equals(node.getNodeName())) {
                    // The text comes from the first element with this name in document order. If
                    // the name occurs several times, each match stores that same first value, so
                    // each key holds one value.
                    ret.put(STATUS, doc.getElementsByTagName(STATUS).item(0).getTextContent());
                } else if (URL.equals(node.getNodeName())) {
                    ret.put(URL, doc.getElementsByTagName(URL).item(0).getTextContent());
                } else if (TIPS.equals(node.getNodeName())) {
                    ret.put(TIPS, doc.getElementsByTagName(TIPS).item(0).getTextContent());
                } else if (DEBUG.equals(node.getNodeName())) {
                    ret.put(DEBUG, doc.getElementsByTagName(DEBUG).item(0).getTextContent());
                }
            }
        }

        return ret;
    }
}
