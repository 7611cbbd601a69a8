package com.sonyericsson.cs.ma3.serviceclient.core.devicexml;

import com.sonyericsson.cs.ma.fc.device.model.Code;
import com.sonyericsson.cs.ma.fc.device.model.Item;
import com.sonyericsson.cs.ma.fc.device.model.Section;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A device XML document parser.
 */
public class DeviceInfoParser {
	private static DeviceInfoParser instance = null;
	private Section info;

	public static int parseCount = 0;

	/**
	 * Instantiates a new device info parser.
	 */
	private DeviceInfoParser() {
	}

	/**
	 * Get singleton instance of {@link DeviceInfoParser}.
	 * 
	 * @return the instance
	 */
	public static synchronized DeviceInfoParser getInstance() {
		if (instance == null) {
			instance = new DeviceInfoParser();
		}

		return instance;
	}

	/**
	 * Parse device.
	 * 
	 * @param device
	 *            in byte array.
	 * 
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the sAX exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void parse2(final byte[] device) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed document.
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		InputStream inputStream = new ByteArrayInputStream(device);

		Document doc = dBuilder.parse(inputStream);

		Element rootElement = doc.getDocumentElement();
		this.info = SectionParser.parseSection(rootElement);
		this.info.getTitle();
	}

	/**
	 * Return the title.
	 * 
	 * @return The Title string.
	 */
	public String getTitle() {
		return this.info.getTitle();
	}

	/**
	 * Return the items.
	 * 
	 * @return The list of Items.
	 */
	public List<Item> getItems() {
		return this.info.getItems();
	}

	/**
	 * Return the code.
	 * 
	 * @return The code list.
	 */
	public List<Code> getCodes() {
		return this.info.getCodes();
	}
}
