package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataProdIdentificationFormula.
 * 
 * 
 */
@XStreamAlias("ProductIdentificationFormula")
public class ProductIdentificationFormula extends DataProdIdentificationFormula implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param aExecutionOrder
     *            The execution order
     * @param aPrecedence
     *            The precedence
     * @param aValue
     *            the value
     * @param aSourceName
     *            the source name
     * @param aSourceDescription
     *            the source description
     * @param aTerms
     *            the term
     */
    public ProductIdentificationFormula(long aExecutionOrder, long aPrecedence, String aValue, String aSourceName,
            String aSourceDescription, DataProdIdentificationFormulaTerm[] aTerms) {
        super(aExecutionOrder, aPrecedence, aValue, aSourceName, aSourceDescription, aTerms);
    }

}
