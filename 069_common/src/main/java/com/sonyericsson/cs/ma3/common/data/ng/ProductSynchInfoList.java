package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Class containing an list of product synch objects
 *
 */
@XStreamAlias("ProductSynchList")
public class ProductSynchInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ProductSynch")
    private List<ProductSynchInfo> aProductSynchInfoList;

    /**
     * Class Constructor
     * 
     * @param aProductSynchInfoList
     *            list of ProductSynchInfo objects
     */
    public ProductSynchInfoList(List<ProductSynchInfo> aProductSynchInfoList) {
        this.aProductSynchInfoList = aProductSynchInfoList;
    }

    /**
     * Get the list of ProductSynchInfo objects
     * 
     * @return The list
     */
    public List<ProductSynchInfo> getList() {
        return aProductSynchInfoList;
    }

}
