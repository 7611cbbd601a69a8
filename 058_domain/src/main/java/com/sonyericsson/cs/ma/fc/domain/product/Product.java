/*
 * Holds a catalogue product as references fixed at construction and derives a phone test from its
 * form factor. It also loads the product image from its URL into bytes. The model identifiers and
 * the exchange-unit flag appear only in toString.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.product.FormFactor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A product of the catalogue: its names, model identifiers and numbers, form factor, icon and
 * hardware.
 */
public class Product {

    public static int counter;

    public static int flowState;

    private final Long aProductId;

    private final String aProductName;

    private final List<MarketName> aMarketNames;

    private final List<ModelIdentifier> aModelIdentifiers;

    private final Date aRTLDate;

    private final Set<?> aModelNumbers;

    private final FormFactor aFormFactor;

    private final URL aImageUrl;

    private final HardwareSpec aConnectionInfo;

    private final boolean aExchangeUnitRequired;

    public Product(final Long productId, final String productName, final List<MarketName> marketNames,
            final List<ModelIdentifier> modelIdentifiers, final Date rtlDate, final Set<?> modelNumbers,
            final FormFactor formFactor, final URL imageUrl, final HardwareSpec connectionInfo,
            final boolean exchangeUnitRequired) {
        // References are stored as passed, not copied, so later changes to the given lists or set
        // show through the getters.
        aProductId = productId;
        aProductName = productName;
        aMarketNames = marketNames;
        aModelIdentifiers = modelIdentifiers;
        aRTLDate = rtlDate;
        aModelNumbers = modelNumbers;
        aFormFactor = formFactor;
        aImageUrl = imageUrl;
        aConnectionInfo = connectionInfo;
        aExchangeUnitRequired = exchangeUnitRequired;
    }

    public Long getProductId() {
        return aProductId;
    }

    public String getProductName() {
        return aProductName;
    }

    public List<MarketName> getMarketNames() {
        return aMarketNames;
    }

    public Date getRTLDate() {
        return aRTLDate;
    }

    public Set<?> getModelNumberList() {
        return aModelNumbers;
    }

    public FormFactor getFormFactor() {
        return aFormFactor;
    }

    /**
     * @return true for a phone, false for an accessory or a PC card (the form factors that are not phones)
     */
    public boolean isPhone() {
        // Only Accessories and PcCard give false, so PcCard yields false and any other constant
        // yields true. A null form factor also counts as a phone.
        return aFormFactor != FormFactor.Accessories && aFormFactor != FormFactor.PcCard;
    }

    public URL getImageUrl() {
        return aImageUrl;
    }

    public HardwareSpec getConnectionInfo() {
        return aConnectionInfo;
    }

    /**
     * @return the bytes of the product image, or null when the image cannot be read.
     */
    public byte[] getImageBytes() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A null image URL throws NullPointerException here, which the catch below does not
            // take.
            final InputStream in = aImageUrl.openStream();
            try {
                final byte[] buffer = new byte[4096];
                // Reads up to 4096 bytes per call until the end of the stream.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the stream even when a read fails. An IOException
                // from close is also caught below.
                in.close();
            }
        } catch (IOException e) {
            // Any read failure discards the bytes already collected, so callers get either the
            // whole image or null, never part of it.
            return null;
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return aProductName + " " + aMarketNames + " " + aModelIdentifiers + " " + aExchangeUnitRequired;
    }
}
