package com.sonyericsson.cs.generic.image;

import java.awt.RenderingHints;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Easy image transformation
 */
public class ImageTransformer {
	
	/**
	 * Constructor
	 */
	private ImageTransformer() {
	}

	/**
	 * Transform an image to fit in a given area. Will create a copy of the input image.
	 * @param input input image
	 * @param width width to aspect fit in
	 * @param height height to aspect fit in
	 * @param interpolationMethod interpolation
	 * @return a fitted copy
	 */
	public static BufferedImage transform(BufferedImage input, int width, int height, int interpolationMethod) {
		BufferedImage src = ImageCopy.copyImage(input);
		return new AffineTransformOp(
				new AspectFitTransform(src.getWidth(), src.getHeight(), width, height),
				interpolationMethod)
			.filter(src, new BufferedImage(width, height, src.getType()));
	}

	/**
	 * Transform an image to fit in a given area. Will create a copy of the input image.
	 * @param input input image
	 * @param width width to aspect fit in
	 * @param height height to aspect fit in
	 * @param renderingHints rendering hints
	 * @return a fitted copy
	 */
	public static BufferedImage transform(BufferedImage input, int width, int height, RenderingHints renderingHints) {
		BufferedImage src = ImageCopy.copyImage(input);
		return new AffineTransformOp(
				new AspectFitTransform(src.getWidth(), src.getHeight(), width, height),
				renderingHints)
			.filter(src, new BufferedImage(width, height, src.getType()));
	}

	private static final String formatName;

	static {
		// Restore the encoded string with a repeating five-value XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 19;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		formatName = new String(chars).intern();
	}

	/**
	 * Transform an image to fit in a given area (byte[]-byte[] version)
	 * @param input input bytes
	 * @param width width to aspect fit in
	 * @param height height to aspect fit in
	 * @param interpolationMethod interpolation
	 * @return a fitted copy
	 * @throws IOException on read/write error of the input
	 */
	public static byte[] transformBytes(byte[] input, int width, int height,
			int interpolationMethod) throws IOException {
		if (input == null) {
			return null;
		}

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(input));
		if (image == null) {
			throw new IOException("Image data could not be decoded");
		}
		BufferedImage transform = transform(image, width, height, interpolationMethod);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(transform, formatName, baos);
		return baos.toByteArray();
	}

	/**
	 * Transform an image to fit in a given area using bilinear interpolation (byte[]-byte[] version).
	 * 
	 * @param input input bytes
	 * @param width width to aspect fit in
	 * @param height height to aspect fit in
	 * @return a scaled copy
	 * @throws IOException on read/write error of the input
	 */
	public static byte[] transformBytes(byte[] input, int width, int height) throws IOException {
		return transformBytes(input, width, height, AffineTransformOp.TYPE_BILINEAR);
	}
}
