/*
 * Constants that StoreConfig.store can be set to, NONE among them.
 */
package com.jaldeno.dictionary;

public enum StoreType
{
	NONE,
	AMAZON,
	KEY,
	MARKET,
	NOOK,
	LUX,
	ITRAVL2
}
