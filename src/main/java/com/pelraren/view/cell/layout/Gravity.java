/*
 * Placement codes as bit flags: sides 1, 2, 4 and 8 plus CENTER 16, combined with |, so LEFT_TOP
 * is 3; FREE is -1.
 */
package com.pelraren.view.cell.layout;

/**
 * 定义相对方位。
 */
public interface Gravity {
	int IDLE=0        ;
	int LEFT=1;
	int RIGHT=4;
	int TOP=2;
	int BOTTOM=8;
	int LEFT_TOP=LEFT|TOP;
	int RIGHT_TOP=RIGHT|TOP;
	int LEFT_BOTTOM=LEFT|BOTTOM;
	int RIGHT_BOTTOM=RIGHT|BOTTOM;
	int CENTER=16;
	int LEFT_CENTER= CENTER|LEFT;
	int RIGHT_CENTER= CENTER|RIGHT;
	int TOP_CENTER= CENTER|TOP;
	int BOTTOM_CENTER= CENTER|BOTTOM;

	int FREE=-1;
}
