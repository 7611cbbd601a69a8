package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A product identification formula, as listed in DataAdminStatic.
 */
public class DataProdIdentificationFormula implements Serializable {

    private static final long serialVersionUID = 1L;
}
