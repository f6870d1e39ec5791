/*
 * Stand-in for the format framework's unformat result, written from this project's callers, which
 * use it only as a return type.
 */
package com.ecc.format;

public class UnformatResult {
}
