/*
 * Checks ProductList's orderings and lookups over a few products, and ProductTableModel's grid
 * layout. Products are built from a name, a number that also serves as their date, and any number
 * of market names. The ordering checks turn on those dates and names.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The product step's list of phones: newest first, by name, by market name, the lookups the step makes, and the
 * gallery grid they are shown in.
 */
class ProductListTest {

    /**
     * rtl is passed as the first constructor argument and as the milliseconds of the date. Each
     * market name string is wrapped in a MarketName, and the remaining arguments are null or
     * false.
     */
    private static Product product(String name, long rtl, String... marketNames) {
        List<MarketName> names = new ArrayList<>();
        for (String marketName : marketNames) {
            names.add(new MarketName(marketName));
        }
        return new Product(rtl, name, names, null, new Date(rtl), null, null, null, null, false);
    }

    @Test
    void productsAreOfferedNewestFirstByNameAndByMarketName() {
        Product older = product("C905", 1000, "Cyber-shot C905");
        Product newer = product("U1", 3000, "Satio", "Idou");
        Product middle = product("W995", 2000, "Walkman W995");
        ProductList list = new ProductList(Arrays.asList(older, newer, middle));

        // By date, newest first: 3000, 2000, 1000. By name: "C905" < "U1" < "W995".
        assertEquals(Arrays.asList(newer, middle, older), list.sortedByRtlDate());
        assertEquals(Arrays.asList(older, newer, middle), list.sortedByName());
        // The market names of all products are flattened into one list sorted by name, so U1's two
        // names, "Idou" and "Satio", sit apart.
        assertEquals(Arrays.asList("Cyber-shot C905", "Idou", "Satio", "Walkman W995"),
                list.getMarketNames().stream().map(MarketName::getName).toList());
        // The lookup uses a new MarketName instance, so it must match by value and not by
        // identity.
        assertSame(newer, list.getProductByMarketName(new MarketName("Idou")));
        assertSame(middle, list.findProductByName("W995"));
        assertNull(list.findProductByName("X1"));
        // Building from an empty list must give an empty ProductList.
        assertTrue(new ProductList(Collections.<Product>emptyList()).isEmpty());
    }

    @Test
    void galleryShowsTheProductsInRowsOfSixWithEmptyCellsAfterTheLast() {
        List<Product> products = new ArrayList<>();
        // Seven products in rows of six give 2 rows. Product 6 lands at row 1, column 0, and the
        // cells after it, such as (1,1), are null.
        for (int i = 0; i < 7; i++) {
            products.add(product("P" + i, i));
        }
        ProductTableModel gallery = new ProductTableModel(products);
        assertEquals(2, gallery.getRowCount());
        assertSame(products.get(6), gallery.getValueAt(1, 0));
        assertNull(gallery.getValueAt(1, 1));
    }
}
