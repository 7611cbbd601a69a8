package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's store of the product identification formulas the server synchronized, by formula id.
 * (The local database's tables are named only in hidden strings, so the formulas are kept in memory for the run.)
 */
public final class FormulaStore
{
    private static final Map<Long, DataProdIdentificationFormula> FORMULAS =
        new LinkedHashMap<Long, DataProdIdentificationFormula>();

    private FormulaStore()
    {
    }

    /**
     * @return the stored formulas
     */
    public static synchronized List<DataProdIdentificationFormula> getFormulas() throws SQLException
    {
        return new ArrayList<DataProdIdentificationFormula>(FORMULAS.values());
    }

    /**
     * Stores a formula under its id (replacing one of the same id).
     */
    public static synchronized void addFormula(DataProdIdentificationFormula formula) throws SQLException
    {
        FORMULAS.put(Long.valueOf(formula.aId), formula);
    }

    /**
     * Removes the formula of that id.
     */
    public static synchronized void removeFormula(long id) throws SQLException
    {
        FORMULAS.remove(Long.valueOf(id));
    }

    /**
     * @return the stored formula of that id, or null
     */
    public static synchronized DataProdIdentificationFormula loadFormula(long id) throws SQLException
    {
        return FORMULAS.get(Long.valueOf(id));
    }
}
