/*
 * Loads and saves the manufacturer codes linked to one formula, using the connection and formula
 * id fixed at construction. Each method prepares its statement from the class's decoded SQL texts
 * and closes it before returning.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.product.ManufacturerCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public final class FormulaProductStore {
	private static final String[] strings = { decode(""), decode("") };
	private final int formulaId;
	private final Connection connection;
	FormulaProductStore(int formulaId, Connection database) {
		this.formulaId = formulaId;
		this.connection = database;
	}

	/**
	 * Runs the query bound to this formula id and wraps each first-column value in a
	 * ManufacturerCode, in result order; no rows gives an empty list.
	 */
	List<ManufacturerCode> loadProducts() throws SQLException {
		PreparedStatement preparedStatement = connection.prepareStatement(strings[1]);
		List<ManufacturerCode> productKeys = new LinkedList<ManufacturerCode>();

		try {
			preparedStatement.setInt(1, this.formulaId);

			ResultSet set = preparedStatement.executeQuery();

			while (set.next()) {
				String key = set.getString(1);
				productKeys.add(new ManufacturerCode(key));
			}

		} finally {
			DbUtils.closeStatement(preparedStatement);
		}
		return productKeys;
	}

	/**
	 * A null list is ignored. Otherwise each code gets its own prepared statement, which the
	 * finally closes even when execute throws and stops the loop.
	 */
	void saveProducts(List<ManufacturerCode> products) throws SQLException {
		if (products == null)
			return;
		for (ManufacturerCode product : products) {
			PreparedStatement statement = null;
			try {

				statement = this.connection
						.prepareStatement(strings[0]);
				statement.setInt(1, this.formulaId);
				statement.setString(2,product.toString());
				statement.execute();

			} finally {
				DbUtils.closeStatement(statement);
			}
		}
	}

	// XORs each character with a five-value rolling key
	private static String decode(String encoded) {
		char[] charArray = encoded.toCharArray();
		for (int k = 0; k < charArray.length; k++) {
			int key;
			// The key cycles by position: index 7 gives 7 % 5 = 2, so that character is XORed with
			// 18.
			switch (k % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 36;
				break;
			}
			charArray[k] = (char) (charArray[k] ^ key);
		}
		return new String(charArray).intern();
	}
}
