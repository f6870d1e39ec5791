/*
 * Stand-in for the hosting framework's transaction manager, written from this project's callers.
 */
package com.ecc.emp.transaction;

public interface EMPTransactionManager {

	void commit();

	void rollback();
}
