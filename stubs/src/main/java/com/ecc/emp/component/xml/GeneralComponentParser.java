/*
 * Stand-in for the hosting framework's component parser, written from this project's callers.
 */
package com.ecc.emp.component.xml;

public class GeneralComponentParser {
}
