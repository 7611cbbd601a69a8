package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a list of products.
 */
public class ProductList
{
    private final List<Product> products;
    private final HashMap<MarketName, Product> productsByMarketName;

    /**
     * Creates a new instance.
     * 
     * @param productsArg
     *            the list of products
     */
    public ProductList(final List<Product> productsArg)
    {
        products = productsArg;
        productsByMarketName = new HashMap<MarketName, Product>();
        for (Product product : products)
        {
            for (MarketName mn : product.getMarketNames())
            {
                productsByMarketName.put(mn, product);
            }
        }
    }

    /**
     * Returns a new list sorted by the RTL date.
     * 
     * @return a list of products, sorted by RTL date.
     */
    public List<Product> sortedByRtlDate()
    {
        List<Product> sortedList = new LinkedList<Product>(products);
        Collections.sort(sortedList, new RtlDateComparator(this));
        return sortedList;
    }

    /**
     * Returns a new list sorted by product name.
     * 
     * @return a list of products, sorted by product name.
     */
    public List<Product> sortedByName()
    {
        List<Product> sortedList = new LinkedList<Product>(products);
        Collections.sort(sortedList, new ProductNameComparator(this));
        return sortedList;
    }

    /**
     * Returns a new list of market names sorted by {@link MarketName#getName()}.
     * 
     * @return list of market names, sorted by name.
     */
    public List<MarketName> getMarketNames()
    {
        List<MarketName> marketNames = new LinkedList<MarketName>();
        for (MarketName marketName : productsByMarketName.keySet())
        {
            marketNames.add(marketName);
        }
        Collections.sort(marketNames, new MarketNameComparator(this));
        return marketNames;
    }

    /**
     * Returns the product that matches the provided market name.
     * 
     * @param marketName
     *            the market name to search for
     * @return the product that matches the market name, or null if not found
     */
    public Product getProductByMarketName(final MarketName marketName)
    {
        return productsByMarketName.get(marketName);
    }

    /**
     * Returns the product that matches the provided name.
     * 
     * @param productName
     *            the product name to search for
     * @return the last product that matches the product name, or null if not found
     */
    public Product findProductByName(final String productName)
    {
        Product matchingProduct = null;
        for (Product product : products)
        {
            if (product.getProductName().equals(productName))
            {
                matchingProduct = product;
            }
        }
        return matchingProduct;
    }

    /**
     * Check if the list is empty.
     * 
     * @return TRUE if the list is empty, FALSE if not.
     */
    public boolean isEmpty()
    {
        return products.isEmpty();
    }
}
