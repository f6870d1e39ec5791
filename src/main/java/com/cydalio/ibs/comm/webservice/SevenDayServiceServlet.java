/*
 * Declares an empty class with no fields or methods.
 */
package com.cydalio.ibs.comm.webservice;

public class SevenDayServiceServlet{
}
