/*
 * Named Integer codes for operations: 0 to 3 for the first four, then 8 and 9.
 */
package model;

import app.net2.BaseBean;

public class OperationType extends BaseBean{
	public final static Integer Select = 0;
	public final static Integer Insert = 1;
	public final static Integer Update = 2;
	public final static Integer Delete = 3;
	public final static Integer GetAndIncrement = 8;
	public final static Integer Caculate = 9;
}
