/*
 * Stand-in for the connector framework's client interface, written from this project's callers:
 * the calls every connector implements.
 */
package com.ecc.comm;

import com.ecc.emp.core.Context;

public interface CommClient {

	MessageObj createMessageObj(String fmtName) throws CommException;

	MessageIdentity send(MessageObj msg) throws CommException;

	MessageObj receive(MessageIdentity msgId, String fmtName) throws CommException;

	MessageObj sendAndWait(MessageObj msg) throws CommException;

	MessageIdentity send(Context context, String fmtName) throws CommException;

	void receive(Context context, MessageIdentity id, String fmtName) throws CommException;

	void sendAndWait(Context context, String fmtName, long timeout) throws CommException;
}
