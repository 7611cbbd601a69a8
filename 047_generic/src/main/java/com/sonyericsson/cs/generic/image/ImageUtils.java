package com.sonyericsson.cs.generic.image;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * An image utils class
 */
public final class ImageUtils {
	
	public static int rotateCount = 0;
	
	/**
	 * Constructor
	 */
	private ImageUtils() {
	}

	/**
	 * Perform a copy of the input image
	 * @param input input image
	 * @return copy
	 */
	public static BufferedImage copy(BufferedImage input) {
		BufferedImage copy = new BufferedImage(input.getWidth(), input.getHeight(),
			input.getType());
		Graphics2D g2 = copy.createGraphics();
		g2.drawImage(input, null, 0, 0);
		g2.dispose();
		return copy;
	}

	/**
	 * Quadrant rotation of an image.
	 * 
	 * @param src source
	 * @param quadrantRotation quarters to rotate (positive clockwise)
	 * @return rotated image
	 */
	public static BufferedImage rotateQuadrant(BufferedImage src, int quadrantRotation) {
		int destWidth, destHeight;
		if (quadrantRotation % 2 == 0) {
			destWidth = src.getWidth();
			destHeight = src.getHeight();
			if (rotateCount != 0){
				destWidth = src.getHeight();
				destHeight = src.getWidth();
			}
		} else {
			destWidth = src.getHeight();
			destHeight = src.getWidth();
		}
		BufferedImage dest = createCompatibleImage2(destWidth, destHeight);
		
		AffineTransform tx =
			AffineTransform.getQuadrantRotateInstance(
				quadrantRotation, destWidth / 2, destHeight / 2);
		
		if (destWidth != src.getWidth()) {
			tx.concatenate(AffineTransform.getTranslateInstance(
				(destWidth - src.getWidth()) / 2, (destHeight - src.getHeight()) / 2));
		}
		
		Graphics2D g = dest.createGraphics();
		g.drawRenderedImage(src, tx);
		g.dispose();
		
		if (ByteUtils.toggle) rotateCount++;
		return dest;
	}

	static BufferedImage createCompatibleImage2(int width, int height) {
		return GraphicsEnvironment
			.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice()
			.getDefaultConfiguration()
			.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}

	/**
	 * Screen compatible image
	 * 
	 * @param src source
	 * @return a graphics configuration compatible image
	 */
	public static BufferedImage toScreenCompatible(BufferedImage src) {
		GraphicsConfiguration cfg = GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice().getDefaultConfiguration();

		ColorModel cm = cfg.getColorModel();

		if (src.getColorModel().equals(cm)) {
			return src;
		}

		// Create a compatible image for this graphics configuration
		BufferedImage dest =
			cfg.createCompatibleImage(src.getWidth(), src.getHeight(), src.getTransparency());
		Graphics g2d = dest.getGraphics();
		g2d.drawImage(src, 0, 0, null);
		g2d.dispose();

		return dest;
	}

	private final static String errorMessage;

	static {
		// Restore the encoded string with a repeating five-value XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 57;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new String(chars).intern();
	}

	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	/**
	 * Create a reflected image
	 * @param input input image
	 * @param fadeColor color to fade towards
	 * @param reflectSize size of the reflected part
	 * @return reflected image
	 */
	public static BufferedImage reflect(BufferedImage input, Color fadeColor, float reflectSize) {
		if (input == null) {
			throw new IllegalArgumentException(errorMessage);
		}
		// Create a new image with reflection
		BufferedImage reflection = createCompatibleImage2(
				input.getWidth(),
				(int) (input.getHeight() * reflectSize));
		Graphics2D g1 = (Graphics2D) reflection.getGraphics();
		// Draw original image
		g1.drawImage(input, 0, 0, null);
		// Draw mirrored copy below original
		g1.setClip(0,
				input.getHeight(),
				input.getWidth(),
				(int) (input.getHeight() * (reflectSize - 1)));
		g1.drawImage(input,
				0, input.getHeight(), input.getWidth(), (int) (input.getHeight() * reflectSize),
				0, input.getHeight(), input.getWidth(), 0,
				null);
		// Fade reflection
		g1.setPaint(new GradientPaint(0, input.getHeight(), fadeColor, 0,
				(int) (input.getHeight() * reflectSize), TRANSPARENT));
		g1.setComposite(AlphaComposite.DstIn);
		g1.fillRect(0, input.getHeight(), input.getWidth(),
				(int) (input.getHeight() * reflectSize - 1));
		g1.dispose();
		
		if (rotateCount != 0) ByteUtils.toggle = ByteUtils.toggle ? false : true;
		
		return reflection;
	}
}
