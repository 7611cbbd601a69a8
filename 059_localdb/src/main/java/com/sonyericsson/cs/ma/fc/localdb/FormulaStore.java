/*
 * Stores product-identification formulas as three levels of rows: the formula, its terms, and each
 * term's category and negation pairs. Loading rebuilds the same structure, and a static cache
 * keyed by the formula's aId sits in front of it. Every public method is synchronized on the
 * class, so only one thread at a time touches the cache and the connection from getConnection().
 * save clears the cache entry and then refills it, delete clears it, and loadAll calls load for
 * each stored id.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormulaStore extends DatabaseBase {


	/**
	 * SQL texts and log fragments, decoded once at class load; each method picks the one it needs
	 * by index.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	public static final int NO_ID=-1;
    private static LoggerInterface logger;
	/**
	 * Keyed by the formula's aId, not its row id. A hit hands back the stored instance itself, so
	 * changes a caller makes show up in later loads.
	 */
	private static final Map<Long, DataProdIdentificationFormula> formulaCache ;
	static{
    logger=LoggingHandler.createLogger();
    formulaCache = new HashMap<Long, DataProdIdentificationFormula>();
	}



	/**
	 * Returns the row id from getLastInsertId, not aId. The cache entry is removed first, so if a
	 * step fails part way there is no entry and the next load reads the database.
	 */
	public synchronized static int save(
			DataProdIdentificationFormula formula) throws SQLException {
		long key = formula.aId;
		formulaCache.remove(key);
		PreparedStatement statement = null;
		String sql = strings[4];
		Connection con = getConnection();
		try {
			logger.debug(strings[1] + key + strings[2]
					+ ScriptStorage.formatDate(formula.aLastUpdated) + strings[2] + formula.aName);
			// Holding getLock() keeps each insert together with the getLastInsertId call after it;
			// that id is bound as the first parameter of the next level's inserts.
			synchronized (getLock()) {

				statement = con.prepareStatement(sql);
				statement.setLong(1, key);
				statement.setLong(2, formula.aLastUpdated);
				statement.setString(3, formula.aName);
				statement.setString(4, formula.aLogicalFormula);
				statement.setString(5, formula.aTextFormula);
				statement.execute();

				int id = getLastInsertId();
				for (DataProdIdentificationFormulaTerm term : formula.aTerms) {
					statement = con.prepareStatement(strings[3]);
					statement.setInt(1, id);
					statement.setLong(2, term.aLastUpdated);
				 statement.setLong(3, term.aPriority);

					statement.execute();
					int termId = getLastInsertId();
					// aCategories and aNot are parallel arrays; aNot must be at least as long as
					// aCategories, or indexing throws ArrayIndexOutOfBoundsException.
					for (int i = 0; i < term.aCategories.length; i++) {
						
						statement = con.prepareStatement(strings[0]);
						statement.setInt(1, termId);
						statement.setString(2, term.aCategories[i]);
						statement.setBoolean(3, term.aNot[i]);
						statement.execute();
					}

				}

				formulaCache.put(key, formula);

				return id;

			}
		} finally {
			DbUtils.closeStatement(statement);

		}

	}

	/**
	 * Drops the cache entry, then runs three updates in a fixed order, each bound to aFormulaId; a
	 * failure in one skips the ones after it.
	 */
	public synchronized static void delete(long aFormulaId) throws SQLException {
		PreparedStatement statement = null;
		formulaCache.remove(aFormulaId);
		try {
			String sql = strings[10];
			Connection con = getConnection();
			
			statement = con.prepareStatement(sql);
			statement.setLong(1, aFormulaId);
			statement.executeUpdate();
			
			DbUtils.closeStatement(statement);
			sql = strings[11];
			con = getConnection();
			statement = con.prepareStatement(sql);
			statement.setLong(1, aFormulaId);
			statement.executeUpdate();
			DbUtils.closeStatement(statement);
			sql = strings[12];
			con = getConnection();
			statement = con.prepareStatement(sql);
			statement.setLong(1, aFormulaId);
			statement.executeUpdate();

			
		} finally {
			DbUtils.closeStatement(statement);
		}
		
		
	}

	/**
	 * @return null if not found
	 */
	public synchronized static DataProdIdentificationFormula load(long id)
			throws SQLException {

		DataProdIdentificationFormula cached = formulaCache.get(id);
		if (cached != null) {
			return cached;
		}

		PreparedStatement statement = null;
		ResultSet set1 = null;
		int formulaId= -1;
		try {
			String sql = strings[9];
			Connection con = getConnection();
			statement = con.prepareStatement(sql);
			statement.setLong(1, id);
			set1 = statement.executeQuery();
			// Column 1 is the internal row id that links the formula to its terms. The id argument
			// is passed as the second constructor value, and terms start as null.
			if (set1.next()) {
				formulaId = set1.getInt(1);
				DataProdIdentificationFormula formula = new DataProdIdentificationFormula(
						set1.getLong(2), id, set1.getString(3), set1.getString(4),
						set1.getString(5), null);

				DbUtils.closeResultSet(set1);
				DbUtils.closeStatement(statement);

				
				sql = strings[7];
				
				con = getConnection();
				statement = con.prepareStatement(sql);
				statement.setInt(1, formulaId);
				set1 = statement.executeQuery();
				
				final List<DataProdIdentificationFormulaTerm> terms = new ArrayList<DataProdIdentificationFormulaTerm>();
				final List<Integer> termids = new ArrayList<Integer>();

				while(set1.next()){
					termids.add(set1.getInt(1));
					// Categories and flags start as null and are filled in below, matched to terms
					// by list position through termids.
					terms.add(new DataProdIdentificationFormulaTerm(set1.getLong(2), null, null, (int)set1.getLong(3)));
				}
				DbUtils.closeResultSet(set1);
				DbUtils.closeStatement(statement);
				
				{
					List<String> cats = new ArrayList<String>();
					List<Boolean> not = new ArrayList<Boolean>();
					
					for(int i=0;i<termids.size();i++){
						// The two lists are reused across terms, so they are cleared first; a term
						// with no category rows ends up with empty arrays.
						cats.clear();
						not.clear();
						
						sql = strings[6];
						
						int id2 = termids.get(i);
						con = getConnection();
						statement = con.prepareStatement(sql);
						statement.setInt(1, id2);
						set1 = statement.executeQuery();
						while(set1.next()){
							cats.add(set1.getString(1));
							not.add(set1.getBoolean(2));
						}
						
						DbUtils.closeResultSet(set1);
						DbUtils.closeStatement(statement);


						String[] acats = new String[cats.size()];
						cats.toArray(acats);
						 boolean[] anot = new  boolean[not.size()];
						
						for(int j=0;j<anot.length;j++){
							anot[j] = not.get(j);
						}
						
						DataProdIdentificationFormulaTerm term = terms.get(i);
						term.aCategories = acats;
						term.aNot = anot;
					}
				}
				
				
				// A formula with no term rows gets a zero-length array, not null.
				DataProdIdentificationFormulaTerm[] aterms = new DataProdIdentificationFormulaTerm[terms.size()];
				terms.toArray(aterms);
				formula.aTerms = aterms;
				
				formulaCache.put(id, formula);
				return formula;
				

			} else {

				// Misses are not cached, so every later call for this id queries the database
				// again.
				logger.info(strings[8] + id);
				return null;
			}
		} finally {
			DbUtils.closeResultSet(set1);
			DbUtils.closeStatement(statement);
			
		}

	}

	/**
	 * Gathers every id first, closes this query, then calls load for each id. The class monitor is
	 * reentrant, so the nested synchronized call does not block, and formulas already cached are
	 * reused.
	 */
	public synchronized static List<DataProdIdentificationFormula> loadAll()
			throws SQLException {
		String sql = strings[5];

		PreparedStatement statement = null;
		ResultSet set;
		try {
			Connection con = getConnection();
			statement = con.prepareStatement(sql);
			set = statement.executeQuery();

			final List<Long> ids = new ArrayList<Long>();

			while (set.next()) {
				final long id = set.getLong(1);
				ids.add(id);
			}
			DbUtils.closeResultSet(set);
			DbUtils.closeStatement(statement);
			final List<DataProdIdentificationFormula> list = new ArrayList<DataProdIdentificationFormula>();
			
			for (Long nextId : ids) {
						list.add(load(nextId));
				
			}
			
			return list;
		} finally {
			DbUtils.closeStatement(statement);
		}

	}

	// XORs each character with a five-value rolling key
	private static String decode(String encoded) {
		char[] charArray = encoded.toCharArray();
		for (int k = 0; k < charArray.length; k++) {
			int key;
			// With this key set, index 4 gives 4 % 5 = 4, which falls to the default key 99.
			switch (k % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 99;
				break;
			}
			charArray[k] = (char) (charArray[k] ^ key);
		}
		return new String(charArray).intern();
	}
}
