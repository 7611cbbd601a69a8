package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.formula.FormulaCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.TreeSet;

public class FormulaSynchronizer
{

    public void synchronizeFormulas( DataProdIdentificationFormula[] fs ) throws SQLException
    {
        FormulaCache.clear();

        TreeSet transactionalFormulas = new TreeSet();
        // build a tree model for efficient lookup
        for(int i = 0; i < fs.length; i++)
        {
            transactionalFormulas.add( new Long( fs[i].aId ) );
        }

        HashMap recurrentFormulas = new HashMap();

        ListIterator existingFormulaIterator = FormulaStore.loadAll().listIterator();

        while(existingFormulaIterator.hasNext())
        {
            DataProdIdentificationFormula existingFormula = (DataProdIdentificationFormula)existingFormulaIterator.next();
            Long id = new Long( existingFormula.aId );

            if(!transactionalFormulas.contains( id ))
            {
                // if the formula is no longer needed, remove it
                FormulaStore.delete( id.longValue() );
                continue;
            }
            // associate the ID with the object
            recurrentFormulas.put( id, existingFormula );
        }

        // register all transactional formulas
        for(int i = 0; i < fs.length; i++)
        {

            // figure out if the formula is already registered
            DataProdIdentificationFormula existingFormula = (DataProdIdentificationFormula)recurrentFormulas.get( new Long(
                    fs[i].aId ) );

            if(existingFormula == null)
            {
                // if not, add it to the repository
                FormulaStore.save( fs[i] );
                existingFormula = fs[i];
            }
            if(existingFormula.aLastUpdated != fs[i].aLastUpdated)
            {
                // if the existing formula is a different version from the update, erase it and
                // add the update
                FormulaStore.delete( fs[i].aId );
                FormulaStore.save( fs[i] );
            }
            existingFormula = fs[i];

            FormulaCache.register( existingFormula );
        }

    }

}
