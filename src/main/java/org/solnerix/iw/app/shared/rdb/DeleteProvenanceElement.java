/*
 * Removes provenance entities and their link rows from a MySQL database over JDBC, one entity URI
 * at a time, by building SELECT and DELETE statements on a Statement the caller supplies. Each
 * concept-level method looks up its table name in ProvenanceRDBManager.conceptDBTableName, deletes
 * the entity row, and then goes down through shared cleanup helpers. Agent kinds go through
 * deleteAgentAUX and document kinds through deleteDocumentAUX, and both end in deleteSourceAUX and
 * deleteIdentifiedThingAUX. Any Information row an entity points to is read before the owner row
 * is deleted, and deleteInformation can call back into these helpers for descriptions and source
 * usages. No method throws: each catches its own exception, prints it, and returns "Normal" or
 * error text joined by newlines, while every query, nested ones included, overwrites the static rs
 * and _SQLstatement fields.
 */
package org.solnerix.iw.app.shared.rdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every member is static. The delete methods never close the Statement they are given, and for
 * nested work several of them open further Statements on that Statement's connection.
 */
public class DeleteProvenanceElement {

	/**
	 * Connection to the iwbase source database, assigned by main from the return value of
	 * getSourceConnection.
	 */
	public static Connection scn = null;

	/**
	 * Connection to the kslbase source database, assigned by main from getKSLSourceConnection.
	 */
	public static Connection kscn = null;

	/**
	 * Connection to the destination iwbase database, assigned and later closed by main.
	 */
	public static Connection dcn = null;

	private static String JDBCDriverClassName = "com.mysql.jdbc.Driver";

	private static String regitryURL = "http://registry.example/registry/";

	/**
	 * sst, srcst and dst are assigned only in main, which first creates them on scn and dcn and
	 * then reassigns sst and srcst to Statements on kscn.
	 */
	static Statement sst = null;

	static Statement srcst = null;

	static Statement dst = null;

	/**
	 * Text of the most recent entity SELECT; every lookup overwrites it, including lookups made
	 * inside nested delete calls.
	 */
	static String _SQLstatement = null;

	/**
	 * Shared cursor for the most recent query. Nested delete calls reassign it, so methods that
	 * loop over rows copy the column values into a list before they call deeper deletes.
	 */
	static ResultSet rs = null;

	static ResultSet auxRS = null;

	/**
	 * Verb placed in every error message, which gives texts such as "Error delete" followed by the
	 * URI.
	 */
	static String function = "delete";

	/**
	 * Escapes a value for use inside a single-quoted SQL literal.
	 * A null value is returned unchanged.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first, then single quotes; for example a\'b becomes a\\''b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Configures a ProvenanceRDBManager for non-web-app use, gives it the source server's JDBC URL
	 * and a connection string that names the iwbase database with credentials, and returns what
	 * connect() yields. Any exception is printed and null is returned, so callers must check for
	 * null.
	 */
	public static Connection getSourceConnection() {
		// This local hides the static scn field; the static field is set only by main, from the
		// return value.
		Connection scn = null;
		try {
			ProvenanceRDBManager iwrdbm = new ProvenanceRDBManager();
			iwrdbm.setWebApp(false);
			iwrdbm.setJDBCURL("jdbc:mysql://source-db.example/");
			String connectionString = "iwbase?user=DB_USER&password=DB_PASSWORD";
			iwrdbm.setConnectionString(connectionString);
			scn = iwrdbm.connect();
			System.out.println("connection to source db established");

		} catch (Exception e) {
			System.out.println("Connection to source db failed");
			e.printStackTrace();
			return null;

		}
		return scn;
	}
	/**
	 * Same steps as getSourceConnection against the same server; the only difference is that the
	 * connection string names the kslbase database. Returns null on failure.
	 */
	public static Connection getKSLSourceConnection() {
		Connection scn = null;
		try {
			ProvenanceRDBManager iwrdbm = new ProvenanceRDBManager();
			iwrdbm.setWebApp(false);
			iwrdbm.setJDBCURL("jdbc:mysql://source-db.example/");
			String connectionString = "kslbase?user=DB_USER&password=DB_PASSWORD";
			iwrdbm.setConnectionString(connectionString);
			scn = iwrdbm.connect();
			System.out.println("connection to source db established");

		} catch (Exception e) {
			System.out.println("Connection to source db failed");
			e.printStackTrace();
			return null;

		}
		return scn;
	}
	/**
	 * Same steps against the destination server's iwbase database; returns null on failure.
	 */
	public static Connection getDestinationConnection() {
		Connection dcn = null;
		try {
			ProvenanceRDBManager iwrdbm = new ProvenanceRDBManager();
			iwrdbm.setWebApp(false);
			iwrdbm.setJDBCURL("jdbc:mysql://destination-db.example/");
			String connectionString = "iwbase?user=DB_USER&password=DB_PASSWORD";
			iwrdbm.setConnectionString(connectionString);
			dcn = iwrdbm.connect();
			System.out.println("connection to destination established");
		} catch (Exception e) {
			System.out.println("Connection to destination db failed");
			e.printStackTrace();
			return null;

		}
		return dcn;
	}

