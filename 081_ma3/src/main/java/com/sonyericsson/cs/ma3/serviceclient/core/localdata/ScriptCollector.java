package com.sonyericsson.cs.ma3.serviceclient.core.localdata;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.domain.formula.matching.FormulaMatcher;
import com.sonyericsson.cs.ma.fc.localdb.DbScript;
import com.sonyericsson.cs.ma.fc.localdb.FormulaDb;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbException;
import com.sonyericsson.cs.ma.fc.localdb.ScriptDb;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionLocalDbImpl;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ExtensionScript;
import com.sonyericsson.cs.ma.fc.localdb.info.ScriptInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * A {@link ScriptCollector} collects a list of all scripts supported by a service client based
 * on the client's product based identifier formulas matching the given client identifiers.
 */
class ScriptCollector {
  private static final LoggerInterface logger = LoggingHandler.createLogger();

  private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};

  private final boolean skipFiltering;
  private final Collection<Identifier> identifiers;

  /**
   * Creates and initiates an instance of {@link ScriptCollector}.
   *
   * @param identifiers the identifiers of the service client
   * @param skipFiltering true if all local scripts should all be collected, false if local
   *                      scripts should be filtered
   */
  ScriptCollector(final Collection<Identifier> identifiers, final boolean skipFiltering) {
    this.identifiers = identifiers;
    this.skipFiltering = skipFiltering;
  }

  // Decodes an XOR-encoded string constant.
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Collects the scripts of the local database followed by those of the local extension
   * database. A database error is logged and the scripts collected so far are returned.
   *
   * @return a list of the collected scripts
   */
  public List<DbScript> collectScripts() {
    List<DbScript> scripts = new ArrayList<DbScript>();
    try {
      scripts.addAll(collectLocalDbScripts());
      scripts.addAll(collectExtensionScripts());
    } catch (SQLException e) {
      logger.error(ErrorCodes.EC_A3_063, strings[0] + e.getMessage(), e);
    }
    return scripts;
  }

  /**
   * Collects the scripts in local extension database whose formula matches the client
   * identifiers. Hidden scripts are left out unless filtering is skipped.
   *
   * @return a list of the collected extension scripts
   *
   * @throws SQLException if local database connection fails
   */
  private List<DbScript> collectExtensionScripts() throws SQLException {
    List<DbScript> result = new ArrayList<DbScript>();
    List<ExtensionScript> extensionScripts = ExtensionLocalDbImpl.getInstance().getScripts();
    final List<ExtensionScript> filteredExtensionScripts = new ArrayList<ExtensionScript>();
    for (ExtensionScript script : extensionScripts) {
      if (!matchesFormula(script.getFormulaId(), script.getIdentifiers())) {
        continue;
      }
      if (!skipFiltering && script.isHidden()) {
        logger.debug(strings[3] + script);
        continue;
      }
      filteredExtensionScripts.add(script);
    }
    for (ExtensionScript script : filteredExtensionScripts) {
      ServiceId s = script.getServiceId();
      DbScript dbScript = new DbScript(
              new DataScript(s.getNamespace(),
                      s.getName(),
                      script.getName(),
                      script.getDescription(),
                      script.isHidden(),
                      0,
                      0,
                      null,
                      script.getIdentifiers(),
                      0,
                      script.getContent(),
                      script.getVersion().getStringRepresentation(),
                      script.getChecksum(),
                      script.getLastUpdated()), 0);
      dbScript.setExtension(true);
      result.add(dbScript);
    }
    return result;
  }

  /**
   * Collects the scripts in local database whose formula matches the client identifiers.
   * Scripts that fail to load are logged and skipped. Unless filtering is skipped, the
   * result is passed through {@link #removeUnresolvable(ArrayList)}.
   *
   * @return a list of the collected scripts
   *
   * @throws SQLException if local database connection fails
   */
  private List<DbScript> collectLocalDbScripts() throws SQLException {
    ArrayList<DbScript> scripts = new ArrayList<DbScript>();
    for (ScriptInfo info : ScriptDb.getScriptInfos()) {
      if (matchesFormula(info.getFormulaId(), info.getIdentifiers())) {
        try {
          final DbScript script = ScriptDb.loadScript(info.getId());
          ScriptDb.loadDetails(script);
          scripts.add(script);
        } catch (LocalDbException e) {
          logger.warn(ErrorCodes.EC_A3_05F, strings[2] + e.getMessage(), e);
        }
      }
    }

    if (!skipFiltering) {
      removeUnresolvable(scripts);
    }
    return scripts;
  }

  /**
   * Verifies if a script with a specific product based identifier formula matches the given
   * client identifiers.
   *
   * @param formulaId the ID of the product based identifier formula which identifies the client a
   * script is associated with
   * @param domainIdentifiers the list of identifiers used when making product based identifier
   * comparison
   *
   * @return true if the script matches the given client identifiers, false if it does not or if
   * the formula is not found
   *
   * @throws SQLException if local database connection fails
   */
  boolean matchesFormula(long formulaId, DataIdentifier[] domainIdentifiers) throws SQLException {
    boolean match = false;
    DataProdIdentificationFormula formula = FormulaDb.getFormula(formulaId);
    if (formula != null) {
      match = FormulaMatcher.create(formula,
              domainIdentifiers)
              .matches(identifiers);
    }
    return match;
  }

  /**
   * Removes from the list the scripts for which {@link #isResolvable} returns true, as well as
   * those whose check fails with an exception.
   *
   * @param scripts the scripts to check
   */
  private void removeUnresolvable(final ArrayList<DbScript> scripts) {
    Iterator<DbScript> iterator = scripts.iterator();
    while (iterator.hasNext()) {
      DbScript script = iterator.next();
      try {
        if (!isResolvable(script, new TreeSet<Integer>(),
                ScriptDb.computeScriptHash(script.getScriptId(),
                        script.getVersionNumber(),
                        script.getLastUpdated()))) {
          continue;
        }
        iterator.remove();
      } catch (Exception e) {
        logger.warn(ErrorCodes.EC_A3_064, strings[1] + e.getMessage(), e);
        iterator.remove();
      }
    }
  }

  /**
   * Verifies if a script, or one of its sub scripts followed recursively, is a leaf script.
   * Scripts that already have been processed are not visited again.
   *
   * @param begin the script where to start looking
   * @param processedIds a list of scripts which already has been processed
   * @param scriptHash the hash of the root script, used when loading the sub scripts
   *
   * @return true if a leaf script is reached, false if not
   *
   * @throws LocalDbException if a sub script cannot be loaded
   * @throws SQLException if local database connection fails
   */
  private boolean isResolvable(final DbScript begin, final Collection<Integer> processedIds, final int scriptHash)
          throws LocalDbException, SQLException {
    Integer processedId = ScriptDb.computeScriptHash(begin.getScriptId(), begin.getVersionNumber(),
            begin.getLastUpdated());
    boolean resolved = false;
    if (begin.isLeaf()) {
      resolved = true;
    } else if (!processedIds.contains(processedId)) {
      processedIds.add(processedId);
      DataScriptRow[] scriptRows = begin.getRows();
      if (scriptRows != null) {
        for (int i = 0; i < scriptRows.length; i++) {
          if (scriptRows[i] instanceof DataScriptRowWithSubScript) {
            DataScriptRowWithSubScript subScriptRow = (DataScriptRowWithSubScript) scriptRows[i];
            final DbScript subScript = ScriptDb.loadSubScript(subScriptRow.aSubScriptId,
                    ScriptDb.resolveHash(scriptHash),
                    scriptHash,
                    subScriptRow.aSubScriptVersionNumber,
                    subScriptRow.aSubScriptLastUpdated, true);
            if (isResolvable(subScript, processedIds, scriptHash)) {
              resolved = true;
              break;
            }
          }
        }
      }
    }
    return resolved;
  }
}
