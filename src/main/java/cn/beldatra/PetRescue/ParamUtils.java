/*
 * Provides a fixed game id and a customer id read from the bundled custom.xml asset; the customer
 * id is cached in a static field after the first lookup.
 */
package cn.beldatra.PetRescue;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParamUtils {

	private static final String GAMEID = "004";

	/**
	 * Null until the first getCustomId call; after that it keeps whatever value was stored.
	 */
	private static String strCustomId = null;

	public static String getCustomId(Context cx) {
		if (strCustomId == null) {
			try {
				strCustomId = parseCustomId(cx);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure to open or parse the asset, including a missing customid element,
				// falls back to "9999", and that fallback is cached too.
				strCustomId = "9999";
			}
		}
		return strCustomId;
	}

	public static String getGameId() {
		return GAMEID;
	}

	public static String parseCustomId(Context cx) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputStream input = cx.getAssets().open("custom.xml");
		Document doc;
		try {
			doc = db.parse(input);
		} finally {
			input.close();
		}

		// Takes the value attribute of the first customid element below the root.
		return ((Element) doc.getDocumentElement()
				.getElementsByTagName("customid").item(0)).getAttribute("value");
	}
}
