/*
 * Stand-in for the format framework's list being repeated, written from this project's callers,
 * which use it only as a parameter type.
 */
package com.ecc.format;

public class ForList {
}