	/**
	 * Deletes an inference rule and everything attached to it, but only when a row with that uri
	 * exists in the InferenceRule table; if the SELECT finds nothing, nothing is deleted and
	 * Normal is returned. The steps run in this order: content Information, rule examples, pattern
	 * node sets for abstraction rules, identified-thing rows, and last the rule row. Each step's
	 * non-Normal text is appended after a newline, and if any text was appended the rule's own
	 * error line is added at the end.
	 */
	public static String deleteInferenceRule(String ruleID, Statement st) {

		String result = "";
		String errorMessage = "Error " + function + " " + ruleID;
		String conceptName = "InferenceRule";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		// The same pattern appears in every concept-level method: a new manager is created to read
		// its concept-to-table map, keyed by the concept name.
		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		String aux = null;
		try {
			_SQLstatement = "SELECT * FROM " + tableName + " where uri='"
					+ escapeSql(ruleID) + "';";
			rs = st.executeQuery(_SQLstatement);
			// hasContent and Type are both read here, before any nested call, because
			// deleteInformation reassigns the shared rs field.
			if (rs.next()) {
				String ruleContent = rs.getString("hasContent");
				int ruleType = rs.getInt("Type");
				// Content that is null, empty, or the text NULL in any case means the rule has no
				// content Information to remove.
				if (ruleContent != null
						&& !ruleContent.equalsIgnoreCase("")
						&& !ruleContent.equalsIgnoreCase("NULL")) {
					// A separate Statement on the same connection runs the Information cascade,
					// which leaves st for the remaining steps.
					aux = deleteInformation(ruleContent, st.getConnection()
							.createStatement());
					if (!aux.equalsIgnoreCase("Normal")) {
						result = result + "\n" + aux;
					}
				}
				aux = deleteRuleExample(ruleID, st);
				if (!aux.equalsIgnoreCase("Normal")) {
					result = result + "\n" + aux;
				}
				// Pattern node sets are removed only when the stored Type equals the code the
				// manager returns for AbstractionRule; other rule types skip this step.
				if (ruleType == ProvenanceRDBManager
						.getRuleTypeCode("AbstractionRule")) {
					aux = deleteRulePatternNodeSet(ruleID, st);
					if (!aux.equalsIgnoreCase("Normal")) {
						result = result + "\n" + aux;
					}
				}
				aux = deleteIdentifiedThingAUX(ruleID, st);
				if (!aux.equalsIgnoreCase("Normal")) {
					result = result + "\n" + aux;
				}
				// The rule row is deleted last, after its content URI has been used. It is deleted
				// even when earlier steps reported errors.
				_SQLstatement = "delete FROM " + tableName + " where uri='"
						+ escapeSql(ruleID) + "';";
				st.executeUpdate(_SQLstatement);
				// Example: if only deleteRuleExample fails with text E, the result is a newline,
				// E, a newline, then "Error delete" and the rule ID.
				if(!result.equals(""))
				result = result + "\n" + errorMessage;
			}

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			// An exception discards any text gathered so far and returns only this rule's message
			// joined to the exception text.
			result = errorMessage + " -- " + ex.getMessage();
		}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes only the content Information of an inference rule and leaves the rule row and its
	 * other links. It returns nothing, so callers cannot see failures, which are only printed.
	 */
	public static void deleteRuleContent(String ruleURI, Statement st) {

		String conceptName = "InferenceRule";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		try {
			_SQLstatement = "SELECT * FROM " + tableName + " where uri='"
					+ escapeSql(ruleURI) + "';";
			rs = st.executeQuery(_SQLstatement);
			if (rs.next()) {
				String ruleContent = rs.getString("hasContent");
				// Unlike deleteInferenceRule, this skips only null and empty content; a stored
				// NULL text is passed on to deleteInformation.
				if (ruleContent != null && !ruleContent.equals(""))
					deleteInformation(ruleContent, st.getConnection()
							.createStatement());
			}
		} catch (Exception ex) {
			System.out.println("Error " + function + " " + ruleURI);
			ex.printStackTrace();
		}

	}

	/**
	 * Deletes each Information row used as an example of the rule, then the rule_example link
	 * rows. A null ruleURI skips all work and yields Normal.
	 */
	static String deleteRuleExample(String ruleURI, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " rule example for:"
				+ ruleURI;
		String query = null;
		ArrayList example = new ArrayList();
		if (ruleURI != null)
			try {
				query = "SELECT * FROM rule_example where Rule_URI='"
						+ escapeSql(ruleURI) + "';";
				rs = st.executeQuery(query);
				// All Example_URI values are collected before any deletion, because
				// deleteInformation runs its own query and reassigns the shared rs.
				while (rs.next()) {
					example.add(rs.getString("Example_URI"));
				}
				if (example.size() > 0) {
					String e = null;
					Iterator it = example.listIterator();
					while (it.hasNext()) {
						e = (String) it.next();
						// Each example gets its own Statement, which is closed right after that
						// example's cascade.
						Statement est = st.getConnection().createStatement();
						String aux = deleteInformation(e, est);
						est.close();
						if(!aux.equals("Normal"))
							result =  result + "\n" + aux;
					}
				}
				// The link rows are removed after the examples, even if some example deletions
				// reported errors.
				query = "delete FROM rule_example where Rule_URI='" + escapeSql(ruleURI)
						+ "';";
				st.executeUpdate(query);
				if(!result.equals(""))
				result = result + "\n" + errorMessage;

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Clears the rule_pattern_nodeset rows for the rule and returns Normal on success or on a null
	 * ruleURI. On failure the message and the exception text are joined by a newline, not by the
	 * dash separator used in the other helpers.
	 */
	static String deleteRulePatternNodeSet(String ruleURI, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " rule pattern nodeset for:"
				+ ruleURI;
		String query = null;
		if (ruleURI != null)
			try {
				query = "delete FROM rule_pattern_nodeset where Rule_URI='"
						+ escapeSql(ruleURI) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + "\n" + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes a Format row by uri, then its identified-thing rows. A failure inside the helper
	 * does not stop the method, but an exception from the row delete skips the helper.
	 */
	public static String deleteFormat(String formatURI, Statement st) {

		String result = "";
		String errorMessage = "Error " + function + " " + formatURI;
		String conceptName = "Format";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		String aux = null;
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(formatURI) + "';";
			st.executeUpdate(SQLstatement);

			aux = deleteIdentifiedThingAUX(formatURI, st);
			if (!aux.equalsIgnoreCase("Normal")) {
				result = result + "\n" + aux;
			}
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();

		}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Deletes an Information row and the rows attached to it. It first reads
	 * hasReferenceSourceUsage so the referenced SourceUsage can be deleted while the reference is
	 * still available, then clears mime type, encoding, pretty-name and identified-thing rows, and
	 * deletes the Information row last. It is reached from rule content, rule examples, document
	 * content, source-usage query content and descriptions. Through deleteIdentifiedThingAUX it
	 * can call itself again for the descriptions of this Information.
	 */
	static String deleteInformation(String informationURI, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + informationURI;
		String conceptName = "Information";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		String query = null;
		try {
			_SQLstatement = "SELECT * FROM " + tableName + " where uri='"
					+ escapeSql(informationURI) + "';";
			rs = st.executeQuery(_SQLstatement);
			// A missing Information row does not end the method: the link tables are still cleared
			// and the row delete still runs, matching nothing.
			if (rs.next()) {
				String sourceUsageURI = rs.getString("hasReferenceSourceUsage");
				if (sourceUsageURI != null && !sourceUsageURI.equals(""))

					deleteSourceUsage(sourceUsageURI, st.getConnection()
							.createStatement());
			}
			String mimeResult = deleteInformationMimeType(informationURI, st);
			String encodingResult = deleteInformationEncoding(informationURI, st);
			String prettyNameMappingResult = deletePrettyNameMapping(informationURI,
					st);
			// The identified-thing cleanup also gets its own Statement, because its description
			// step loops over rows and recurses into deleteInformation.
			String identifiedThingResult = deleteIdentifiedThingAUX(
					informationURI, st.getConnection().createStatement());

			if (!mimeResult.equalsIgnoreCase("Normal")) {
				result = result + "\n" + mimeResult;
			}
			if (!encodingResult.equalsIgnoreCase("Normal")) {
				result = result + "\n" + encodingResult;
			}
			if (!prettyNameMappingResult.equalsIgnoreCase("Normal")) {
				result = result + "\n" + prettyNameMappingResult;
			}
			if (!identifiedThingResult.equalsIgnoreCase("Normal")) {
				result = result + "\n" + identifiedThingResult;
			}
			// The error text is complete before the row delete. If that delete throws, the catch
			// appends "Error delete", the URI and the exception text after whatever was gathered.
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
			query = "delete FROM " + tableName + " where uri='"
					+ escapeSql(informationURI) + "';";
			st.executeUpdate(query);

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();

		}
		if (result.equals(""))
			result = "Normal";
		return result;

	}

	/**
	 * Clears both the short and the long pretty-name tables for one Information URI. If the first
	 * delete throws, the second is not attempted, and the returned text carries the exception
	 * message.
	 */
	static String deletePrettyNameMapping(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " pretty name mapping for "
				+ uri;
		String query = null;

		try {
			query = "delete FROM information_pretty_name_mapping where Information_URI='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(query);
			query = "delete FROM information_long_pretty_name where Information_URI='"
				+ escapeSql(uri) + "';";
			st.executeUpdate(query);

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = errorMessage + " -- " + ex.getMessage();
		}

		return result;
	}

	/**
	 * Clears the information_mimetype links of one Information; a null uri is skipped and reported
	 * as Normal.
	 */
	static String deleteInformationMimeType(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " information mimetype for " + uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM information_mimetype where Information_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Clears the information_encoding links of one Information in the same way; a null uri yields
	 * Normal.
	 */
	static String deleteInformationEncoding(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " information encoding for " + uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM information_encoding where Information_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes a Language row, then its escape character sequences and its identified-thing rows.
	 * Both helpers always run because each catches its own exceptions, and their texts are
	 * appended in that order, followed by this language's error line.
	 */
	public static String deleteLanguage(String languageURI, Statement st) {

		String result = "";
		String errorMessage = "Error " + function + " " + languageURI;
		String conceptName = "Language";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		String aux = null;
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(languageURI) + "';";
			st.executeUpdate(SQLstatement);

			aux = deleteLanguageEscapeCharacterSequence(languageURI, st);
			String ides = deleteIdentifiedThingAUX(languageURI, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if (!ides.equalsIgnoreCase("Normal"))
				result = result + "\n" + ides;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Clears language_escape_character_sequence rows keyed by Language_URI; a null uri yields
	 * Normal.
	 */
	static String deleteLanguageEscapeCharacterSequence(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " language escape character sequence for:" + uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM language_escape_character_sequence where Language_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = result + errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes a Source row and then, through deleteSourceAUX, its all_sources and identified-thing
	 * rows. The agent and document cascades reuse the same helper, so those entities are cleared
	 * from the source tables too.
	 */
	public static String deleteSource(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Source";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		String aux = null;
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);

			aux = deleteSourceAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal")) {
				result = result + "\n" + aux;
			}
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Shared tail for every source-like entity: the all_sources row, then the identified-thing
	 * rows. It adds no error line of its own; the caller appends its own line when the returned
	 * text is not Normal.
	 */
	static String deleteSourceAUX(String refURI, Statement st) {
		String result = "";
		String allS = deleteFromAllSources(refURI, st);
		String ides = deleteIdentifiedThingAUX(refURI, st);
		if (!allS.equalsIgnoreCase("Normal"))
			result = result + "\n" + allS;
		if (!ides.equalsIgnoreCase("Normal"))
			result = result + "\n" + ides;
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes the all_sources row whose Source_URI matches; a null uri is skipped.
	 */
	static String deleteFromAllSources(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " from all sources for "
				+ uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM all_sources where Source_URI='" + escapeSql(uri)
						+ "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = result + errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes an Agent row and then runs the shared agent cleanup. The query variable is reused to
	 * hold the text returned by the helper.
	 */
	public static String deleteAgent(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String query = null;
		String conceptName = "Agent";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			query = "delete FROM " + tableName + " where uri='" + escapeSql(uri) + "';";
			st.executeUpdate(query);
			query = deleteAgentAUX(uri, st);
			if (!query.equalsIgnoreCase("Normal"))
				result = result + "\n" + query;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Shared cleanup called by deleteAgent, deleteOrganization, deletePerson, deleteSensor,
	 * deleteSoftware, deleteWebService and deleteInferenceEngine. It removes organization
	 * memberships, agent_inference_engine links, the all_agents row, then the source and
	 * identified-thing rows. All four steps run whatever earlier steps returned, and their
	 * non-Normal texts are joined in that order.
	 */
	static String deleteAgentAUX(String theURI, Statement st) {
		String result = "";
		String memberResult = deleteMemberOfOrganization(theURI, st);
		String engineResult = deleteAgentUsesInferenceEngine(theURI, st);
		String fromAllAgent = deleteFromAllAgents(theURI, st);
		String sourceResult = deleteSourceAUX(theURI, st);
		if (!memberResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + memberResult;
		if (!engineResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + engineResult;
		if (!fromAllAgent.equalsIgnoreCase("Normal"))
			result = result + "\n" + fromAllAgent;
		if (!sourceResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + sourceResult;
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes the all_agents row keyed by Agent_URI; a null uri is skipped.
	 */
	static String deleteFromAllAgents(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " from all agents for "
				+ uri;
		String query = null;
		if (uri != null)
			try {
				query = "delete FROM all_agents where Agent_URI='" + escapeSql(uri) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = result + errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes an Organization row and clears organization_member from both sides.
	 * deleteOrganizationMember removes the rows where this URI is the organization, and
	 * deleteAgentAUX removes the rows where it is the member agent, along with the usual agent,
	 * source and identified-thing cleanup.
	 */
	public static String deleteOrganization(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Organization";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String aux = deleteOrganizationMember(uri, st);
			String aux2 = deleteAgentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if (!aux2.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux2;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if ((result.equals("")))
			result = "Normal";
		return result;
	}

	/**
	 * Deletes a Person row, then runs the shared agent cleanup. Results are combined as in
	 * deleteAgent.
	 */
	public static String deletePerson(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Person";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String aux = deleteAgentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;

	}

	/**
	 * Deletes a Sensor row, then runs deleteAgentAUX; any helper text is followed by this sensor's
	 * error line.
	 */
	public static String deleteSensor(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Sensor";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String aux = deleteAgentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Deletes a Software row, then runs the shared agent cleanup, with the same result rules as
	 * the other agent kinds.
	 */
	public static String deleteSoftware(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Software";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String aux = deleteAgentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Deletes a WebService row, then runs deleteAgentAUX; Normal is returned only when nothing was
	 * gathered.
	 */
	public static String deleteWebService(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "WebService";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String aux = deleteAgentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Unlike the other agent kinds, this clears the engine's inference_engine_rule links before
	 * its row is deleted. Then the row is deleted and the shared agent cleanup runs, and the texts
	 * are joined in that order.
	 */
	static String deleteInferenceEngine(String uri, Statement st) {

		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "InferenceEngine";

		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();
		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		try {
			String aux = deleteInferenceEngineRule(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			String ides = deleteAgentAUX(uri, st);
			if (!ides.equalsIgnoreCase("Normal"))
				result = result + "\n" + ides;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Deletes a Document in three stages. First its content Information, which is read from the
	 * Document row and so must go before the row delete; then the row itself; then publisher,
	 * all_documents, source and identified-thing rows through deleteDocumentAUX. Dataset,
	 * Ontology, Website and Publication follow the same stages with their own concept tables.
	 */
	public static String deleteDocument(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Document";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);

		try {
			// The concept name is passed along so that deleteDocumentContent reads hasContent from
			// this concept's own table.
			String aux = deleteDocumentContent(uri, conceptName, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			aux = deleteDocumentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}

		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Finds the entity by uri in the table mapped from conceptName and deletes the Information
	 * named in its hasContent column. Null, empty and NULL content are skipped, and a missing row
	 * means nothing is deleted and Normal is returned.
	 */
	static String deleteDocumentContent(String uri, String conceptName,
			Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " content of " + uri;
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		String aux = null;
		try {
			_SQLstatement = "select * FROM " + tableName + " where uri='" + escapeSql(uri)
					+ "';";
			rs = st.executeQuery(_SQLstatement);
			// the content information is deleted without checking whether
			// other documents still refer to it
			if (rs.next()) {
				String con = rs.getString("hasContent");
				if (con != null && !con.equalsIgnoreCase("")
						&& !con.equalsIgnoreCase("NULL")) {
					aux = deleteInformation(con, st.getConnection()
							.createStatement());
					if (!aux.equalsIgnoreCase("Normal")) {
						result = result + "\n" + aux;
					}
				}
			}
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		return result;
	}

	/**
	 * Shared cleanup for document kinds: document_publisher links, the all_documents row, then the
	 * source and identified-thing rows through deleteSourceAUX. Each step runs, and the non-Normal
	 * texts are joined in that order.
	 */
	static String deleteDocumentAUX(String uri, Statement st) {
		String result = "";
		String aux = null;
		aux = deleteDocumentPublisher(uri, st);
		String fromALL = deleteFromAllDocuments(uri, st);
		String sourceResult = deleteSourceAUX(uri, st);
		if (!aux.equalsIgnoreCase("Normal"))
			result = result + "\n" + aux;
		if (!fromALL.equalsIgnoreCase("Normal"))
			result = result + "\n" + fromALL;
		if (!sourceResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + sourceResult;
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes publisher links keyed by Document_URI; a null uri is skipped.
	 */
	static String deleteDocumentPublisher(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " document publisher for "
				+ uri;
		String query = null;
		if (uri != null)
			try {
				query = "delete FROM document_publisher where Document_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);
			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = result + errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Removes the all_documents row keyed by Document_URI; a null uri is skipped.
	 */
	static String deleteFromAllDocuments(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " from all documents for "
				+ uri;
		String query = null;
		if (uri != null)
			try {
				query = "delete FROM all_documents where Document_URI='" + escapeSql(uri)
						+ "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = result + errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Same three stages as deleteDocument, with the content looked up in the Dataset table.
	 */
	public static String deleteDataset(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Dataset";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		String aux = null;
		try {
			aux = deleteDocumentContent(uri, conceptName, st);
			if (!aux.equalsIgnoreCase("Normal")) {
				result = result + "\n" + aux;
			}
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			aux = deleteDocumentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;

		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Same three stages as deleteDocument, with the content looked up in the Ontology table.
	 */
	public static String deleteOntology(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Ontology";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		String aux = null;
		try {
			aux = deleteDocumentContent(uri, conceptName, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			aux = deleteDocumentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Same three stages as deleteDocument, with the content looked up in the Website table.
	 */
	public static String deleteWebsite(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Website";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		String aux = null;
		try {
			aux = deleteDocumentContent(uri, conceptName, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			aux = deleteDocumentAUX(uri, st);
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Same stages as deleteDocument, except that the content step and the auxiliary cleanup each
	 * run on a new Statement created on st's connection; only the row delete uses st.
	 */
	public static String deletePublication(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " " + uri;
		String conceptName = "Publication";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		String aux = null;
		try {
			aux = deleteDocumentContent(uri, conceptName, st.getConnection()
					.createStatement());
			if (!aux.equalsIgnoreCase("Normal")) {
				result = result + "\n" + aux;
			}
			String SQLstatement = "delete FROM " + tableName + " where uri='"
					+ escapeSql(uri) + "';";
			st.executeUpdate(SQLstatement);
			aux = deleteDocumentAUX(uri, st.getConnection().createStatement());
			if (!aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if(!result.equals(""))
			result = result + "\n" + errorMessage;
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			result = result + errorMessage + " -- " + ex.getMessage();
		}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Clears inference_engine_rule links keyed by IE_URI. On an exception the full message is
	 * printed, but the returned text is only the dash and the exception message.
	 */
	static String deleteInferenceEngineRule(String ie, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " inference engine rule for " + ie;
		String theCode = null;

		if (ie != null)
			try {
				theCode = "delete FROM inference_engine_rule where IE_URI='"
						+ escapeSql(ie) + "';";
				st.executeUpdate(theCode);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Removes the organization_member rows whose Organization_URI is this organization, which is
	 * its member list. Failure text has the same dash-only form.
	 */
	static String deleteOrganizationMember(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " organization members for " + uri;
		String theCode = null;

		if (uri != null)
			try {
				theCode = "delete FROM organization_member where Organization_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(theCode);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Removes the organization_member rows where this URI is the Agent_URI, so the agent is
	 * dropped from every organization that lists it.
	 */
	static String deleteMemberOfOrganization(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " member of organizations for " + uri;
		String theCode = null;
		if (uri != null)
			try {
				theCode = "delete FROM organization_member where Agent_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(theCode);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Removes agent_inference_engine links keyed by Agent_URI; a null uri yields Normal.
	 */
	static String deleteAgentUsesInferenceEngine(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " agent uses inference engine for " + uri;
		String theCode = null;

		if (uri != null)
			try {
				theCode = "delete FROM agent_inference_engine where Agent_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(theCode);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Deletes a SourceUsage. It reads hasUsageQueryContent and deletes that Information first,
	 * then the SourceUsage row, then its description and author rows. aux stays null when there is
	 * no row or no query content, which is why it is checked for null before the comparison.
	 */
	public static String deleteSourceUsage(String sourceUsageURI, Statement st) {

		String result = "";
		String errorMessage = "Error " + function + " " + sourceUsageURI;
		String aux = null;
		String conceptName = "SourceUsage";
		ProvenanceRDBManager gpwsc = new ProvenanceRDBManager();

		String tableName = (String) gpwsc.conceptDBTableName.get(conceptName);
		try {
			_SQLstatement = "SELECT * FROM " + tableName + " where uri='"
					+ escapeSql(sourceUsageURI) + "';";
			rs = st.executeQuery(_SQLstatement);
			if (rs.next()) {
				String suquery = rs.getString("hasUsageQueryContent");
				if (suquery != null && !suquery.equals("")
						&& !suquery.equalsIgnoreCase("NULL"))
					aux = deleteInformation(suquery, st.getConnection()
							.createStatement());
			}

			st.executeUpdate("DELETE FROM " + tableName + " where uri='"
					+ escapeSql(sourceUsageURI) + "';");

			// The description and author cleanups each run on a new Statement, and the description
			// cleanup can recurse into deleteInformation.
			String descripResult = deleteIdentifiedThingDescription(
					sourceUsageURI, st.getConnection().createStatement());
			String authorResult = deleteIdentifiedThingAuthor(sourceUsageURI,
					st.getConnection().createStatement());
			if (aux != null && !aux.equalsIgnoreCase("Normal"))
				result = result + "\n" + aux;
			if (!descripResult.equalsIgnoreCase("Normal"))
				result = result + "\n" + descripResult;
			if (!authorResult.equalsIgnoreCase("Normal"))
				result = result + "\n" + authorResult;
			if (result.equals(""))
				result = "Normal";
		} catch (Exception ex) {
			System.out.println(errorMessage);
			ex.printStackTrace();
			// Any exception replaces the gathered text with this usage's message; otherwise Normal
			// is set inside the try when nothing was gathered.
			result = errorMessage + " -- " + ex.getMessage();
		}
		return result;
	}

	/**
	 * Common tail for every identified thing: description Information and its link rows, author
	 * links, and the all_identified_things row. Each helper catches its own exceptions, so all
	 * three run. Example: if only the author delete fails with text A, the result is a newline
	 * followed by A.
	 */
	static String deleteIdentifiedThingAUX(String theURI, Statement st) {

		String result =  "";
		String descriptionResult = deleteIdentifiedThingDescription(theURI, st);
		String authorResult = deleteIdentifiedThingAuthor(theURI, st);
		String allIDES = deleteFromAllIdentifiedThings(theURI, st);
		if (!descriptionResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + descriptionResult;
		if (!authorResult.equalsIgnoreCase("Normal"))
			result = result + "\n" + authorResult;
		if (!allIDES.equalsIgnoreCase("Normal"))
			result = result + "\n" + allIDES;
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes the all_identified_things row keyed by Identified_thing_URI; a null uri is skipped.
	 */
	static String deleteFromAllIdentifiedThings(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function
				+ " all identified thing for " + uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM all_identified_things where Identified_thing_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);

			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Public entry for a bare identified thing: deletes its identified_thing row, then runs the
	 * shared description, author and index cleanup. A null uri does nothing and returns Normal,
	 * and when the helper fails no error line of its own is added.
	 */
	public static String deleteIdentifiedThing(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function
				+ " identified thing for " + uri;
		String query = null;

		if (uri != null)
			try {
				query = "delete FROM identified_thing where\tURI='" + escapeSql(uri) + "';";
				st.executeUpdate(query);
				query = deleteIdentifiedThingAUX(uri, st);
				if (!query.equalsIgnoreCase("Normal"))
					result = result + "\n" + query;
			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		if(result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Each description is itself an Information, so this collects all Description_URI values,
	 * deletes each through deleteInformation, then removes the link rows. Because
	 * deleteInformation ends in deleteIdentifiedThingAUX, descriptions of descriptions are deleted
	 * recursively until one has no descriptions.
	 */
	static String deleteIdentifiedThingDescription(String uri, Statement st) {
		String result = "";
		String errorMessage = "Error " + function + " description for " + uri;
		String query = null;
		if (uri != null)
			try {
				query = "SELECT * FROM identified_thing_description where Identified_thing_URI='"
						+ escapeSql(uri) + "';";
				rs = st.executeQuery(query);
				ArrayList description = new ArrayList();
				// The URIs are buffered first because the nested deleteInformation calls reassign
				// the shared rs field.
				while (rs.next()) {
					description.add(rs.getString("Description_URI"));
				}
				if (description.size() > 0) {
					String des = null;
					Iterator it = description.listIterator();
					while (it.hasNext()) {
						des = (String) it.next();

						String aux = deleteInformation(des, st
								.getConnection().createStatement());
						if (!aux.equals("Normal"))

							result = result + "\n" + aux;
					}
				}
				if(!result.equals(""))
				result = result + "\n" + errorMessage;
				// The link rows are deleted even when some description deletions failed, after
				// their error lines have been recorded.
				query = "delete FROM identified_thing_description where Identified_thing_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);
			} catch (Exception ex) {
				System.out.println(errorMessage);
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		if (result.equals(""))
			result = "Normal";
		return result;
	}

	/**
	 * Removes identified_thing_author rows for the URI; a null uri is skipped and reported as
	 * Normal.
	 */
	static String deleteIdentifiedThingAuthor(String uri, Statement st) {
		String result = "Normal";
		String errorMessage = "Error " + function + " author for:" + uri;
		String query = null;

		if (uri != null)
			try {
				query = "DELETE FROM identified_thing_author where Identified_thing_URI='"
						+ escapeSql(uri) + "';";
				st.executeUpdate(query);
			} catch (Exception ex) {
				System.out.println();
				ex.printStackTrace();
				result = errorMessage + " -- " + ex.getMessage();
			}
		return result;
	}

	/**
	 * Opens the source, KSL source and destination connections into the static fields, creates
	 * Statements on them, then closes the source and destination connections; it calls none of the
	 * delete methods. If a getter returned null, the first createStatement on that connection
	 * throws a NullPointerException, which the catch prints.
	 */
	public static void main(String[] args) {


		scn = DeleteProvenanceElement.getSourceConnection();
		kscn = DeleteProvenanceElement.getKSLSourceConnection();
		dcn = DeleteProvenanceElement.getDestinationConnection();

		String JDBCDriverClassName = "com.mysql.jdbc.Driver";
		String registryURL = "http://registry.example/registry/";
		try {
			sst = scn.createStatement();
			srcst = scn.createStatement();
			dst = dcn.createStatement();

			// These reassign sst and srcst to Statements on the KSL connection, replacing the ones
			// just created on scn, and create dst on dcn again.
			sst = kscn.createStatement();
			srcst = kscn.createStatement();
			dst = dcn.createStatement();

			if (scn != null) {
				scn.close();

			}
			if (dcn != null) {

				dcn.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
