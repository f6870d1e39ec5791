/*
 * Stand-in for the hosting framework's transaction manager, written from this project's callers:
 * no resource takes part in a request here, so commit and rollback only log that they ran.
 */
package com.ecc.emp.transaction;

import com.ecc.emp.log.EMPLog;

public class EMPTransactionManager {

	public void commit() {
		EMPLog.log("EMPTransaction", EMPLog.INFO, 0, "commit");
	}

	public void rollback() {
		EMPLog.log("EMPTransaction", EMPLog.INFO, 0, "rollback");
	}
}
