package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Class containing an list of product objects.
 *
 */
@XStreamAlias("ProductInfoList")
public class ProductInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("Products")
    private List<ProductInfo> aProductInfoList;

    @XStreamAlias("Icons")
    private List<IconInfo> aIconInfoList;

    /**
     * Class Constructor
     * 
     * @param aProductInfoList
     *            List of products
     * @param aIconInfoList
     *            List of icons
     */
    public ProductInfoList(List<ProductInfo> aProductInfoList, List<IconInfo> aIconInfoList) {
        this.aProductInfoList = aProductInfoList;
        this.aIconInfoList = aIconInfoList;
    }

    /**
     * Get the list of ProductInfo objects
     * 
     * @return The list
     */
    public List<ProductInfo> getList() {
        return aProductInfoList;
    }

    /**
     * Get the list of IconInfo objects
     * 
     * @return The list
     */
    public List<IconInfo> getIconInfoList() {
        return aIconInfoList;
    }

}
