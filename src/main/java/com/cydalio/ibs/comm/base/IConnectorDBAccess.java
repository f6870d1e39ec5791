/*
 * JDBC access contract: get a default or named connection and return it through the matching
 * releaseConnection, run queries and updates whose parameter lists fillStringInput binds, fetch
 * sequence numbers, and close statements and result sets.
 */
package com.cydalio.ibs.comm.base;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public interface IConnectorDBAccess {

	Connection getConnection() throws Exception;

	Connection getConnection(String dbName) throws Exception;

	void releaseConnection(Connection c) throws Exception;

	void releaseConnection(String dbname, Connection c) throws Exception;

	List querySingleResult(Connection c, String sql, List params,
			int maxRecordNum) throws Exception;

	List queryMultipleResult(Connection c, String sql, List params,
			int maxRecordNum) throws Exception;

	int executeSQLUpdate(Connection c, String sql) throws Exception;

	int executeSQLUpdate(Connection c, String sql, List params)
			throws Exception;

	String getSequenceNo(Connection c, String seqnceName) throws Exception;

	String getSequenceNo(String seqName) throws Exception;

	String executProcude(String sql, String nextElement) throws Exception;

	void fillStringInput(List params, PreparedStatement ps) throws SQLException;

	void cleanResources(PreparedStatement ps);

	void cleanResources(PreparedStatement pstmt, ResultSet rs);

	void log(Exception e);
}
