/*
 * Builds a DOM tree with one element per product under a single root element, then writes it as
 * XML to a file path. Call initialize first: it creates the shared instance, and the constructor
 * stores the path and icon resolver and writes the file at once. An XML, I/O or transformer
 * failure therefore propagates out of initialize and leaves any earlier instance in place.
 * getInstance throws IllegalStateException until initialize succeeds. Products whose icon cannot
 * be resolved are logged and left out. Element names, attribute names and log texts come from a
 * static string table filled when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProductXmlWriter
{
	private static final Logger2 logger;
	private static final String[] strings;
	private final String outputPath;
	private static ProductXmlWriter instance;
	private final IconFileResolver resolver;

	public static synchronized ProductXmlWriter getInstance()
	{
		if (instance == null)
		{
			logger.logVerbose(IdConstants.WRITER_NOT_INITIALIZED, strings[13]);
			throw new IllegalStateException(strings[12]);
		}
		return instance;
	}

	/**
	 * outputPath is final and set only by the constructor, so this check fails only when
	 * initialize was given a null path; writeProducts reaches it through openOutput.
	 */
	public String getOutputPath()
	{
		if (outputPath == null)
		{
			logger.logDebug(IdConstants.OUTPUT_PATH_MISSING, strings[21]);
			throw new IllegalStateException(strings[20]);
		}
		return outputPath;
	}

	/**
	 * Replaces any existing instance with one that has already written its file; it is
	 * synchronized with getInstance, so callers see either the new writer or the old one.
	 */
	public static synchronized void initialize(String productXmlPath,
	                                           DataProduct[] products,
	                                           IconFileResolver iconResolver)
		throws IOException, ParserConfigurationException, TransformerException
	{
		instance = new ProductXmlWriter(productXmlPath, products, iconResolver);
	}

	private ProductXmlWriter(String productXmlPath,
	                         DataProduct[] products,
	                         IconFileResolver iconResolver)
		throws IOException, ParserConfigurationException, TransformerException
	{
		resolver = iconResolver;
		outputPath = productXmlPath;
		// Writing runs only after both fields are set, because getIconPath needs resolver and
		// openOutput needs outputPath.
		writeProducts(products);
	}

	/**
	 * Products are appended in array order, and the output file is opened only after the whole
	 * tree is built, so a failure while building leaves any existing file untouched.
	 */
	private void writeProducts(DataProduct[] products)
		throws IOException, ParserConfigurationException, TransformerException
	{
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement(strings[14]);
		doc.appendChild(root);
		for (int i = 0; i < products.length; i++)
		{
			appendProduct(products[i], root, doc);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DOMSource source = new DOMSource(doc);
		PrintStream out = openOutput();
		StreamResult result = new StreamResult(out);
		transformer.transform(source, result);
		out.close();
	}

	private PrintStream openOutput() throws FileNotFoundException
	{
		// FileOutputStream creates the file or truncates an existing one; a missing parent
		// directory raises FileNotFoundException.
		return new PrintStream(new FileOutputStream(new File(getOutputPath())));
	}

	/**
	 * The product element is attached to parent only at the end, so if getIconPath throws, nothing
	 * from this product reaches the tree and the loop moves on. Child order: lines, icon, optional
	 * form factor, release date, instruction, connection types.
	 */
	private void appendProduct(DataProduct product, Element parent, Document document)
	{
		try
		{
			Element productElement = document.createElement(strings[9]);
			productElement.setAttribute(strings[8],
					product.aProductTypeTag.toLowerCase());
			appendLines(product.aDisplayName, productElement, document);
			Element iconElement = document.createElement(strings[3]);
			iconElement.setAttribute(strings[6], getIconPath(product.aIconId));
			productElement.appendChild(iconElement);
			// Form factor is optional: a null tag leaves the element out instead of failing on
			// toLowerCase.
			if (product.aFormFactorTag != null)
			{
				Element formFactorElement = document.createElement(strings[11]);
				formFactorElement.setAttribute(strings[8],
						product.aFormFactorTag.toLowerCase());
				productElement.appendChild(formFactorElement);
			}
			Element rtlDateElement = document.createElement(strings[4]);
			// String concatenation turns aRTLDate into text.
			rtlDateElement.setAttribute(strings[5], "" + product.aRTLDate);
			productElement.appendChild(rtlDateElement);
			Element instructionElement = document.createElement(strings[7]);
			// The attribute is a fixed table prefix followed by the identifier value.
			instructionElement.setAttribute(strings[2], strings[1] + product.aInstructionIdentifier.aIdentifierValue);
			productElement.appendChild(instructionElement);
			appendConnectionTypes(product.aConnectionTypeTags, productElement, document);
			parent.appendChild(productElement);
		}
		catch (IconPathException e)
		{
			// Only IconPathException is caught here; the product is logged by display name and not
			// added.
			logger.logDebug(IdConstants.ICON_FILE_MISSING, strings[10] +
			                                product.aDisplayName + strings[0]);
		}
	}

	private String getIconPath(long iconId) throws IconPathException
	{
		File iconFile = resolver.resolve(iconId);
		// A null resolver result becomes IconPathException so appendProduct can skip the product;
		// otherwise the file's path is returned as constructed, not made absolute.
		if (iconFile == null)
		{
			throw new IconPathException(null);
		}
		return iconFile.getPath();
	}

	private void appendLines(String displayName, Element parent, Document document)
	{
		Element linesElement = document.createElement(strings[18]);
		// Splits on newline into one child element per line. StringTokenizer drops empty tokens,
		// so "A\n\nB" gives two line elements and a trailing newline adds none.
		StringTokenizer st = new StringTokenizer(displayName, "\n");
		while (st.hasMoreTokens())
		{
			Element lineElement = document.createElement(strings[19]);
			lineElement.setAttribute(strings[17], st.nextToken());
			linesElement.appendChild(lineElement);
		}
		parent.appendChild(linesElement);
	}

	private void appendConnectionTypes(String[] connectionTypes, Element fd, Document doc)
	{
		Element typesElement = doc.createElement(strings[16]);
		int connTypeCount;
		// A null array counts as empty, so the container element is still written with no
		// children.
		connTypeCount = (connectionTypes == null ? 0 : connectionTypes.length);
		for (int i = 0; i < connTypeCount; i++)
		{
			Element typeElement = doc.createElement(strings[15]);
			typeElement.setAttribute(strings[8], connectionTypes[i]);
			typesElement.appendChild(typeElement);
			fd.appendChild(typesElement);
		}
		// Appending a node that is already a child moves it to the end instead of copying it, so
		// typesElement appears once under fd for any count; this final append also covers a count
		// of zero.
		fd.appendChild(typesElement);
	}

	static
	{
		// The table has 22 entries, indexes 0 to 21, which covers strings[21] used in
		// getOutputPath; the table must be filled before any method runs.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			strings[i] = decode(encoded[i]);
		}
		logger = Log.getLogger();
	}

	/* Reverses the XOR obfuscation of the string table. */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Each char is XORed with one of five keys chosen by its index modulo 5, so the keys
			// repeat every five chars; e.g. index 7 gives 7 % 5 = 2 and key 119. Applying the same
			// step twice restores the input.
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 104;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}
}
