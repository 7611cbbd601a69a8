/*
 * Pairs a list of DataProduct objects with a list of IconInfo objects, which XStream maps as
 * ProductInfoList with Products and Icons elements. Both list references are stored as given and
 * returned unchanged. Without an equals override, instances compare by identity.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("ProductInfoList")
public class ProductInfoList implements Binarifiable {
    private static final long serialVersionUID = 1L;

    @XStreamAlias("Products")
    private List<DataProduct> aProductInfoList;

    @XStreamAlias("Icons")
    private List<IconInfo> aIconInfoList;

    public ProductInfoList(List<DataProduct> productInfoList, List<IconInfo> iconInfoList) {
        super();
        aProductInfoList = productInfoList;
        aIconInfoList = iconInfoList;
    }

    public List<DataProduct> getList() {
        return aProductInfoList;
    }

    public List<IconInfo> getIconInfoList() {
        return aIconInfoList;
    }

}
